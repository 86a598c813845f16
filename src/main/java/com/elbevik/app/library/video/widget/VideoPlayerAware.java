package com.elbevik.app.library.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * The app's video player: the standard player whose back button can be handed to a listener, and
 * whose "replay" text after the end can be hidden.
 */
public class VideoPlayerAware extends JzvdStd {

    public interface PlayerButtonClickListener {
        void onPlayerButtonClick();
    }

    private PlayerButtonClickListener buttonClickListener;

    private boolean showReplayText = true;

    public VideoPlayerAware(Context context) {
        super(context);
    }

    public VideoPlayerAware(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void releaseAll() {
        Jzvd.releaseAllVideos();
    }

    /**
     * True when the playing video took the back press (leaving full screen).
     */
    public static boolean isBackPress() {
        return Jzvd.backPress();
    }

    /**
     * Stops the playing video when it sits in a list row that scrolled away.
     */
    public static void releaseOnChildViewDetachedFromWindow(View view) {
        if (Jzvd.CURRENT_JZVD == null || Jzvd.CURRENT_JZVD.screen == SCREEN_FULLSCREEN) {
            return;
        }
        for (ViewParent parent = Jzvd.CURRENT_JZVD.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == view) {
                Jzvd.releaseAllVideos();
                return;
            }
        }
    }

    public void setOnButtonClickListener(PlayerButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setShowReplayText(boolean showReplayText) {
        this.showReplayText = showReplayText;
    }

    @Override
    public void onClick(View v) {
        if (v == backButton && buttonClickListener != null) {
            buttonClickListener.onPlayerButtonClick();
            return;
        }
        super.onClick(v);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (!showReplayText && replayTextView != null) {
            replayTextView.setVisibility(GONE);
        }
    }
}
