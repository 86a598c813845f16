/*
 * Binds six views from a layout into fields of ActivitiesHomeAct and clears them again: the header
 * back, title and right buttons, the refresh layout, the list and the progress layout. The
 * constructor fills every field at once from a root view, and unbind sets the same six fields to
 * null. The held target reference records whether the bindings are still live.
 */
package com.elbevik.app.sst.module.news.view.activity;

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

public class ActivitiesHomeAct_ViewBinding implements Unbinder {
  private ActivitiesHomeAct target;

  @UiThread
  public ActivitiesHomeAct_ViewBinding(ActivitiesHomeAct target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity content;
    // the activity must already have its content view set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitiesHomeAct_ViewBinding(ActivitiesHomeAct target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the quoted field when the id is absent or the
    // view has another type, so a layout change shows up here at binding time.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitile = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitile'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitiesHomeAct target = this.target;
    // A second unbind call finds the target already null and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headBack = null;
    target.headTitile = null;
    target.headRight = null;
    target.mRefreshLayout = null;
    target.recyclerView = null;
    target.mProgressLayout = null;
  }
}
