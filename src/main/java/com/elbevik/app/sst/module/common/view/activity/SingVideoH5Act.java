/*
 * Plays a web page's video in a WebView that is built at runtime, and drives the page's player
 * through JavaScript calls. initView adds the WebView to the layout container. initEvent wires the
 * native buttons to named page functions and attaches clients that record load failures in
 * loadError. processLogic enables JavaScript and DOM storage, registers a bridge object and loads
 * the URL that start placed in the "url" extra. When a page finishes without error, a delayed task
 * hides the page controls, sizes the player container to the screen values and starts playback,
 * while onDestroy tears down the WebView and drops any pending delayed task.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.hybrid.JavaScriptInterface;

public class SingVideoH5Act extends BaseAppActivity {
    @BindView(R.id.player_back)
    ImageView mBtnBack;
    @BindView(R.id.player_action)
    ImageView mBtnAction;
    @BindView(R.id.iv_go_back)
    ImageView mBtnPrev;
    @BindView(R.id.player_pause)
    ImageView mBtnPause;
    @BindView(R.id.iv_go_foward)
    ImageView mBtnNext;
    /**
     * Filled from the "url" intent extra in processLogic; start is the method that puts that
     * extra.
     */
    private String url = "";
    /**
     * Built in initView rather than bound from the layout, so it is null before initView and after
     * releaseWebView; initEvent and processLogic both dereference it and must run after initView.
     */
    WebView webView;
    /**
     * Set by the network error, SSL error and error-title callbacks, and read in onPageFinished;
     * nothing in this class clears it, so once it is true every later page finish hides the view.
     */
    private boolean loadError;
    /**
     * Starts true, so the first pause-button tap sends playFunction; the post-load task sets it to
     * false once it starts playback.
     */
    private boolean isPaused = true;
    /**
     * Runs the delayed post-load script; onDestroy removes its callbacks and nulls it.
     */
    private Handler handler = new Handler();
    private int videoWidth;
    private int videoHeight;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_sing_video;
    }

    @Override
    protected void processLogic() {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        JavaScriptInterface jsInterface = new JavaScriptInterface(this);
        // Page scripts reach the bridge object as window.Androidh5.
        webView.addJavascriptInterface(jsInterface, "Androidh5");
        webView.setScrollContainer(false);
        url = getIntent().getStringExtra("url");
        //获取屏幕的宽高
        videoWidth = AppUtils.px2dp(mAppContext, getResources().getDisplayMetrics().widthPixels);
        // Both values are written into the delayed post-load script as CSS pixel sizes for the
        // player container.
        videoHeight = AppUtils.px2dp(mAppContext, getResources().getDisplayMetrics().heightPixels);
        Log.d(TAG, "----" + url + "---" + videoWidth + "---" + videoHeight);
        webView.loadUrl(url);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        RelativeLayout container = (RelativeLayout) findViewById(R.id.base_web_view_container);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new WebView(mAppContext);
        webView.setLayoutParams(lp);
        container.addView(webView);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each button runs a named page function through a javascript: URL, so the loaded
                // page must define that function.
                webView.loadUrl("javascript:qiehuanFunction();");

            }
        });
        mBtnPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        mBtnPrev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webView.loadUrl("javascript:backFunction();");
            }
        });
        mBtnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                webView.loadUrl("javascript:forwardFunction();");
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading(getString(R.string.on_loading));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
                // Error callbacks run before the page finishes, so the flag is already set here;
                // on error the page is hidden and a toast shown instead of starting playback.
                if (loadError) {
                    webView.setVisibility(View.GONE);
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.load_fail));
                } else {
                    //隐藏播放 暂停按钮
                    webView.setVisibility(View.VISIBLE);
                    // After a 200 ms delay, the scripts are sent in order: hide the page controls,
                    // resize the container, then play; with videoWidth 360 and videoHeight 640,
                    // the container's style becomes width '360px' and height '640px'.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:hideButtonFunction();" +
                                    "javascript:hideFooterFunction();");
                            String js = "javascript:(function(){" +
                                    "var videocontainer=document.getElementById('videojs-contrib-hls-player-container');" +
                                    "videocontainer.style.height='" + videoHeight + "'+'px';" +
                                    "videocontainer.style.width='" + videoWidth + "'+'px';" +
                                    "})();";
                            webView.loadUrl(js);
                            webView.loadUrl("javascript:playFunction();");
                            isPaused = false;
                        }
                    }, 200);

                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                hideLoading();
                loadError = true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses the certificate and stops the load, and the flag makes
                // onPageFinished show the failure toast.
                handler.cancel();
                loadError = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every link in place.
                return false;
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Any non-empty title that contains "error" in any letter case counts as a
                // failure; for example, "404 Error" sets the flag.
                if (!TextUtils.isEmpty(title)) {
                    if (title.toLowerCase().contains("error")) {
                        loadError = true;
                    }
                }
            }
        });
        //禁止滑动
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only move events are consumed, so down and up events still reach the page: taps
                // work, but the page cannot be scrolled.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });
    }

    private void togglePlay() {
        // Alternates the play and pause calls and shows the icon for the opposite action.
        if (isPaused) {
            webView.loadUrl("javascript:playFunction();");
            mBtnPause.setImageResource(R.drawable.videoplayer_pause);
            isPaused = false;
        } else {
            webView.loadUrl("javascript:pauseFunction();");
            mBtnPause.setImageResource(R.drawable.videoplayer_play);
            isPaused = true;
        }
    }

    @Override
    public void onResume() {
        // Only shows a warning; the WebView still resumes and nothing is reloaded.
        if (!AppUtils.isNetworkConnected(this)) {
            showToast(getString(R.string.network_not_connected));
        }
        super.onResume();
        // WebView.onResume and onPause exist only from API 11, which is why the version is
        // checked.
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        releaseWebView();
        super.onDestroy();
        // Removing pending callbacks stops the delayed post-load script from running against the
        // nulled webView.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void releaseWebView() {
        if (webView != null) {
            FastClickUtils.reset();
            // Child views are removed and the WebView is detached from its parent before destroy,
            // and the field is then nulled so the lifecycle null checks skip it.
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }


    /**
     * Stores the URL under "url", the key that processLogic reads.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, SingVideoH5Act.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

}
