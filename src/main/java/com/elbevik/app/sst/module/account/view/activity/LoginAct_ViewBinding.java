/*
 * Looks up LoginAct's two input fields and its login button in the view tree, and sends clicks on
 * the login and forgot-password buttons to LoginAct.onClick, which switches on the view id. unbind
 * reverses this.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.ClearEditText;
import com.elbevik.app.sst.R;

public class LoginAct_ViewBinding implements Unbinder {
  private LoginAct target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View viewBtnLogin;

  private View viewBtnForgotPwd;

  @UiThread
  public LoginAct_ViewBinding(LoginAct target) {
    // This form searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginAct_ViewBinding(final LoginAct target, View source) {
    this.target = target;

    View view;
    // A missing id throws an exception that names the field, so removing one of these ids from the
    // layout fails at bind time.
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_login_username, "field 'etUsername'", ClearEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etPassword'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    viewBtnLogin = view;
    // A ButterKnife debouncing listener passes accepted clicks to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forgot_pwd, "method 'onClick'");
    viewBtnForgotPwd = view;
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
    LoginAct target = this.target;
    // Clearing target first makes a second unbind throw. The listeners are then removed so the
    // buttons no longer call the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsername = null;
    target.etPassword = null;
    target.btnLogin = null;

    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewBtnForgotPwd.setOnClickListener(null);
    viewBtnForgotPwd = null;
  }
}
