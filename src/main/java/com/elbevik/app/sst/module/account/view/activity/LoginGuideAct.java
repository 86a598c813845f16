/*
 * Shows the login guide as a full-screen layout that closes with RESULT_OK when it is tapped or
 * when back is pressed.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.util.AppSpUtil;

/**
 * 登录界面引导页
 */
public class LoginGuideAct extends BaseAppActivity {

    private LinearLayout guideLayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_login_guide;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        guideLayout = (LinearLayout) findViewById(R.id.act_login_guide);
        // The show-guide flag is cleared as soon as the view is built, so it stays off even if the
        // guide is left without a tap.
        AppSpUtil.setShowLoginGuide(mAppContext, false);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    finishGuide();
                }
            }
        });
    }

    private void finishGuide() {
        // Callers get RESULT_OK on every exit path, including back, because onBackPressed also
        // calls this.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishGuide();
        super.onBackPressed();
    }
}
