/*
 * Stores XiaoXueEnglishWorkReportAct's @BindView fields from the views of a layout, routes the
 * head-right button's clicks to the activity's onClick, and undoes both in unbind. The
 * one-argument constructor uses the activity's window decor view as the source. Each lookup throws
 * if the id is missing or its view has another type.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueEnglishWorkReportAct_ViewBinding implements Unbinder {
  private XiaoXueEnglishWorkReportAct target;

  private View headRightView;

  @UiThread
  public XiaoXueEnglishWorkReportAct_ViewBinding(XiaoXueEnglishWorkReportAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueEnglishWorkReportAct_ViewBinding(final XiaoXueEnglishWorkReportAct target,
      View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    target.ibHeadBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    // The head-right button is both a field and a click target, so the found view is cast
    // separately and kept in headRightView for unbind.
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'onClick'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    headRightView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before passing a click on to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.progressFrameLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressFrameLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueEnglishWorkReportAct target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.headRight = null;
    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.progressFrameLayout = null;

    // Removing the listener stops the button from holding a reference to the activity.
    headRightView.setOnClickListener(null);
    headRightView = null;
  }
}
