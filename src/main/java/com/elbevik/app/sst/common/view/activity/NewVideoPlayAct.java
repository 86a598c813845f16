/*
 * Plays a PlayList of videos one after another in a single CustomVideoPlayer, full screen and in
 * landscape. The list arrives as an intent extra. initView copies it into videoList and picks the
 * starting index, then initEvent wires the player callbacks and starts that video. playNextVideo
 * moves the shared currentIndex forward and closes the screen when the list runs out. When the
 * player is ready, lists whose from value is 1 or 2 are sent out as a local broadcast, and the
 * lifecycle methods pass resume, pause and release to the player and results and saved state to
 * UMShareAPI.
 */
package com.elbevik.app.sst.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.constants.ActionType;
import com.elbevik.app.sst.common.constants.ReceiveModule;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.model.PlayList;
import com.elbevik.app.sst.common.model.Video;
import com.elbevik.app.sst.common.widget.CustomVideoPlayer;
import com.umeng.socialize.UMShareAPI;

import java.util.LinkedList;

public class NewVideoPlayAct extends BaseAppActivity {



    @BindView(R.id.video_player)
    CustomVideoPlayer videoPlayer;
    /**
     * Working copy of the playlist; currentIndex points into it and currentVideo holds the element
     * at that index.
     */
    private LinkedList<Video> videoList = new LinkedList<>();
    private Video currentVideo;

    private PlayList playList;
    private int currentIndex = 0;

    /**
     * The "playlist" key must match the one read in initView, which casts the extra back with
     * getSerializableExtra.
     */
    public static void start(Activity activity, PlayList list) {
        Intent intent = new Intent(activity, NewVideoPlayAct.class);
        intent.putExtra("playlist", list);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_video_play_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before a content view is set, so the title and
        // full-screen setup comes ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //在该activity里横屏显示
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        playList = (PlayList) getIntent().getSerializableExtra("playlist");
        // Without a network connection the screen shows a toast and closes instead of loading
        // anything.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            finish();
        } else {
            if (playList != null && !playList.getPlaylist().isEmpty()) {
                videoList.clear();
                videoList.addAll(playList.getPlaylist());

                // The loop has no break, so when several videos are flagged the last one wins:
                // flags on indexes 1 and 3 leave currentIndex at 3. If none is flagged it stays 0.
                for (Video v : videoList) {
                    if (v.isIsstart()) {
                        currentIndex = videoList.indexOf(v);
                    }
                }
                loadCurrentVideo();
            } else {
                showToast("参数不合法，请检查！");
                finish();
            }
        }

    }

    private void loadCurrentVideo() {
        // Only selects the video; playback starts at the end of initEvent.
        currentVideo = videoList.get(currentIndex);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        videoPlayer.setOnItemViewClickListener(new CustomVideoPlayer.OnItemViewClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onShareClick(Video Video, View view) {
            }

            @Override
            public void onCollectClick(Video Video) {
                collectVideo();
            }

            @Override
            public void onNextVideo() {
                playNextVideo();
            }

            @Override
            public void onPlayError() {
                // A failed video is skipped rather than retried, so an error on the last video
                // closes the screen.
                showToast(R.drawable.bg_prompt_tip, "当前视频播放失败！");
                playNextVideo();
            }

            @Override
            public void onReadyPlay() {
                sendPlayInfo();
            }

            @Override
            public void onFromQQRePlay() {
                // Stretches the player to fill its parent again before replaying the current
                // video.
                videoPlayer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                videoPlayer.playVideo(currentVideo);
            }

            @Override
            public void noWifiPlay() {
                finish();
            }

            @Override
            public void onTouch(View v, MotionEvent event) {
            }
        });
        // Starts the video chosen in initView once the callbacks are in place.
        videoPlayer.playVideo(currentVideo);
    }

    private void collectVideo() {
    }


    private void playNextVideo() {
        // A single-video list closes when its video ends or fails. Otherwise the index advances:
        // with 3 videos and currentIndex 2 it becomes 3, which is out of range, so the screen
        // finishes.
        if (videoList.size() == 1) {
            finish();
        } else {
            currentIndex += 1;
            if (currentIndex < videoList.size()) {
                currentVideo = videoList.get(currentIndex);
                if (currentVideo != null) {
                    videoPlayer.playVideo(currentVideo);
                } else {
                    finish();
                }
            } else {
                finish();
            }

        }

    }

    private void sendPlayInfo() {
        if (playList == null) {
            return;
        }
        // Only playlists whose from value is 1 or 2 are reported; any other value sends nothing.
        if (playList.getFrom() != 1 && playList.getFrom() != 2) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("playObj", playList);
        bundle.putSerializable("currentVideo", currentVideo);


        // Receivers find the playlist under "playObj" and the video now playing under
        // "currentVideo".
        CommonHelper.sendLocalBroadcast(this, ActionType.ACTION_HTML5, ReceiveModule.RECV_MUDULE_PLAYER, bundle);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK so it can finish the flows it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        // Landscape is requested again on every resume, before super.onResume runs.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
        if (videoPlayer != null) {
            try {
                // If resuming the player throws, every player is released and the current video is
                // restarted. With no current video the screen closes, and a second failure is only
                // logged.
                videoPlayer.onActivityResume();
            } catch (Exception e) {

                try {
                    if (currentVideo != null) {
                        CustomVideoPlayer.releaseAllVideos();
                        videoPlayer.playVideo(currentVideo);
                    } else {
                        finish();
                    }

                } catch (Exception e2) {
                    Log.d(TAG, Log.getStackTraceString(e2));

                }

            }
        } else {
            // With no bound player nothing can play, so the screen closes.
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (videoPlayer != null) {
                videoPlayer.onActivityPause();
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Releases all players and the share SDK; any exception is logged so that destroy
            // still completes.
            CustomVideoPlayer.releaseAllVideos();
            UMShareAPI.get(this).release();
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        /**友盟分享**/
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
}
