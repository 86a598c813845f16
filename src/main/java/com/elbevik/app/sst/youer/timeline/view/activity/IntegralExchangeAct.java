/*
 * Opens a points-exchange web page in an HTML5WebView for the user code passed in the intent.
 * loadWebUrl signs the request with HMAC-SHA1 over the method, noce, time and user, keyed by a
 * string resource, and appends the signature to the query. The web view is torn down in onDestroy.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

import com.elbevik.app.library.support.util.DateUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.elbevik.app.library.support.util.EncryptUtils;
import com.elbevik.android.common.widget.h5webview.HTML5WebView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.util.AppUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;

/**
 * 积分兑换（使用H5）
 */
public class IntegralExchangeAct extends BaseAppActivity implements OnRefreshListener {

    /**
     * Intent extra key shared by start and initView.
     */
    private static final String USER_CODE = "user_code";
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.webView)
    HTML5WebView webView;

    private String url;
    private String userCode;

    public static void start(Context context, String userCode) {
        Intent intent = new Intent(context, IntegralExchangeAct.class);
        intent.putExtra(USER_CODE, userCode);
        // NEW_TASK lets start be called with a non-Activity context such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_integral_exchange;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // If the extra is missing, userCode is null and string concatenation turns it into the
        // text null in both the signed text and the URL.
        userCode = getIntent().getStringExtra(USER_CODE);
        tvHeadTitle.setText("积分兑换");
        loadWebUrl();
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void loadWebUrl() {
        try {
            // noce is a random integer from 1 to 100: nextInt(100) yields 0 to 99, and one is
            // added.
            int noce = new SecureRandom().nextInt(100) + 1;
            // Milliseconds are cut to whole seconds, for example 12,345 ms becomes 12.
            long time = DateUtils.now() / 1000;
            // The same noce, time and userCode values go into the signed text and the query below,
            // so each is computed once and reused.
            String skey = EncryptUtils.hmacSha1("Method=HMACSHA1&Noce=" + noce + "&Time=" + time + "&User=" + userCode, getString(R.string.youer_open_jifen));
            // The signature is URL-encoded so any reserved characters in it survive as a single
            // query value.
            skey = URLEncoder.encode(skey, "UTF-8");
            url = "http://www.school-portal.example/Teacher/PreSchool/Jifen/openjifen?user=" + userCode + "&noce=" + noce + "&time=" + time + "&skey=" + skey;
            webView.loadUrl(url);
            webView.getSettings().setDomStorageEnabled(false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the current page without rebuilding the signed URL, so noce and time stay those
        // of the first load.
        webView.reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWebView();
    }

    private void releaseWebView() {
        // webView is set to null at the end, so a second call does nothing.
        if (webView != null) {
            AppUtil.releaseAllWebViewCallback();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }
}
