/*
 * Looks up the refresh layout, progress layout and recycler view by id in the inflated view and
 * writes them into the matching fields of XiaoXueCommentPraiseFragment. unbind nulls those fields
 * and works only once per binding.
 */
package com.elbevik.app.sst.trends.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueCommentPraiseFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is recognised.
   */
  private XiaoXueCommentPraiseFragment target;

  @UiThread
  public XiaoXueCommentPraiseFragment_ViewBinding(XiaoXueCommentPraiseFragment target,
      View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType fails with an error naming the quoted field if the id
    // is absent or the view has the wrong type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueCommentPraiseFragment target = this.target;
    // Calling unbind twice throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment holds no references to views it no longer shows.
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.mRecyclerView = null;
  }
}
