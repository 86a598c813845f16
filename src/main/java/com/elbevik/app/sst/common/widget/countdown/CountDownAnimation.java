/*
 * Counts down on a TextView by reposting tick on a main-looper Handler every second. Each tick
 * shows current, plays the animation and reports a tick before decrementing, so getCurrent inside
 * onCountDownTick returns the number on screen. At zero, the text is cleared and the end callback
 * runs.
 */
package com.elbevik.app.sst.common.widget.countdown;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * 在 TextView 上倒数 n..1，每秒一个数并播放给定的动画，数完回调 onCountDownEnd
 */
public class CountDownAnimation {
    private final TextView textView;
    private final Animation animation;
    private final OnCountDownListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int current;

    public CountDownAnimation(TextView textView, Animation animation, int startCount, OnCountDownListener listener) {
        this.textView = textView;
        this.animation = animation;
        this.current = startCount;
        this.listener = listener;
    }

    public int getCurrent() {
        return current;
    }

    public void start() {
        // Dropping pending ticks keeps a second start from running two chains. The count is not
        // reset, so a start after the end goes straight to onCountDownEnd.
        handler.removeCallbacksAndMessages(null);
        tick();
    }

    private void tick() {
        if (current > 0) {
            // Example: startCount 3 shows 3, 2 and 1 at 0, 1 and 2 seconds, then ends at 3
            // seconds. A start count of zero or less ends at once.
            textView.setText(String.valueOf(current));
            if (animation != null) {
                textView.startAnimation(animation);
            }
            if (listener != null) {
                listener.onCountDownTick(this);
            }
            current--;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tick();
                }
            }, 1000);
        } else {
            textView.setText("");
            if (listener != null) {
                listener.onCountDownEnd(this);
            }
        }
    }

    public interface OnCountDownListener {
        void onCountDownTick(CountDownAnimation countDownAnimation);

        void onCountDownEnd(CountDownAnimation countDownAnimation);
    }
}
