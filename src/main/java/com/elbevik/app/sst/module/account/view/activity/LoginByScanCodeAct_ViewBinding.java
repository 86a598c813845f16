/*
 * Puts the views of LoginByScanCodeAct's layout into its fields and routes their clicks to its
 * onClick, and unbind undoes both. The constructor finds each view under a root and casts it into
 * the matching field. It also keeps its own reference to each view, so unbind can still remove the
 * listeners after the activity's fields are nulled.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class LoginByScanCodeAct_ViewBinding implements Unbinder {
  private LoginByScanCodeAct target;

  private View viewBtnLogin;

  private View viewTvLoginCancle;

  private View viewImgClose;

  @UiThread
  public LoginByScanCodeAct_ViewBinding(LoginByScanCodeAct target) {
    // The window's decor view is the root, so each id is looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginByScanCodeAct_ViewBinding(final LoginByScanCodeAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout. The text names the field and
    // the method for that error message.
    view = Utils.findRequiredView(source, R.id.btn_login_by_scan_code, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login_by_scan_code, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    // DebouncingOnClickListener ignores repeat clicks until the main thread re-enables it. It then
    // passes the view to onClick, which switches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_cancle, "field 'tvLoginCancle' and method 'onClick'");
    target.tvLoginCancle = Utils.castView(view, R.id.tv_login_cancle, "field 'tvLoginCancle'", TextView.class);
    viewTvLoginCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imageCloseView' and method 'onClick'");
    target.imageCloseView = Utils.castView(view, R.id.img_close, "field 'imageCloseView'", ImageView.class);
    viewImgClose = view;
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
    LoginByScanCodeAct target = this.target;
    // Clearing target first makes any later call throw instead of nulling the fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLogin = null;
    target.tvLoginCancle = null;
    target.imageCloseView = null;

    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewTvLoginCancle.setOnClickListener(null);
    viewTvLoginCancle = null;
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
  }
}
