/*
 * Connects XiaoXueGradeMgmtDeptAct's four annotated view fields to views found under a root view,
 * by default the window's decor view. Back-button clicks are forwarded to goBack through a
 * listener that filters repeated clicks. unbind clears the fields and the listener, and it fails
 * if called twice.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueGradeMgmtDeptAct_ViewBinding implements Unbinder {
  private XiaoXueGradeMgmtDeptAct target;

  private View headBackView;

  @UiThread
  public XiaoXueGradeMgmtDeptAct_ViewBinding(XiaoXueGradeMgmtDeptAct target) {
    // With no explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueGradeMgmtDeptAct_ViewBinding(final XiaoXueGradeMgmtDeptAct target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the expected type. The quoted
    // text identifies the field in that message.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
    headBackView = view;
    // Clicks pass through DebouncingOnClickListener, which drops rapid repeats, and then reach
    // goBack, which has its own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueGradeMgmtDeptAct target = this.target;
    // Clearing target on the first call makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;

    // Removing the click listener releases the anonymous listener that holds the activity.
    headBackView.setOnClickListener(null);
    headBackView = null;
  }
}
