/*
 * Looks up the title, back button, next button and account list of ForgotPwdListAct inside a root
 * view and assigns them to the activity's fields. unbind() clears those fields and may run only
 * once. Click handling is set by the activity itself, so nothing here attaches listeners.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class ForgotPwdListAct_ViewBinding implements Unbinder {
  private ForgotPwdListAct target;

  @UiThread
  public ForgotPwdListAct_ViewBinding(ForgotPwdListAct target) {
    // Uses the window decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPwdListAct_ViewBinding(ForgotPwdListAct target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.accountRecyclerView = Utils.findRequiredViewAsType(source, R.id.account_recycler_view, "field 'accountRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPwdListAct target = this.target;
    // A second unbind() throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headBack = null;
    target.btnNext = null;
    target.accountRecyclerView = null;
  }
}
