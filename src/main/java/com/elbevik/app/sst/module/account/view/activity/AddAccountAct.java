/*
 * Collects an account name and a password, then asks AddAccountPresenter to add the account using
 * school, user type, account type and family-student values that were read from AccountCache when
 * the presenter was created. The shown code handles two presenter callbacks. onAddSuccess ends the
 * screen with RESULT_OK. onAccountsLoaded opens AccountManageAct so the user can choose from the
 * returned accounts. When that choice ends with RESULT_OK, this screen also returns RESULT_OK to
 * its caller, so both paths report success the same way.
 */
package com.elbevik.app.sst.module.account.view.activity;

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
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.module.account.presenter.AddAccountContract;
import com.elbevik.app.sst.module.account.presenter.AddAccountPresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;

import java.util.ArrayList;

/**
 * 添加账号
 */
public class AddAccountAct extends BaseAppMVPActivity implements AddAccountContract.View2 {
    /**
     * Used both as the entry mode and as the request code for AccountManageAct; as entry mode 2 it
     * equals that screen's select mode.
     */
    private static final int REQUEST_ADD = 2;

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.et_account)
    ClearEditText etAccount;
    @BindView(R.id.et_pass)
    ClearEditText etPass;
    @BindView(R.id.btn_login)
    Button btnLogin;

    private String schoolCode; // 学校编码
    private String userType;

    private String accountName; // 输入的账号
    private String password;// 输入的密码
    private int accountType;
    private String familyStudentUserId;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AddAccountAct.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_add_account;
    }

    public AddAccountPresenter createPresenter() {
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        userType = AccountCache.getUserType(mAppContext);
        // Cache values are read once here, so later changes to the cache are not seen by
        // addAccount while this screen is open.
        accountType = AccountCache.getAccountType(mAppContext);
        familyStudentUserId = AccountCache.getFamilyStudentUserId(mAppContext);
        return new AddAccountPresenter(this, mAppContext);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        headTitle.setText(getString(R.string.add_account));
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    finish();
                }
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // Both inputs are trimmed before the checks, so "  abc " is sent as "abc".
                    accountName = etAccount.getText().toString().trim();
                    password = etPass.getText().toString().trim();
                    // The account is checked before the password, so at most one prompt shows per
                    // tap.
                    if (StringUtils.isEmpty(accountName)) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.input_phone));
                    } else if (StringUtils.isEmpty(password)) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.input_pass));
                    } else {
                        ((AddAccountPresenter) getPresenter()).addAccount(accountName, password, schoolCode, userType, accountType, familyStudentUserId);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ADD:
                if (resultCode == RESULT_OK) {
                    // Passes success on to the caller; AccountManageAct treats RESULT_OK for
                    // request code 1 as a reason to reload its list.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAddSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onAccountsLoaded(ArrayList<Account> dataList) {
        // Passes on the trimmed credentials. With REQUEST_ADD as entry mode 2, a pick in
        // AccountManageAct goes to selectAccount, and the request code brings its result back to
        // onActivityResult here.
        AccountManageAct.startForResult(this, dataList, accountName, password, REQUEST_ADD, REQUEST_ADD);
    }

}
