/*
 * Binds the seven view fields of XiaoXueSelBookResourceAct by resource id and clears them again on
 * unbind. The one-argument constructor searches the whole window, while the two-argument one
 * searches a given root. Each lookup uses Butterknife's findRequiredViewAsType, which fails at
 * once if an id is missing or the view has another type.
 */
package com.elbevik.app.sst.module.homework.view.activity;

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

public class XiaoXueSelBookResourceAct_ViewBinding implements Unbinder {
  private XiaoXueSelBookResourceAct target;

  @UiThread
  public XiaoXueSelBookResourceAct_ViewBinding(XiaoXueSelBookResourceAct target) {
    // The decor view is the root, so every view in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueSelBookResourceAct_ViewBinding(XiaoXueSelBookResourceAct target, View source) {
    this.target = target;

    // The string names the field in the error raised when the view cannot be found or cast.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.headRightIb = Utils.findRequiredViewAsType(source, R.id.ib_head_right, "field 'headRightIb'", ImageButton.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueSelBookResourceAct target = this.target;
    // A second unbind throws. The target is cleared first so the binding no longer holds the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity's null checks on mProgressLayout and mRefreshLayout
    // detect that the views are no longer bound.
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.headRightIb = null;
    target.mRefreshLayout = null;
    target.recyclerView = null;
    target.mProgressLayout = null;
  }
}
