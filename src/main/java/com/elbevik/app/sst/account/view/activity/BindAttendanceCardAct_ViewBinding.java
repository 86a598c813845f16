/*
 * Connects BindAttendanceCardAct's title, back button, list, refresh layout and progress layout to
 * its layout's views, and clears them on unbind. When no root view is given, the window's decor
 * view is searched. Every lookup is required: a missing view, or one of another type, fails at
 * once with the quoted field name. unbind drops the target before nulling the fields, so a second
 * call throws IllegalStateException instead of touching the activity again.
 */
package com.elbevik.app.sst.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BindAttendanceCardAct_ViewBinding implements Unbinder {
  private BindAttendanceCardAct target;

  @UiThread
  public BindAttendanceCardAct_ViewBinding(BindAttendanceCardAct target) {
    // Searching the decor view only finds these views after the layout has been set on the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindAttendanceCardAct_ViewBinding(BindAttendanceCardAct target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindAttendanceCardAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headBack = null;
    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
  }
}
