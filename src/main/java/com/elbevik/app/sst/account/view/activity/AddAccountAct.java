/*
 * Collects an account name and password and sends them to AddAccountPresenter, together with the
 * signed-in user's ids read from AccountCache. The presenter answers through the View2 callbacks.
 * onAddSuccess ends the screen with RESULT_OK. showAccountChoices opens AccountManageAct under
 * ACCOUNT_REQUEST_CODE with the candidate accounts and the same credentials. An OK result from
 * that screen is passed back up as RESULT_OK as well, so the caller sees one outcome whichever
 * path the addition took.
 */
package com.elbevik.app.sst.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.ClearEditText;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.presenter.AddAccountContract;
import com.elbevik.app.sst.account.presenter.AddAccountPresenter;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;

import java.util.ArrayList;

/** 添加账号页面 */

public class AddAccountAct extends BaseAppMVPActivity implements AddAccountContract.View2 {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.et_account)
    ClearEditText etAccount;
    @BindView(R.id.et_pass)
    ClearEditText etPass;
    @BindView(R.id.btn_login)
    Button btnLogin;

    /**
     * Request code for AccountManageAct; onActivityResult reacts only to this value.
     */
    private static final int ACCOUNT_REQUEST_CODE = 2;

    /**
     * These four values are read from AccountCache in createPresenter and sent unchanged with
     * every addAccount call.
     */
    private String userId;
    private String schoolId;
    private int    roleType;
    private String accountType;

    /**
     * These hold the last submitted values, so showAccountChoices can pass them on after the
     * presenter replies.
     */
    private String account;
    private String password;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Opens this screen for a result under the caller's request code; RESULT_OK is set only when
     * an account was added.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, AddAccountAct.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.account_act_add_account;
    }

    /** 返回Presenter层 */
    public AddAccountPresenter createPresenter() {
        // The cached identity is loaded before the presenter is built, so the fields are filled
        // before any click can use them.
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        roleType = AccountCache.getUserAccountType(mAppContext);
        accountType = AccountCache.getFamilyStudentUserId(mAppContext);
        return new AddAccountPresenter(this, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.account_add_account));
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastClick()) {
                    finish();
                }
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastClick()) {
                    // Both entries are trimmed, so an input of only spaces becomes an empty string
                    // and is rejected below.
                    account = etAccount.getText().toString().trim();
                    password = etPass.getText().toString().trim();
                    // The account is checked before the password, so when both are empty only the
                    // account prompt is shown.
                    if (StringUtils.isEmpty(account)) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.account_hint_account));
                    } else if (StringUtils.isEmpty(password)) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.account_input_pass));
                    } else {
                        ((AddAccountPresenter) getPresenter()).addAccount(account, password, userId, schoolId, roleType, accountType);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK from the account-choice screen closes this screen; any other result leaves it
        // open for another try.
        if (requestCode == ACCOUNT_REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onAddSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showAccountChoices(ArrayList<Account> data) {
        // Passes the credentials from the last login click, so the chosen account is added without
        // typing them again.
        AccountManageAct.startForResult(this, data, account, password, ACCOUNT_REQUEST_CODE, 2);
    }
}
