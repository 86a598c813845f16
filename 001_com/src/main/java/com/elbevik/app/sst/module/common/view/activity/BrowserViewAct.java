package com.elbevik.app.sst.module.common.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elbevik.android.common.widget.h5webview.HTML5WebView;
import com.elbevik.android.common.widget.h5webview.OnHTML5WebViewLoadListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.ToastUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseSkinActivity;
import com.elbevik.app.sst.common.hybrid.H5Callback;
import com.elbevik.app.sst.common.hybrid.JavaScriptInterface;

/**
 * The module era's page screen: a title bar over an HTML5 web view that opens the "weburl" page
 * under the "webtitle" title, with the app's bridge for the page's script ("Androidh5"). Its
 * subclasses take the head views and the web view: one that puts its own web view in mWebView in
 * initView gets the page there, and one may load another address after initView.
 */
public class BrowserViewAct extends BaseSkinActivity {

    private static final String EXTRA_RIGHT = "isRight";
    private static final String EXTRA_LOADING = "needShowLoading";

    protected View layoutHead;
    protected View headBack;
    protected TextView headTitle;
    protected View headRight;
    protected Button btnRight;
    protected HTML5WebView mWebView;
    private boolean needShowLoading;
    private String webUrl;
    private HTML5WebView pageView;

    private final H5Callback h5Callback = new H5Callback() {
        @Override
        public void close() {
            finish();
        }

        @Override
        public void refresh() {
            mWebView.reload();
        }

        @Override
        public void next() {
        }

        @Override
        public void foward() {
        }

        @Override
        public void updateH5Title(String title) {
            if (headTitle != null) {
                headTitle.setText(title);
            }
        }
    };

    /**
     * isRight shows the head's right button, needShowLoading a loading dialog while a page loads;
     * newTask starts the screen in a task of its own (for a caller that is no activity).
     */
    public static void start(Context context, String url, String title, boolean isRight,
                             boolean needShowLoading, boolean newTask) {
        Intent intent = new Intent(context, BrowserViewAct.class);
        intent.putExtra("weburl", url);
        intent.putExtra("webtitle", title);
        intent.putExtra(EXTRA_RIGHT, isRight);
        intent.putExtra(EXTRA_LOADING, needShowLoading);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startBrowser(Context context, String url, String title, boolean isRight,
                                    boolean needShowLoading, boolean newTask) {
        start(context, url, title, isRight, needShowLoading, newTask);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_browser_view);
    }

    @Override
    protected void initView() {
        super.initView();
        layoutHead = findViewById(R.id.layout_head);
        headBack = findViewById(R.id.ib_head_back);
        headTitle = (TextView) findViewById(R.id.tv_head_center_title);
        headRight = findViewById(R.id.ib_head_right);
        btnRight = (Button) findViewById(R.id.btn_head_right);
        mWebView = (HTML5WebView) findViewById(R.id.webView);
        headRight.setVisibility(getIntent().getBooleanExtra(EXTRA_RIGHT, false) ? View.VISIBLE : View.GONE);
        needShowLoading = getIntent().getBooleanExtra(EXTRA_LOADING, true);

        webUrl = getIntent().getStringExtra("weburl");
        headTitle.setText(getIntent().getStringExtra("webtitle"));
        if (StringUtils.isEmpty(webUrl)) {
            ToastUtils.show(mAppContext, "参数[weburl]必传", false);
            finish();
        } else if (mWebView != null) {
            openPage();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void openPage() {
        pageView = mWebView;
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new JavaScriptInterface(this, h5Callback), "Androidh5");
        mWebView.loadUrl(webUrl);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        if (StringUtils.isEmpty(webUrl)) {
            return;
        }
        if (mWebView != pageView) {
            openPage();
        }
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView.setmLoadListener(new OnHTML5WebViewLoadListener() {
            @Override
            public void onStartLoad() {
                if (needShowLoading) {
                    showLoading("加载中，请稍候...");
                }
            }

            @Override
            public void onLoading(int percent) {
            }

            @Override
            public void onLoaded() {
                hideLoading();
            }
        });
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setDefaultSkin() {
        if (headBack instanceof ImageButton) {
            setDefaultHeadSkin((ImageButton) headBack, layoutHead);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
