package com.elbevik.app.component.share.model;

import android.app.Activity;

import com.elbevik.app.component.share.listener.ShareResultListener;

/**
 * One share: the screen it starts from, what it shares and who hears the result.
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
