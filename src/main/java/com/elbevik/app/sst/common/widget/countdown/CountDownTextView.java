/*
 * Chooses a one-second scale or fade animation, then starts a new CountDownAnimation that targets
 * this view.
 */
package com.elbevik.app.sst.common.widget.countdown;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 显示倒数的文字，每个数字以缩放或渐隐动画出现
 */
public class CountDownTextView extends AppCompatTextView {

    public enum AnimType {
        SCAL, ALPHA
    }

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation(AnimType type, int startCount, CountDownAnimation.OnCountDownListener listener) {
        // Any value other than SCAL, including null, gets the fade. The scale shrinks from full
        // size to nothing around the view's centre.
        Animation animation = type == AnimType.SCAL
                ? new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                : new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(1000);
        // Each call creates an independent counter with its own Handler, so a counter started
        // earlier on this view keeps running.
        new CountDownAnimation(this, animation, startCount, listener).start();
    }
}
