/*
 * Looks up LoginByPhoneAct's phone field and login button in the view tree and sends login-button
 * clicks to LoginByPhoneAct.onCLick. unbind clears these references and the listener.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.FormattedEditText;
import com.elbevik.app.sst.R;

public class LoginByPhoneAct_ViewBinding implements Unbinder {
  private LoginByPhoneAct target;

  private View viewBtnLogin;

  @UiThread
  public LoginByPhoneAct_ViewBinding(LoginByPhoneAct target) {
    // This form searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginByPhoneAct_ViewBinding(final LoginByPhoneAct target, View source) {
    this.target = target;

    View view;
    // A missing id throws an exception that names the field, so a layout without these ids fails
    // at bind time.
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", FormattedEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onCLick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    // A ButterKnife debouncing listener forwards accepted clicks to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginByPhoneAct target = this.target;
    // Clearing target first makes a second unbind throw, and removing the listener stops clicks
    // from reaching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPhone = null;
    target.btnLogin = null;

    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
  }
}
