/*
 * Loads a learning page in the shared browser screen, adding the account's user code plus either
 * the school code or the mobile number to the given address. Every way out of the screen (header
 * back, system back and destroy) first tells the page to destroy its player through JavaScript.
 */
package com.elbevik.app.sst.module.onlinelearning.view.activity;

import android.view.View;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 乐学主界面
 */
public class HappyLearningAct extends BrowserViewAct {
    public static final String FROMTYPE = "fromType";

    private String url;
    private int fromType;
    private String mobile;
    private String userCode;
    private String schoolCode;

    @Override
    protected void initEvent() {
        super.initEvent();
        url = getIntent().getStringExtra("weburl");
        // fromType defaults to 1, so the school code is sent unless the caller asks otherwise.
        fromType = getIntent().getIntExtra(FROMTYPE,1);

        mobile= AccountLogic.getMobile(mPreferences);
        userCode= AccountLogic.getUserCode(mPreferences);
        schoolCode = AccountLogic.getSchoolCode(mPreferences);

        init();
    }

    /**
     * Parameters are joined with "&", so the incoming weburl is expected to have a query part
     * already. With fromType 1 the address becomes weburl&userid=<userCode>&school=<schoolCode>;
     * any other value uses &mobile=<mobile> instead.
     */
    private void init(){
        if(fromType == 1){
            url = url + "&userid=" + userCode+"&school="+schoolCode;
        }else{
            url = url + "&userid=" + userCode+"&mobile="+mobile;
        }
        mWebView.loadUrl(url);
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View v) {
        destoryPlayer();
        this.finish();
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
     * Does nothing before the web view exists; otherwise it calls the page's jplayerdestroy
     * function. On exit this can run more than once, once on back and again on destroy.
     */
    public void destoryPlayer() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:jplayerdestroy();");
        }
    }

}
