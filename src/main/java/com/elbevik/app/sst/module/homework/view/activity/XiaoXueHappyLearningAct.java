/*
 * Opens a web page in the shared web view screen after adding the user's id to its query string,
 * plus either the school code or the login mobile, as chosen by the fromType extra. initView reads
 * the extra and the cached account values and loads the page. onNewIntent reloads only when a new,
 * different URL arrives. The head back button, the back key and onDestroy each run a page script
 * through releaseWebView.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.view.activity.CommonWebViewAct;

/**
 * 快乐学习 小学端
 */
public class XiaoXueHappyLearningAct extends CommonWebViewAct {
    /**
     * Intent key for the source type; initView falls back to 1 when it is missing.
     */
    public static final String FROM_TYPE = "fromType";
    private int fromType;// 跳转来源类型
    private String schoolCode, userId, accountMobile;// 学校账号，用户账号，登陆手机号

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        String webUrl = getIntent().getStringExtra("extra.webUrl");
        // An empty URL, or one equal to the current webUrl, is ignored. fromType and the account
        // values keep what initView read.
        if (!StringUtils.isEmpty(webUrl) && !this.webUrl.equals(webUrl)) {
            this.webUrl = webUrl;
            clearWebViewDatabase();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        fromType = getIntent().getIntExtra(FROM_TYPE, 1);
        accountMobile = AccountCache.getLoginMobile(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        // Has to come after the account fields are read, since it appends them to the URL.
        clearWebViewDatabase();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    /**
     * Rewrites webUrl in place and then loads it. With fromType 1, page.html becomes
     * page.html?userid=…&school=… with the user id and school code, and a URL that already
     * contains ? gets &userid=…&school=… instead. fromType 2 uses account_login_mobile in place of
     * school, and any other value leaves the URL unchanged.
     */
    private void clearWebViewDatabase() {
        if (!StringUtils.isEmpty(webUrl)) {
            // 根据跳转来源判断加载网址路径加上不同追加的用户信息
            if (fromType == 1) {
                if (webUrl.contains("?")) {
                    webUrl += "&userid=" + userId + "&school=" + schoolCode;
                } else {
                    webUrl += "?userid=" + userId + "&school=" + schoolCode;
                }
            } else if (fromType == 2) {
                if (webUrl.contains("?")) {
                    webUrl += "&userid=" + userId + "&account_login_mobile=" + accountMobile;
                } else {
                    webUrl += "?userid=" + userId + "&account_login_mobile=" + accountMobile;
                }
            }
        }

        // Without network an error page is shown. Its retry loads the already rewritten URL
        // directly, so the parameters are not appended a second time.
        if (AppUtils.isNetworkConnected(mAppContext)) {
            webView.loadUrl(webUrl);
        } else {
            refreshLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webView.loadUrl(webUrl);
                        }
                    });
        }
    }

    @OnClick({R.id.ib_head_back})
    public void goBack(View view) {
        // The page script runs before finish, and onDestroy runs it again later.
        releaseWebView();
        finish();
    }

    @Override
    public void onBackPressed() {
        releaseWebView();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        releaseWebView();
        super.onDestroy();
    }

    /**
     * Calls the page's jplayerdestroy function through a javascript: URL, and does nothing when
     * webView is null.
     */
    public void releaseWebView() {
        if (webView != null) {
            webView.loadUrl("javascript:jplayerdestroy();");
        }
    }

    /**
     * 快乐学习 小学端
     *
     * @param fromType 1：网址追加学校账号，2：网址追加登陆手机号
     */
    public static void start(Context context, String title, String webUrl, boolean isRight, int fromType, boolean neetPro) {
        // neetPro is stored under extra.progress. Apart from FROM_TYPE and extra.webUrl, these
        // extras are not read in this class.
        Intent intent = new Intent(context, XiaoXueHappyLearningAct.class);
        intent.putExtra("extra.webTitle", title);
        intent.putExtra("extra.webUrl", webUrl);
        intent.putExtra("extra.isright", isRight);
        intent.putExtra(FROM_TYPE, fromType);
        intent.putExtra("extra.progress", neetPro);
        context.startActivity(intent);
    }
}
