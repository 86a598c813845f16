/*
 * Lets a user whose sign-in matched several accounts pick one, then completes the login with it.
 * The username, password and account list come from the launching intent. One account logs in at
 * once, several fill the list, and none closes the screen. A login runs as a chain: the school
 * server lookup (request 146) stores the portal settings, then the push token is synced (request
 * 145, skipped when there is no token), then onLoginSuccess saves the session and opens the main
 * frame. A failed request still moves the chain on, so the login finishes either way.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.seldato.skin.manager.loader.SkinManager;

import com.elbevik.app.library.support.manager.ActivityStackManager;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseSkinActivity;
import com.elbevik.app.sst.common.constant.enums.PackageHJYEnum;
import com.elbevik.app.sst.module.account.manager.AccountApi;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.account.view.adapter.LoginAccountsAdapter;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.tencent.android.tpush.XGPushConfig;

import java.util.ArrayList;

@ContentView(R.layout.act_login_accounts)
public class LoginAccountsAct extends BaseSkinActivity {

    @ViewInject(R.id.ib_head_back)
    private ImageButton headBack;
    @ViewInject(R.id.ib_head_right)
    private ImageButton headRight;
    @ViewInject(R.id.tv_head_center_title)
    private TextView headTitle;
    @ViewInject(R.id.lv_login_accounts)
    private ListView lvAccounts;

    private ArrayList<Account> dataList;
    private LoginAccountsAdapter mAdapter;
    private String username;
    private String password;
    private AppContext mContext;
    private AccountApi accountApi;

    private boolean isOfficalSelected = true;

    @Override
    protected void initView() {
        super.initView();
        // The flag is true when the skin manager reports no external skin loaded.
        isOfficalSelected = !SkinManager.getInstance().isExternalSkin();
    }

    @Override
    protected void processLogic() {
        accountApi = new AccountApi(apiCenter);
        this.mContext = (AppContext) mAppContext;
        headTitle.setText("选择账号");

        username = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("password");
        // The account list arrives serialised in the intent, so the cast is unchecked.
        dataList = ((ArrayList<Account>) getIntent().getSerializableExtra("dataList"));
        if (dataList != null && dataList.size() > 0) {
            // With exactly one candidate there is nothing to choose, so the list is never shown
            // and login starts straight away.
            if (dataList.size() == 1) {
                Account account = dataList.get(0);
                loginSelectAccount(account);
            } else {
                mAdapter = new LoginAccountsAdapter(LoginAccountsAct.this, dataList);
                lvAccounts.setAdapter(mAdapter);
            }
        } else {
            // A missing or empty list leaves nothing to pick, so the screen closes.
            finish();
        }
    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View view) {
        finish();
    }

    @OnItemClick(R.id.lv_login_accounts)
    public void chooseAccount(AdapterView<?> parent, View view, int position, long id) {
        // The adapter was built from this same dataList, so the clicked position indexes the
        // matching account.
        Account account = dataList.get(position);
        loginSelectAccount(account);
    }

    private void loginSelectAccount(Account account) {
        try {
            // The chosen account carries the credentials typed on the earlier screen, so the
            // requests below can send them.
            account.setYhm(username);
            account.setMm(password);
            // The loading text says "switching" when several accounts are already stored and
            // "verifying" otherwise.
            if (AccountLogic.hasMultiAccount(mPreferences)) {
                showLoading("账号切换中");
            } else {
                showLoading("账号验证中");
            }
            String lastLoginUserCode = AccountLogic.getLastLoginUserCode(mPreferences);
            String lastLoginClassCode = AccountLogic.getLastLoginClassCode(mPreferences);
            String lastLoginSchoolCode = AccountLogic.getLastLoginSchoolCode(mPreferences);
            // Push registration is redone only when the chosen user differs from the one stored by
            // the last successful login.
            if (!lastLoginUserCode.equals(account.getUserId())) {
                mContext.unRegistXGPush();
                mContext.initXGPush();
            }
            Account lastAccount = new Account();
            lastAccount.setUserId(lastLoginUserCode);
            lastAccount.setClassCode(lastLoginClassCode);
            lastAccount.setScholCode(lastLoginSchoolCode);
            // The school server lookup comes first; its callback goes on to the push token step.
            syncSchoolServer(account, lastAccount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void syncPushToken(Account account, Account lastAccount) {
        String token = XGPushConfig.getToken(mContext);
        // Without a push token there is nothing to sync, so login finishes here without a network
        // call.
        if (StringUtils.isEmpty(token)) {
            hideLoading();
            onLoginSuccess(account);
        } else {
            // Request code 145 sends the callback's success and error paths to onLoginSuccess;
            // both the current token and the previously stored one are sent.
            accountApi.getLoginPushToken(account, token, AccountLogic.getPushToken(mPreferences),
                    PackageHJYEnum.getPackageId(mContext), new RequestCallBack(145, account));
        }
    }

    private void onLoginSuccess(Account account) {
        Log.d(TAG, "---currentLoginUserCode:" + account.getUserId());
        showToast("登录成功", true);
        // These codes are what loginSelectAccount reads back on the next switch to decide whether
        // push must be re-registered.
        AccountLogic.storeLastLoginUserCode(mPreferences, account.getUserId());
        AccountLogic.storeLastLoginSchoolCode(mPreferences, account.getScholCode());
        AccountLogic.storeLastLoginClassCode(mPreferences, account.getClassCode());
        AccountLogic.storeLoginInfo(mPreferences, account);
        AccountLogic.storeLastVersionCode(mContext, mPreferences);
        mContext.initSkin();
        // All open activities are finished before the main frame starts, so back does not return
        // to the login screens.
        ActivityStackManager.getInstance().finishAll();
        Intent intent = new Intent(this, MainFrameAct.class);
        // The launch context is forwarded, with active defaulting to 0 when the intent lacks it.
        intent.putExtra("comeFrom", getIntent().getStringExtra("comeFrom"));
        intent.putExtra("active", getIntent().getIntExtra("active", 0));
        startActivity(intent);
    }

    private void syncSchoolServer(Account account, Account lastAccount) {
        // Request code 146 marks this as the school server step, and the callback keeps both
        // accounts for the next step.
        accountApi.getLoginSchoolServer(account.getSchoolCode(), new RequestCallBack(146, account, lastAccount));
    }

    /**
     * One listener type serves both requests; requestCode picks the branch, and lastAccount is set
     * only by the three-argument constructor used for 146.
     */
    class RequestCallBack extends OnSyncListener {
        private int requestCode;
        private Account account;
        private Account lastAccount;

        public RequestCallBack(int requestCode, Account account) {
            this.requestCode = requestCode;
            this.account = account;
        }

        public RequestCallBack(int requestCode, Account account, Account lastAccount) {
            this.requestCode = requestCode;
            this.account = account;
            this.lastAccount = lastAccount;
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        @Override
        public void onSyncSuccess(int requestType, String jsonVal) {
            hideLoading();
            // A push token success ends the chain with login.
            if (requestCode == 145) {
                onLoginSuccess(account);
            } else if (requestCode == 146) {
                boolean isOpenPortal = false;
                // An empty response turns the portal off and leaves any stored server address
                // unchanged.
                if (!StringUtils.isEmpty(jsonVal)) {
                    isOpenPortal = true;
                    if (!jsonVal.startsWith("http://") && !jsonVal.startsWith("https://")) {
                        jsonVal = "http://" + jsonVal;
                    }
                    AccountLogic.setSchoolServer(mPreferences, jsonVal);
                }
                AccountLogic.setOpenPortal(mPreferences, isOpenPortal);
                syncPushToken(account, lastAccount);
            }
        }

        @Override
        public void onSyncStart(int requestType) {
        }

        @Override
        public void onSyncError(int requestType) {
            hideLoading();
            // A failed push token sync does not block the login.
            if (requestCode == 145) {
                onLoginSuccess(account);
            } else if (requestCode == 146) {
                // When the school server lookup fails, the portal is turned off and the chain goes
                // on to the push token step.
                AccountLogic.setOpenPortal(mPreferences, false);
                syncPushToken(account, lastAccount);
            }
        }
    }
}
