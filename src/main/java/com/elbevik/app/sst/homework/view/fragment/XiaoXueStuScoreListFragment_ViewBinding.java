/*
 * Connects XiaoXueStuScoreListFragment to its inflated views and releases them again. The
 * constructor finds the recycler view and progress frame by id in the source view and writes them
 * into the fragment's fields. unbind clears both fields and may be called only once per binding.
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

public class XiaoXueStuScoreListFragment_ViewBinding implements Unbinder {
  private XiaoXueStuScoreListFragment target;

  @UiThread
  public XiaoXueStuScoreListFragment_ViewBinding(XiaoXueStuScoreListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the id is absent from the layout or the view is not
    // of the requested type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mPf = Utils.findRequiredViewAsType(source, R.id.pf, "field 'mPf'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueStuScoreListFragment target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mPf = null;
  }
}
