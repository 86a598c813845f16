/*
 * Connects XiaoXueClassPhotoRecentlyFragment to its layout by finding its three views on bind and
 * clearing them on unbind.
 */
package com.elbevik.app.sst.module.classalbum.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueClassPhotoRecentlyFragment_ViewBinding implements Unbinder {
  private XiaoXueClassPhotoRecentlyFragment target;

  @UiThread
  public XiaoXueClassPhotoRecentlyFragment_ViewBinding(XiaoXueClassPhotoRecentlyFragment target,
      View source) {
    // Held so that unbind knows which fragment's fields to clear.
    this.target = target;

    // Required lookups fail at bind time if the id is missing or the view has another type, and
    // the quoted field name appears in the error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueClassPhotoRecentlyFragment target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be freed while the fragment instance remains.
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.mRecyclerView = null;
  }
}
