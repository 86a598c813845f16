/*
 * Plays a single video full-screen without a title bar. The start methods build an Intent carrying
 * the video path, an optional thumbnail and an optional title. processLogic reads these back,
 * shows a cover image, hands the path and title to the VideoPlayerAware view and simulates a tap
 * on its thumbnail. The back key and the player's button both go through closePlayer, which
 * finishes with a zoom-out animation, and VideoPlayerAware.releaseAll runs in both onPause and
 * onDestroy.
 */
package com.elbevik.app.library.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.elbevik.app.library.support.base.BaseAbstractActivity;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.video.R;
import com.elbevik.app.library.video.widget.VideoPlayerAware;

/**
 * 视频播放页面
 *
 */
public class VideoPlayerAct extends BaseAbstractActivity {

    private static final String EXTRA_VIDEO_PATH = "extra.videoPath";
    private static final String EXTRA_VIDEO_THUMBNAIL = "extra.videoThumbnail";
    private static final String EXTRA_VIDEO_TITLE = "extra.videoTitle";

    private VideoPlayerAware playerView;

    private String videoPath;
    private String thumbnailPath;
    private String videoTitle;

    public static void start(Context mContext, String videoPath, String videoThumbnail, String videoTitle) {
        Intent intent = new Intent(mContext, VideoPlayerAct.class);
        intent.putExtra(EXTRA_VIDEO_PATH, videoPath);
        intent.putExtra(EXTRA_VIDEO_THUMBNAIL, videoThumbnail);
        intent.putExtra(EXTRA_VIDEO_TITLE, videoTitle);

        // Only an Activity context can start the screen in its own task and run the zoom-in
        // transition; any other context needs FLAG_ACTIVITY_NEW_TASK and gets no animation.
        if (mContext instanceof Activity) {
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.zoom_in, 0);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//Android 要求如果context 参数不是activity,必须加这句，否则报错
            mContext.startActivity(intent);
        }
    }

    public static void start(Fragment mFragment, String videoPath, String videoThumbnail, String videoTitle) {
        Intent intent = new Intent(mFragment.getActivity(), VideoPlayerAct.class);
        intent.putExtra(EXTRA_VIDEO_PATH, videoPath);
        intent.putExtra(EXTRA_VIDEO_THUMBNAIL, videoThumbnail);
        intent.putExtra(EXTRA_VIDEO_TITLE, videoTitle);
        mFragment.startActivity(intent);
        mFragment.getActivity().overridePendingTransition(R.anim.zoom_in, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so these calls come ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 去除状态栏

        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.video_act_video_player;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        playerView = (VideoPlayerAware) findViewById(R.id.videoplayer);
    }

    @Override
    protected void initEvent() {
        // 点击返回按钮
        playerView.setOnButtonClickListener(new VideoPlayerAware.PlayerButtonClickListener() {
            @Override
            public void onPlayerButtonClick() {
                closePlayer();
            }
        });
    }

    @Override
    protected void processLogic() {
        videoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
        // A missing or empty path shows a toast and closes the screen before the player is set up.
        if (StringUtils.isEmpty(videoPath)) {
            Toast.makeText(this, "参数[record_video_path]错误", Toast.LENGTH_SHORT).show();
            closePlayer();
        } else {
            thumbnailPath = getIntent().getStringExtra(EXTRA_VIDEO_THUMBNAIL);
            videoTitle = getIntent().getStringExtra(EXTRA_VIDEO_TITLE);

            if (!TextUtils.isEmpty(thumbnailPath)) {
                if (!thumbnailPath.startsWith("http:") && !thumbnailPath.startsWith("https:") && !thumbnailPath.startsWith("file:")) {
                    thumbnailPath = "file://" + thumbnailPath;
                }

                ImageLoader.displayImage(mAppContext, thumbnailPath, playerView.thumbImageView);
            } else {
                // With no thumbnail, the video path itself is given to the image loader as the
                // cover source.
                if (!videoPath.startsWith("http:") && !videoPath.startsWith("file:")) {
                    thumbnailPath = "file://" + videoPath;
                }

                ImageLoader.displayImage(mAppContext, videoPath, playerView.thumbImageView);
            }

            // A missing title becomes an empty string before it is passed to setUp.
            videoTitle = videoTitle == null ? "" : videoTitle;

            playerView.setShowReplayText(false);
            playerView.setUp(videoPath, videoTitle, 2);
            // Simulates a tap on the cover view.
            playerView.thumbImageView.performClick();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called; closePlayer finishes the activity with the zoom-out animation.
        closePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Players are released whenever the screen pauses, and again on destroy.
        VideoPlayerAware.releaseAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoPlayerAware.releaseAll();
    }

    private void closePlayer() {
        finish();
        overridePendingTransition(0, R.anim.zoom_out);
    }
}
