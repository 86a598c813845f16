/*
 * Shows a web page in a BridgeWebView under an optional title bar, set up by the arguments that
 * the newInstance factories write. initView binds the views and reads those arguments into fields.
 * initEvent installs click listeners and a WebViewClient and WebChromeClient that forward page
 * events to overridable protected hooks, and processLogic starts the load. The clients and loadUrl
 * rely on the views and url set in initView. Runtime permission results go through
 * EasyPermissions, and in-page hardware requests are granted only to the page's own scheme and
 * host.
 */
package com.elbevik.app.library.support.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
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
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.h5webview.H5WebViewClient;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 通用webview基类
 */
public class BaseWebViewFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Argument keys shared by newInstance and initView.
     */
    public final static String EXTRA_WEB_TITLE = "extra.webTitle";
    public final static String EXTRA_WEB_URL = "extra.webUrl";
    public final static String EXTRA_PROGRESS = "extra.progress";
    public final static String EXTRA_IS_RIGHT = "extra.isright";
    public final static String EXTRA_IS_LEFT = "extra.isleft";
    public final static String EXTRA_IS_HIDE_HEAD_VIEW = "extra.isHideHeadView";

    protected View headLayout;
    protected ImageButton backButton;
    protected TextView titleView;
    protected Button rightButton;
    protected BridgeWebView webView;

    protected ProgressBar progressBar;
    protected String title;
    protected String url;
    protected boolean showProgress = true;
    protected boolean rightVisible = false;
    protected boolean leftVisible = false;
    /**
     * Overwritten in initView from the argument, whose default there is false.
     */
    protected boolean hideHeadView = true;

    protected LoadingHelper loadingHelper;

    /**
     * 
     * @param webUrl 网址
     * @param webTitle 标题
     * @param isRight 右边按钮是否显示
     * @param isLeft 左边按钮是否显示
     * @param showProgress 是否显示进度条
     */
    public static BaseWebViewFragment newInstance(String webUrl, String webTitle, boolean isRight, boolean isLeft, boolean showProgress) {
        final Bundle args = new Bundle();
        args.putString(EXTRA_WEB_URL, webUrl);
        args.putString(EXTRA_WEB_TITLE, webTitle);
        args.putBoolean(EXTRA_PROGRESS, showProgress);
        args.putBoolean(EXTRA_IS_RIGHT, isRight);
        args.putBoolean(EXTRA_IS_LEFT, isLeft);
        // This variant stores no head-view flag, so initView reads false and the title bar is
        // shown.
        final BaseWebViewFragment fragment = new BaseWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 
     * @param webUrl 网址
     * @param webTitle 标题
     * @param isRight 右边按钮是否显示
     * @param isLeft 左边按钮是否显示
     * @param showProgress 是否显示进度条
     * @param isHideHeadView 是否隐藏顶部View
     */
    public static BaseWebViewFragment newInstance(String webUrl, String webTitle, boolean isRight, boolean isLeft, boolean showProgress,
            boolean isHideHeadView) {
        final Bundle args = new Bundle();
        args.putString(EXTRA_WEB_URL, webUrl);
        args.putString(EXTRA_WEB_TITLE, webTitle);
        args.putBoolean(EXTRA_PROGRESS, showProgress);
        args.putBoolean(EXTRA_IS_RIGHT, isRight);
        args.putBoolean(EXTRA_IS_LEFT, isLeft);
        args.putBoolean(EXTRA_IS_HIDE_HEAD_VIEW, isHideHeadView);
        final BaseWebViewFragment fragment = new BaseWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_common_webview;
    }

    @SuppressLint({
            "SetJavaScriptEnabled", "CutPasteId"
    })
    @Override
    protected void initView(View view) {
        // Views are bound first because the WebView setup and the visibility code below use them,
        // and a subclass overriding onWebViewInit gets them already bound.
        bindViews(view);
        FastClickUtils.setupWebView(webView);
        onWebViewInit();

        // Requires an argument bundle such as newInstance sets. Absent keys fall back to the
        // defaults given here.
        title = getArguments().getString(EXTRA_WEB_TITLE, "");
        url = getArguments().getString(EXTRA_WEB_URL, "");
        showProgress = getArguments().getBoolean(EXTRA_PROGRESS, true);
        rightVisible = getArguments().getBoolean(EXTRA_IS_RIGHT, false);
        leftVisible = getArguments().getBoolean(EXTRA_IS_LEFT, false);
        hideHeadView = getArguments().getBoolean(EXTRA_IS_HIDE_HEAD_VIEW, false);

        if (hideHeadView) {
            headLayout.setVisibility(View.GONE);
        } else {
            headLayout.setVisibility(View.VISIBLE);
        }

        if (rightVisible) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }

        if (leftVisible) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }

        loadingHelper = new LoadingHelper();
        titleView.setText(title);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != webView) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != webView) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // WebView teardown runs before the base class's destroy, and the FastClickUtils state is
        // reset after it.
        FastClickUtils.destroyWebView(mActivity, webView);
        super.onDestroy();
        FastClickUtils.reset();
    }

    @Override
    protected void initEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks that FastClickUtils reports as too quick are dropped, on both buttons.
                if (!FastClickUtils.isFastClick()) {
                    onBackClick(v);
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    onRightClick(v);
                }
            }
        });

        // Filter URLs, filter packages and ignored codes are computed once here from the subclass
        // hooks and handed to H5WebViewClient.
        webView.setWebViewClient(new H5WebViewClient(webView, getFilterUrls(), getFilterPackages(), getIgnoredCodes()) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                onPageStarted2(view, url, favicon);
            }

            @Override
            public void onPageLoading(WebView view, String url) {
                BaseWebViewFragment.this.onPageLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Each resource error is reported to onLoadError.
                BaseWebViewFragment.this.onLoadError();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title bar is updated from the document title once the page finishes, not
                // from onReceivedTitle.
                onReceivedTitle2(view, view.getTitle());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matched URLs never load in the WebView: returning true hands them to an
                // installed app or to the browser.
                if (isQqAppUrl(url)) {
                    String pkgName = null;
                    String[] parts = url.split("&");
                    for (String part : parts) {
                        if (part.contains("pkgname=")) {
                            // Takes the text after the 8-character key, so the part
                            // pkgname=com.a.b gives com.a.b. If several parts match, the last one
                            // wins.
                            pkgName = part.substring(part.indexOf("pkgname=") + 8, part.length());
                        }
                    }
                    // Falls back to the browser when the named package is not installed or no name
                    // was found.
                    if (!TextUtils.isEmpty(pkgName)) {
                        if (AppUtils.isAppInstalled(mAppContext, pkgName)) {
                            AppUtils.launchApp(mAppContext, pkgName);
                        } else {
                            AppUtils.openBrowser(mAppContext, url);
                        }
                    } else {
                        AppUtils.openBrowser(mAppContext, url);
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load, so the page never continues past a certificate
                // error.
                handler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                updateProgress(view, progress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                logConsoleMessage(consoleMessage);
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                onShowCustomView2(view, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                onHideCustomView2();
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Grants every requested resource only when the request origin's scheme and
                    // host match the url this fragment loaded. Any other origin is denied.
                    if (isPageOrigin(request.getOrigin(), BaseWebViewFragment.this.url)) {
                        request.grant(request.getResources());// 赋予权限，否则无法操作相机等硬件
                    } else {
                        request.deny();
                    }
                }
            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
                onPermissionCanceled(request);
            }
        });
    }

    @Override
    protected void processLogic() {
        loadUrl();
    }

    /**
     * Compares scheme and host ignoring case, and ignores port and path. An http origin against an
     * https page gives false, as does a null origin or an empty page URL.
     */
    static boolean isPageOrigin(Uri origin, String pageUrl) {
        if (origin == null || TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        return origin.getScheme() != null && origin.getScheme().equalsIgnoreCase(page.getScheme())
                && origin.getHost() != null && origin.getHost().equalsIgnoreCase(page.getHost());
    }

    private boolean isQqAppUrl(String url) {
        // Matches only non-empty URLs that contain both the fixed host string and a pkgname=
        // parameter. Such URLs go to the browser or an app rather than the WebView.
        if (!TextUtils.isEmpty(url) && url.contains("a.app.qq.com") && url.contains("pkgname=")) {
            return true;
        } else {
            return false;
        }
    }

    private void bindViews(View view) {
        // The ids come from act_common_webview, the layout that getLayoutResId returns.
        headLayout = view.findViewById(R.id.relativeLayout);
        backButton = (ImageButton) view.findViewById(R.id.ib_head_back);
        titleView = (TextView) view.findViewById(R.id.tv_head_center_title);
        rightButton = (Button) view.findViewById(R.id.btn_head_right);
        webView = (BridgeWebView) view.findViewById(R.id.bridge_webview);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied
        // calls on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only permanently denied permissions lead to the settings dialog, which is sent with
        // request code 1.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showSettingsDialog(getString(R.string.permission_not_ask_again), 1);
        }
    }

    protected void showSettingsDialog(String rationale, int requestCode) {
        // No dialog is shown while the host activity is finishing.
        if (!mActivity.isFinishing()) {
            new AppSettingsDialog.Builder(this).setRationale(rationale).setRequestCode(requestCode).build().show();
        }
    }

    protected void requestPermissionsIfNeeded(@NonNull String rationale, int requestCode, @NonNull String[] perms) {
        // Permissions already held skip the system prompt and go straight to onPermissionsGranted,
        // so callers handle both paths in one place.
        if (EasyPermissions.hasPermissions(mActivity, perms)) {
            onPermissionsGranted(requestCode, Arrays.asList(perms));
        } else {
            EasyPermissions.requestPermissions(this, rationale, requestCode, perms);
        }
    }

    /**
     * 加载初始化
     */
    protected void onWebViewInit() {

    }

    /**
     * 加载url请求
     */
    protected void loadUrl() {
        // Without a network connection nothing loads, and onLoadError runs instead.
        if (AppUtils.isNetworkConnected(mAppContext)) {
            if (isQqAppUrl(url)) {
                AppUtils.openBrowser(mAppContext, url);
            } else {
                webView.loadUrl(url);
            }
        } else {
            onLoadError();
        }
    }

    /**
     * 左边返回按钮回调
     * 
     * @param view
     */
    protected void onBackClick(View view) {
        // Hides the soft keyboard attached to the clicked view's window before navigating.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        goBack();
    }

    /**
     * 右边按钮回调
     * 
     * @param view
     */
    protected void onRightClick(View view) {

    }

    /**
     * 返回跳转
     */
    protected void goBack() {
        // Does nothing when the WebView has no back history. The fragment itself is not closed.
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    /**
     * 加载页面开始
     * 
     * @param view
     * @param url
     * @param favicon
     */
    protected void onPageStarted2(WebView view, String url, Bitmap favicon) {

    }

    /**
     * 加载当前页面过程中
     * 
     * @param view
     * @param url
     */
    protected void onPageLoading(WebView view, String url) {

    }

    /**
     * 加载当前页面失败
     */
    protected void onLoadError() {

    }

    /**
     * 打印js信息
     * 
     * @param consoleMessage
     */
    protected void logConsoleMessage(ConsoleMessage consoleMessage) {
        // Only ERROR-level messages are written, at debug priority, with a timestamp in front and
        // the source and line after.
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            String log = DateUtils.formatNow("yyyy-MM-dd-HH-mm-ss") + "   [" + consoleMessage.messageLevel() + "] " + consoleMessage.message() + "("
                    + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")";
            Log.d(TAG, log);
        }
    }

    /**
     * 获取页面标题
     * 
     * @param view
     * @param title
     */
    protected void onReceivedTitle2(WebView view, String title) {
        // An empty title keeps the current text, which starts as the title argument.
        if (!StringUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * 更新加载进度
     * 
     * @param webView
     * @param newProgress
     */
    protected void updateProgress(WebView webView, int newProgress) {
        if (showProgress) {
            // Progress 100 hides the bar. Any other value shows the bar if it is hidden and sets
            // the value. With showProgress false the bar is never touched.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
        }
    }

    /**
     * Called after the default handling when the page shows full-screen custom content. Empty by
     * default.
     */
    protected void onShowCustomView2(View view, WebChromeClient.CustomViewCallback callback) {

    }

    protected void onHideCustomView2() {

    }

    /**
     * 授权请求被取消
     * 
     * @param request
     */
    protected void onPermissionCanceled(PermissionRequest request) {

    }

    /**
     * 跳转拦截的url
     * 
     * @return url列表，未配置时为null
     */
    protected String[] getFilterUrls() {
        StringBuffer sb = new StringBuffer();
        String urls = getFilterUrlsRaw();
        if (!TextUtils.isEmpty(urls)) {
            sb.append(urls);
            // Splits on a literal pipe, escaped because split takes a regex, so a|b gives [a, b]
            // and trailing empty entries are dropped. Empty raw text yields null rather than an
            // empty array.
            return sb.toString().split("\\|");
        }
        return null;
    }

    protected String getFilterUrlsRaw() {

        // Subclasses return pipe-separated URLs here. An empty value means no URL filter.
        return "";
    }

    /**
     * 跳转拦截(拦截的应用包名)
     * 
     * @return 需拦截的包名
     */
    protected String[] getFilterPackages() {
        StringBuffer sb = new StringBuffer();
        String pks = getFilterPackagesRaw();
        if (!TextUtils.isEmpty(pks)) {
            sb.append(pks);
            return sb.toString().split("\\|");
        }
        return null;
    }

    protected String getFilterPackagesRaw() {

        // Pipe-separated package names, parsed by getFilterPackages the same way as the URLs. An
        // empty value yields null.
        return "";
    }

    /**
     * 需忽略的错误码
     */
    protected int[] getIgnoredCodes() {
        int[] ic = getDefaultIgnoredCodes();
        int[] codes = new int[ic.length];
        // Hands out a copy of the defaults, so the receiver may change it without affecting the
        // source array.
        System.arraycopy(ic, 0, codes, 0, ic.length);
        return codes;
    }

    protected int[] getDefaultIgnoredCodes() {

        // No error codes are ignored unless a subclass overrides this.
        return new int[] {};
    }

}
