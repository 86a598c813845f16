/*
 * Wires the phone-entry screen of ForgotPwdInputPhoneAct by finding five views by id and assigning
 * them to the activity's fields. It also routes the send-code, back and next clicks to the
 * activity's onClick. The three clickable views are kept in fields so unbind can remove their
 * listeners and drop every reference.
 */
package com.elbevik.app.sst.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.account.R;

public class ForgotPwdInputPhoneAct_ViewBinding implements Unbinder {

  private ForgotPwdInputPhoneAct target;

  private View viewSendCode;
  private View viewHeadBack;
  private View viewNext;

  @UiThread
  public ForgotPwdInputPhoneAct_ViewBinding(ForgotPwdInputPhoneAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPwdInputPhoneAct_ViewBinding(final ForgotPwdInputPhoneAct target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_account_phone, "field 'etPhone'", EditText.class);
    // The send-code view is both a field and a click source, so it is looked up once and then
    // cast. A missing id or wrong type throws with a message naming both uses.
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'sendCode' and method 'onClick'");
    target.sendCode = Utils.castView(view, R.id.tv_send_code, "field 'sendCode'", TextView.class);
    viewSendCode = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks before onClick runs,
    // in addition to the activity's own FastClickUtils check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tilPhone = Utils.findRequiredViewAsType(source,R.id.til_phone,"field 'tilPhone'", TextInputLayout.class);
    // Back and next are only click sources, so they get no activity field, just a reference kept
    // here for unbind.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    viewHeadBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPwdInputPhoneAct target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.etPhone = null;
    target.sendCode = null;
    target.etCode = null;
    target.tilPhone=null;
    // Removing the listeners means the views no longer hold the anonymous listeners, which
    // reference the activity.
    viewSendCode.setOnClickListener(null);
    viewSendCode = null;
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
