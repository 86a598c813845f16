/*
 * Binds ClassAlbumListFragment's refresh layout, progress layout and recycler view fields to their
 * views by id, and nulls those fields again on unbind.
 */
package com.elbevik.app.sst.classalbum.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.classalbum.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ClassAlbumListFragment_ViewBinding implements Unbinder {
  private ClassAlbumListFragment target;

  @UiThread
  public ClassAlbumListFragment_ViewBinding(ClassAlbumListFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if a view is missing or has another type, naming
    // the field in the message.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassAlbumListFragment target = this.target;
    // A second unbind throws, because the first call clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.mRecyclerView = null;
  }
}
