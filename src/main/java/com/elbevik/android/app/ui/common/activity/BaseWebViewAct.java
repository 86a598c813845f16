/*
 * A base for screens that host a BridgeWebView built in code. It reads title, URL, progress and
 * right-button extras from the launching Intent. initView creates the web view and header views,
 * then installs an H5WebViewClient fed by subclass hooks for intercept keys, allowed hosts and
 * codes. App-store links are sent to an installed app or the browser instead of being loaded, and
 * other links go first to shouldInterceptUrl. initEvent wires back navigation and a chrome client
 * for title and progress. onDestroy tears the web view down.
 */
package com.elbevik.android.app.ui.common.activity;

import com.elbevik.app.library.support.util.AppUtils;

import com.elbevik.app.library.support.util.FastClickUtils;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.elbevik.app.library.support.base.BaseActivity;
import com.elbevik.android.common.widget.h5webview.H5WebViewClient;
import com.elbevik.app.framework.R;

public abstract class BaseWebViewAct extends BaseActivity {

    public final static String EXTRA_WEB_TITLE = "extra.webTitle";
    public final static String EXTRA_WEB_URL = "extra.webUrl";
    public final static String EXTRA_PROGRESS = "extra.progress";
    public final static String EXTRA_IS_RIGHT = "extra.isright";

    /**
     * When true, titles reported by the page replace the Intent title. It is set through
     * setUseWebPageTitle and read on every title and page-finished callback.
     */
    protected boolean useWebPageTitle;

    protected String webTitle;
    protected String webUrl;
    protected boolean showProgress;
    protected boolean showRightButton;

    protected View headLayout;
    protected BridgeWebView webView;
    protected ImageButton backButton;
    protected TextView titleView;
    protected ImageButton rightImageButton;
    protected Button rightButton;
    private ProgressBar progressBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_webview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The order matters: the web view and header views must exist before FastClickUtils, the
        // client and the Intent handling below use them. loadPageUrl comes last, so the client is
        // installed before the first load.
        super.initView(savedInstanceState);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        initWebView();
        initHeadViews();
        FastClickUtils.setupWebView(webView);

        // The three hook methods are called once here, so later changes in a subclass do not reach
        // this client.
        webView.setWebViewClient(new H5WebViewClient(webView, getInterceptKeys(),
                getAllowedHosts(), copyInterceptCodes()) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (useWebPageTitle) {
                    String title = view.getTitle();
                    // An empty page title keeps the current header text.
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                    }
                }
            }

            @Override
            public void onPageLoaded(WebView view, String url) {
                BaseWebViewAct.this.onWebPageLoaded(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = false;

                if (isAppStoreUrl(url)) {
                    // The package name is the text after "pkgname=" in the last "&"-separated
                    // piece that contains it. For "…?pkgname=com.x.y&a=1", the first piece yields
                    // "com.x.y", and 8 is the length of "pkgname=".
                    String[] urls = url.split("&");
                    String pkgname = null;
                    for (String temp : urls) {//获取到包名
                        if (temp.contains("pkgname=")) {
                            pkgname = temp.substring(temp.indexOf("pkgname=")
                                    + 8, temp.length());
                        }
                    }
                    // Every store branch returns true, so the WebView never loads the store page
                    // itself. An installed app is launched and this screen finishes; otherwise the
                    // link opens in the browser.
                    if (!TextUtils.isEmpty(pkgname)) {//已安装则打开应用
                        if (AppUtils.isAppInstalled(mAppContext, pkgname)) {
                            AppUtils.launchApp(mAppContext, pkgname);
                            finish();
                            result = true;
                        } else {//下载应用
                            AppUtils.openBrowser(mAppContext, url);
                            result = true;
                        }
                    } else {//没有获取到包名,则跳转浏览器
                        AppUtils.openBrowser(mAppContext, url);
                        result = true;
                    }
                } else {
                    // Links that are not store links go to the subclass hook first. Only if it
                    // declines does H5WebViewClient's own handling run.
                    result = shouldInterceptUrl(view, url);
                }
                if (!result) {
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }
        });

        webTitle = getIntent().getStringExtra(EXTRA_WEB_TITLE);
        webUrl = getIntent().getStringExtra(EXTRA_WEB_URL);
        showProgress = getIntent().getBooleanExtra(EXTRA_PROGRESS, false);

        showRightButton = getIntent().getBooleanExtra(EXTRA_IS_RIGHT, false);
        // The right button's visibility is driven only by the Intent flag, which defaults to
        // hidden.
        if (showRightButton) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }

        titleView.setText(webTitle);

        loadPageUrl();
    }

    /**
     * Subclass hook that returns true to consume a URL; the default consumes none.
     */
    protected boolean shouldInterceptUrl(WebView view, String url) {
        return false;
    }

    @Override
    protected void initEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header back button walks the web history before closing the screen, like
                // onBackPressed.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (useWebPageTitle) {
                    titleView.setText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // The bar is used only when the progress extra was set. It hides at 100 and
                // reappears at the first value below 100 of the next load.
                if (showProgress) {
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (progressBar.getVisibility() == View.GONE)
                            progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // WebView.onResume and onPause exist only from API level 11, which the version check
            // guards.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onPause();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The web view is torn down before the activity's own destruction runs.
        destroyWebView();
        super.onDestroy();
    }

    private void initWebView() {
        RelativeLayout container = (RelativeLayout) findViewById(R.id.webview_container);
        webView = new BridgeWebView(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(lp);
        container.addView(webView);
    }

    /**
     * Subclasses that override this must still assign titleView and rightButton, because initView
     * uses both.
     */
    protected void initHeadViews() {
        headLayout = findViewById(R.id.layout_head);
        backButton = (ImageButton) findViewById(R.id.ib_head_back);
        titleView = (TextView) findViewById(R.id.tv_head_center_title);
        rightImageButton = (ImageButton) findViewById(R.id.ib_head_right);
        rightButton = (Button) findViewById(R.id.btn_head_right);
    }

    /**
     * Splits the subclass text on '|', so "a|b" gives {"a","b"}. Empty text gives null, not an
     * empty array.
     */
    protected String[] getInterceptKeys() {
        String[] ret = null;
        StringBuffer sb = new StringBuffer();
        String tmp = getInterceptKeysText();
        if (!TextUtils.isEmpty(tmp)) {
            sb.append(tmp);
            ret = sb.toString()
                    .split("\\|");
        }
        return ret;
    }

    protected String getInterceptKeysText() {
        return "";
    }

    /**
     * Builds the host list the same way as getInterceptKeys: split on '|', or null when empty.
     */
    protected String[] getAllowedHosts() {
        String[] ret = null;
        StringBuffer sb = new StringBuffer();
        String tmp = getAllowedHostsText();
        if (!TextUtils.isEmpty(tmp)) {
            sb.append(tmp);
            ret = sb.toString()
                    .split("\\|");
        }
        return ret;
    }

    protected String getAllowedHostsText() {
        return "";
    }

    /**
     * Returns a fresh array, so the client does not share the subclass's array. getInterceptCodes
     * must not return null, because its length is read.
     */
    protected int[] copyInterceptCodes() {
        int[] tmp = getInterceptCodes();
        int[] ret = new int[tmp.length];
        for (int i = 0; i < tmp.length; i++) {
            ret[i] = tmp[i];
        }
        return ret;
    }

    protected int[] getInterceptCodes() {
        return new int[]{};
    }

    public abstract void onWebPageLoaded(WebView webView, String url);

    public void setUseWebPageTitle(boolean useWebPageTitle) {
        this.useWebPageTitle = useWebPageTitle;
    }

    private void destroyWebView() {
        if (webView != null) {
            FastClickUtils.reset();
            // The view is detached from its container before its state is cleared and it is
            // destroyed. Setting it to null makes the null checks in onResume and onPause skip it
            // afterwards.
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.clearFormData();
            webView.clearCache(true);
            webView.destroy();
            webView = null;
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

    private void loadPageUrl() {
        // A store link given as the start URL opens in the browser and closes this screen without
        // loading anything.
        if (isAppStoreUrl(webUrl)) {
            AppUtils.openBrowser(mAppContext, webUrl);
            finish();
        } else {
            webView.loadUrl(webUrl);
        }
    }

    public boolean isAppStoreUrl(String url) {
        // True only for a non-empty URL that contains both the store host and "pkgname=".
        if (!TextUtils.isEmpty(url) && url.contains("a.app.qq.com")
                && url.contains("pkgname=")) {
            return true;
        }
        return false;
    }

}
