/*
 * Hosts a BridgeWebView in an activity with a header bar, and loads the URL and title passed as
 * intent extras. initView builds the WebView in code, binds the header views, installs an
 * H5WebViewClient fed by the subclass hooks, then reads the extras and starts loading. initEvent
 * wires the back button and a WebChromeClient that updates the title and progress bar. App-market
 * links that carry a pkgname parameter never load in the WebView; they launch the installed app or
 * go to the browser. Lifecycle overrides pause, resume and finally destroy the WebView.
 */
package com.elbevik.app.library.support.base;

import android.annotation.SuppressLint;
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
import com.elbevik.app.library.support.R;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StatusBarUtils;
import com.elbevik.app.library.support.widget.h5webview.H5WebViewClient;

/**
 * Subclasses must supply onPageFinish and may override the string and type hooks that configure
 * the client.
 */
public abstract class BaseWebViewAct extends BaseActivity {

    public final static String WEB_URL = "extra.webUrl";
    public final static String WEB_TITLE = "extra.webTitle";
    public final static String WEB_PROGRESS = "extra.progress";
    public final static String WEB_ISRIGHT = "extra.isright";

    protected View layoutHead;
    protected ImageButton headBack;
    protected TextView headTitle;
    protected ImageButton headRightIcon;
    protected Button headRight;

    /**
     * Driven only when the WEB_PROGRESS extra is true.
     */
    private ProgressBar pgWebView;

    protected BridgeWebView webView;

    protected String title;
    protected String url;
    protected boolean showPgWebView=false;
    protected boolean showRight=false;

    /**
     * Off unless setUseWebTitle(true) is called; both title callbacks check it each time they
     * fire.
     */
    protected boolean useWebTitle;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_webview;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtils.initStatusBar(BaseWebViewAct.this);
        StatusBarUtils.initStatusBarMode(BaseWebViewAct.this);
        // initWebView and initHeadViews must run before the client is set and the extras are
        // applied, since both touch webView, headTitle and headRight.
        pgWebView=(ProgressBar) findViewById(R.id.progressBar1);
        initWebView();
        initHeadViews();
        FastClickUtils.setupWebView(webView);
        // The hook arrays are read once here; later changes to their return values do not reach
        // this client.
        webView.setWebViewClient(new H5WebViewClient(webView, jsCallAndFun(),
                androidCallJSFun(), androidCallJSFunType()) {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Replaces the extra's title with the page title, but an empty page title keeps
                // the current text.
                if(useWebTitle){
                    String newTitle=view.getTitle();
                    if (!TextUtils.isEmpty(newTitle)) {
                        headTitle.setText(newTitle);
                    }
                }
            }
            @Override
            public void onPageFinish(WebView view, String url) {
                BaseWebViewAct.this.onPageFinish(view, url);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean urlLoading=false;
                // An app-market link is always consumed (returns true), whichever branch runs.
                if(isTecentApkUrl(url)){ //腾讯应用宝
                    String appPkgName=null;
                    String[] thirdParams=url.split("&");
                    for(int i=0;i<thirdParams.length;i++){
                        if(thirdParams[i].contains("pkgname=")){
                            // "pkgname=" is 8 characters, so the value is the rest of that part;
                            // for example "pkgname=com.a.b" gives "com.a.b". If several parts
                            // match, the last one wins.
                            appPkgName=thirdParams[i].substring(thirdParams[i].indexOf("pkgname=")+8, thirdParams[i].length());
                        }
                    }
                    if(!TextUtils.isEmpty(appPkgName)){
                        if(AppUtils.isAppInstalled(mAppContext,appPkgName)){
                            AppUtils.launchApp(mAppContext, appPkgName);
                            // The activity closes only when the target app was launched; the
                            // browser branch keeps it open.
                            finish();
                        }else{
                            AppUtils.openBrowser(mAppContext, url);
                        }
                    }else{
                        AppUtils.openBrowser(mAppContext, url);
                    }
                    urlLoading=true;
                }else if (handleUrlOverride(view, url)) {
                    urlLoading = true;
                } else {
                    urlLoading= super.shouldOverrideUrlLoading(view, url);
                }
                return urlLoading;
            }
        });
        // The extras are read after the client is installed, so nothing here is available to the
        // hooks called above.
        title = getIntent().getStringExtra(WEB_TITLE);
        url = getIntent().getStringExtra(WEB_URL);
        showPgWebView = getIntent().getBooleanExtra(WEB_PROGRESS, false);
        showRight = getIntent().getBooleanExtra(WEB_ISRIGHT, false);
        if (showRight) {
            headRight.setVisibility(View.VISIBLE);
        } else {
            headRight.setVisibility(View.GONE);
        }
        headTitle.setText(title);
        loadWebUrl();
    }

    /**
     * Default lets every URL fall through to the H5WebViewClient handling.
     */
    protected boolean handleUrlOverride(WebView view, String url) {
        return false;
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Steps back through the page history first and finishes only on the first page.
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
                if (useWebTitle) {
                    // Unlike onPageFinished, this sets the title even when it is empty.
                    headTitle.setText(title);
                }
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
               if(showPgWebView){
            	   // At 100 the bar hides; any lower value shows it again, so each new navigation
            	   // brings it back.
            	   if(newProgress==100){
            		   pgWebView.setVisibility(View.GONE);
            	   }else{
            		   if(pgWebView.getVisibility()==View.GONE){
            			   pgWebView.setVisibility(View.VISIBLE); 
            		   }
            		   pgWebView.setProgress(newProgress); 
            	   }
               }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers calls after releaseWebView has cleared the field.
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            webView.onPause();
    }

    @Override
    public void onDestroy() {
        // The WebView is torn down before the activity's own destroy runs.
        releaseWebView();
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    private void initWebView() {
        RelativeLayout lvWebViewContainer = (RelativeLayout) findViewById(R.id.webview_container);
        // Created in code and added to the container instead of being inflated, so releaseWebView
        // can detach it from its parent.
        webView = new BridgeWebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        lvWebViewContainer.addView(webView);
    }

    protected void initHeadViews() {
        layoutHead = findViewById(R.id.layout_head);
        headBack = (ImageButton) findViewById(R.id.ib_head_back);
        headTitle = (TextView) findViewById(R.id.tv_head_center_title);
        headRightIcon = (ImageButton) findViewById(R.id.ib_head_right);
        headRight = (Button) findViewById(R.id.btn_head_right);
    }

    /**
     * js call android 需要执行本地fun
     *
     * @return 有参回调接口集合用|隔开
     */
    protected String[] jsCallAndFun() {
        // Splits on a regex-escaped pipe, so "a|b" gives {"a", "b"}; an empty arg1Append gives
        // null, not an empty array.
        StringBuilder arg = new StringBuilder();
        String arg1AppentdStr = arg1Append();
        if (!TextUtils.isEmpty(arg1AppentdStr))
            return arg.append(arg1AppentdStr).toString().split("\\|");
        else
            return null;
    }

    //额外的有参接口
    protected String arg1Append() {
        return "";
    }

    /**
     * android call js 需要执行js fun
     *
     * @return 有参回调接口集合用|隔开
     */
    protected String[] androidCallJSFun() {
        StringBuilder arg = new StringBuilder();
        String arg2AppentdStr = arg2Append();
        if (!TextUtils.isEmpty(arg2AppentdStr))
            return arg.append(arg2AppentdStr).toString().split("\\|");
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
        // Returns a copy, so the caller's array is separate from the one arg3Append returned;
        // arg3Append must not return null.
        int[] tempType = arg3Append();
        int[] realType = new int[tempType.length];
        for (int i = 0; i < tempType.length; i++) {
            realType[i] = tempType[i];
        }
        return realType;
    }

    protected int[] arg3Append() {
        return new int[]{

        };
    }

    public void setUseWebTitle(boolean useWebTitle) {
        this.useWebTitle = useWebTitle;
    }

    private void releaseWebView() {
        if (webView != null) {
            // Clears the static FastClickUtils state bound by setupWebView in initView.
            FastClickUtils.reset();
            //防止内存泄露
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            // The WebView is removed from its container before destroy; the cast requires that it
            // still has a parent.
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

    private void loadWebUrl() {
        // A start URL that is an app-market link opens in the browser and closes the activity
        // without loading anything.
        if (isTecentApkUrl(url)) {
            AppUtils.openBrowser(mAppContext, url);
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    public boolean isTecentApkUrl(String url) {
        // Needs both the host substring and "pkgname="; null or empty input gives false.
        return !TextUtils.isEmpty(url) && url.contains("a.app.qq.com") && url.contains("pkgname=");
    }
    /**
     * Called from the client's onPageFinish callback each time that callback fires.
     */
    public abstract void onPageFinish(WebView view, String url);
}
