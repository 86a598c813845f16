/*
 * Password login screen: it prefills the saved login name and password, enables the login button
 * only while the input is acceptable, and hands the trimmed credentials to VerifyAccountPresenter.
 * The presenter answers through the View2 callbacks. showAccounts chooses between a direct login,
 * a forced password reset and the multi-account chooser, while onSuccess, onKicked, onLogoutType
 * and onBindRequired route to other screens. username and password are shared state:
 * validateLoginInput must fill them before verifyAccount is called, and showAccounts reads them
 * back afterwards. Intent extras set the external target and decide whether an offline or
 * closed-account notice appears first.
 */
package com.elbevik.app.sst.account.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.support.manager.ActivityStackManager;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.PreferenceUtil;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.ClearEditText;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.constants.AccountLoginType;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.account.presenter.VerifyAccountContract;
import com.elbevik.app.sst.account.presenter.VerifyAccountPresenter;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.HomeworkService;
import com.elbevik.app.sst.common.router.provider.MainService;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;

import java.util.ArrayList;

public class LoginNewAct extends BaseAppMVPActivity implements VerifyAccountContract.View2 {

    /**
     * Both router services may be null; onSuccess and onKicked return early when the one they need
     * is null.
     */
    @Autowired
    MainService mainService;
    @Autowired
    HomeworkService homeworkService;
    @BindView(R.id.et_login_username)
    ClearEditText etUsername;
    @BindView(R.id.et_login_password)
    ClearEditText etPassword;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_forgot_pwd)
    TextView btnForgotPwd;
    @BindView(R.id.tv_login_by_phone)
    TextView tvLoginByPhone;
    @BindView(R.id.tv_psw_login)
    TextView tvPswLogin;

    /**
     * Filled by validateLoginInput, then read by verifyAccount and showAccounts.
     */
    private String username;
    /**
     * Holds the stored password from createPresenter for prefilling, then is overwritten by
     * validateLoginInput; it is forced to an empty string while isSimulateLogin is true.
     */
    private String password;
    private String savedUsername;
    /**
     * externalUrl and isExternal come from the launching intent and are refreshed in onNewIntent;
     * full sharing is requested only when the URL is non-empty and the flag is true.
     */
    private String externalUrl;
    private boolean isExternal = false;
    /**
     * This extra is read once in initView: -2 shows the offline notice, -4 the closed-account
     * notice, and the default 0 shows neither.
     */
    private static final String EXTRA_GO_LOGIN_TYPE = "go_login_type";

    /**
     * Non-null once the matching notice has been built, which blocks a second copy and lets
     * onDestroy dismiss it.
     */
    private CommonFragmentDialog offlineDialog;
    private CommonFragmentDialog closedDialog;
    /**
     * The account last chosen for login: either the single result in showAccounts or the one
     * returned from the password reset screen.
     */
    private Account account;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Passes goLoginType 0, so no notice dialog is shown.
     */
    public static void start(Context context, String url, boolean isExternal) {
        start(context, url, isExternal, 0);
    }

    public static void start(Context context, String url, boolean isExternal, int goLoginType) {
        Intent intent = new Intent(context, LoginNewAct.class);
        intent.putExtra("externalUrl", url);
        intent.putExtra("isExternal", isExternal);
        intent.putExtra(EXTRA_GO_LOGIN_TYPE, goLoginType);
        // NEW_TASK allows starting from a non-activity context; CLEAR_TOP removes activities
        // stacked above an existing instance of this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.account_act_login_new;
    }

    public VerifyAccountPresenter createPresenter() {
        // savedUsername and password loaded here are what initView later uses to prefill the
        // fields.
        savedUsername = AccountCache.getLoginName(mAppContext);
        password = AccountHelper.getPassword(mAppContext);
        externalUrl = getIntent().getStringExtra("externalUrl");
        isExternal = getIntent().getBooleanExtra("isExternal", false);
        return new VerifyAccountPresenter(this, this, externalUrl, isExternal);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as the psd read in onResume, see the new
        // extras.
        setIntent(intent);
        externalUrl = getIntent().getStringExtra("externalUrl");
        isExternal = getIntent().getBooleanExtra("isExternal", false);
        // An empty URL still updates the fields but leaves the presenter's verify target
        // unchanged.
        if (!StringUtils.isEmpty(externalUrl)) {
            ((VerifyAccountPresenter) getPresenter()).setVerifyTarget(externalUrl, isExternal);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RouterInjector.inject(this);
        super.initView(savedInstanceState);
        // With a saved name and password, both fields are filled. With only a name, focus moves to
        // the password field. With neither, the name field is cleared and focused.
        if (!StringUtils.isEmpty(savedUsername)) {
            etUsername.setText(savedUsername);
            // Puts the cursor after the last character, for example at index 5 for a five-letter
            // name.
            etUsername.setSelection(savedUsername.length());
            if (!StringUtils.isEmpty(password)) {
                etPassword.setText(password);
            } else {
                etPassword.requestFocus();
            }
        } else {
            etUsername.setText("");
            etUsername.requestFocus();
        }
        // Brings the icons and the button in line with the prefilled text without waiting for a
        // text change.
        refreshInputState();

        // -2: logged out because the account went offline, -4: account closed
        int goType = getIntent().getIntExtra(EXTRA_GO_LOGIN_TYPE, 0);
        if (goType == -2) {
            showOfflineDialog();
        } else if (goType == -4) {
            showClosedDialog();
        }

        // Runs after prefilling, so a prefilled password stays in the hidden field, but
        // validateLoginInput ignores it in that mode.
        applyMoniLoginMode();
    }

    /**
     * When isSimulateLogin is true, this swaps the title text, hides the password field, the
     * forgot-password link and the phone-login link, and shows the back button. Otherwise the
     * layout is left as it is.
     */
    private void applyMoniLoginMode() {
        if (AccountCache.isSimulateLogin(mAppContext)) {
            tvPswLogin.setText(R.string.account_moni_login);
            etPassword.setVisibility(View.GONE);
            ibHeadBack.setVisibility(View.VISIBLE);
            btnForgotPwd.setVisibility(View.GONE);
            tvLoginByPhone.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Done on the keyboard logs in through the same validateLoginInput path as the button, but
        // without the network check or the six-character rule of isLoginEnabled.
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
                boolean isDone = false;
                if (action == EditorInfo.IME_ACTION_DONE) {
                    isDone = true;
                    if (validateLoginInput()) {
                        ((VerifyAccountPresenter) getPresenter()).verifyAccount(username, password);
                    }
                }
                // Returning true only for Done marks that action as consumed; other editor actions
                // keep their default handling.
                return isDone;
            }
        });

        // Both watchers recompute the icons and the button state on every edit of either field.
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                refreshInputState();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                refreshInputState();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 17 is the one showResetPasswordDialog uses for the new-password screen; a
        // result without RESULT_OK or without data is ignored.
        if (requestCode == 17 && resultCode == RESULT_OK && data != null) {
            account = (Account) data.getSerializableExtra("result_new_account");
            if (account != null) {
                // Unlike showAccounts, this passes false as the first argument to showLoginResult.
                boolean showFullShare = !StringUtils.isEmpty(externalUrl) && isExternal;
                ((VerifyAccountPresenter) getPresenter()).showLoginResult(false, account, showFullShare);
            }
        }
    }

    @Override
    public void showAccounts(ArrayList<Account> accounts) {
        // A null or empty list, or a finishing activity, returns before recordLoginType, so
        // nothing is stored.
        if (isFinishing() || accounts == null || accounts.size() <= 0) {
            return;
        }
        recordLoginType();
        // Exactly one account logs in here; two or more go to AccountManageAct together with the
        // typed credentials.
        if (accounts.size() == 1) {
            account = accounts.get(0);
            // Attaches the credentials just typed, taken from the fields that validateLoginInput
            // filled.
            account.setYhm(username);
            account.setMm(password);
            // A password that is too simple has to be reset before logging in
            boolean isAllowLogin = false;
            // Example: a non-empty password that StringUtils.isValidPassword rejects opens the
            // reset dialog. An empty one, as in the simulate mode, goes straight to
            // showLoginResult.
            if ((!TextUtils.isEmpty(password) && !StringUtils.isValidPassword(password))) {
                isAllowLogin = true;
            }
            if (isAllowLogin && !isFinishing()) {
                showResetPasswordDialog(account);
            } else {
                boolean showFullShare = !StringUtils.isEmpty(externalUrl) && isExternal;
                ((VerifyAccountPresenter) getPresenter()).showLoginResult(true, account, showFullShare);
            }
        } else {
            // Forwards the typed username and password and the current external target to the
            // account chooser.
            AccountManageAct.start(this, accounts, username, password, 0, externalUrl, isExternal);
        }
    }

    private void recordLoginType() {
        // Stores the password-login value under the preference key account_logn_type.
        PreferenceUtil.put(this, "account_logn_type", AccountLoginType.ACCOUNT_LOGIN_TYPE_PSW.getValue());
    }

    @Override
    public void showErrorCode(int errorCode) {
        // -100 shows the login-error text and -99 the HTTP-exception text; any other code shows
        // nothing.
        switch (errorCode) {
            case -100:
                showToast(R.drawable.bg_prompt_tip, getString(R.string.account_login_error));
                break;
            case -99:
                showToast(R.drawable.bg_prompt_tip, getString(R.string.http_exception_error));
                break;
            default:
                break;
        }
    }

    @Override
    public void showPayUrl(String url) {
        OpenVipWebViewAct.start(this, url, true);
    }

    @Override
    public void onSuccess() {
        // finishAll runs first; if mainService is null, the method returns after that call without
        // opening the main screen.
        ActivityStackManager.getInstance().finishAll();
        if (mainService == null) {
            return;
        }
        mainService.openMainWithExtras(this, null, 0);
    }

    @Override
    public void onLogoutType(int logoutType) {
        String otherAccount = "";
        // Hands the logout type to the phone-login screen with an empty account string.
        LoginByPhoneAct.startWithLoginType(this, otherAccount, false, logoutType);
    }

    @Override
    public void onBindRequired() {
        String otherAccount = "";
        // Relaunches this screen through start with an empty URL and isExternal false, which also
        // sets goLoginType to 0.
        start(this, otherAccount, false);
    }

    @Override
    public void onKicked() {
        // Example: externalUrl path?a=1 and user id 42 give path?a=1&user=42. The URL is built
        // before the null check on homeworkService.
        String url = externalUrl + "&user=" + AccountCache.getUserId(this);
        if (homeworkService == null) {
            return;
        }
        // The title string, 5 and the two false flags are passed to the homework service as they
        // stand.
        homeworkService.openHomeworkPublish(this, "伴读", url, false, 5, false);
    }

    /**
     * Each field shows its "on" icon when its trimmed text is non-empty, so a field holding only
     * spaces keeps the plain icon.
     */
    private void refreshInputState() {
        String usernameValue = etUsername.getText().toString().trim();
        if (!StringUtils.isEmpty(usernameValue)) {
            etUsername.setCompoundDrawablesWithIntrinsicBounds(R.drawable.account_login_useron, 0, 0, 0);
        } else {
            etUsername.setCompoundDrawablesWithIntrinsicBounds(R.drawable.account_login_user, 0, 0, 0);
        }

        String passwordValue = etPassword.getText().toString().trim();
        if (!StringUtils.isEmpty(passwordValue)) {
            etPassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.account_login_passwordon, 0, 0, 0);
        } else {
            etPassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.account_login_password, 0, 0, 0);
        }

        // The button state follows isLoginEnabled exactly.
        if (isLoginEnabled()) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    private boolean isLoginEnabled() {
        String u = etUsername.getText().toString().trim();
        String p = etPassword.getText().toString().trim();
        // Example: name ab with password 12345 stays disabled, while " 123456 " trims to 6
        // characters and enables it. In the simulate mode, any non-empty name enables the button.
        return !StringUtils.isEmpty(u) && (p.length() >= 6 || AccountCache.isSimulateLogin(mAppContext));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading indicator and any offline or closed-account notice that was built.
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
        // A psd extra overwrites the password field on every resume while the current intent
        // carries it, replacing anything typed in between.
        String prefillPassword = getIntent().getStringExtra("psd");
        if (!StringUtils.isEmpty(prefillPassword)) {
            etPassword.setText(prefillPassword);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick({R.id.tv_forgot_pwd, R.id.btn_login, R.id.tv_login_by_phone, R.id.ib_head_back})
    public void onClick(View view) {
        // Clicks that FastClickUtils.isFastClick reports as too quick are dropped before any
        // branch runs.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        int i = view.getId();
        if (i == R.id.tv_forgot_pwd) {
            AppUtils.hideSoftInput(this, view);
            // Carries the trimmed typed name over to the password-recovery screen.
            ForgotPwdInputPhoneAct.start(this, etUsername.getText().toString().trim());
        } else if (i == R.id.tv_login_by_phone) {
            AppUtils.hideSoftInput(this, view);
            String otherAccount = "";
            LoginByPhoneAct.start(this, otherAccount, false);
            // This screen finishes after opening phone login, unlike the forgot-password branch.
            finish();
        } else if (i == R.id.btn_login) {
            AppUtils.hideSoftInput(this, view);
            // The network is checked before validation, so an offline tap shows only the network
            // toast.
            if (!hasNetwork()) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            } else if (validateLoginInput()) {
                ((VerifyAccountPresenter) getPresenter()).verifyAccount(username, password);
            }
        } else if (i == R.id.ib_head_back) {
            finish();
        }
    }

    /**
     * Besides checking, this fills username and password, so it must run before verifyAccount
     * reads them. The name must be non-empty after trimming, and so must the password, unless
     * isSimulateLogin is true. In that mode the password becomes empty and
     * saveBeisimulatorLogin(mAppContext, true) is stored on success.
     */
    private boolean validateLoginInput() {
        username = etUsername.getText().toString().trim();
        password = AccountCache.isSimulateLogin(mAppContext) ? "" : etPassword.getText().toString().trim();
        if (StringUtils.isEmpty(username)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.account_input_phone));
            return false;
        }
        if (StringUtils.isEmpty(password) && !AccountCache.isSimulateLogin(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.account_input_pass));
            return false;
        }
        if (AccountCache.isSimulateLogin(mAppContext)) {
            AccountCache.saveBeisimulatorLogin(mAppContext, true);
        }
        return true;
    }

    private void showOfflineDialog() {
        // Built once per activity and only while the app is in the foreground; otherwise the field
        // stays null and no notice appears.
        if (offlineDialog == null && AppUtils.isAppForeground(mAppContext, mAppContext.getPackageName())) {
            View headerSchoolView = DialogView.newInstance().getHeaderView(this, true, null, false, R.drawable.account_int_elastic2);
            View customView1 = DialogView.newInstance().getContentView(this, getString(R.string.account_offline), true);
            View footerView1 = DialogView.newInstance().getFooterView(this, true, true, "", "", getString(R.string.sure));

            offlineDialog = CommonFragmentDialog.newInstance();
            offlineDialog.setHeadView(headerSchoolView)
                    .setFooterView(footerView1)
                    .setContentView(customView1)
                    .setBackgroundResource(R.drawable.bg_elastic)
                    .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog dialog, View v) {
                            // Only the neutral button acts, by dismissing the dialog;
                            // setOutCancel(false) is also set on this dialog.
                            switch (v.getId()) {
                                case R.id.confirm_btn:
                                    break;
                                case R.id.cancel_btn:

                                    break;
                                case R.id.neutral_btn:
                                    dialog.dismiss();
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

    private void showClosedDialog() {
        // Same once-only, foreground-only rule as the offline notice, but with the closed-account
        // text.
        if (closedDialog == null && AppUtils.isAppForeground(mAppContext, mAppContext.getPackageName())) {
            View headerSchoolView = DialogView.newInstance().getHeaderView(this, true, null, false, R.drawable.account_int_elastic2);
            View customView1 = DialogView.newInstance().getContentView(this, getString(R.string.account_closed), true);
            View footerView1 = DialogView.newInstance().getFooterView(this, true, true, "", "", getString(R.string.sure));

            closedDialog = CommonFragmentDialog.newInstance();
            closedDialog.setHeadView(headerSchoolView)
                    .setFooterView(footerView1)
                    .setContentView(customView1)
                    .setBackgroundResource(R.drawable.bg_elastic)
                    .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog dialog, View v) {
                            // As in the offline notice, only the neutral button does anything, and
                            // it just dismisses.
                            switch (v.getId()) {
                                case R.id.confirm_btn:

                                    break;
                                case R.id.cancel_btn:

                                    break;
                                case R.id.neutral_btn:
                                    dialog.dismiss();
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

    /**
     * A new dialog is built on every call and is not kept in a field.
     */
    private void showResetPasswordDialog(final Account account) {
        View customView1 = DialogView.newInstance().getContentView(this, getString(R.string.account_password_simple_please_reset), true);
        View headerSchoolView = DialogView.newInstance().getHeaderView(this, true, null, false, R.drawable.account_int_elastic_xiaoxue);
        View footerView1 = DialogView.newInstance().getFooterView(this, true, true, "", "", getString(R.string.sure));

        CommonFragmentDialog.newInstance().setHeadView(headerSchoolView)
                .setFooterView(footerView1)
                .setContentView(customView1)
                .setBackgroundResource(R.drawable.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        switch (v.getId()) {
                            case R.id.confirm_btn:

                                break;
                            case R.id.cancel_btn:

                                break;
                            case R.id.neutral_btn:
                                dialog.dismiss();
                                // Dismisses first, then opens the new-password screen with request
                                // code 17, which onActivityResult turns into a login with the
                                // returned account.
                                ForgotPwdInputNewPassAct.startForResult(LoginNewAct.this, account, 17);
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
