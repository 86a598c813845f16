/*
 * Finds the six views the activity uses by id, stores them in its fields, and clears those fields
 * again on unbind.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class YouErGrowFootManageAct_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, and doubles as the marker that the bindings are still
   * live.
   */
  private YouErGrowFootManageAct target;

  @UiThread
  public YouErGrowFootManageAct_ViewBinding(YouErGrowFootManageAct target) {
    // Uses the window's decor view as the root, so the views are looked up anywhere in the
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YouErGrowFootManageAct_ViewBinding(YouErGrowFootManageAct target, View source) {
    this.target = target;

    // Each lookup fails with an exception that names the field if the id is missing from the
    // layout or the view has a different type.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.btnOnekeyInvite = Utils.findRequiredViewAsType(source, R.id.btn_onekey_invite, "field 'btnOnekeyInvite'", Button.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRefreshListview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRefreshListview'", RecyclerView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YouErGrowFootManageAct target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view fields are nulled so the activity no longer points at views from a layout that has
    // been torn down.
    target.headTitle = null;
    target.headBack = null;
    target.btnOnekeyInvite = null;
    target.mRefreshLayout = null;
    target.mRefreshListview = null;
    target.mProgressLayout = null;
  }
}
