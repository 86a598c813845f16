/*
 * Attaches LeaveMyAuditFragment's refresh layout, progress layout and RecyclerView fields to views
 * in its inflated layout, and clears them on unbind. Construction must happen on the UI thread
 * after inflation; unbind may run only once.
 */
package com.elbevik.app.sst.leave.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.leave.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LeaveMyAuditFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a repeated unbind be detected.
   */
  private LeaveMyAuditFragment target;

  @UiThread
  public LeaveMyAuditFragment_ViewBinding(LeaveMyAuditFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view type differs, so layout and
    // field types must agree.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaveMyAuditFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be freed while the fragment instance survives.
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.mRecyclerView = null;
  }
}
