/*
 * Shows a launch screen that either displays a remote start image with a three-second countdown or
 * plays a bundled video, then finishes with RESULT_OK for the activity that opened it through
 * start. initView reads the image URL extra and picks the path: a non-empty URL goes to
 * loadStartImage, an empty one straight to playStartVideo, and a failed or cancelled image load
 * also falls back to the video. The image path ends through the Timer-driven countdown and
 * handler, the video path through scheduleAutoClose. Tapping the countdown text or pressing back
 * closes it early.
 */
package com.elbevik.app.sst.module.frame.view.activity;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.util.AndroidSdkUtil;
import com.elbevik.app.library.video.widget.SurfaceVideoView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 设置启动视频或者广告页
 */
public class AppVideoOrImageAct extends BaseAppActivity {

    private ImageView startImage;
    private SurfaceVideoView videoView;
    private TextView countDownText;
    private ImageLoader imageLoader;

    private int screenWidth;
    private int screenHeight;

    /**
     * Created only by startCountDown, so it stays null on the video path; every use checks for
     * null.
     */
    private Timer countDownTimer;

    /**
     * Milliseconds between the video being prepared (or reporting an error) and the automatic
     * close.
     */
    private final long autoCloseDelay = 2000;

    /**
     * The extra key must match the one initView reads; a null or empty URL selects the video path,
     * and the caller gets RESULT_OK for requestCode when the screen closes.
     */
    public static void start(Activity context, String startImageUrl, int requestCode) {
        Intent intent = new Intent(context, AppVideoOrImageAct.class);
        intent.putExtra("SchoolAppStartImageUrl", startImageUrl);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_app_video_image;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        startImage = (ImageView) findViewById(R.id.iv_start);
        videoView = (SurfaceVideoView) findViewById(R.id.video_view);
        countDownText = (TextView) findViewById(R.id.tv_count_down_time);

        screenWidth = AppUtils.getScreenWidth(this);
        screenHeight = AppUtils.getScreenHeight(this);
        imageLoader = ImageLoader.getInstance();

        Intent intent = getIntent();
        String startImageUrl = intent.getStringExtra("SchoolAppStartImageUrl");

        // With an empty URL the image view stays visible over the video until onPrepared hides it
        // 200 ms after playback starts.
        if (!StringUtils.isEmpty(startImageUrl)) {
            startImage.setVisibility(View.GONE);
            loadStartImage(startImageUrl);
        } else {
            startImage.setVisibility(View.VISIBLE);
            playStartVideo();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The countdown text becomes visible only once the start image has loaded, so this early
        // close belongs to the image path.
        countDownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAndReturn();
            }
        });
    }

    protected boolean shouldShowTitleBar() {
        return false;
    }


    ///////////////////////////////////////////////////////////////////////////
    // private methods
    ///////////////////////////////////////////////////////////////////////////
    private void loadStartImage(final String imgPath) {
        // Completion shows the image and starts the countdown; failure or cancellation falls back
        // to the video, so a bad URL still ends in an automatic close.
        imageLoader.displayImage(imgPath, startImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                playStartVideo();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                videoView.setVisibility(View.GONE);
                startImage.setVisibility(View.VISIBLE);
                countDownText.setVisibility(View.VISIBLE);
                startCountDown();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                playStartVideo();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void playStartVideo() {
        // Builds an android.resource URI from the package name and a fixed resource id, so the
        // video plays from the app's own resources.
        String videoUrl = "android.resource://" + getPackageName() + "/2131034113";
        videoView.setVideoPath(videoUrl);

        videoView.setVisibility(View.VISIBLE);

        // 准备事件
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(final MediaPlayer mp) {
                // The start image and countdown text stay up for 200 ms after playback starts;
                // looping keeps the video running until scheduleAutoClose finishes the activity
                // two seconds later.
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startImage.setVisibility(View.GONE);
                        countDownText.setVisibility(View.GONE);
                    }
                }, 200);
                mp.start();
                mp.setLooping(true);

                scheduleAutoClose();
            }
        });

        // 错误事件
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Views change only while the activity is not finishing, but the close is
                // scheduled either way, so a broken video still leaves the screen after two
                // seconds.
                if (!isFinishing()) {
                    startImage.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.GONE);
                    countDownText.setVisibility(View.GONE);
                }

                scheduleAutoClose();

                return false;
            }
        });

        // 渲染事件
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    // Once the first frame renders, the view's background is removed;
                    // setBackground needs API 16, so older devices use the deprecated
                    // setBackgroundDrawable.
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        if (AndroidSdkUtil.hasJellyBean()) {
                            videoView.setBackground(null);
                        } else {
                            videoView.setBackgroundDrawable(null);
                        }
                        break;
                    // Badly interleaved media hides the video and shows the start image instead,
                    // without scheduling a close of its own.
                    case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                        videoView.setVisibility(View.GONE);
                        startImage.setVisibility(View.VISIBLE);
                        countDownText.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });

        // 播放大小调度
        videoView.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(final MediaPlayer mp, int width, int height) {
                // videoView is nulled in onDestroy, so a late callback skips the resize; otherwise
                // the layout params take the screen size captured in initView.
                if (videoView != null) {
                    videoView.getLayoutParams().width = screenWidth;
                    videoView.getLayoutParams().height = screenHeight;
                }
            }
        });
    }

    private void scheduleAutoClose() {
        // Posts to the main looper, so closeAndReturn runs on the UI thread autoCloseDelay
        // milliseconds after this call.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                closeAndReturn();
            }
        }, autoCloseDelay);
    }

    private void startCountDown() {
        // The task runs on the Timer's own thread, so it only sends messages and leaves UI work to
        // handler. First tick after one second, then every second; post-decrement makes arg1 carry
        // 3, 2, then 1, and the 1 closes the screen about three seconds after the image appeared.
        countDownTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            int countDown = 3;

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = countDown--;
                handler.sendMessage(msg);
            }
        };
        countDownTimer.schedule(timerTask, 1000, 1000);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    int second = msg.arg1;
                    countDownText.setText(" " + second + " ");
                    // At 1 the screen closes and the timer is cancelled, so no further ticks (0,
                    // -1, ...) are posted.
                    if (second == 1) {
                        closeAndReturn();

                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }
                    break;
            }
        }
    };

    ///////////////////////////////////////////////////////////////////////////////////////
    // life cycle
    ///////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // reOpen runs on every resume, including the first one right after initView.
        if (videoView != null) {
            videoView.reOpen();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing and nulling the view makes the null checks in the size listener, onPause and
        // onResume skip it afterwards; cancelling the timer stops further countdown ticks.
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void closeAndReturn() {
        // The result code is RESULT_OK on every exit path, including back presses and the
        // countdown tap.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // closeAndReturn sets the result before super.onBackPressed runs the default back
        // handling.
        closeAndReturn();
        super.onBackPressed();
    }
}
