package com.elbevik.app.library.support.widget.h5webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * The web screens' page client: tells onPageLoading when a page starts loading and onPageFinish
 * when it has loaded. The page and the app call each other through the bridge of the BridgeWebView
 * it serves; the screens name the calls and codes they use with it in the arrays they hand over.
 */
public class H5WebViewClient extends WebViewClient {

    public H5WebViewClient(BridgeWebView webView, String[] names, String[] otherNames, int[] codes) {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        onPageLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        onPageFinish(view, url);
    }

    public void onPageLoading(WebView view, String url) {
    }

    public void onPageFinish(WebView view, String url) {
    }
}
