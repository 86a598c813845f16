/*
 * Shows a username and password login screen and passes the entered credentials to LoginPresenter,
 * which reports back through showAccounts or showError. createPresenter reads the cached login
 * name, password and theme flag, plus the external-link extras, into fields that initView then
 * uses to prefill the form, so the presenter must be built before the view is set up. Text
 * watchers on both fields keep the field icons and the login button's look in step with the input.
 * validateInput copies the trimmed text into username and password, and the account choice and
 * reset-password dialog later read those fields. The start extras can also ask for a notice that
 * the account was used on another device or was closed.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.ClearEditText;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.popup.dialog.DialogView;
import com.elbevik.app.sst.module.account.a.LoginContract;
import com.elbevik.app.sst.module.account.a.LoginPresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;

import java.util.ArrayList;

public class LoginAct extends BaseAppMVPActivity implements LoginContract.LoginView {

    /**
     * Extra key for the code that selects the notice initView shows; the default 0 shows none.
     */
    private static final String loginTypeExtra = "go_login_type";

    @BindView(R.id.et_login_username)
    ClearEditText etUsername;
    @BindView(R.id.et_login_password)
    ClearEditText etPassword;
    @BindView(R.id.btn_login)
    TextView btnLogin;

    /**
     * Set only by validateInput, to the trimmed username text from the last login attempt.
     */
    private String username;

    /**
     * First loaded from the cache, then overwritten by validateInput; showAccounts and the
     * reset-password dialog read the validated value.
     */
    private String password;

    private CommonFragmentDialog offlineDialog;// 账号在其他设备登录提示
    private CommonFragmentDialog closedDialog;// 账号被关闭提示

    /**
     * Taken from the start extras and passed to the presenter and to AccountManageAct.
     */
    private String externalUrl;
    private boolean isExternal = false; // 是否需要跳转外部链接
    /**
     * Cached theme flag; it only chooses the header icon and footer style of the reset-password
     * dialog.
     */
    private boolean useAlternateTheme;
    /**
     * Cached login name, used only to prefill the username field.
     */
    private String savedUsername;

    /**
     * Building the presenter here also loads the cached values that createPresenter stores on the
     * activity.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Opens the login screen with login type 0, so no notice is shown.
     */
    public static void start(Context context, String externalUrl, boolean isExternal) {
        start(context, externalUrl, isExternal, 0);
    }

    /**
     * NEW_TASK allows a non-activity context to start the screen. CLEAR_TOP removes the activities
     * above an instance that is already in the task, and onNewIntent covers the case where that
     * instance receives the new extras.
     */
    public static void start(Context context, String externalUrl, boolean isExternal, int goLoginType) {
        Intent intent = new Intent(context, LoginAct.class);
        intent.putExtra("externalUrl", externalUrl);
        intent.putExtra("isExternal", isExternal);
        intent.putExtra(loginTypeExtra, goLoginType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.act_login;
    }

    public LoginPresenter createPresenter() {
        // The cache is initialised before any value is read from it.
        AccountCache.init(mAppContext);
        savedUsername = AccountCache.getLoginName(mAppContext);
        password = AccountCache.getLoginPassword(mAppContext);
        useAlternateTheme = AccountCache.isAlternateTheme(mAppContext);
        externalUrl = getIntent().getStringExtra("externalUrl");
        isExternal = getIntent().getBooleanExtra("isExternal", false);
        return new LoginPresenter(this, this, externalUrl, isExternal);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, including the "psd" check in onResume, see the
        // new extras. The login-type notice is not checked again here, because only initView reads
        // it.
        setIntent(intent);
        externalUrl = getIntent().getStringExtra("externalUrl");
        isExternal = getIntent().getBooleanExtra("isExternal", false);
        // The link is passed to the presenter again only when it is non-empty.
        if (!StringUtils.isEmpty(externalUrl)) {
            ((LoginPresenter) getPresenter()).handleExternalUrl(externalUrl, isExternal);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // With a saved name and password, both fields are filled. With only a name, focus moves to
        // the password field. Without a name, the cached password is ignored and focus goes to the
        // username field.
        if (!StringUtils.isEmpty(savedUsername)) {
            etUsername.setText(savedUsername);
            if (!StringUtils.isEmpty(password)) {
                etPassword.setText(password);
            } else {
                etPassword.requestFocus();
            }
        } else {
            etUsername.setText("");
            etUsername.requestFocus();
        }
        // Sets the icons and button look for whatever text was just filled in.
        updateLoginButton();

        // For example, start(ctx, url, false, -2) shows the offline notice and -4 shows the closed
        // notice; any other value shows nothing.
        int goLoginType = getIntent().getIntExtra(loginTypeExtra, 0);
        if (goLoginType == -2) {// 账号在其他设备登录
            showOfflineDialog();
        } else if (goLoginType == -4) {// 账号被关闭提示
            showClosedDialog();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The Done key behaves like the login button, but without the network check or the
        // fast-click guard.
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {// 监听密码框中键盘回车键事件
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (validateInput()) {
                        ((LoginPresenter) getPresenter()).login(username, password);
                    }
                    // Returns true only for IME_ACTION_DONE, so other editor actions keep their
                    // default behaviour.
                    handled = true;
                }
                return handled;

            }
        });

        // Both watchers refresh the icons and the button on every keystroke.
        etPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etUsername.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void showAccounts(ArrayList<Account> accounts) { // 显示多用户列表
        // Nothing happens if the activity is finishing or the list is null or empty.
        if (!isFinishing() && accounts != null && accounts.size() > 0) {
            if (accounts.size() == 1) { // 只有一个用户时
                Account account = accounts.get(0);
                // password here is the trimmed value stored by validateInput at the login attempt,
                // so a weak password opens the reset dialog instead of logging in.
                if (!StringUtils.isValidPassword(password)) { // 密码简单时,提示用户重置密码。
                    showResetPasswordDialog(account);
                } else {
                    ((LoginPresenter) getPresenter()).loginAccount(account, username, password, 0);
                }
            } else { // 多个用户时跳转到用户切换界面
                // With more than one account, the credentials and link go to the account chooser
                // instead of being logged in directly.
                AccountManageAct.start(this, accounts, username, password, 0, externalUrl, isExternal);
            }
        }
    }

    @Override
    public void showError(int errorCode) {
        // Only -99 and -100 produce a toast; any other code is ignored.
        switch (errorCode) {
            case -99:
                showToast(R.drawable.bg_prompt_tip, getString(R.string.http_exception_error));
                break;
            case -100:
                showToast(R.drawable.bg_prompt_tip, getString(R.string.account_login_error));
                break;

            default:
                break;
        }
    }


    /**
     * Each field's left icon switches to its "on" variant when the trimmed text is non-empty. The
     * active background and enabled state need a non-empty username and a trimmed password of at
     * least 6 characters. For example, "abc12" has 5 characters and keeps the inactive background.
     */
    private void updateLoginButton() {
        if (!StringUtils.isEmpty(etUsername.getText().toString().trim())) {
            etUsername.setCompoundDrawablesWithIntrinsicBounds(R.drawable.login_useron, 0, 0, 0);
        } else {
            etUsername.setCompoundDrawablesWithIntrinsicBounds(R.drawable.login_user, 0, 0, 0);
        }

        if (!StringUtils.isEmpty(etPassword.getText().toString().trim())) {
            etPassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.login_passwordon, 0, 0, 0);
        } else {
            etPassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.login_password, 0, 0, 0);
        }

        if (!StringUtils.isEmpty(etUsername.getText().toString().trim()) && etPassword.getText().toString().trim().length() >= 6) {
            btnLogin.setBackgroundResource(R.drawable.btn_login_bg_xiaoxue);
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setBackgroundResource(R.drawable.btn_login_bg_enable);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides any loading indicator and dismisses any notice dialog that was created.
        hideLoading();
        if (offlineDialog != null) {
            offlineDialog.dismiss();
        }
        if (closedDialog != null) {
            closedDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the current intent carries "psd", it overwrites the password field on every resume,
        // and the watcher then refreshes the button.
        String psd = getIntent().getStringExtra("psd");
        if (!StringUtils.isEmpty(psd)) {
            etPassword.setText(psd);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick({R.id.btn_login, R.id.btn_forgot_pwd})
    public void onClick(View v) {
        // Clicks that FastClickUtils judges too quick are dropped entirely.
        if (!FastClickUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.btn_login:
                    AppUtils.hideSoftInput(this, v);
                    // A login needs a network connection first, then valid input.
                    if (!hasNetwork()) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                    } else {
                        if (validateInput()) {
                            ((LoginPresenter) getPresenter()).login(username, password);
                        }
                    }
                    break;
                case R.id.btn_forgot_pwd:
                    AppUtils.hideSoftInput(this, v);

                    // The trimmed username, which may be empty, is handed to the phone-entry
                    // screen.
                    ForgotPwdInputPhoneAct.start(LoginAct.this, etUsername.getText().toString().trim());
                    break;
                default:
                    break;
            }
        }
    }

    private boolean validateInput() {
        boolean result = false;
        // The trimmed values are stored before the checks, so callers can read them once this
        // returns true; for example, "  bob " becomes "bob".
        username = etUsername.getText().toString().trim();
        password = etPassword.getText().toString().trim();
        // The username is checked first, so when both fields are empty only the phone prompt
        // appears.
        if (StringUtils.isEmpty(username)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.input_phone));
        } else {
            if (StringUtils.isEmpty(password)) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.input_pass));
            } else {
                result = true;
            }
        }
        return result;
    }

    private void showOfflineDialog() {
        // The notice is created at most once per activity instance, and only while the app is in
        // the foreground; otherwise it is skipped. The field stays set after dismissal, so a later
        // call does nothing.
        if (offlineDialog == null) {
            if (AppUtils.isAppForeground(mAppContext, mAppContext.getPackageName())) {
                View head = new DialogView(mAppContext).getHeaderView(true, null, false, R.drawable.int_elastic2);
                View body = new DialogView(mAppContext).getContentView(getString(R.string.account_offline), true);
                View foot = new DialogView(this).getFooterView(true, true, true, "", "", getString(R.string.sure));
                offlineDialog = CommonFragmentDialog.newInstance();
                // Tapping outside does not cancel it; only the neutral button closes it.
                offlineDialog.setHeadView(head)
                        .setFooterView(foot)
                        .setContentView(body)
                        .setBackgroundResource(R.drawable.bg_elastic)
                        .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                            @Override
                            public void onClick(BaseFragmentDialog fragment, View v) {
                                switch (v.getId()) {
                                    case R.id.neutral_btn:
                                        fragment.dismiss();
                                        break;
                                }
                            }

                        })
                        .setMargin(15)
                        .setOutCancel(false)
                        .setGravity(Gravity.CENTER)
                        .setIsAddQueue(false)
                        .show(getSupportFragmentManager());
            }
        }
    }

    /**
     * 帐号被关闭
     */
    private void showClosedDialog() {
        // Follows the same once-only, foreground-only rules as the offline notice, with the
        // closed-account text.
        if (closedDialog == null) {
            if (AppUtils.isAppForeground(mAppContext, mAppContext.getPackageName())) {
                View head = new DialogView(mAppContext).getHeaderView(true, null, false, R.drawable.int_elastic2);
                View body = new DialogView(mAppContext).getContentView(getString(R.string.account_closed), true);
                View foot = new DialogView(this).getFooterView(true, true, true, "", "", getString(R.string.sure));
                closedDialog = CommonFragmentDialog.newInstance();
                closedDialog.setHeadView(head)
                        .setFooterView(foot)
                        .setContentView(body)
                        .setBackgroundResource(R.drawable.bg_elastic)
                        .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                            @Override
                            public void onClick(BaseFragmentDialog fragment, View v) {
                                switch (v.getId()) {
                                    case R.id.neutral_btn:
                                        fragment.dismiss();
                                        break;
                                }
                            }

                        })
                        .setMargin(15)
                        .setGravity(Gravity.CENTER)
                        .setOutCancel(false)
                        .setIsAddQueue(false)
                        .show(getSupportFragmentManager());
            }
        }
    }


    /**
     * Builds a new dialog on every call. Confirming closes it and opens ForgotPwdInputNewPassAct
     * with the entered password, username and chosen account, and no login is made.
     */
    private void showResetPasswordDialog(final Account account) {
        View body = new DialogView(mAppContext).getContentView(getString(R.string.password_simple_please_reset), true);
        // The theme flag chooses both the header icon and the footer style.
        View head = new DialogView(mAppContext).getHeaderView(true, null, false, useAlternateTheme ? R.drawable.int_elastic : R.drawable.int_elastic_xiaoxue);
        View foot = new DialogView(this).getFooterView(true, useAlternateTheme, true, "", "", getString(R.string.sure));

        CommonFragmentDialog dia = CommonFragmentDialog.newInstance();
        dia.setHeadView(head).setFooterView(foot)
                .setContentView(body)
                .setBackgroundResource(R.drawable.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog fragment, View v) {
                        switch (v.getId()) {
                            case R.id.neutral_btn:
                                fragment.dismiss();
                                ForgotPwdInputNewPassAct.start(LoginAct.this, true, password, username, account, "", "");
                                break;
                        }
                    }

                })
                .setMargin(15)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

}
