package com.elbevik.app.library.network.callback;

/**
 * A request callback that is also told how many bytes of the upload are sent.
 */
public abstract class UploadCallback<T> extends RequestCallback<T> {

    public void onProgress(long current, long total) {
    }
}
