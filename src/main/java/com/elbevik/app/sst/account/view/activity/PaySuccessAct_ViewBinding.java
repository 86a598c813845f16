/*
 * Binds the title, complete button, back button and time views of PaySuccessAct, and routes clicks
 * on the complete button to goBack. unbind clears the fields and the listener.
 */
package com.elbevik.app.sst.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.account.R;

public class PaySuccessAct_ViewBinding implements Unbinder {
  private PaySuccessAct target;

  private View headRightView;

  @UiThread
  public PaySuccessAct_ViewBinding(PaySuccessAct target) {
    // The activity's decor view is used as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaySuccessAct_ViewBinding(final PaySuccessAct target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'goBack'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    // The button is kept here so unbind can detach its listener.
    headRightView = view;
    // The debouncing listener ignores further clicks until the main looper runs again, so one tap
    // calls goBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goBack(clicked);
      }
    });
    target.headback = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headback'", ImageButton.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySuccessAct target = this.target;
    // A second unbind throws, because the target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headRight = null;
    target.headback = null;
    target.tvTime = null;

    // Removing the listener drops the button's reference to the target activity.
    headRightView.setOnClickListener(null);
    headRightView = null;
  }
}
