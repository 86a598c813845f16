/*
 * Runs the first step of password reset: the user enters a phone number, requests an SMS code,
 * then submits the phone and code to look up matching accounts. Clicks go through onClick to
 * validatePhone and then to ResetPasswordPresenter, which reports back through onSmsSent and
 * showAccounts. After onSmsSent, the send-code view is disabled and a 60-second
 * ResendCountDownTimer updates its label every second until resetResendButton re-enables it. One
 * matching account leads straight to ForgotPwdInputNewPassAct, and several lead to
 * ForgotPwdListAct. The phone field holds the last validated number and is shared by these steps.
 */
package com.elbevik.app.sst.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.presenter.ResetPasswordContract;
import com.elbevik.app.sst.account.presenter.ResetPasswordPresenter;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.Account;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * @类名: ForgotPwdInputPhoneAct
 */
public class ForgotPwdInputPhoneAct extends BaseAppMVPActivity implements ResetPasswordContract.ResetPasswordViewApi {

    /**
     * Intent extra key that carries a prefilled phone number from start into createPresenter.
     */
    private static final String USER_PHONE_KEY = "userPhone";


    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.et_account_phone)
    EditText etPhone;
    @BindView(R.id.tv_send_code)
    TextView sendCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.til_phone)
    TextInputLayout tilPhone;

    private String phone;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    public static void start(Activity activity, String phone) {
        Intent intent = new Intent(activity, ForgotPwdInputPhoneAct.class);
        intent.putExtra(USER_PHONE_KEY, phone);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.account_act_forgot_pwd_input_phone;
    }

    public ResetPasswordPresenter createPresenter() {
        // The extra is read here rather than in initView, so phone is already set when initView
        // prefills the input. It stays null if the caller passed no extra.
        phone = getIntent().getStringExtra(USER_PHONE_KEY);
        ResetPasswordPresenter resetPasswordPresenter = new ResetPasswordPresenter(this, this);
        return resetPasswordPresenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.account_forget_password));
        if(!StringUtils.isEmpty(phone)){
            etPhone.setText(phone);
        }
    }

    /**
     * The checks run in order and stop at the first failure. An empty number shows a toast and
     * focuses the field, a number failing isMobile shows an inline error on tilPhone, and no
     * network shows a toast. Only when all three pass does it return true, leaving phone set to
     * the trimmed input that the callers send on. The error is cleared first so a message from an
     * earlier attempt does not linger after a correction.
     */
    private boolean validatePhone() {
        tilPhone.setErrorEnabled(false);
        phone = etPhone.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            etPhone.requestFocus();
            showToast(R.drawable.bg_prompt_tip, getString(R.string.account_input_phone));
        } else if (!StringUtils.isMobile(phone)) {
            tilPhone.setError(getString(R.string.account_input_phone_num_error));
        } else if (!hasNetwork()) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
        } else {
            return true;
        }
        return false;
    }


    @OnClick({R.id.ib_head_back, R.id.tv_send_code, R.id.btn_next})
    public void onClick(View view) {
        // A click that comes too quickly after the previous one is dropped before any branch runs.
        if (FastClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.ib_head_back:
                AppUtils.hideSoftInput(this, view);
                finish();
                break;
            case R.id.tv_send_code:
                if (validatePhone()) {
                    ((ResetPasswordPresenter) getPresenter()).sendSmsCode(phone);
                }
                break;
            case R.id.btn_next:
                // The phone is validated before the code is checked, so with both fields empty the
                // user sees the phone toast first.
                String verifyCode = etCode.getText().toString().trim();
                if (validatePhone()) {
                    if (StringUtils.isEmpty(verifyCode)) {
                        etCode.requestFocus();
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.account_input_verify_code));
                    } else {
                        ((ResetPasswordPresenter) getPresenter()).findAccounts(phone, verifyCode);
                    }
                }
                break;
        }
    }

    @Override
    public void onUpdateSuccess() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls once the screen is destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
    }

    /**
     * Counts down the resend wait without keeping the activity alive. Each callback fetches the
     * activity through the weak reference and does nothing if it has been collected or is
     * finishing.
     */
    private static class ResendCountDownTimer extends CountDownTimer {

        WeakReference<ForgotPwdInputPhoneAct> activityRef;

        public ResendCountDownTimer(ForgotPwdInputPhoneAct activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            activityRef = new WeakReference<ForgotPwdInputPhoneAct>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            ForgotPwdInputPhoneAct act = activityRef.get();
            if (act != null && !act.isFinishing()) {
                act.showResendCountdown(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            ForgotPwdInputPhoneAct act = activityRef.get();
            if (act != null && !act.isFinishing()) {
                act.resetResendButton();
            }

        }
    }

    private ResendCountDownTimer resendTimer;

    private void startResendTimer() {
        // The timer runs for 60000 ms with a tick every 1000 ms, matching the 60 that onSmsSent
        // shows before the first tick.
        resendTimer = new ResendCountDownTimer(this, 60 * 1000, 1000);
        resendTimer.start();
    }

    private void showResendCountdown(long millisUntilFinished) {
        if (sendCode != null) {
            // Integer division floors the remaining time, so 59500 ms left shows as 59.
            sendCode.setText(String.format(getString(R.string.account_resend_time_out), millisUntilFinished / 1000));
        }
    }

    /**
     * Called from onFinish when the countdown ends. It makes the view clickable again and restores
     * its label and colour so a new code can be requested.
     */
    private void resetResendButton() {
        if (sendCode != null) {
            sendCode.setClickable(true);
            sendCode.setText(getString(R.string.account_resend_sms));
            sendCode.setTextColor(ContextCompat.getColor(mAppContext, R.color.common_color_ffa200));
            if (!isFinishing() && resendTimer != null) {
                resendTimer.cancel();
            }
        }
    }

    @Override
    public void onSmsSent(String msg) {
        // The label shows 60 at once and the view stops taking clicks, so no second request can
        // start while the countdown from startResendTimer runs.
        sendCode.setText(String.format(getString(R.string.account_resend_time_out), 60));
        sendCode.setTextColor(ContextCompat.getColor(mAppContext, R.color.common_color_cccccc));
        sendCode.setClickable(false);
        startResendTimer();
        showMessage(msg);
    }

    private void showMessage(String msg) {
        // The presenter's message is shown only in debug builds; other builds show nothing.
        if (AppConfig.isDebugBuild()) {
            showToast(msg);
        }
    }

    @Override
    public void showAccounts(ArrayList<Account> accounts) {
        // A null or empty list leaves the screen as it is. The code passed on is re-read from
        // etCode, so it is whatever the field holds when the result arrives, paired with the phone
        // from the last validation.
        if (accounts != null && accounts.size() > 0) {
            if (accounts.size() == 1) {
                ForgotPwdInputNewPassAct.start(this, accounts.get(0), phone, etCode.getText().toString().trim());
            } else {
                ForgotPwdListAct.start(this, phone, etCode.getText().toString().trim(), accounts);
            }
        }
    }

}
