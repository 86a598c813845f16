/*
 * Shows the child-classroom web page inside a BridgeWebView, with a header whose right-hand
 * control depends on the account identity. loadWebPage reads the page URL from AccountCache. The
 * same URL is reloaded on resume if the last load did not end cleanly, from the retry button, on
 * an activity result with request code 85, and on a true Boolean from RxBus event 17.
 * WeakFragmentWebViewClient and the WebChromeClient report page events through onPageLoading,
 * onPageError and onPageLoaded. These share the pageError and contentLoaded flags to choose
 * between the content view and an error view.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.ActivityHost;
import com.elbevik.app.sst.common.constant.enums.PackageEnum;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.rxbus.SubscribeConsumer;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.childclassroom.view.activity.YouErSendChildTaskAct;
import com.elbevik.app.sst.common.view.activity.CommonWebViewAct;
import com.elbevik.app.sst.module.frame.manager.FindFragmentJs;

import java.lang.ref.WeakReference;

/*
 * 亲子课堂任务
 */
public class YouErChildTaskFragment extends ActivityHost {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headLeft;
    @BindView(R.id.ib_head_right)
    ImageButton headIbRight;
    @BindView(R.id.btn_head_right)
    Button headRight;

    /**
     * Found by id in initViews rather than through a binding annotation; released and set to null
     * in onDestroy.
     */
    BridgeWebView webView;
    ProgressFrameLayout progressLayout;
    /**
     * Empty until loadWebPage reads it from AccountCache; every reload path reuses this stored
     * value.
     */
    private String url = "";
    /**
     * True only after a page finished with no error flagged; onResume reads it to decide whether
     * to reload.
     */
    private boolean contentLoaded;
    /**
     * Cleared at each page start, set by onReceivedError or by an error-like page title, and read
     * when the page finishes.
     */
    private boolean pageError;

    public static YouErChildTaskFragment newInstance() {
        Bundle args = new Bundle();
        YouErChildTaskFragment fragment = new YouErChildTaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_maintab_childtask;
    }

    @Override
    protected void initViews(final View rootView) {
        super.initViews(rootView);
        webView = (BridgeWebView) rootView.findViewById(R.id.bridge_webview);
        progressLayout = (ProgressFrameLayout) rootView.findViewById(R.id.progress_layout);


        headTitle.setText("亲子课堂");
        // Accounts passing this identity check get the text button that opens the quick-publish
        // screen; all others get the image button that opens the search page.
        if (AccountCache.isIdentity2Or5Or6(context)) {
            headIbRight.setVisibility(View.GONE);
            headRight.setVisibility(View.VISIBLE);
            headRight.setText("快捷发布");
        } else {
            headRight.setVisibility(View.GONE);
            headIbRight.setVisibility(View.VISIBLE);
            headIbRight.setImageResource(R.drawable.nav_search_bg);
        }
        headLeft.setVisibility(View.GONE);


    }


    @Override
    protected void initListeners() {
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YouErSendChildTaskAct.launch(activity);
            }
        });
        headIbRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection the click only shows a toast and opens nothing.
                if (!AppUtils.isNetworkConnected(context)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                    return;
                }
                CommonWebViewAct.startIntent(activity, "http://school.example/DealXueQu/Search", "亲子乐园", false, true);
            }
        });

        // The client holds this fragment weakly, so the WebView can call back into it without
        // keeping it alive.
        webView.setWebViewClient(new WeakFragmentWebViewClient(this));

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title containing "error" in any letter case, for example "Server Error",
                // counts as a failed load, so onPageLoaded shows the error view even when
                // onReceivedError never fired.
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                    pageError = true;
                }
            }
        });


    }

    @Override
    protected void initData() {
        loadWebPage();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 85 reloads the stored URL; every other code goes only to the
            // superclass.
            case 85:
                webView.loadUrl(url);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // WebView.onResume and onPause became public in API 11, hence the version guard.
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        }
        registerRxBus();
        // 数据未加载
        if (!contentLoaded) {
            // For example, after a failed load contentLoaded stays false, so returning here
            // reloads the URL and scrolls to the top; after a good load only the content view is
            // shown again.
            webView.loadUrl(url);
            webView.scrollTo(0, 0);
        } else {
            progressLayout.showContent();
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
        // The WebView is torn down before unregistering from RxBus and before the superclass runs
        // its own destroy.
        releaseWebView();
        RxBus.getInstance().unRegister(this);
        super.onDestroy();
    }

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

    private void registerRxBus() {
        // Subscribes on the main thread to RxBus event 17; a true payload reloads the stored URL
        // and false does nothing.
        RxBus.getInstance().register(this, 17, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer<Boolean>() {
            @Override
            public void acceptData(Boolean aBoolean) throws Exception {
                loadIfNeeded(aBoolean);
            }

            public void loadIfNeeded(Boolean confirm) throws Exception {
                if (confirm) {
                    webView.loadUrl(url);
                }
            }
        });

        boolean hasPackage = AppUtils.isAppInstalled(context, PackageEnum.TIANYIN_XUEQU.getPackageName());
        boolean chilOpenXuequ = AppSpUtil.getChilOpenXuequ(context);
        boolean chilDownXuequ = AppSpUtil.getChilDownXuequ(context);
        // Runs when the open flag is set, or when the package is missing and the download flag is
        // not yet set. It clears the open flag and, if the package is missing, sets the download
        // flag. With no package installed it therefore runs once, then stays off until the open
        // flag is set again.
        if (chilOpenXuequ || !hasPackage && !chilDownXuequ) {
            Account mAccount = new Account();
            mAccount.setClassCode(AccountCache.getClassCode(context));
            AppSpUtil.setChilOpenXuequ(context, false);
            if (!hasPackage) {
                AppSpUtil.setChilDownXuequ(context, true);
            }
        }
    }


    private void loadWebPage() {

        url = AccountCache.getChildrenClassIndexUrl(context);
        Log.d(TAG, "----" + url);
        // One FindFragmentJs instance is exposed to page scripts under both names. Both are added
        // before loadUrl so the first load can reach them.
        FindFragmentJs fragmentJs = new FindFragmentJs(activity);
        webView.addJavascriptInterface(fragmentJs, "Androidh5");
        webView.addJavascriptInterface(fragmentJs, "AppJSContext");
        webView.loadUrl(url);
    }


    /**
     * Forwards a page event only while the fragment still exists and its activity is present and
     * not finishing. The casts require the fragment passed in to be a YouErChildTaskFragment.
     */
    private static class WeakFragmentWebViewClient extends WebViewClient {
        private WeakReference<Fragment> fragmentRef;

        public WeakFragmentWebViewClient(Fragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            YouErChildTaskFragment fragment = (YouErChildTaskFragment) fragmentRef.get();
            if (fragment != null) {
                Activity activity = fragment.getActivity();
                if (activity != null && !activity.isFinishing()) {
                    fragment.onPageLoading();
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Returning false makes the WebView load each link itself rather than handing it
            // elsewhere.
            return false;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            YouErChildTaskFragment fragment = (YouErChildTaskFragment) fragmentRef.get();
            if (fragment != null) {
                Activity activity = fragment.getActivity();
                if (activity != null && !activity.isFinishing()) {
                    fragment.onPageLoaded();
                }
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String s, String s1) {
            super.onReceivedError(webView, errorCode, s, s1);
            YouErChildTaskFragment fragment = (YouErChildTaskFragment) fragmentRef.get();
            if (fragment != null) {
                Activity activity = fragment.getActivity();
                if (activity != null && !activity.isFinishing()) {
                    fragment.onPageError();
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
        }

    }

    /**
     * Runs at each page start; clearing pageError here means only errors from the current load
     * count.
     */
    public void onPageLoading() {
        showLoading("正在加载中");
        contentLoaded = false;
        pageError = false;
    }


    public void onPageLoaded() {
        hideLoading();
        if (pageError) {
            // Retry reloads only when the network is connected; otherwise the error view stays as
            // it is.
            progressLayout.showError(R.drawable.img_empty, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppUtils.isNetworkConnected(context)) {
                        webView.loadUrl(url);
                        pageError = false;
                    }
                }
            });
            contentLoaded = false;
        } else {
            progressLayout.showContent();
            contentLoaded = true;
        }
    }


    /**
     * Only flags the error; the error view appears when onPageFinished reaches onPageLoaded.
     */
    public void onPageError() {
        hideLoading();
        pageError = true;
    }

}
