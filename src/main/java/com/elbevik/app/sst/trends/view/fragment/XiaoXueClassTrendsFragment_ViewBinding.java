/*
 * Connects three view fields of XiaoXueClassTrendsFragment to views found under a root view and
 * later clears them. The constructor runs first, and unbind may run only once.
 */
package com.elbevik.app.sst.trends.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.trends.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the list, its refresh layout and its progress layout of layout_include_refresh_recyclerview_xiaoxue.
 */
public class XiaoXueClassTrendsFragment_ViewBinding implements Unbinder {
  private XiaoXueClassTrendsFragment target;

  @UiThread
  public XiaoXueClassTrendsFragment_ViewBinding(XiaoXueClassTrendsFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent from source or the view is of
    // another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueClassTrendsFragment target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference marks this binding as used up.
    this.target = null;

    // After this the fragment's view fields are null, so later callbacks must check them before
    // use.
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
  }
}
