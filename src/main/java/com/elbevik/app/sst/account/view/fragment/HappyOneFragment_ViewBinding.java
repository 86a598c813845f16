/*
 * Connects a HappyOneFragment to its views: it finds the grid, refresh layout and progress layout
 * by id under the given root and stores them on the fragment's fields. unbind sets those fields
 * back to null and may run only once.
 */
package com.elbevik.app.sst.account.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressLinearLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HappyOneFragment_ViewBinding implements Unbinder {
  private HappyOneFragment target;

  /**
   * source must be the fragment's inflated root. findRequiredViewAsType throws if an id is missing
   * or the view has a different type.
   */
  @UiThread
  public HappyOneFragment_ViewBinding(HappyOneFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLinearLayout.class);
    target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gvImages'", CustomGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HappyOneFragment target = this.target;
    // A second unbind fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.gvImages = null;
  }
}
