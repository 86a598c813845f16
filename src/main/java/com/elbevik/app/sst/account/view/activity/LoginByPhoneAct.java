/*
 * Drives a phone-number login screen. createPresenter, reached through injectDependencies, reads
 * the intent extras and the cached login name, and builds the CountDownPresenter. initView then
 * refills the phone field from that cache and may show a status dialog or toast picked by the
 * login-type extra. On login it checks the network, normalizes and validates the number, records
 * the login mode, and asks the presenter to verify the account. The presenter answers through
 * onVerifySuccess, which opens LoginCheckCodeAct, or through showVerifyError.
 */
package com.elbevik.app.sst.account.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.FormattedEditText;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.presenter.CountDownContract;
import com.elbevik.app.sst.account.presenter.CountDownPresenter;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constants.LoginMode;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;

/**
 * Receives the presenter's verification result through the CountDownViewApi callbacks at the end
 * of the class.
 */
public class LoginByPhoneAct extends BaseAppMVPActivity implements CountDownContract.CountDownViewApi {

    /**
     * Intent extra keys shared by startWithLoginType, which writes them, and createPresenter and
     * initView, which read them.
     */
    private static final String EXTRA_EXTERNAL_URL = "exter.url";
    private static final String EXTRA_IS_EXTERNAL = "isExternal";
    /**
     * An int extra; when it is absent, initView reads it as 0, and 0 takes no branch.
     */
    private static final String EXTRA_LOGIN_TYPE = "go_login_type";

    @BindView(R.id.edt_phone)
    FormattedEditText edtPhone;

    @BindView(R.id.btn_login)
    Button btnLogin;

    @BindView(R.id.tv_login_by_account_pass)
    TextView tvLoginByAccountPass;

    private String    externalUrl;
    private boolean   isExternal;
    /**
     * Holds the number as validatePhone leaves it, with spaces and any simulated prefix removed;
     * onVerifySuccess later passes this value on, not the raw field text.
     */
    private String    phone;

    /**
     * Each dialog is kept so its show method builds it at most once, and so onDestroy can dismiss
     * it.
     */
    private CommonFragmentDialog offlineDialog;
    private CommonFragmentDialog closedDialog;
    private String               cachedPhone;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Passes login type 0, which matches none of initView's cases, so the screen opens with no
     * dialog or toast.
     */
    public static void start(Context context, String externalUrl, boolean isExternal) {
        startWithLoginType(context, externalUrl, isExternal, 0);
    }

    public static void startWithLoginType(Context context, String externalUrl, boolean isExternal,
                                          int loginType) {
        Intent intent = new Intent(context, LoginByPhoneAct.class);
        intent.putExtra(EXTRA_EXTERNAL_URL, externalUrl);
        intent.putExtra(EXTRA_IS_EXTERNAL, isExternal);
        intent.putExtra(EXTRA_LOGIN_TYPE, loginType);
        // NEW_TASK lets a non-Activity context start this screen; CLEAR_TOP reuses an instance
        // already in the task and finishes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Also loads the fields that initView and onCLick read, so it must run before them;
     * restoreCachedPhone, for example, depends on cachedPhone being set here.
     */
    public CountDownPresenter createPresenter() {
        externalUrl = getIntent().getStringExtra(EXTRA_EXTERNAL_URL);
        isExternal = getIntent().getBooleanExtra(EXTRA_IS_EXTERNAL, false);
        cachedPhone = AccountCache.getLoginName(mAppContext);
        return new CountDownPresenter(this, this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.account_act_login_by_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        restoreCachedPhone();
        int loginType = getIntent().getIntExtra(EXTRA_LOGIN_TYPE, 0);
        // Each negative code picks one notice: -2 shows the offline dialog, -4 the closed dialog,
        // and -3 a toast saying the account does not exist. Any other value shows nothing.
        if (loginType == -2) {
            showOfflineDialog();
        } else if (loginType == -4) {
            showClosedDialog();
        } else if (loginType == -3) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.account_not_exist));
        }
        updateAccountLoginVisibility();
        setupPhoneInput();
    }

    private void updateAccountLoginVisibility() {
        // The switch to account-and-password login is visible only in a debug build or in debug
        // mode, and is removed from layout otherwise.
        if (AppConfig.isDebugBuild() || AppConfig.isDebugMode()) {
            tvLoginByAccountPass.setVisibility(View.VISIBLE);
        } else {
            tvLoginByAccountPass.setVisibility(View.GONE);
        }
    }

    private void setupPhoneInput() {
        edtPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Limits what can be typed to the characters listed in the account_digits string resource.
        edtPhone.setKeyListener(DigitsKeyListener.getInstance(getString(R.string.account_digits)));
    }

    private void restoreCachedPhone() {
        // A cached name is restored only when it passes the mobile-number check. The login button
        // is enabled here directly rather than left to the TextWatcher added in initEvent.
        if (!StringUtils.isEmpty(cachedPhone) && StringUtils.isMobile(cachedPhone)) {
            edtPhone.setText(cachedPhone);
            btnLogin.setEnabled(true);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        edtPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables login; the number's format is only checked later, in
                // validatePhone.
                btnLogin.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    @OnClick({R.id.btn_login, R.id.tv_login_by_account_pass})
    public void onCLick(View v) {
        // Drops a click that FastClickUtils reports as too quick.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.btn_login) {
            // checkNoNetwork returns true when offline, having already shown a toast, so nothing
            // more happens.
            if (!checkNoNetwork()) {
                AppUtils.hideSoftInput(this, v);
                phone = edtPhone.getText().toString();
                // validatePhone may rewrite phone, so verifyAccount receives the normalized number
                // and the scene string "login".
                if (validatePhone()) {
                    ((CountDownPresenter) getPresenter()).verifyAccount(phone, "login");
                }
            }
        } else if (viewId == R.id.tv_login_by_account_pass) {
            LoginNewAct.start(this, externalUrl, isExternal);
        }
    }

    /**
     * Returns false after a toast when the input is empty, or when it is neither simulated nor a
     * valid mobile number. Otherwise it returns true with phone normalized and the login mode
     * saved.
     */
    private boolean validatePhone() {
        if (StringUtils.isEmpty(phone)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.account_login_by_phone_none));
            return false;
        } else {
            // Spaces, including any the formatted field shows, are stripped before any check; for
            // example "12 34" becomes "1234".
            phone = phone.replaceAll(" ", "");
            if (StringUtils.isSimulatePhone(phone)) {
                // Simulated login: drop the two-character prefix
                phone = phone.substring(2);
                // A simulated login also turns off auto-login. The mode is saved before the server
                // has verified anything.
                AccountCache.saveLoginMode(mAppContext, LoginMode.SIMULATE_LOGIN.getValue());
                AccountCache.setAutoLogin(mAppContext, false);
            } else {
                if (!StringUtils.isMobile(phone)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.account_mobile_error));
                    return false;
                }
                AccountCache.saveLoginMode(mAppContext, LoginMode.COMMON_LOGIN.getValue());
            }
        }
        return true;
    }

    /**
     * The return value is inverted: true means there is no network.
     */
    private boolean checkNoNetwork() {
        if (!hasNetwork()) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            return true;
        }
        return false;
    }

    private void showOfflineDialog() {
        // Returns early when the dialog already exists or the app is not in the foreground.
        // Because the field is never cleared, the dialog is shown at most once per instance.
        if (offlineDialog != null || !AppUtils.isAppForeground(mAppContext, mAppContext.getPackageName())) {
            return;
        }
        final View headView = DialogView.newInstance().getHeaderView(this, true, null, false, R.drawable.account_int_elastic2);
        final View contentView = DialogView.newInstance().getContentView(this, getString(R.string.account_offline), true);
        final View footerView = DialogView.newInstance().getFooterView(this, true, true, "", "", getString(R.string.sure));
        offlineDialog = CommonFragmentDialog.newInstance();
        // The dialog cannot be dismissed by touching outside it; only the neutral button closes
        // it.
        offlineDialog.setHeadView(headView).setFooterView(footerView)
                .setContentView(contentView).setBackgroundResource(R.drawable.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        int viewId = v.getId();
                        if (viewId != R.id.confirm_btn) {
                            if (viewId == R.id.neutral_btn) {
                                dialog.dismiss();
                            } else if (viewId == R.id.cancel_btn) {
                            }
                        }
                    }
                }).setMargin(15).setOutCancel(false).setGravity(Gravity.CENTER)
                .setIsAddQueue(false).show(getSupportFragmentManager());
    }

    private void showClosedDialog() {
        // Same guard as the offline dialog: shown at most once, and only while the app is in the
        // foreground.
        if (closedDialog != null || !AppUtils.isAppForeground(mAppContext, mAppContext.getPackageName())) {
            return;
        }
        final View headView = DialogView.newInstance().getHeaderView(this, true, null, false, R.drawable.account_int_elastic2);
        final View contentView = DialogView.newInstance().getContentView(this, getString(R.string.account_closed), true);
        final View footerView = DialogView.newInstance().getFooterView(this, true, true, "", "", getString(R.string.sure));
        closedDialog = CommonFragmentDialog.newInstance();
        // Built the same way as the offline dialog, with the account_closed message in place of
        // account_offline.
        closedDialog.setHeadView(headView).setFooterView(footerView)
                .setContentView(contentView).setBackgroundResource(R.drawable.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        int viewId = v.getId();
                        if (viewId != R.id.confirm_btn) {
                            if (viewId == R.id.neutral_btn) {
                                dialog.dismiss();
                            } else if (viewId == R.id.cancel_btn) {
                            }
                        }
                    }
                }).setMargin(15).setGravity(Gravity.CENTER).setOutCancel(false)
                .setIsAddQueue(false).show(getSupportFragmentManager());
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        // Open dialogs are dismissed before super.onDestroy so they do not outlive the activity.
        if (offlineDialog != null) offlineDialog.dismiss();
        if (closedDialog != null) closedDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onVerifySuccess() {
        ((CountDownPresenter) getPresenter()).getDownTime().checkSamePhone(phone);
        LoginCheckCodeAct.start(LoginByPhoneAct.this, phone, externalUrl, isExternal,
                ((CountDownPresenter) getPresenter()).getDownTime());
    }

    @Override
    public void showVerifyError(String msg) {
        showToast(R.drawable.bg_prompt_tip, msg);
    }
}
