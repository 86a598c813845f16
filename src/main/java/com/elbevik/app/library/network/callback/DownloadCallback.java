package com.elbevik.app.library.network.callback;

/**
 * Receives a download's progress and outcome on the main thread.
 */
public interface DownloadCallback {

    void onProgress(long current, long total);

    void onDownloadComplete();

    void onError(int code, String error, String message);
}
