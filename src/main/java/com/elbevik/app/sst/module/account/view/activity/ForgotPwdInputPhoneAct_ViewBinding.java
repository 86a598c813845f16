/*
 * Binds the five view fields of ForgotPwdInputPhoneAct from a root view. It also wires the
 * send-code label, the back button and the next button to the activity's single onClick(View)
 * method through debouncing listeners. It keeps those three views so that unbind() can remove the
 * listeners as well as clear the fields.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class ForgotPwdInputPhoneAct_ViewBinding implements Unbinder {
  private ForgotPwdInputPhoneAct target;

  /**
   * These three references exist only so unbind() can detach the listeners set in the constructor.
   */
  private View sendCodeView;

  private View backView;

  private View nextView;

  @UiThread
  public ForgotPwdInputPhoneAct_ViewBinding(ForgotPwdInputPhoneAct target) {
    // Uses the window decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPwdInputPhoneAct_ViewBinding(final ForgotPwdInputPhoneAct target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_account_phone, "field 'etPhone'", EditText.class);
    // The send-code view is both a field and a click target, so it is looked up once and then cast
    // to TextView.
    View sendCode = Utils.findRequiredView(source, R.id.tv_send_code, "field 'sendCode' and method 'onClick'");
    target.sendCode = Utils.castView(sendCode, R.id.tv_send_code, "field 'sendCode'", TextView.class);
    sendCodeView = sendCode;
    // ButterKnife's debouncing listener forwards each accepted click to onClick, which then
    // switches on the view id.
    sendCode.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tilPhone = Utils.findRequiredViewAsType(source, R.id.til_phone, "field 'tilPhone'", TextInputLayout.class);
    View view;
    // The back and next buttons get listeners only and have no activity field, so one local
    // variable is reused for both.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPwdInputPhoneAct target = this.target;
    // A second call throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.etPhone = null;
    target.sendCode = null;
    target.etCode = null;
    target.tilPhone = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
