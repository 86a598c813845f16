/*
 * Plays a web-hosted video page inside a WebView that is built in code, and drives the page from
 * native buttons by loading `javascript:` URLs that call functions the page defines. `initView`
 * creates the WebView and `initEvent` wires the buttons and the clients onto it, so both must run
 * before `processLogic`. `processLogic` then enables scripting, reads the "url" extra, measures
 * the screen in dp and loads the page. The main-frame, SSL and title callbacks can set
 * `loadError`; when the page finishes, that flag decides between hiding the WebView with a toast
 * and, after 200 ms, hiding page controls, sizing the player and starting playback.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.hybrid.JavaScriptInterface;

public class AttendanceVideoH5Act extends BaseAppActivity {

    private String url = "";
    /**
     * Starts true because the page is not playing yet; `onPageFinished` and `togglePlayPause` keep
     * it matching the last play or pause call sent.
     */
    private boolean isPaused = true;
    private boolean loadError;
    /**
     * Runs the delayed page setup; `onDestroy` clears its queue and nulls it.
     */
    private Handler handler = new Handler();
    /**
     * Filled in `processLogic` and written into the page as CSS pixel sizes.
     */
    private int screenWidthDp;
    private int screenHeightDp;
    /**
     * Puts the page address under the "url" extra, which `processLogic` reads back.
     */
    public static void start(Context context, String url){
        Intent intent = new Intent(context,AttendanceVideoH5Act.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.leave_act_attendance_video;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // 初始化webveiw
        RelativeLayout mWebLayout = (RelativeLayout) findViewById(R.id.base_web_view_container);
        // Added to the container so it fills it, which lets `releaseWebView` detach it from that
        // parent later.
        webView = new WebView(mAppContext);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        mWebLayout.addView(webView);
    }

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
     * Null after `releaseWebView`; the lifecycle methods check for null before using it.
     */
    WebView webView;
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
                // Has effect only if the loaded page defines a global `qiehuanFunction`.
                webView.loadUrl("javascript:qiehuanFunction();");
            }
        });
        mBtnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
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
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false keeps every link inside this WebView instead of handing it to
                // another app.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading(getString(R.string.on_loading));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
                // Set earlier by `onReceivedError`, `onReceivedSslError` or `onReceivedTitle`
                // during this load.
                if (loadError) {
                    webView.setVisibility(View.GONE);
                    showToast(R.drawable.bg_prompt_tip,
                            getString(R.string.load_fail));
                } else {
                    webView.setVisibility(View.VISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Both functions run in one load; if either is missing on the page,
                            // that script stops at that point.
                            webView.loadUrl("javascript:hideButtonFunction();javascript:hideFooterFunction();");
                            // Resize the player container to the screen size in dp
                            String javascript="javascript:(function(){" +
                                    "var videocontainer=document.getElementById('videojs-contrib-hls-player-container');" +
                                    "videocontainer.style.height='"+screenHeightDp+"'+'px';" +
                                    "videocontainer.style.width='"+screenWidthDp+"'+'px';" +
                                    "})();";
                            // If no element has that id, `getElementById` returns null and the
                            // script throws, so the size is left unchanged.
                            webView.loadUrl(javascript);
                            // Playback starts without a tap, so `isPaused` becomes false and the
                            // next press of the pause button pauses.
                            webView.loadUrl("javascript:playFunction();");
                            isPaused = false;
                        }
                    }, 200);


                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of images or scripts inside the page are ignored; only a failed
                // top-level document counts as a load error.
                if (request.isForMainFrame()) {
                    hideLoading();
                    loadError = true;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses pages whose certificate fails, and the flag makes
                // `onPageFinished` show the failure toast.
                handler.cancel();
                loadError = true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The check ignores case, so a title such as "404 Error" marks the load as failed.
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                    loadError = true;
                }
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {

            // Swallow drag gestures so the page cannot be scrolled
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only move events are consumed; down and up pass through, so taps still reach the
                // page.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
    }

    /**
     * Sends play or pause based on `isPaused` and sets the button to the icon for the opposite
     * action, so the paused state shows the play icon.
     */
    private void togglePlayPause() {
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
    protected void processLogic() {
        WebSettings webSettings = webView.getSettings();
        // Scripting must be on, or every `javascript:` call from the buttons does nothing.
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        JavaScriptInterface jsop = new JavaScriptInterface(this);
        // The page can reach this object as `window.Androidh5`.
        webView.addJavascriptInterface(jsop, "Androidh5");
        webView.setScrollContainer(false);
        url = getIntent().getStringExtra("url");
        // Converting to dp gives the CSS pixel values injected in `onPageFinished`.
        screenWidthDp = AppUtils.px2dp(mAppContext,getResources().getDisplayMetrics().widthPixels);
        screenHeightDp = AppUtils.px2dp(mAppContext,getResources().getDisplayMetrics().heightPixels);
        Log.d(TAG,"----"+url+"---"+screenWidthDp+"---"+screenHeightDp);
        webView.loadUrl(url);
    }

    @Override
    public void onResume() {
        AppUtils.setupWindow(this);
        super.onResume();
        if (webView != null) {
            // Passes the activity's resume to the WebView, matching the pause sent in `onPause`.
            webView.onResume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is released first; the handler queue is then cleared so the pending 200 ms
        // runnable cannot run against the nulled `webView`.
        releaseWebView();
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Runs only when `webView` is non-null and expects it to still have a parent, since it is cast
     * and removed from that parent before `destroy`.
     */
    private void releaseWebView() {
        if (webView != null) {
            FastClickUtils.reset();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }
}
