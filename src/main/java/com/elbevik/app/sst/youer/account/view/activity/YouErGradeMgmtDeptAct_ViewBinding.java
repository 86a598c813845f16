/*
 * Binds YouErGradeMgmtDeptAct's title, swipe layout and list to the inflated layout. It routes
 * clicks on the header back view to the activity's onClick, which closes the screen. unbind clears
 * the three fields and the back listener so nothing keeps the activity alive. A second unbind call
 * throws.
 */
package com.elbevik.app.sst.youer.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;

public class YouErGradeMgmtDeptAct_ViewBinding<T extends YouErGradeMgmtDeptAct> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener set in the constructor.
   */
  private View headBackView;

  @UiThread
  public YouErGradeMgmtDeptAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each view is required; a missing id or wrong type fails here, and the quoted text names the
    // field.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    headBackView = view;
    // Debounced, so rapid repeat taps reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled before the fields are cleared, so repeated unbind calls fail on this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.swipeToLoadLayout = null;
    target.swipeTarget = null;

    headBackView.setOnClickListener(null);
    headBackView = null;
  }
}
