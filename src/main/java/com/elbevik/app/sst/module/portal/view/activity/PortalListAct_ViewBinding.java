/*
 * Looks up the six views of PortalListAct's layout by id, stores them in the activity's fields,
 * and clears them again on unbind. The one-argument constructor searches the activity window's
 * decor view. Each lookup requires a view with that id and type, and the error it raises names the
 * field being bound.
 */
package com.elbevik.app.sst.module.portal.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PortalListAct_ViewBinding implements Unbinder {
  private PortalListAct target;

  @UiThread
  public PortalListAct_ViewBinding(PortalListAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PortalListAct_ViewBinding(PortalListAct target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws IllegalStateException when the id is not found
    // under source, so a layout that lacks any of these ids fails at bind time.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PortalListAct target = this.target;
    // A second unbind fails immediately instead of doing nothing; the target reference is dropped
    // before the fields are set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.mRefreshLayout = null;
    target.recyclerView = null;
    target.mProgressLayout = null;
  }
}
