/*
 * Binds an XiaoXueCheckStudentAct's views to its fields and routes back-button clicks to its
 * onClick. The constructor looks up each view under the source root, assigns it to the activity's
 * field and attaches a debounced click listener to the back button. unbind() reverses this once:
 * it nulls the fields, detaches the listener, and throws if called again.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueCheckStudentAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which makes it the marker that bindings were already cleared.
   */
  private XiaoXueCheckStudentAct target;

  /**
   * Holds the back button separately so unbind() can still detach its listener after the
   * activity's field is nulled.
   */
  private View ibHeadBackView;

  @UiThread
  public XiaoXueCheckStudentAct_ViewBinding(XiaoXueCheckStudentAct target) {
    // Searches from the window's decor view, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueCheckStudentAct_ViewBinding(final XiaoXueCheckStudentAct target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field description when the id is missing or has
    // the wrong type, so a layout change fails here rather than later.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    ibHeadBackView = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ibHeadRight = Utils.findRequiredViewAsType(source, R.id.ib_head_right, "field 'ibHeadRight'", ImageButton.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueCheckStudentAct target = this.target;
    // A second unbind() fails here because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.ibHeadRight = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.mRecyclerView = null;

    // Detaching the listener stops the anonymous class, which captures the activity, from keeping
    // it reachable through the view.
    ibHeadBackView.setOnClickListener(null);
    ibHeadBackView = null;
  }
}
