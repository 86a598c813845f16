/*
 * Collects a phone number and an SMS code to start password recovery. It checks the input before
 * passing it to ForgotPwdInputPhonePresenter. The presenter reports back through two callbacks.
 * onCodeSent locks the send-code label and starts a 60-second countdown on it. onAccountsFound
 * moves on to the new-password screen when there is one matching account, or to ForgotPwdListAct
 * when there are several. The phone field is shared state: it is read from the intent, overwritten
 * by each validation, and forwarded to the next screen.
 */
package com.elbevik.app.sst.module.account.view.activity;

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

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.module.account.presenter.ForgotPwdContract;
import com.elbevik.app.sst.module.account.presenter.ForgotPwdInputPhonePresenter;
import com.elbevik.app.sst.common.model.Account;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ForgotPwdInputPhoneAct extends BaseAppMVPActivity implements ForgotPwdContract.ForgotPwdView {

    /**
     * Intent extra key, written by start() and read back in createPresenter().
     */
    private static final String EXTRA_USER_PHONE = "userPhone";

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
    /**
     * This holds the trimmed input from the last validatePhone() call, or the intent value before
     * any validation has run.
     */
    private String phone;
    /**
     * The timer is kept so that onDestroy() and resetSendCode() can cancel it.
     */
    private ResendCountDownTimer countDownTimer;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    public static void start(Activity activity, String phone) {

        Intent intent = new Intent(activity, ForgotPwdInputPhoneAct.class);
        intent.putExtra(EXTRA_USER_PHONE, phone);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_forgot_pwd_input_phone;
    }

    /**
     * Besides building the presenter, this reads the caller's phone number from the intent, and
     * initView() uses that value to prefill the input.
     */
    public ForgotPwdInputPhonePresenter createPresenter() {

        //初始化手机号
        phone = getIntent().getStringExtra(EXTRA_USER_PHONE);

        return new ForgotPwdInputPhonePresenter(this, mAppContext);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        super.initView(savedInstanceState);

        headTitle.setText(getString(R.string.forget_password));

        //输入框默认显示当前输入的手机号
        if (!StringUtils.isEmpty(phone)) {
            etPhone.setText(phone);
        }
    }

    /**
     * 校验输入手机号
     */
    private boolean validatePhone() {

        // Clears any earlier error first, so a fixed number never keeps an old message. Returns
        // true only when the trimmed input is non-empty and passes StringUtils.isMobile. For
        // example, "   " trims to empty and shows a toast, while a wrong-format number sets an
        // error on the text layout.
        boolean isOk = false;
        tilPhone.setErrorEnabled(false);

        // Side effect: the shared phone field now holds this trimmed input, and that value is what
        // gets sent to the presenter and forwarded on.
        phone = etPhone.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            etPhone.requestFocus();
            showToast(R.drawable.bg_prompt_tip, getString(R.string.input_phone));
        }
        else if (!StringUtils.isMobile(phone)) {
            tilPhone.setError(getString(R.string.input_phone_num_error));
        }
        else {
            isOk = true;
        }
        return isOk;
    }

    @Override
    public void hideLoading() {
    }


    @OnClick({R.id.btn_next, R.id.tv_send_code, R.id.ib_head_back})
    public void onClick(View view) {

        // Taps that come too quickly after the previous one are ignored.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_next: { //下一步
                // The code is read first but only checked after the phone number passes, so a bad
                // phone number is reported before a missing code.
                String code = etCode.getText().toString().trim();
                if (validatePhone()) {
                    if (StringUtils.isEmpty(code)) {
                        etCode.requestFocus();
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.input_verify_code));
                    }
                    else {
                        //提交手机号和验证码信息
                        ((ForgotPwdInputPhonePresenter) getPresenter()).checkVerifyCode(phone, code);
                    }
                }
                break;
            }
            // A send request goes out only for a valid number. The label is locked later, in
            // onCodeSent, not here.
            case R.id.tv_send_code: { //倒计时60秒，发送验证码按钮

                if (FastClickUtils.isFastClick()) {
                    return;
                }

                if (validatePhone()) {
                    ((ForgotPwdInputPhonePresenter) getPresenter()).sendVerifyCode(phone);
                }
                break;
            }
            case R.id.ib_head_back:
                // The soft keyboard is hidden before the screen closes.
                AppUtils.hideSoftInput(this, view);
                this.finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops its ticks once the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void startCountDown() {
        // The countdown runs for 60000 ms and ticks every 1000 ms, so the label counts down about
        // once a second for a minute.
        countDownTimer = new ResendCountDownTimer(this, 60000, 1000);
        countDownTimer.start();
    }

    private void updateCountDown(long millisUntilFinished) {
        if (sendCode != null) {
            // Integer division turns the remaining milliseconds into whole seconds. For example,
            // 59400 ms shows as 59.
            sendCode.setText(String.format(getString(R.string.resend_time_out), millisUntilFinished / 1000));
        }
    }

    /**
     * Called from the timer's onFinish. It makes the label clickable again, restores its text and
     * colour, and cancels the timer.
     */
    private void resetSendCode() {
        if (sendCode != null) {
            sendCode.setClickable(true);
            sendCode.setText(getString(R.string.resend_sms));
            sendCode.setTextColor(ContextCompat.getColor(mAppContext, R.color.common_color_ffa200));
            if (!isFinishing() && countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    @Override
    public void onCodeSent(String phone) {

        // The label shows 60 at once, matching the 60000 ms passed in startCountDown. It stays
        // unclickable until resetSendCode() runs.
        sendCode.setText(String.format(getString(R.string.resend_time_out), 60));
        sendCode.setTextColor(ContextCompat.getColor(mAppContext, R.color.common_color_cccccc));
        sendCode.setClickable(false);
        startCountDown();
    }

    @Override
    public void onAccountsFound(ArrayList<Account> accounts) {

        // One account goes straight to the new-password screen, and more than one opens the
        // chooser list. A null or empty list does nothing. The code passed on is the field's
        // current, untrimmed text.
        if (accounts != null && accounts.size() > 0) {
            if (accounts.size() == 1)
                ForgotPwdInputNewPassAct.start(ForgotPwdInputPhoneAct.this, false, "", "", accounts.get(0), phone, etCode.getText().toString());
            else
                ForgotPwdListAct.start(ForgotPwdInputPhoneAct.this, phone, etCode.getText().toString(), accounts);
        }
    }

    /**
     * A static class holding only a weak reference, so a pending countdown does not keep the
     * activity reachable. Ticks and the finish are skipped once the activity is gone or finishing.
     */
    private static class ResendCountDownTimer extends CountDownTimer {

        WeakReference<ForgotPwdInputPhoneAct> activityRef;

        public ResendCountDownTimer(ForgotPwdInputPhoneAct activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            ForgotPwdInputPhoneAct activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.updateCountDown(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {

            ForgotPwdInputPhoneAct activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.resetSendCode();
            }
        }
    }
}
