/*
 * Collects the old, new and confirmation passwords and asks PasswordUpdatePresenter to change the
 * password. The save button runs validateInputs, which trims the fields and stores oldPwd and
 * newPwd. Only if the checks pass does it copy newPwd into sentPwd and call updatePassword with
 * the user id and the cached school type, account type and family-student user id. When the
 * presenter reports success through onPasswordUpdated, sentPwd is saved locally and the screen
 * closes.
 */
package com.elbevik.app.sst.account.view.activity;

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
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.R2;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.account.presenter.PasswordContract;
import com.elbevik.app.sst.account.presenter.PasswordUpdatePresenter;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;

public class PasswordChangeAct extends BaseAppMVPActivity implements PasswordContract.PasswordView {
    @BindView(R2.id.ib_head_back)
    ImageButton headBack;
    @BindView(R2.id.btn_head_right)
    Button headRight;
    @BindView(R2.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R2.id.et_pwd_old)
    EditText etOldPwd;
    @BindView(R2.id.et_pwd_new)
    EditText etNewPwd;
    @BindView(R2.id.et_pwd_confirm)
    EditText etConfirmPwd;

    @BindView(R2.id.til_old_pass)
    TextInputLayout tilOldPass;
    @BindView(R2.id.til_new_pass)
    TextInputLayout tilNewPass;
    @BindView(R2.id.til_sure_pass)
    TextInputLayout tilSurePass;

    /**
     * Read from the cache as a side effect of createPresenter.
     */
    private String userId;
    private String oldPwd;
    private String newPwd;
    /**
     * A copy of the new password taken only when validation passes. Example: "abcdefgh1" is sent,
     * then the user types "x" and taps save. Validation fails and newPwd becomes "x", but sentPwd
     * still holds "abcdefgh1" for onPasswordUpdated.
     */
    private String sentPwd;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PasswordChangeAct.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.account_act_password_change;
    }

    /**
     * Called through injectDependencies. It also sets userId, which the save click passes to
     * updatePassword.
     */
    public PasswordUpdatePresenter createPresenter() {
        this.userId = AccountCache.getUserId(mAppContext);
        return new PasswordUpdatePresenter(this, this);
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setVisibility(View.VISIBLE);
        headRight.setText(getString(R.string.save_text));
        headTitle.setText(getString(R.string.account_update_password));
        // The keyboard is opened for the old-password field after a short delay.
        toggleKeyboard(true, this.etOldPwd);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are ignored.
                if (!FastClickUtils.isFastClick()) {
                    finish();
                }
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // The presenter receives the new password before the old one, followed by
                    // three values read from AccountCache at click time.
                    if (validateInputs()) {
                        sentPwd = newPwd;
                        ((PasswordUpdatePresenter) getPresenter()).updatePassword(userId, newPwd, oldPwd, AccountCache.getSchoolType(mAppContext), AccountCache.getUserAccountType(mAppContext), AccountCache.getFamilyStudentUserId(mAppContext));
                    }
                }
            }
        });

    }

    /**
     * Runs 500 ms later on a Handler tied to the calling thread's looper. Opening uses
     * toggleSoftInput, so a keyboard already shown would be hidden. Closing uses the field's
     * window token.
     */
    private void toggleKeyboard(final boolean isOpen, final EditText editText) {
        new Handler().postDelayed(new Runnable() {

            @Override

            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (isOpen) {
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }

        }, 500);

    }

    /**
     * Earlier errors are cleared, then the checks run in order and the first failure reports and
     * returns false. Lengths are counted after trimming, from 8 to 20 inclusive. Example: "abc"
     * fails the new-password length check, while "abcdefgh" against "abcdefgi" passes both length
     * checks and fails on mismatch. StringUtils.isValidPassword runs last.
     */
    private boolean validateInputs() {
        this.tilOldPass.setErrorEnabled(false);
        this.tilNewPass.setErrorEnabled(false);
        this.tilSurePass.setErrorEnabled(false);
        this.oldPwd = etOldPwd.getText().toString().trim();
        this.newPwd = etNewPwd.getText().toString().trim();
        String sure_pass = etConfirmPwd.getText().toString().trim();
        if (StringUtils.isEmpty(oldPwd)) {
            showToast(R.drawable.bg_prompt_tip, (getString(R.string.account_input_old_password)));
        } else if (StringUtils.isEmpty(this.newPwd)) {
            showToast(R.drawable.bg_prompt_tip, (getString(R.string.account_input_new_password)));
        } else if (this.newPwd.length() < 8 || this.newPwd.length() > 20) {
            this.tilNewPass.setError(getString(R.string.account_input_password_rule));
        } else if (StringUtils.isEmpty(sure_pass)) {
            showToast(R.drawable.bg_prompt_tip, (getString(R.string.account_input_confirm_password)));
        } else if (sure_pass.length() < 8 || sure_pass.length() > 20) {//验证确认密码正确性
            this.tilSurePass.setError(getString(R.string.account_input_confirm_pass_rule));
        } else if (!this.newPwd.equals(sure_pass)) {
            this.tilSurePass.setError(getString(R.string.account_input_two_pass_diff));
        } else if (!StringUtils.isValidPassword(this.newPwd)) {
            this.tilNewPass.setError(getString(R.string.account_input_password_rule));
        } else {
            return true;
        }
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPasswordUpdated() {
        // The saved value is the trimmed password that was last sent to the presenter.
        AccountHelper.savePassword(mAppContext, sentPwd);
        finish();
    }
}
