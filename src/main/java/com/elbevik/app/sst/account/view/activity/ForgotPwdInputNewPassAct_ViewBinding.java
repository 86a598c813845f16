/*
 * Binds the views of the new-password screen onto the fields of a ForgotPwdInputNewPassAct and
 * clears them again. The one-argument constructor searches the activity's window decor view and
 * hands off to the two-argument one. That constructor looks up seven views by id, and unbind later
 * sets those same seven fields back to null.
 */
package com.elbevik.app.sst.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.account.R;

public class ForgotPwdInputNewPassAct_ViewBinding implements Unbinder {

  private ForgotPwdInputNewPassAct target;

  @UiThread
  public ForgotPwdInputNewPassAct_ViewBinding(ForgotPwdInputNewPassAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPwdInputNewPassAct_ViewBinding(ForgotPwdInputNewPassAct target, View source) {
    // Each lookup throws if the id is missing from source or the view has a different type. The
    // layout must therefore carry all seven ids before the activity can use its fields.
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_new_pass, "field 'etPass'", EditText.class);
    target.etRepeatPass = Utils.findRequiredViewAsType(source, R.id.et_repeat_new_pass, "field 'etRepeatPass'", EditText.class);
    target.btnUpdatePwd = Utils.findRequiredViewAsType(source, R.id.btn_update_pwd, "field 'btnUpdatePwd'", Button.class);
    target.tvPsdNotice=Utils.findRequiredViewAsType(source, R.id.tv_psd_notice,"field 'tvPsdNotice'",TextView.class);
    target.tilPass=Utils.findRequiredViewAsType(source,R.id.til_pass,"field 'tilPass'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPwdInputNewPassAct target = this.target;
    // The target field doubles as the bound flag. It is nulled before the fields are cleared, so a
    // second unbind call fails here instead of clearing them again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headBack = null;
    target.etPass = null;
    target.etRepeatPass = null;
    target.btnUpdatePwd=null;
    target.tvPsdNotice=null;
    target.tilPass=null;
  }
}
