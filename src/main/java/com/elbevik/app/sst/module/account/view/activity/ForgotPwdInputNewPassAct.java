/*
 * Password-entry screen that serves two flows chosen by the isPsdWake extra. When the flag is set,
 * it changes a password using the old one and then logs in; otherwise it resets a password with a
 * phone number and verification code and then opens the login screen. start writes a different set
 * of extras for each flow, and createPresenter reads all of them. The submit click runs local
 * checks before submitPassword picks the presenter call, and onResetSuccess picks the follow-up
 * from the same flag.
 */
package com.elbevik.app.sst.module.account.view.activity;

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
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.module.account.presenter.ForgotPwdContract;
import com.elbevik.app.sst.module.account.presenter.ForgotPwdInputPhonePresenter;
import com.elbevik.app.sst.common.model.Account;

import java.util.ArrayList;

public class ForgotPwdInputNewPassAct extends BaseAppMVPActivity implements ForgotPwdContract.ForgotPwdView {
  @BindView(R.id.et_new_pass)
  EditText etPass;
  @BindView(R.id.et_repeat_new_pass)
  EditText etRepeatPass;
  @BindView(R.id.btn_update_pwd)
  Button btn_update_pwd;
  @BindView(R.id.til_pass)
  TextInputLayout tilPass;
  @BindView(R.id.ib_head_back)
  ImageButton headBack;
  @BindView(R.id.tv_head_center_title)
  TextView headTitle;
  @BindView(R.id.tv_psd_notice)
  TextView tvPsdNotice;
  private String verifyCode;
  private String phone;
  private Account account;
  private boolean isPsdWake;
  private String oldPsd;
  private String newPassword;
  /**
   * Overwritten on each submit click with the trimmed second field.
   */
  private String repeatPassword = "";

  @Override
  public MvpContract.PresenterLifecycle injectDependencies() {
    return createPresenter();
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.act_forgot_pwd_input_pass;
  }

  /**
   * Only the extras for the chosen flow are written, but the Account object is written in both,
   * since both presenter calls read from it.
   */
  public static void start(Activity context, boolean isPsdWake,
                           String oldPsd, String account, Account UserInfo,
                           String phone, String verifyCode) {
    Intent intent = new Intent(context, ForgotPwdInputNewPassAct.class);
    if (isPsdWake) {
      intent.putExtra("isPsdWake", true);
      intent.putExtra("oldPsd", oldPsd);
      intent.putExtra("username", account);
      intent.putExtra("account", UserInfo);
    } else {
      intent.putExtra("phone", phone);
      intent.putExtra("verifyCode", verifyCode);
      intent.putExtra("account", UserInfo);
    }
    context.startActivity(intent);
  }

  public ForgotPwdInputPhonePresenter createPresenter() {
    // Extras absent for the current flow come back null; isPsdWake defaults to false, so a start
    // without it takes the phone-reset flow.
    verifyCode = getIntent().getStringExtra("verifyCode");
    phone = getIntent().getStringExtra("phone");
    account = (Account) getIntent().getSerializableExtra("account");

    isPsdWake = getIntent().getBooleanExtra("isPsdWake", false);
    oldPsd = getIntent().getStringExtra("oldPsd");

    return new ForgotPwdInputPhonePresenter(this, mAppContext);
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    // The title and the password notice follow the flow: the notice is shown only when changing a
    // password.
    if (isPsdWake) {
      headTitle.setText(getString(R.string.reset_password));
      tvPsdNotice.setVisibility(View.VISIBLE);
    } else {
      headTitle.setText(getString(R.string.forget_password));
      tvPsdNotice.setVisibility(View.GONE);
    }

  }

  @Override
  protected void initEvent() {
    super.initEvent();
    btn_update_pwd.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!FastClickUtils.isFastClick()) {
          // Clears the previous field error before the new checks run.
          tilPass.setErrorEnabled(false);
          newPassword = etPass.getText().toString().trim();
          repeatPassword = etRepeatPass.getText().toString().trim();
          // Checks run in order on trimmed text: empty new password, empty repeat, mismatch, then
          // the password rule. For example, "abc1" and "abc2" stop at the mismatch error, and the
          // rule is checked only once both match.
          if (StringUtils.isEmpty(newPassword)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.input_new_password));
          } else if (StringUtils.isEmpty(repeatPassword)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.input_confirm_password));
          } else if (!repeatPassword.equals(newPassword)) {
            tilPass.setError(getString(R.string.input_two_pass_diff));
          } else if (!StringUtils.isValidPassword(newPassword)) {
            tilPass.setError(getString(R.string.input_password_rule));
          } else {
            submitPassword();
          }
        }
      }
    });

    headBack.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (!FastClickUtils.isFastClick()) {
          finish();
        }
      }
    });
  }

  private void submitPassword() {
    // The change flow sends the old password plus the account's school type, account type and
    // family-student user id; the reset flow sends the phone number and verification code instead.
    if (isPsdWake) {
      ((ForgotPwdInputPhonePresenter) getPresenter()).updatePassword(account.getUserId(), newPassword, oldPsd, account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId());
    } else {
      ((ForgotPwdInputPhonePresenter) getPresenter()).resetPassword(newPassword, account.getUserId(), account.getUserAccountType(), phone, verifyCode);
    }
  }

  @Override
  public void onAccountsLoaded(ArrayList<Account> acounts) {

  }

  @Override
  public void onResetSuccess() {
    // The change flow logs in with the username extra and the new password, passing 3 as the last
    // argument; the reset flow opens LoginAct with an empty string and false.
    if (isPsdWake) {
      ((ForgotPwdInputPhonePresenter) getPresenter()).login(account, getIntent().getStringExtra("username"), newPassword, 3);
    } else {
      //验证码找回密码
      LoginAct.start(ForgotPwdInputNewPassAct.this, "", false);
    }
  }

  @Override
  public void onPasswordError(String message) {

  }

}
