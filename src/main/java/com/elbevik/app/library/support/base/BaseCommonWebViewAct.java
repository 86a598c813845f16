/*
 * Hosts a BridgeWebView page in an activity with a header bar (back button, title, optional right
 * button) and a progress bar, and loads the URL passed in the launching intent. initView binds the
 * views and reads the intent extras into title, url, showPgWebView and showRight. initEvent then
 * wires the buttons, an H5WebViewClient and a WebChromeClient, and processLogic starts the load,
 * so the later steps rely on the fields initView sets. Web view callbacks are passed on to
 * protected hooks for page start, finish, error, progress, title, console and custom views, most
 * of which are empty here for subclasses to override. The bridge function names and types handed
 * to H5WebViewClient come from the arg1Append, arg2Append and arg3Append hooks.
 */
package com.elbevik.app.library.support.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.elbevik.app.library.support.R;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.ImageUtils;
import com.elbevik.app.library.support.util.StatusBarUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.h5webview.H5WebViewClient;

public class BaseCommonWebViewAct extends BaseActivity {
    public static final String WEB_TITLE = "extra.webTitle";
    public static final String WEB_URL = "extra.webUrl";
    public static final String WEB_PROGRESS = "extra.progress";
    public static final String WEB_ISRIGHT = "extra.isright";

    protected View layoutHead;
    public ImageButton headBack;
    protected Button headRight;
    public TextView headTitle;

    public ProgressBar pgWebView;

    public BridgeWebView webView;

    protected String title;
    protected String url;
    /**
     * Defaults to true so the progress bar is driven unless the intent turns it off.
     */
    protected boolean showPgWebView = true;
    protected boolean showRight = false;

    protected LoadingHelper executor;

    /**
     * Always targets BaseCommonWebViewAct itself, so a subclass needs its own intent to be
     * launched with these extras.
     */
    public static void startIntent(Activity mContext, String url, String title, boolean showRight, boolean showPgWebView) {
        Intent intent = new Intent(mContext, BaseCommonWebViewAct.class);
        intent.putExtra(WEB_URL, url);
        intent.putExtra(WEB_TITLE, title);
        intent.putExtra(WEB_PROGRESS, showPgWebView);
        intent.putExtra(WEB_ISRIGHT, showRight);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_common_webview;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        // The back key walks the web history through goBack instead of closing the activity at
        // once; every other key goes to the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a lifecycle call that arrives before initLayoutView has bound the
        // web view.
        if (webView != null) {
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
        // Hands the web view to FastClickUtils.destroyWebView before the base teardown runs.
        FastClickUtils.destroyWebView(BaseCommonWebViewAct.this, webView);
        super.onDestroy();
    }

    @SuppressLint({"SetJavaScriptEnabled", "CutPasteId"})
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtils.initStatusBar(BaseCommonWebViewAct.this);
        StatusBarUtils.initStatusBarMode(BaseCommonWebViewAct.this);
        // Must run first: every view field is null until it is bound here, and the lines below use
        // headRight, headTitle and webView.
        initLayoutView();
        FastClickUtils.setupWebView(webView);
        // Runs before the extras are read, so an override sees title and url still null and the
        // flags at their field defaults.
        initCommonData();
        this.title = getIntent().getStringExtra(WEB_TITLE);
        this.url = getIntent().getStringExtra(WEB_URL);
        // If an extra is missing, the progress bar stays enabled and the right button stays
        // hidden.
        this.showPgWebView = getIntent().getBooleanExtra(WEB_PROGRESS, true);
        this.showRight = getIntent().getBooleanExtra(WEB_ISRIGHT, false);
        if (showRight)
            headRight.setVisibility(View.VISIBLE);
        else
            headRight.setVisibility(View.GONE);

        executor = new LoadingHelper();

        headTitle.setText(title);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that FastClickUtils.isFastClick reports as too quick are dropped, so a
                // double tap cannot trigger goBack twice.
                if (!FastClickUtils.isFastClick())
                    onLeftButtonClick(view);
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastClick())
                    onRightButtonClick(view);
            }
        });

        // The three hooks are evaluated once, here, so overrides of arg1Append, arg2Append and
        // arg3Append must be ready before initEvent runs.
        webView.setWebViewClient(new H5WebViewClient(webView, jsCallAndFun(), androidCallJSFun(), androidCallJSFunType()) {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                onPageStart(view, url, favicon);
            }

            @Override
            public void onPageFinish(WebView view, String url) {
                BaseCommonWebViewAct.this.onPageFinish(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Both error hooks fire, so a subclass can override either the plain one or the
                // detailed one; the framework calls this overload from API 23 on.
                onPageError();
                onPageError(view, request, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // On SDK levels above KITKAT the finished page's title is pushed to the header as
                // well as through onReceivedTitle.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    onChangeTopTitle(view, view.getTitle());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean res = false;
                // The package name is the text after the last "pkgname=" in the &-separated parts.
                // For example "...&pkgname=p.q&v=2" splits into parts including "pkgname=p.q", and
                // cutting 8 characters after the match gives "p.q".
                if (isTecentApkUrl(url)) { //腾讯应用宝
                    String appPkgName = null;
                    String[] thirdParams = url.split("&");
                    for (int i = 0; i < thirdParams.length; i++) {
                        if (thirdParams[i].contains("pkgname=")) {
                            appPkgName = thirdParams[i].substring(thirdParams[i].indexOf("pkgname=") + 8,
                                    thirdParams[i].length());
                        }
                    }

                    // An installed package is launched and this screen closes; otherwise, or when
                    // no name was found, the URL opens in the external browser.
                    if (!TextUtils.isEmpty(appPkgName)) {
                        if (AppUtils.isAppInstalled(mAppContext, appPkgName)) {
                            AppUtils.launchApp(mAppContext, appPkgName);
                            finish();
                        } else {
                            AppUtils.openBrowser(mAppContext, url);
                        }
                    } else {
                        AppUtils.openBrowser(mAppContext, url);
                    }
                    // Returning true keeps the web view from loading the URL itself in every case
                    // of this branch.
                    return true;
                } else if (url.startsWith("tel:")) {
                    // tel: links are handed to the system as a view intent rather than loaded in
                    // the page.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    res = true;
                } else {
                    res = super.shouldOverrideUrlLoading(view, url);
                }
                return res;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load, so pages with certificate problems never
                // display.
                handler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Updates the header from the page's own title; onChangeTopTitle ignores empty
                // titles.
                onChangeTopTitle(webView, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                onPageProgressChanged(view, newProgress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                onPageConsoleMessage(consoleMessage);
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                onCustomViewShow(view, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                onCustomViewHide();
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Below LOLLIPOP the request is neither granted nor denied.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Only pages on the scheme and host of the launch URL get the resources.
                    if (BaseWebViewFragment.isPageOrigin(request.getOrigin(), url)) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                }
            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
                // A cancelled permission request is forwarded to the onWebRequestPermissions hook.
                onWebRequestPermissions(request);
            }

            @Nullable
            @Override
            public Bitmap getDefaultVideoPoster() {
                // Supplies the poster bitmap the web view shows for a video before it plays.
                return ImageUtils.decodeResource(mAppContext, R.drawable.default_video_poster);
            }
        });
    }

    @Override
    protected void processLogic() {
        loadWebUrl();
    }

    private boolean isTecentApkUrl(String url) {
        // Both markers must be present; a null or empty URL never matches.
        return !TextUtils.isEmpty(url) && url.contains("a.app.qq.com") && url.contains("pkgname=");
    }

    private void initLayoutView() {
        layoutHead = findViewById(R.id.relativeLayout);
        headBack = (ImageButton) findViewById(R.id.ib_head_back);
        headTitle = (TextView) findViewById(R.id.tv_head_center_title);
        headRight = (Button) findViewById(R.id.btn_head_right);

        webView = (BridgeWebView) findViewById(R.id.bridge_webview);
        pgWebView = (ProgressBar) findViewById(R.id.progress_bar);
    }

    /**
     * 初始化一些实例
     */
    protected void initCommonData() {

    }

    protected void loadWebUrl() {
        // The network check comes first, so an offline device reports onPageError even when url is
        // set.
        if (AppUtils.isNetworkConnected(mAppContext)) {
            if (!StringUtils.isEmpty(url)) {
                // Matching URLs bypass the web view: they open in the browser and the activity
                // finishes before any load.
                if (isTecentApkUrl(url)) {
                    AppUtils.openBrowser(mAppContext, url);
                    finish();
                    return;
                }
                webView.loadUrl(url);
            } else {//请求的地址为空
                // An empty or null url calls the same no-argument onPageError hook as a network
                // failure.
                onPageError();
            }
        } else {//网络错误
            onPageError();
        }
    }

    /**
     * note:左边按钮点击
     *
     * @param v
     */
    protected void onLeftButtonClick(View v) {
        // Hides the soft keyboard so it does not stay on screen after navigating back or closing.
        InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        goBack();
    }

    /**
     * note:右边按钮点击
     *
     * @param v
     */
    protected void onRightButtonClick(View v) {

    }

    protected void goBack() {
        // Goes one page back in the web history while there is one, and finishes the activity only
        // when the history is used up.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * note:webvie Page生命周期方法
     */
    protected void onPageStart(WebView view, String url, Bitmap favicon) {

    }

    protected void onPageFinish(WebView view, String url) {

    }

    protected void onPageError() {

    }

    protected void onPageError(WebView view, WebResourceRequest request, WebResourceError error) {

    }

    /**
     * note:webview Console
     */
    protected void onPageConsoleMessage(ConsoleMessage consoleMessage) {
        // Only ERROR-level messages are logged; the line is a timestamp, the level, the message,
        // and source:line in parentheses.
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            String msg = DateUtils.formatNow("yyyy-MM-dd-HH-mm-ss") + "   ["
                    + consoleMessage.messageLevel() + "] " + consoleMessage.message() + "("
                    + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")";
            Log.d(TAG, msg);
        }
    }

    /**
     * note:修改Head Title
     */
    protected void onChangeTopTitle(WebView view, String title) {
        // Empty titles are ignored so the header keeps the title from the intent.
        if (!StringUtils.isEmpty(title))
            this.headTitle.setText(title);
    }

    /**
     * note:显示Web进度条
     */
    protected void onPageProgressChanged(WebView view, int newProgress) {
        // With the flag off the bar is never touched and keeps its layout state.
        if (showPgWebView) {
            // For example, progress 40 shows the bar at 40, 100 hides it, and the next page's
            // first update shows it again.
            if (newProgress == 100) {
                pgWebView.setVisibility(View.GONE);
            } else {
                if (pgWebView.getVisibility() == View.GONE) {
                    pgWebView.setVisibility(View.VISIBLE);
                }
                pgWebView.setProgress(newProgress);
            }
        }
    }

    protected void onCustomViewShow(View view, WebChromeClient.CustomViewCallback callback) {
    }

    protected void onCustomViewHide() {
    }

    protected void onWebRequestPermissions(PermissionRequest request) {
    }

    /**
     * js call android 需要执行本地fun
     *
     * @return 有参回调接口集合用|隔开
     */
    protected String[] jsCallAndFun() {
        StringBuffer arg1 = new StringBuffer();
        String arg1AppendStr = arg1Append();
        // "a|b" becomes {"a", "b"}; trailing empty parts are dropped by split, and an empty or
        // null hook result gives null rather than an empty array.
        if (!TextUtils.isEmpty(arg1AppendStr))
            return arg1.append(arg1AppendStr).toString().split("\\|");
        else
            return null;
    }

    //额外的有参接口
    protected String arg1Append() {
        // An empty string means no extra bridge functions, so jsCallAndFun returns null.
        return "";
    }

    /**
     * android call js 需要执行js fun
     *
     * @return 有参回调接口集合用|隔开
     */
    protected String[] androidCallJSFun() {
        StringBuffer arg = new StringBuffer();
        String arg2AppendStr = arg2Append();
        // Same split rule as jsCallAndFun, applied to arg2Append, and null when it is empty.
        if (!TextUtils.isEmpty(arg2AppendStr))
            return arg.append(arg2AppendStr).toString().split("\\|");
        else
            return null;
    }

    //额外的有参接口
    protected String arg2Append() {
        return "";
    }

    /**
     * android call js 需要执行js fun
     *
     * @return 接口类型集合
     */
    protected int[] androidCallJSFunType() {
        // arg3Append must not return null, because its length is read at once; the result is
        // copied into a new array of the same length.
        int[] arg3 = arg3Append();
        int[] arg = new int[arg3.length];
        System.arraycopy(arg3, 0, arg, 0, arg3.length);
        return arg;
    }

    protected int[] arg3Append() {
        // The default is an empty type list, matching the empty arg2Append.
        return new int[]{
        };
    }
}
