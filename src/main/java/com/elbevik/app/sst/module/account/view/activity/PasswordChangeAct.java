/*
 * Screen for changing the signed-in user's password through a presenter. Setup calls
 * injectDependencies, which caches the user id and builds the presenter, and then initView fills
 * the header and opens the keyboard. The save button runs validateInput, which loads the trimmed
 * old and new passwords into fields. Only when every check passes does it snapshot the new
 * password and send it with the cached school code, user type and login name. The presenter
 * reports success through onChangePasswordSuccess, which saves that snapshot and closes the
 * screen.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.elbevik.app.sst.module.account.presenter.PasswordChangeContract;
import com.elbevik.app.sst.module.account.presenter.PasswordChangePresenter;
import com.elbevik.app.sst.common.helper.AccountCache;

/**
 * 说明：修改密码
 */
public class PasswordChangeAct extends BaseAppMVPActivity implements PasswordChangeContract.PasswordChangeView {
   @BindView(R.id.ib_head_back) ImageButton headBack;
   @BindView(R.id.btn_head_right) Button headRight;
   @BindView(R.id.tv_head_center_title) TextView headTitle;
   @BindView(R.id.et_pwd_old) EditText etOldPwd;
   @BindView(R.id.et_pwd_new) EditText etNewPwd;
   @BindView(R.id.et_pwd_confirm) EditText etConfirmPwd;
   @BindView(R.id.til_old_pass) TextInputLayout tilOldPass;
   @BindView(R.id.til_new_pass) TextInputLayout tilNewPass;
   @BindView(R.id.til_sure_pass) TextInputLayout tilSurePass;

   private String userId;

   /**
    * Rewritten by every validateInput call, including failing ones, so these hold usable values
    * only right after a passing check.
    */
   private String oldPassword;
   private String newPassword;
   /**
    * Kept apart from newPassword so that a later failed attempt, which rewrites newPassword,
    * cannot change what onChangePasswordSuccess saves.
    */
   private String sentPassword;

   @Override public MvpContract.PresenterLifecycle injectDependencies() {
      return createPresenter();
   }

   @Override protected int getLayoutResId() {
      return R.layout.act_password_change;
   }

   /**
    * Started with startActivity, not for a result, so the caller learns nothing back when the
    * change succeeds.
    */
   public static void start(Activity activity) {
      activity.startActivity(new Intent(activity, PasswordChangeAct.class));
   }

   public PasswordChangePresenter createPresenter() {
      // Side effect: userId is cached here because injectDependencies calls this during setup,
      // before any click can use it.
      this.userId = AccountCache.getUserId(mAppContext);
      return new PasswordChangePresenter(this, PasswordChangeAct.this.mAppContext);
   }

   @Override protected void initView(Bundle savedInstanceState) {
      super.initView(savedInstanceState);
      headRight.setVisibility(View.VISIBLE);
      headRight.setText(getString(R.string.save_text));
      headTitle.setText(getString(R.string.account_update_password));
      // Opens the keyboard on the old-password field after a delay.
      toggleKeyboard(true, etOldPwd);
   }

   @Override protected void initEvent() {
      super.initEvent();

      headBack.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            if (FastClickUtils.isFastClick()) return;
            finish();
         }
      });

      headRight.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            if (FastClickUtils.isFastClick()) return;
            if (!validateInput()) return;
            // Taken only after validation passes, just before the request, so the saved value
            // matches what was sent.
            sentPassword = newPassword;
            ((PasswordChangePresenter) getPresenter()).changePassword(userId, newPassword, oldPassword,
                  AccountCache.getSchoolCode(mAppContext), AccountCache.getUserType(mAppContext),
                  AccountCache.getLoginName(mAppContext));
         }
      });
   }

   /**
    * The 500 ms delay lets the window attach before the IME is asked. toggleSoftInput flips the
    * current state, so if the keyboard is already visible it hides it instead.
    */
   private void toggleKeyboard(final boolean show, final EditText editText) {
      final Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
         @Override public void run() {
            // The EditText supplies only the context here. toggleSoftInput shows the keyboard for
            // whichever view holds focus.
            InputMethodManager imm =
                  (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (show) {
               imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
               imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
         }
      }, 500L);
   }

   /**
    * 输入检查
    */
   private boolean validateInput() {
      // Starts false, so every branch except the final else returns false.
      boolean rs = false;
      // Errors from the previous attempt are cleared first so only the current failure is
      // displayed.
      tilOldPass.setErrorEnabled(false);
      tilNewPass.setErrorEnabled(false);
      tilSurePass.setErrorEnabled(false);

      oldPassword = etOldPwd.getText().toString().trim();
      newPassword = etNewPwd.getText().toString().trim();

      String confirmPassword = etConfirmPwd.getText().toString().trim();

      // Checks run in order and only the first failure is reported. Empty fields get a toast; rule
      // violations get a field error. Lengths count after trimming, e.g. "  abc123  " counts as 6
      // and passes.
      if (StringUtils.isEmpty(oldPassword)) {
         showToast(R.drawable.bg_prompt_tip, getString(R.string.account_input_old_password));
      } else if (StringUtils.isEmpty(newPassword)) {
         showToast(R.drawable.bg_prompt_tip, getString(R.string.account_input_new_password));
      } else if (newPassword.length() < 6 || newPassword.length() > 20) {
         tilNewPass.setError(getString(R.string.input_password_rule));
      } else if (StringUtils.isEmpty(confirmPassword)) {
         showToast(R.drawable.bg_prompt_tip, getString(R.string.input_confirm_password));
      } else if (confirmPassword.length() < 6 || confirmPassword.length() > 20) {
         tilSurePass.setError(getString(R.string.input_confirm_pass_rule));
      } else if (!newPassword.equals(confirmPassword)) {
         tilSurePass.setError(getString(R.string.input_two_pass_diff));
      } else if (!StringUtils.isValidPassword(newPassword)) {
         tilNewPass.setError(getString(R.string.input_password_rule));
      } else {
         rs = true;
      }
      return rs;
   }

   @Override protected void onDestroy() {
      super.onDestroy();
   }

   @Override public void onChangePasswordSuccess() {
      // Stores the value that was last sent to the presenter.
      AccountCache.setPassword(mAppContext, sentPassword);
      // Closes the screen only after the password has been stored, so nothing here runs after the
      // activity begins finishing.
      finish();
   }
}
