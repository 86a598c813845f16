/*
 * Launch entry screen: it injects the router's account service, asks it to open the account home
 * when one was injected, and then closes itself.
 */
package com.elbevik.app.sst.ui.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.AccountService;

public class AppStartAct extends BaseAppActivity {

    @Autowired
    AccountService accountService;

    @Override
    protected void initView(Bundle savedState) {
        RouterInjector.inject(this);
        super.initView(savedState);

        if (accountService != null) {
            accountService.openAccountHome(AppStartAct.this);
        }
        // Runs even when no service was injected.
        finish();
    }
}
