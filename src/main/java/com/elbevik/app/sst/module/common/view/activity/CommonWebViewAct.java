/*
 * Shows a web page whose address and title arrive as intent extras, inside a BridgeWebView with a
 * header bar, an optional progress bar and a ProgressFrameLayout that switches between content and
 * a retry error view. initView reads the extras, finds the views, enables JavaScript, exposes a
 * JavaScriptInterface and loads the page; initEvent wires the header back button and the web and
 * chrome clients. The pageLoadError flag is shared across page callbacks: it is cleared when a
 * page starts, set by a main-frame error, and checked before the content view is shown. App-store
 * links that carry a package name are routed to an installed app or the external browser instead
 * of being loaded here. Subclasses can supply URL patterns, host filters and error codes for the
 * H5WebViewClient, and can hook page start and finish.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.android.common.widget.h5webview.H5WebViewClient;
import com.elbevik.app.sst.AppContextLike;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.js.H5Callback;
import com.elbevik.app.sst.common.js.JavaScriptInterface;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;

/**
 * 通用内容显示
 */
public class CommonWebViewAct extends BaseAppActivity {
    /**
     * Intent extra keys written by start and read back in initView; callers building their own
     * intent must use these same keys.
     */
    public static final String EXTRA_WEB_TITLE = "extra.webTitle";
    public static final String EXTRA_WEB_URL = "extra.webUrl";
    public static final String EXTRA_PROGRESS = "extra.progress";
    public static final String EXTRA_IS_RIGHT = "extra.isright";
    /**
     * 网页标题
     */
    protected String webTitle;
    /**
     * 页面url
     */
    protected String webUrl;
    /**
     * 显示进度
     */
    protected boolean showProgress;

    /**
     * 显示右侧按钮
     */
    protected boolean showRightButton;

    protected View layoutHead;
    protected ImageButton backButton;
    protected TextView titleView;
    protected ImageButton rightImageButton;
    protected Button rightButton;
    protected BridgeWebView webView;
    private ProgressBar progressBar;
    protected ProgressFrameLayout refreshLayout;
    /**
     * True once a main-frame load fails in the current page load; it stops the content view from
     * replacing the error view.
     */
    private boolean pageLoadError;

    /**
     * isRight controls the header's right button and showProgress the progress bar; both default
     * to false in initView if the extras are absent.
     */
    public static void start(Activity context, String url, String title, boolean isRight, boolean showProgress) {
        Intent intent = new Intent(context, CommonWebViewAct.class);
        intent.putExtra(EXTRA_WEB_URL, url);
        intent.putExtra(EXTRA_WEB_TITLE, title);
        intent.putExtra(EXTRA_PROGRESS, showProgress);
        intent.putExtra(EXTRA_IS_RIGHT, isRight);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_common_webview;
    }

    @Override
    public void onDestroy() {
        // The WebView is torn down before the base class is destroyed.
        releaseWebView();
        super.onDestroy();
        FastClickUtils.reset();
        AppContextLike.addWatch(this);
    }

    @SuppressLint({"SetJavaScriptEnabled", "CutPasteId"})
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // findViews must run before any field below is used.
        findViews();
        FastClickUtils.setupWebView(webView);
        //网页标题
        webTitle = getIntent().getStringExtra(EXTRA_WEB_TITLE);
        webUrl = getIntent().getStringExtra(EXTRA_WEB_URL);
        // Both flags fall back to false when the extra is missing, while a missing title leaves
        // the header text null.
        showProgress = getIntent().getBooleanExtra(EXTRA_PROGRESS, false);
        showRightButton = getIntent().getBooleanExtra(EXTRA_IS_RIGHT, false);

        if (showRightButton) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }

        titleView.setText(webTitle);
        webView.getSettings().setJavaScriptEnabled(true);
        // h5Callback is a field initializer, so it already exists when initView runs; of its
        // methods only updateH5Title does anything.
        JavaScriptInterface jsi = new JavaScriptInterface(CommonWebViewAct.this, h5Callback);
        // Pages reach the interface as the JavaScript object Androidh5.
        webView.addJavascriptInterface(jsi, "Androidh5"); //(交互接口)
        // Offline, nothing loads; the error view's retry button calls loadPage, and that retry
        // does not check the network again.
        if (AppUtils.isNetworkConnected(mAppContext)) {
            loadPage();
        } else {
            refreshLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPage();
                }
            });
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        //返回键
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                finish();
            }
        });

        webView.setWebViewClient(new H5WebViewClient(webView, getUrlPatterns(), getHostFilters(), getErrorCodes()) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Clearing the flag per load means an earlier failure does not keep a later
                // successful page hidden.
                pageLoadError = false;
                onWebPageStarted(view, url, favicon);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageLoaded(WebView view, String url) {
                if (!pageLoadError) {
                    refreshLayout.showContent();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The error view is shown for every failed request, but only a main-frame failure
                // sets the flag that blocks showContent afterwards.
                if (request.isForMainFrame()) {
                    pageLoadError = true;
                }
                refreshLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadPage();
                    }
                });
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onWebPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result;
                // The address is split on ampersands, and the text after pkgname= in the last
                // piece that contains it becomes the package. Example:
                // a.app.qq.com/o/simple.jsp?x=1&pkgname=com.demo.app gives com.demo.app.
                if (isQqAppUrl(url)) {
                    String[] strs = url.split("&");
                    String pkgName = null;
                    for (String str : strs) {
                        if (str.contains("pkgname=")) {
                            pkgName = str.substring(str.indexOf("pkgname=") + 8, str.length());
                        }
                    }
                    if (!TextUtils.isEmpty(pkgName)) {
                        // An installed app is launched and this screen closes; otherwise, or with
                        // an empty package, the link opens in the external browser.
                        if (AppUtils.isAppInstalled(mAppContext, pkgName)) {
                            AppUtils.launchApp(mAppContext, pkgName);
                            finish();
                        } else {
                            AppUtils.openBrowser(mAppContext, url);
                        }
                    } else {
                        AppUtils.openBrowser(mAppContext, url);
                    }
                    // Returning true stops the WebView from loading the app-store link itself.
                    result = true;
                } else {
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                updateTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress is ignored entirely unless the caller asked for it; at 100 the bar
                // hides, below that it is shown and updated.
                if (showProgress) {
                    if (progress == 100) {
                        progressBar.setVisibility(View.GONE); //加载完网页进度条消失
                    } else {
                        if (progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE); //开始加载网页时显示进度条
                        }
                        progressBar.setProgress(progress); //设置进度值
                    }
                }
            }
        });
    }

    /**
     * Empty hook for subclasses, called before the base client's onPageStarted.
     */
    protected void onWebPageStarted(WebView view, String url, Bitmap favicon) {

    }

    /**
     * Subclasses that override this must keep the pageLoadError check or a failed page may be
     * replaced by empty content.
     */
    protected void onWebPageFinished(WebView view, String url) {
        if (!pageLoadError) {
            refreshLayout.showContent();
        }
    }


    private H5Callback h5Callback = new H5Callback() {
        @Override
        public void refresh() {
        }

        @Override
        public void close() {
        }

        @Override
        public void foward() {
        }

        @Override
        public void next() {
        }

        @Override
        public void updateH5Title(String title) {
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back walks the WebView history first and only closes the screen when there is nothing to
        // go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // WebView onResume and onPause need API level 11, so older devices skip them.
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

    protected void updateTitle(WebView view, String title) {
        // Empty page titles are ignored, so the title passed in the intent stays until a page
        // supplies one.
        if (!StringUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    protected String[] getUrlPatterns() {
        StringBuffer buffer = new StringBuffer();

        String texts = getUrlPatternsText();
        String[] urlPatterns = null;
        if (!TextUtils.isEmpty(texts)) {
            buffer.append(texts);
            // The split argument is a regular expression, so the bar is escaped. Example: a|b
            // gives two patterns; empty text gives null, not an empty array.
            urlPatterns = buffer.toString().split("\\|");
        }
        return urlPatterns;
    }

    protected String getUrlPatternsText() {
        return "";
    }

    protected String[] getHostFilters() {
        StringBuffer buffer = new StringBuffer();

        String texts = getHostFiltersText();

        String[] hostFilters = null;

        if (!TextUtils.isEmpty(texts)) {
            buffer.append(texts);
            // Uses the same rules as the URL patterns: bar-separated text, null when empty.
            hostFilters = buffer.toString().split("\\|");
        }

        return hostFilters;
    }

    protected String getHostFiltersText() {
        return "";
    }

    protected int[] getErrorCodes() {
        int[] defaultCodes = getDefaultErrorCodes();
        // Returns a fresh copy of the defaults, so the client never holds the array that
        // getDefaultErrorCodes returned.
        int[] returnCodes = new int[defaultCodes.length];
        for (int i = 0; i < defaultCodes.length; i++) {
            returnCodes[i] = defaultCodes[i];
        }
        return returnCodes;
    }

    /**
     * @return 收集ErrorCode码的集合，如需要再WebViewClient类中使用errorCodes， 重写此方法。
     */
    protected int[] getDefaultErrorCodes() {
        // No error codes by default; override getDefaultErrorCodes to supply some.
        int[] errCodes = {};
        return errCodes;
    }

    private void releaseWebView() {
        if (webView != null) {
            FastClickUtils.reset();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            clearWebViewDatabase();
            // Nulling the field makes a second call do nothing.
            webView = null;
        }
    }

    private void clearWebViewDatabase() {
        // Any exception while deleting these databases is swallowed, so cleanup never stops
        // onDestroy.
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
        }

    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void loadPage() {
        // An app-store link given as the start page is handed to the browser, and this screen
        // closes without loading anything.
        if (isQqAppUrl(webUrl)) {
            AppUtils.openBrowser(mAppContext, webUrl);
            finish();
        } else {
            webView.loadUrl(webUrl);
        }
    }

    public boolean isQqAppUrl(String url) {
        // All three conditions must hold; a null or empty address is never treated as such a link.
        return !TextUtils.isEmpty(url) && url.contains("a.app.qq.com") && url.contains("pkgname=");
    }

    private void findViews() {
        layoutHead = findViewById(R.id.layout_head);
        backButton = (ImageButton) findViewById(R.id.ib_head_back);
        titleView = (TextView) findViewById(R.id.tv_head_center_title);
        rightImageButton = (ImageButton) findViewById(R.id.ib_head_right);
        rightButton = (Button) findViewById(R.id.btn_head_right);
        webView = (BridgeWebView) findViewById(R.id.bridge_webview);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        refreshLayout = (ProgressFrameLayout) findViewById(R.id.refresh_content);
    }

}
