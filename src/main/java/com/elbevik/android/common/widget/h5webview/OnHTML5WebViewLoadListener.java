package com.elbevik.android.common.widget.h5webview;

/**
 * Follows an HTML5WebView's page loads: the start, the progress in percent and the end.
 */
public interface OnHTML5WebViewLoadListener {

    void onStartLoad();

    void onLoading(int percent);

    void onLoaded();
}
