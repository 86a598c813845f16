/*
 * Connects LoginNewAct's seven view fields to their layout ids and sends clicks on the login
 * button, back button, forgot-password link and phone-login link to target.onClick. Each click
 * first passes through DebouncingOnClickListener, and onClick then applies its own FastClickUtils
 * check. unbind clears every field and listener, which is why the four click views are kept in
 * fields. A second unbind throws IllegalStateException because target is already null.
 */
package com.elbevik.app.sst.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.ClearEditText;
import com.elbevik.app.sst.account.R;

public class LoginNewAct_ViewBinding implements Unbinder {
  private LoginNewAct target;

  private View viewTvForgotPwd;

  private View viewBtnLogin;

  private View viewTvLoginByPhone;

  private View viewIbHeadBack;

  @UiThread
  public LoginNewAct_ViewBinding(LoginNewAct target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginNewAct_ViewBinding(final LoginNewAct target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view has a different type.
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_login_username, "field 'etUsername'", ClearEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etPassword'", ClearEditText.class);
    // The same view is kept in viewBtnLogin so unbind can remove the click listener attached
    // below.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewIbHeadBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgot_pwd, "field 'btnForgotPwd' and method 'onClick'");
    target.btnForgotPwd = Utils.castView(view, R.id.tv_forgot_pwd, "field 'btnForgotPwd'", TextView.class);
    viewTvForgotPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_by_phone, "field 'tvLoginByPhone' and method 'onClick'");
    target.tvLoginByPhone = Utils.castView(view, R.id.tv_login_by_phone, "field 'tvLoginByPhone'", TextView.class);
    viewTvLoginByPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvPswLogin is bound without a click listener, so it has no entry in the listener cleanup in
    // unbind.
    target.tvPswLogin = Utils.findRequiredViewAsType(source, R.id.tv_psw_login, "field 'tvPswLogin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginNewAct target = this.target;
    // target doubles as the bound flag: it stays non-null until the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsername = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.ibHeadBack = null;
    target.btnForgotPwd = null;
    target.tvLoginByPhone = null;
    target.tvPswLogin = null;

    // Removing each listener drops the reference its anonymous class holds to the activity.
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewIbHeadBack.setOnClickListener(null);
    viewIbHeadBack = null;
    viewTvForgotPwd.setOnClickListener(null);
    viewTvForgotPwd = null;
    viewTvLoginByPhone.setOnClickListener(null);
    viewTvLoginByPhone = null;
  }
}
