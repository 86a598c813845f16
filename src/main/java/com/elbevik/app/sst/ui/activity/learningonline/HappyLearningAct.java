/*
 * Loads a learning page whose weburl extra gets the user id plus either the school code or the
 * mobile number appended. Before it leaves, it tells the page to destroy its player through
 * jplayerdestroy().
 */
package com.elbevik.app.sst.ui.activity.learningonline;

import android.view.View;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.ui.activity.common.BrowserViewAct;
import com.lidroid.xutils.view.annotation.event.OnClick;

/* 快乐学习H5 */
public class HappyLearningAct extends BrowserViewAct {
    private String url;
    private String mobile;
    private String userCode;
    private String schoolCode;
    private int fromType; 
    public static final String FROMTYPE = "fromType"; 

    @Override
    protected void initEvent() {
        super.initEvent();
        url = getIntent().getStringExtra("weburl");
        fromType = getIntent().getIntExtra(FROMTYPE, 1);
        mobile = AccountCache.getMobile(mAppContext);
        userCode = AccountCache.getUserId(mAppContext);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        init();
    }

    private void init() {
        // fromType defaults to 1, which sends the school code. For url a?x=1, user u and school s,
        // this gives a?x=1&userid=u&school=s. The joiner is &, so the passed URL must already
        // contain a query.
        if (fromType == 1) {
            url = url + "&userid=" + userCode + "&school=" + schoolCode;
        } else {
            url = url + "&userid=" + userCode + "&mobile=" + mobile;
        }
        mWebView.loadUrl(url);
    }

    @OnClick(R.id.headBack)
    public void goBack(View view) {
        destoryPlayer();
        finish();
    }

    @Override
    public void onBackPressed() {
        destoryPlayer();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        destoryPlayer();
        super.onDestroy();
    }

    /**
     * Called on header back, on system back and in onDestroy, so it can run more than once when
     * the screen closes.
     */
    public void destoryPlayer() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:jplayerdestroy();");
        }
    }

}
