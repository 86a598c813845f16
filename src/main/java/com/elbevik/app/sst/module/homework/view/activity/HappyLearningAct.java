/*
 * Opens a web page in the inherited browser activity, adds the user's identity to the URL, and
 * tears down the page's audio player whenever the screen is left. initView reads the URL and
 * source type from the intent and takes mobile, user id and school code from AccountHelper.
 * loadWebUrl then appends the fields for that source type and loads the page. destroyPlayer runs
 * on the header back button, the system back key and onDestroy, so it can run more than once.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import butterknife.OnClick;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;

public class HappyLearningAct extends BrowserViewAct{
    public static final String FROM_TYPE = "fromType";

    /**
     * 地址
     */
    private String webUrl;
    private int sourceType;
    private String mobile;
    private String userId;
    private String school;

    @Override
    protected void initView() {
        super.initView();
        webUrl = getIntent().getStringExtra("weburl");
        // The source type defaults to 1 when the extra is missing.
        sourceType = getIntent().getIntExtra(FROM_TYPE, 1);

        mobile = AccountHelper.getUserMobile(mAppContext);
        userId = AccountHelper.getUserId(mAppContext);
        school = AccountHelper.getSchoolCode(mAppContext);

        loadWebUrl();
    }

    private void loadWebUrl() {
        // The fields are joined with "&", so the incoming URL must already hold a query string.
        // For example, "…?id=7" with type 2 becomes "…?id=7&userid=<id>&mobile=<mobile>". Any type
        // other than 1 or 2 leaves the URL unchanged.
        if (sourceType == 1) {
            webUrl += "&userid=" + userId + "&school=" + school;
        } else if (sourceType == 2) {
            webUrl += "&userid=" + userId + "&mobile=" + mobile;
        }

        Log.d(TAG, "----" + webUrl);
        mWebView.loadUrl(webUrl);
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View v) {
        destroyPlayer();
        finish();
    }

    @Override
    public void onBackPressed() {
        destroyPlayer();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        destroyPlayer();
        super.onDestroy();
    }

    /**
     * 销毁播放器(如果已初始化)
     */
    public void destroyPlayer() {
        // Calls the page's jplayerdestroy JavaScript function, and only when the web view exists.
        if (null != mWebView) {
            mWebView.loadUrl("javascript:jplayerdestroy();");
        }
    }

    /**
     * @param context
     * @param webtitle   标题
     * @param weburl     网址
     * @param showLoding 是否显示加载控件
     */
    public static void start(Activity context, String webtitle,
                             String weburl, boolean isright, int sourceType, boolean showLoding) {
        // Of these extras, this class reads back only weburl and fromType.
        Intent intent = new Intent(context, HappyLearningAct.class);
        intent.putExtra("webtitle", webtitle);
        intent.putExtra("weburl", weburl);
        intent.putExtra("isright", isright);
        intent.putExtra(FROM_TYPE, sourceType);
        intent.putExtra("needShowLoading", showLoding);
        context.startActivity(intent);
    }
}
