/*
 * Takes a new password twice and submits it in one of two modes, chosen by the "isPsdWake" extra.
 * start supplies a phone and verification code; it leads to updateAccount, and on success it opens
 * the login screen. startForResult supplies neither; it leads to updateAccountInfo with the
 * account's stored password and returns the updated Account under RESULT_ACCOUNT_KEY.
 * createPresenter reads all the extras, so it must run before initView and the click handlers use
 * them. The presenter reports back through onUpdateSuccess, while onSmsSent and showAccounts do
 * nothing here.
 */
package com.elbevik.app.sst.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.account.R2;
import com.elbevik.app.sst.account.presenter.ResetPasswordContract;
import com.elbevik.app.sst.account.presenter.ResetPasswordPresenter;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.Account;

import java.util.ArrayList;

public class ForgotPwdInputNewPassAct extends BaseAppMVPActivity implements ResetPasswordContract.ResetPasswordViewApi {

    @BindView(com.elbevik.app.sst.account.R.layout.grid_item_umshare)
    EditText etPass;
    @BindView(com.elbevik.app.sst.account.R.layout.hms_game_buoy_window_small)
    EditText etRepeatPass;
    @BindView(R.layout.act_user_home)
    Button btnUpdatePwd;
    @BindView(R.layout.homework_recycler_item_achievement)
    ImageButton headBack;
    @BindView(R2.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R2.id.tv_psd_notice)
    TextView tvPsdNotice;
    @BindView(R2.id.til_pass)
    TextInputLayout tilPass;
    /**
     * Filled from extras only in the start mode and left null in the startForResult mode, as is
     * phone.
     */
    private String verifyCode;
    private String confirmPassword = "";
    private String newPassword;
    private String phone;
    private Account account;
    /**
     * True only when opened through startForResult. It selects the title, the notice, the
     * presenter call and what onUpdateSuccess does.
     */
    private boolean isPsdWake;

    public static final int REQUEST_CODE = 17;
    /**
     * Extra key under which onUpdateSuccess returns the updated Account in the startForResult
     * mode.
     */
    public static final String RESULT_ACCOUNT_KEY = "result_new_account";

    public static void start(Activity ct, Account mAccount, String mPhone, String mVerifyCode) {
        Intent intent = new Intent(ct, ForgotPwdInputNewPassAct.class);
        intent.putExtra("phone", mPhone);
        intent.putExtra("verifyCode", mVerifyCode);
        intent.putExtra("account",mAccount);
        ct.startActivity(intent);
    }

    /**
     * Passes no phone or verification code, so phone and verifyCode stay null in this mode.
     */
    public static void startForResult(Activity ct, Account mAccount, int requestCode){
        Intent intent = new Intent(ct, ForgotPwdInputNewPassAct.class);
        intent.putExtra("isPsdWake", true);
        intent.putExtra("account",mAccount);
        ct.startActivityForResult(intent,requestCode);
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return com.elbevik.app.sst.account.R.layout.account_act_forgot_pwd_input_pass;
    }

    @Override
    public void onSmsSent(String verifyCode) {

    }

    @Override
    public void showAccounts(ArrayList<Account> accounts) {

    }

    @Override
    public void onUpdateSuccess() {
        // In the startForResult mode the account gets the new password through setMm and is
        // returned with RESULT_OK. Otherwise the login screen opens, and this activity is not
        // finished here.
        if (isPsdWake){
            Intent intent = new Intent();
            account.setMm(newPassword);
            intent.putExtra(RESULT_ACCOUNT_KEY,account);
            setResult(RESULT_OK,intent);
            finish();
        }else {
            LoginNewAct.start(this, "", false);
        }
    }

    public ResetPasswordPresenter createPresenter() {
        // All mode state comes from the intent here; a missing isPsdWake extra defaults to false.
        verifyCode = getIntent().getStringExtra("verifyCode");
        phone = getIntent().getStringExtra("phone");
        account = (Account) getIntent().getSerializableExtra("account");
        isPsdWake = getIntent().getBooleanExtra("isPsdWake",false);
        return new ResetPasswordPresenter(this, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The reset title and the password notice appear only in the startForResult mode.
        if (isPsdWake){
            headTitle.setText(getString(com.elbevik.app.sst.account.R.string.account_reset_password));
            tvPsdNotice.setVisibility(View.VISIBLE);
        }else {
            headTitle.setText(getString(com.elbevik.app.sst.account.R.string.account_forget_password));
            tvPsdNotice.setVisibility(View.GONE);
        }

    }

    protected void initEvent() {
        super.initEvent();

        btnUpdatePwd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                // Clears any earlier error first, so an old message does not stay once the input
                // is fixed.
                tilPass.setErrorEnabled(false);
                // Both inputs are trimmed, so " abc1" and "abc1" count as equal. Checks run in
                // this order: empty new, empty confirm, mismatch, rule. Only the first failure is
                // shown.
                newPassword = etPass.getText().toString().trim();
                confirmPassword = etRepeatPass.getText().toString().trim();
                if (StringUtils.isEmpty(newPassword)) {
                    showToast(com.elbevik.app.sst.account.R.drawable.bg_prompt_tip, getString(com.elbevik.app.sst.account.R.string.account_input_new_password));
                } else if (StringUtils.isEmpty(confirmPassword)) {
                    showToast(com.elbevik.app.sst.account.R.drawable.bg_prompt_tip, getString(com.elbevik.app.sst.account.R.string.account_input_confirm_password));
                } else if (!confirmPassword.equals(newPassword)) {
                    // Example: "abc123" and "abc124" stop here with the mismatch error on tilPass.
                    // isValidPassword is reached only when both entries match.
                    tilPass.setError(getString(com.elbevik.app.sst.account.R.string.account_input_two_pass_diff));
                } else if (!StringUtils.isValidPassword(newPassword)) {
                    tilPass.setError(getString(com.elbevik.app.sst.account.R.string.account_input_password_rule));
                } else {
                    submitNewPassword();
                }
            }
        });

        headBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                // Back finishes without setting a result, so a startForResult caller sees
                // RESULT_CANCELED.
                finish();
            }
        });
    }

    private void submitNewPassword() {

        // The startForResult mode sends the account's stored password from getMm alongside the new
        // one. The start mode sends the phone and verification code instead.
        if (isPsdWake){
            ((ResetPasswordPresenter) getPresenter()).updateAccountInfo(account.getUserId(),newPassword,account.getMm(),account.getSchoolType(),
                    account.getUserAccountType(),account.getFamilyStudentUserId());
        }else {
            ((ResetPasswordPresenter) getPresenter()).updateAccount(this.newPassword, this.account.getUserId(), this.account.getUserAccountType(),
                    this.phone, this.verifyCode);
        }
    }
}
