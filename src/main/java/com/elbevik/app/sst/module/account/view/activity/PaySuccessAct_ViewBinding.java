/*
 * Binds the pay-success screen's views into the activity's fields and sends clicks on the header's
 * right button to goBack through a debouncing listener. Construction looks up each view by id
 * under the source view and fails if one is missing or of the wrong type. unbind reverses this by
 * nulling the fields and detaching the listener, and it may run only once.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class PaySuccessAct_ViewBinding implements Unbinder {
  private PaySuccessAct target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View headRightView;

  @UiThread
  public PaySuccessAct_ViewBinding(PaySuccessAct target) {
    // Uses the window's decor view as the source, so the activity's layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaySuccessAct_ViewBinding(final PaySuccessAct target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not a TextView; the quoted text names the field in
    // that error.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'goBack'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    headRightView = view;
    // DebouncingOnClickListener drops rapid repeat clicks here, and goBack applies
    // ClickUtil.isFastClick on top.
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
    // A second unbind throws. target is nulled before the fields and listener are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headRight = null;
    target.headback = null;
    target.tvTime = null;

    // Uses the kept reference because target.headRight was just nulled.
    headRightView.setOnClickListener(null);
    headRightView = null;
  }
}
