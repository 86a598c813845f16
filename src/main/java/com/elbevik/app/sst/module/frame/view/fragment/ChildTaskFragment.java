/*
 * Shows a web page for the child task tab, with a header button that opens either a publish screen
 * or a search page, depending on an account check. The WebView callbacks share the loadError and
 * pageLoaded flags. onPageStarted clears both flags, and onReceivedError or an "error" page title
 * sets loadError. onPageFinished then reads loadError to choose between showing the web content
 * and showing the empty layout. lazyLoad calls loadTaskPage, which stores the URL in currentUrl,
 * registers a JavaScript bridge and loads the page. onResume syncs stored preference flags with
 * the presenter and reloads unless the last load finished cleanly, and onDestroy tears the WebView
 * down.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.AppUtils;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.elbevik.android.common.widget.h5webview.HTML5WebView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.base.BaseFragment2;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.constant.enums.PackageEnum;
import com.elbevik.app.sst.common.hybrid.JavaScriptInterface;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;
import com.elbevik.app.sst.module.frame.presenter.ChildTaskContract;
import com.elbevik.app.sst.module.frame.presenter.ChildTaskPresenter;
import com.elbevik.app.sst.youer.onlinelearning.view.activity.SendChildTaskAct;

public class ChildTaskFragment extends BaseFragment2 implements OnRefreshListener, ChildTaskContract.ChildTaskView {

    @BindView(R.id.ib_head_back)
    ImageButton headLeft;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.ib_head_right)
    ImageButton headIbRight;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    HTML5WebView webview;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * Set only by loadTaskPage. The reloads in onActivityResult and syncChildTaskState reuse it,
     * so they load an empty string if they run before lazyLoad.
     */
    private String currentUrl = "";
    /**
     * True only after a page finished with no error flagged. onResume uses it to decide between
     * hiding the empty layout and reloading.
     */
    private boolean pageLoaded;

    @Override
    public MvpContract.PresenterLifecycle getPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_maintab_childtask;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        headTitle.setText("亲子课堂");
        // Exactly one of the two right-hand header buttons is made visible: the text button for
        // quick publish, or the image button that opens the search page.
        if (AccountHelper.canQuickPublish(mAppContext)) {
            headIbRight.setVisibility(View.GONE);
            headRight.setVisibility(View.VISIBLE);
            headRight.setText("快捷发布");
        } else {
            headRight.setVisibility(View.GONE);
            headIbRight.setVisibility(View.VISIBLE);
            headIbRight.setImageResource(R.drawable.nav_search_bg);
        }
        headLeft.setVisibility(View.GONE);
        // Both pull gestures are turned off and no refresh listener is set here, so onRefresh is
        // not driven by the layout in this class.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setRefreshEnabled(false);
    }

    @Override
    protected void initEvent() {
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendChildTaskAct.start(context);
            }
        });
        headIbRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, a toast is shown and the search page is not opened.
                if (!AppUtils.isNetworkConnected(context)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                    return;
                }
                BrowserViewAct.start(mActivity, "http://i.school.example/sstqzty/DealXueQu/Search", "亲子乐园", false, true, false);
            }
        });

        webview.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap facicon) {
                super.onPageStarted(view, url, facicon);
                // Both flags are reset at the start of every load, so an error from an earlier
                // attempt does not carry over into this one.
                showLoading("正在加载中");
                pageLoaded = false;
                loadError = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
                // loadError may have been set during this load by onReceivedError or
                // onReceivedTitle. For example, a title "Server Error" hides the web content and
                // shows the empty layout.
                if (loadError) {
                    swipeToLoadLayout.setVisibility(View.GONE);
                    emptyLayout.showEmptyLayout(R.string.onlineLearning_load_error, R.drawable.img_empty);
                    pageLoaded = false;
                } else {
                    emptyLayout.hideEmptyLayout();
                    swipeToLoadLayout.setVisibility(View.VISIBLE);
                    pageLoaded = true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                hideLoading();
                // This only records the error; onPageFinished performs the view swap.
                loadError = true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every link itself.
                return false;
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The match ignores case and looks anywhere in the title, so "404 Error" counts as
                // an error but an empty title never does.
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                    loadError = true;
                }
            }
        });

        // Tapping the empty icon retries the load only when the network is connected, and shows a
        // toast otherwise.
        emptyLayout.findViewById(R.id.empty_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkConnected(context)) {
                    webview.reload();
                    loadError = false;
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                }
            }
        });
    }

    /**
     * Written by the WebView callbacks above and read in onPageFinished.
     */
    private boolean loadError;

    @Override
    protected void lazyLoad() {
        loadTaskPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 85:
                // Request code 85 reloads currentUrl whatever resultCode is returned.
                webview.loadUrl(currentUrl);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // WebView.onResume and onPause exist from API 11. The null check also covers the WebView
        // after releaseWebView has nulled it.
        if (null != webview && Build.VERSION.SDK_INT >= 11) {
            webview.onResume();
        }
        // The sync runs before the reload decision and may itself call loadUrl(currentUrl) when an
        // upload is pending.
        syncChildTaskState();
        if (pageLoaded) {
            emptyLayout.hideEmptyLayout();
        } else {
            webview.reload();
            // After reloading, the page is scrolled back to the top.
            webview.scrollTo(0, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != webview && Build.VERSION.SDK_INT >= 11) {
            webview.onPause();
        }
    }

    @Override
    public void onDestroy() {
        releaseWebView();
        super.onDestroy();
    }

    private void releaseWebView() {
        if (null != webview) {
            AppUtil.releaseAllWebViewCallback();
            // The WebView is detached from its parent before destroy is called. The field is then
            // nulled so the null checks in onResume and onPause skip it.
            webview.removeAllViews();
            ((ViewGroup) webview.getParent()).removeView(webview);
            webview.setTag(null);
            webview.clearHistory();
            webview.destroy();
            webview = null;
        }
    }

    @Override
    public void onRefresh() {
        webview.reload();
    }

    private void syncChildTaskState() {
        boolean installed = AppUtils.isAppInstalled(context, PackageEnum.TIANYIN_XUEQU.getPackageName());
        boolean openXueQu = getAppPreferences().getBoolean(SharedPrefKey.CHILD_TASK_OPEN_XUEQU, false);
        boolean uploadPending = getAppPreferences().getBoolean(SharedPrefKey.CHILD_TASK_UPLOAD, false);
        boolean xueQuDone = getAppPreferences().getBoolean(SharedPrefKey.CHILD_TASK_XUEQU, false);
        // The upload flag is consumed once: the page is reloaded and the flag is cleared with a
        // synchronous commit.
        if (uploadPending) {
            webview.loadUrl(currentUrl);
            getAppPreferences().edit().putBoolean(SharedPrefKey.CHILD_TASK_UPLOAD, false).commit();
        }
        // If the package is not installed and CHILD_TASK_XUEQU is false, the account is synced and
        // CHILD_TASK_XUEQU is set to true, so later resumes skip the sync unless
        // CHILD_TASK_OPEN_XUEQU is set. If the package is installed, only CHILD_TASK_OPEN_XUEQU
        // triggers the sync.
        if (openXueQu || (!installed && !xueQuDone)) {
            Account account = new Account();
            // The Account passed to the presenter carries only the cached class code.
            account.setClassCode(AccountCache.getClassCode(mAppContext));
            ((ChildTaskPresenter) getPresenter()).syncXueQuAccount(AccountCache.getUserId(mAppContext), account, false);
            getAppPreferences().edit().putBoolean(SharedPrefKey.CHILD_TASK_OPEN_XUEQU, false).commit();
            if (!installed) {
                getAppPreferences().edit().putBoolean(SharedPrefKey.CHILD_TASK_XUEQU, true).commit();
            }
        }
    }

    @Override
    public void loadTaskPage() {
        currentUrl = AccountHelper.getChildTaskUrl(mAppContext);
        Log.d(TAG, "----" + currentUrl);
        // A single bridge object is registered under two names, so page scripts can call it
        // through either one. It is added before loadUrl so that the load can see it.
        JavaScriptInterface jsi = new JavaScriptInterface(mActivity);
        webview.addJavascriptInterface(jsi, "Androidh5");
        webview.addJavascriptInterface(jsi, "AppJSContext");
        webview.loadUrl(currentUrl);
    }

    public ChildTaskPresenter createPresenter() {
        // The presenter receives this fragment as its view together with the context.
        return new ChildTaskPresenter(this, context);
    }
}
