package com.elbevik.android.common.widget.h5webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elbevik.app.library.support.util.FastClickUtils;

/**
 * A web view set up for HTML5 pages (script, DOM storage, wide view port) that tells its load
 * listener when a page starts, how far it has loaded and when it is done. A caller that sets its
 * own clients takes over those reports.
 */
public class HTML5WebView extends WebView {

    private OnHTML5WebViewLoadListener mLoadListener;

    public HTML5WebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public HTML5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FastClickUtils.setupWebView(this);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mLoadListener != null) {
                    mLoadListener.onStartLoad();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mLoadListener != null) {
                    mLoadListener.onLoaded();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mLoadListener != null) {
                    mLoadListener.onLoading(newProgress);
                }
            }
        });
    }

    public void setmLoadListener(OnHTML5WebViewLoadListener loadListener) {
        this.mLoadListener = loadListener;
    }
}
