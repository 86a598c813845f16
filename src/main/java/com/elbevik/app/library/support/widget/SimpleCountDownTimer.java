package com.elbevik.app.library.support.widget;

import android.os.CountDownTimer;

/**
 * A count-down that ticks every countDownInterval until millisInFuture has passed.
 */
public abstract class SimpleCountDownTimer extends CountDownTimer {

    public SimpleCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
