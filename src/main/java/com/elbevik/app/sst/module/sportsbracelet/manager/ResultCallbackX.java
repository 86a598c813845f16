/*
 * Implements the SDK's ResultCallback by only writing a debug log entry on completion and on
 * error.
 */
package com.elbevik.app.sst.module.sportsbracelet.manager;

import android.util.Log;

import com.dalrerel.sdk.ResultCallback;

/**
 * 手环指令结果：只记录日志
 */
public class ResultCallbackX implements ResultCallback {

    private static final String TAG = "ResultCallbackX";

    @Override
    public void finished() {
        Log.d(TAG, "finished() called");
    }

    @Override
    public void onError(Throwable t) {
        // String concatenation turns a null t into "null", so a null throwable is logged rather
        // than thrown.
        Log.d(TAG, "onError() called with: t = [" + t + "]");
    }
}
