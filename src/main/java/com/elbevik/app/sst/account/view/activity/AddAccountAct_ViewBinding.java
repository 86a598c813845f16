/*
 * Connects AddAccountAct's five view fields to the views of its layout and clears them again. The
 * one-argument constructor searches the window's decor view. Each lookup must find a view of the
 * stated type, and the quoted field name appears in the error when it does not. unbind works once:
 * it drops the target first, then nulls the fields, and a second call throws
 * IllegalStateException.
 */
package com.elbevik.app.sst.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.ClearEditText;
import com.elbevik.app.sst.account.R;

public class AddAccountAct_ViewBinding implements Unbinder {
  private AddAccountAct target;

  @UiThread
  public AddAccountAct_ViewBinding(AddAccountAct target) {
    // Searching the decor view only finds these views after the layout has been set on the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAccountAct_ViewBinding(AddAccountAct target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", ClearEditText.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'etPass'", ClearEditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAccountAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headBack = null;
    target.etAccount = null;
    target.etPass = null;
    target.btnLogin = null;
  }
}
