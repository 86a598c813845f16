/*
 * Wraps a full-screen JzvdStd player with its own share, collect, lock and start buttons, and
 * passes playback and button events to one OnItemViewClickListener. The host calls playVideo,
 * which stores the Video, sets up the data source and then taps the start button in code, so the
 * Wi-Fi prompt or playback begins from the normal state. fromType hides or shows whole control
 * bars, and isLock hides only the bottom bar. The isShare flag is set by the share button. It
 * makes completion stop without moving on, lets reset reach the base, and tells onActivityResume
 * to ask the host for a replay. The host should forward its activity pause and resume to
 * onActivityPause and onActivityResume.
 */
package com.elbevik.app.sst.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;

import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.model.Video;

import java.util.Timer;

public class CustomVideoPlayer extends JzvdStd {

    // 分享，收藏，加锁，播放按钮
    private ImageView ivPlayerShare, ivPlayerCollect, ivPlayerLock, ivPlayerStart;

    // 是否锁住屏幕
    private boolean isLock = false;
    // 是否是分享
    private boolean isShare = false;
    // 在哪个界面播放视频的（用于区分不同样式的视频控制界面）
    private int fromType = 0;
    /**
     * Null until playVideo stores it; the header update and the share and collect callbacks read
     * it.
     */
    private Video video;
    // 出勤视频播放界面
    public final static int TYPE_ATTENDANCE = 1;

    /**
     * Runs in playVideo after setUp, so it overrides whatever control visibility the base applied
     * during setup.
     */
    private void updateHeaderAndFooterUI() {
        batteryTimeLayout.setVisibility(View.GONE);
        titleTextView.setText(video.getTitle());
        if (fromType == TYPE_ATTENDANCE) {
            bottomContainer.setVisibility(View.GONE);
            topContainer.setVisibility(View.GONE);
            loadingProgressBar.setVisibility(View.GONE);
        } else {
            // The thumbnail is loaded from the video URL itself, using the big no-fade Glide
            // options.
            ImageLoader.displayImage(getContext(), video.getUrl(), thumbImageView, GlideOptions.getBigNoFadeOptions());
            titleTextView.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
            topContainer.setVisibility(View.VISIBLE);
            loadingProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void isShowShareView(boolean enable) {
        ivPlayerShare.setVisibility(enable ? VISIBLE : GONE);
    }

    public void isShowCollectView(boolean enable) {
        ivPlayerCollect.setVisibility(enable ? VISIBLE : GONE);
    }

    public void isShowLockView(boolean enable) {
        ivPlayerLock.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * 视频播放准备就绪
     */
    @Override
    public void onPrepared() {
        // The host hears onReadyPlay only after the base has finished its own prepared handling.
        super.onPrepared();
        if (onItemViewClickListener != null) {
            onItemViewClickListener.onReadyPlay();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        // While paused the custom start button shows the play icon, and onStatePlaying swaps it
        // back to the pause icon.
        ivPlayerStart.setImageResource(R.drawable.video_playpage_playbtn);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        ivPlayerStart.setImageResource(R.drawable.video_playpage_pausebtn);
        // Closes any open clarity menu once playback starts.
        if (clarityPopWindow != null) {
            clarityPopWindow.dismiss();
        }
    }

    @Override
    public void onAutoCompletion() {
        // While a share is pending, completion returns at once: no dialog is dismissed and no next
        // video is requested.
        if (isShare) {
            return;
        }
        dismissVolumeDialog();
        dismissProgressDialog();
        dismissBrightnessDialog();
        // Clears the library's static current-player reference before asking the host for the next
        // video.
        CURRENT_JZVD = null;
        // 播放下一个视频
        if (onItemViewClickListener != null) {
            onItemViewClickListener.onNextVideo();
        }
    }

    @Override
    public void reset() {
        // The base reset runs only while isShare is true; at any other time the call does nothing.
        if (isShare) {
            super.reset();
        }
    }

    /**
     * 视频播放错误
     */
    @Override
    public void onStateError() {
        super.onStateError();
        if (onItemViewClickListener != null) {
            onItemViewClickListener.onPlayError();
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int bottomPro, int retryLayout) {
        // Runs the base logic first and then forces its own choices. Start button, battery/time,
        // retry layout and tiny back button are always hidden, and the back button is always
        // shown. Attendance mode hides the top bar, bottom bar and loading bar. Lock mode hides
        // the bottom bar but keeps the top bar and title.
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout);
        startButton.setVisibility(GONE);
        batteryTimeLayout.setVisibility(GONE);
        backButton.setVisibility(VISIBLE);
        mRetryLayout.setVisibility(GONE);
        tinyBackImageView.setVisibility(GONE);
        if (fromType == TYPE_ATTENDANCE) {
            bottomContainer.setVisibility(GONE);
            topContainer.setVisibility(GONE);
            loadingProgressBar.setVisibility(GONE);
        } else if (isLock) {
            bottomContainer.setVisibility(GONE);
            topContainer.setVisibility(VISIBLE);
            titleTextView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        DISMISS_CONTROL_VIEW_TIMER = new Timer();
        mDismissControlViewTimerTask = new DismissControlViewTimerTask();
        // The previous timer is cancelled first, so only one hide task is pending; the controls
        // hide 8000 ms after the last call.
        DISMISS_CONTROL_VIEW_TIMER.schedule(mDismissControlViewTimerTask, 8000);
    }

    public CustomVideoPlayer(Context context) {
        super(context);
    }

    public CustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_custom_video_player;
    }

    @Override
    public void init(Context context) {
        // The base init inflates the layout from getLayoutId, so the custom buttons can be looked
        // up only after it returns.
        super.init(context);
        ivPlayerShare = findViewById(R.id.iv_player_share);
        ivPlayerCollect = findViewById(R.id.iv_player_collect);
        ivPlayerLock = findViewById(R.id.iv_player_lock);
        ivPlayerStart = findViewById(R.id.iv_player_start);
        ivPlayerShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 视频准备中不响应
                if (state == STATE_PREPARING) {
                    return;
                }
                if (onItemViewClickListener != null) {
                    // Set before the callback, so that when the host leaves for the share screen,
                    // onActivityResume knows to replay.
                    isShare = true;
                    onItemViewClickListener.onShareClick(video, ivPlayerShare);
                }
            }
        });
        ivPlayerCollect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_PREPARING) {
                    return;
                }
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.onCollectClick(video);
                }
            }
        });
        ivPlayerLock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_PREPARING) {
                    return;
                }
                // Only the icon changes here. The hidden bottom bar takes effect the next time
                // setAllControlsVisiblity runs.
                isLock = !isLock;
                if (isLock) {
                    // 锁住：gone下方控制条
                    ivPlayerLock.setImageResource(R.drawable.icon_player_lock);

                } else {
                    // 开锁：显示布局
                    ivPlayerLock.setImageResource(R.drawable.icon_player_unlock);
                }
            }
        });
        ivPlayerStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the action from the current state, and does nothing in any other state. A
                // URL that starts with "file" or "/" counts as local. For example, an "http" URL
                // on mobile data, before the dialog has been confirmed, opens the Wi-Fi dialog and
                // returns without starting.
                if (state == STATE_NORMAL) {
                    // 非本地视频且非wifi网络时先提示
                    if (!jzDataSource.getCurrentUrl().toString().startsWith("file")
                            && !jzDataSource.getCurrentUrl().toString().startsWith("/")
                            && !JZUtils.isWifiConnected(getContext())
                            && !WIFI_TIP_DIALOG_SHOWED) {
                        showWifiDialog();
                        return;
                    }
                    startVideo();
                } else if (state == STATE_PLAYING) {
                    pauseVideo();
                } else if (state == STATE_PAUSE) {
                    resumeVideo();
                } else if (state == STATE_AUTO_COMPLETE) {
                    // After completion, a tap plays the same source again from the start.
                    startVideo();
                }
            }
        });
    }

    private OnItemViewClickListener onItemViewClickListener;

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        this.onItemViewClickListener = listener;
    }

    /**
     * Each callback is invoked only when a listener has been set.
     */
    public interface OnItemViewClickListener {
        void onTouch(View v, MotionEvent event);

        void onBackClick();

        void onReadyPlay();

        void noWifiPlay();

        void onFromQQRePlay();

        void onPlayError();

        void onShareClick(Video video, View ivShare);

        void onCollectClick(Video video);

        void onNextVideo();
    }


    @Override
    public void onClick(View v) {
        // The base onClick is not called, so only the back button reacts here; clicks on any other
        // id are ignored.
        int i = v.getId();
        if (i == R.id.back) {
            if (onItemViewClickListener != null) {
                onItemViewClickListener.onBackClick();
            }

        }
    }


    @Override
    public void showWifiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startVideo();
                WIFI_TIP_DIALOG_SHOWED = true;
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.noWifiPlay();
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The host sees every touch first; the base gesture handling still runs and decides the
        // return value.
        if (onItemViewClickListener != null) {
            onItemViewClickListener.onTouch(v, event);
        }
        return super.onTouch(v, event);
    }

    /**
     * Playing is paused so resume can continue it. A player still preparing is released entirely.
     */
    public void onActivityPause() {
        if (state == STATE_PLAYING) {
            pauseVideo();
        } else if (state == STATE_PREPARING) {
            releaseAllVideos();
        }
    }

    /**
     * A paused player resumes. A player back in the normal state with a share pending is treated
     * as returning from sharing: dialogs are closed, the current-player reference is cleared and
     * the host is asked to replay. isShare is cleared on every path.
     */
    public void onActivityResume() {
        if (state == STATE_PAUSE) {
            resumeVideo();
        } else if (state == STATE_NORMAL && isShare) {
            dismissVolumeDialog();
            dismissProgressDialog();
            dismissBrightnessDialog();
            CURRENT_JZVD = null;
            if (onItemViewClickListener != null) {
                onItemViewClickListener.onFromQQRePlay();
            }
        }
        isShare = false;
    }

    public boolean isVideoPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isVideoPreparing() {
        return state == STATE_PREPARING;
    }

    /**
     * Null is ignored. Forcing STATE_NORMAL makes the simulated tap take the start branch,
     * whatever the previous state. setUp must run before the tap because the tap reads
     * jzDataSource. The URL is trimmed because surrounding spaces would otherwise stay in the
     * source URL.
     */
    public void playVideo(Video video) {
        if (video == null) {
            return;
        }
        this.video = video;
        state = STATE_NORMAL;
        isShare = false;
        setUp(new JZDataSource(video.getUrl().trim()), SCREEN_FULLSCREEN);
        ivPlayerStart.performClick();
        updateHeaderAndFooterUI();
        resetProgressAndTime();
    }

    /**
     * Pauses the media engine, then runs onStatePause to update the state and the icon.
     */
    public void pauseVideo() {
        mediaInterface.pause();
        onStatePause();
    }

    /**
     * Restarts the media engine, then runs onStatePlaying to update the state and icon and close
     * the clarity menu.
     */
    public void resumeVideo() {
        mediaInterface.start();
        onStatePlaying();
    }

    /**
     * Restarts the progress timer and lets every ancestor intercept touches again. The seek is
     * sent only while playing or paused; in any other state only the first two steps happen.
     */
    public void seekVideo(int progress) {
        startProgressTimer();
        ViewParent vpdown = getParent();
        while (vpdown != null) {
            vpdown.requestDisallowInterceptTouchEvent(false);
            vpdown = vpdown.getParent();
        }
        if (state == STATE_PLAYING ||
                state == STATE_PAUSE) {
            mediaInterface.seekTo(progress);
            Log.d("JZVD", "seekTo " + progress + " [" + this.hashCode() + "] ");
        }
    }
}
