/*
 * Binds the my-applications fragment's refresh layout, progress layout and list to views under the
 * given root and throws if any is missing. unbind clears them once and throws on a second call.
 */
package com.elbevik.app.sst.module.leavemanage.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueLeaveMyApplyFragment_ViewBinding implements Unbinder {
  private XiaoXueLeaveMyApplyFragment target;

  @UiThread
  public XiaoXueLeaveMyApplyFragment_ViewBinding(XiaoXueLeaveMyApplyFragment target, View source) {
    // Takes an explicit root, because the fragment's views sit under its own inflated view rather
    // than a window.
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueLeaveMyApplyFragment target = this.target;
    // Guards against a double unbind, which would otherwise clear the fields on a fragment that
    // was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.mRecyclerView = null;
  }
}
