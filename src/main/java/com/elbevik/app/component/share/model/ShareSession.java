/*
 * Bundles what one share needs: the Activity it starts from, the ShareContent to send, and the
 * ShareResultListener to report to. All three start null and are set only through the setters,
 * which do no checks.
 */
package com.elbevik.app.component.share.model;

import android.app.Activity;

import com.elbevik.app.component.share.listener.ShareResultListener;

/**
 * 一次分享：发起的界面、内容与结果监听
 */
public class ShareSession {
    private Activity activity;
    private ShareContent content;
    private ShareResultListener listener;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public ShareContent getContent() {
        return content;
    }

    public void setContent(ShareContent content) {
        this.content = content;
    }

    public ShareResultListener getListener() {
        return listener;
    }

    public void setListener(ShareResultListener listener) {
        this.listener = listener;
    }
}
