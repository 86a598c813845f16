/*
 * Finds the seven views of the new-password screen inside a root view and stores them in the
 * matching fields of ForgotPwdInputNewPassAct. unbind() later sets those fields back to null. The
 * one-argument constructor uses the activity's window decor view as the root, so the layout must
 * already be set when it runs.
 */
package com.elbevik.app.sst.module.account.view.activity;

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

import com.elbevik.app.sst.R;

public class ForgotPwdInputNewPassAct_ViewBinding implements Unbinder {
  private ForgotPwdInputNewPassAct target;

  @UiThread
  public ForgotPwdInputNewPassAct_ViewBinding(ForgotPwdInputNewPassAct target) {
    // The decor view covers the whole window, so every id below is searched in the activity's full
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPwdInputNewPassAct_ViewBinding(ForgotPwdInputNewPassAct target, View source) {
    this.target = target;

    // Each lookup carries a description of the target field, which ButterKnife puts in its error
    // if the id is missing or the view has another type.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_new_pass, "field 'etPass'", EditText.class);
    target.etRepeatPass = Utils.findRequiredViewAsType(source, R.id.et_repeat_new_pass, "field 'etRepeatPass'", EditText.class);
    target.btn_update_pwd = Utils.findRequiredViewAsType(source, R.id.btn_update_pwd, "field 'btn_update_pwd'", Button.class);
    target.tvPsdNotice = Utils.findRequiredViewAsType(source, R.id.tv_psd_notice, "field 'tvPsdNotice'", TextView.class);
    target.tilPass = Utils.findRequiredViewAsType(source, R.id.til_pass, "field 'tilPass'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPwdInputNewPassAct target = this.target;
    // unbind() may run only once, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting these to null drops the activity's references to the views.
    target.headTitle = null;
    target.headBack = null;
    target.etPass = null;
    target.etRepeatPass = null;
    target.btn_update_pwd = null;
    target.tvPsdNotice = null;
    target.tilPass = null;
  }
}
