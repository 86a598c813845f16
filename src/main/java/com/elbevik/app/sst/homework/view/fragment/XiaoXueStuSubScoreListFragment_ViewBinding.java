/*
 * Connects XiaoXueStuSubScoreListFragment to its inflated views and releases them again. The
 * constructor finds the recycler view and progress frame by id in the source view and assigns them
 * to the fragment. unbind nulls both fields, and a second call throws because the target is
 * already cleared.
 */
package com.elbevik.app.sst.homework.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.R;

public class XiaoXueStuSubScoreListFragment_ViewBinding implements Unbinder {
  private XiaoXueStuSubScoreListFragment target;

  @UiThread
  public XiaoXueStuSubScoreListFragment_ViewBinding(XiaoXueStuSubScoreListFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the id is missing from the layout or the view has
    // the wrong type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mPf = Utils.findRequiredViewAsType(source, R.id.pf, "field 'mPf'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueStuSubScoreListFragment target = this.target;
    // The stored target is cleared before the fields, so a repeated unbind fails instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mPf = null;
  }
}
