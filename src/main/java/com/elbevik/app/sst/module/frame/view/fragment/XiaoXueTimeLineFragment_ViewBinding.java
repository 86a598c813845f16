/*
 * Binds XiaoXueTimeLineFragment's header, refresh, progress and list views from a root view into
 * its fields and wires three header buttons to the fragment's onClick. Each button is found once
 * as a plain View, kept in a field, cast to its declared type and given a
 * DebouncingOnClickListener, through which ButterKnife collapses rapid repeated clicks into one.
 * unbind reverses both steps and may run only once.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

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

public class XiaoXueTimeLineFragment_ViewBinding implements Unbinder {
  private XiaoXueTimeLineFragment target;

  /**
   * The three clickable views are kept here, apart from the fragment's fields, so unbind can still
   * detach their listeners after those fields are nulled.
   */
  private View headBackView;

  private View headLeftView;

  private View headRightView;

  @UiThread
  public XiaoXueTimeLineFragment_ViewBinding(final XiaoXueTimeLineFragment target, View source) {
    this.target = target;

    View view;
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    // The description names both the field and the method because this view serves both; it is
    // used only in the error thrown when the ID is absent.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headLeft' and method 'onClick'");
    target.headLeft = Utils.castView(view, R.id.ib_head_back, "field 'headLeft'", ImageButton.class);
    headBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three buttons route to the same onClick, which has to tell them apart by the view
        // passed in.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_left, "field 'headBtnLeft' and method 'onClick'");
    target.headBtnLeft = Utils.castView(view, R.id.btn_head_left, "field 'headBtnLeft'", Button.class);
    headLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headBtnRight' and method 'onClick'");
    target.headBtnRight = Utils.castView(view, R.id.btn_head_right, "field 'headBtnRight'", Button.class);
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueTimeLineFragment target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHead = null;
    target.headTitle = null;
    target.headLeft = null;
    target.headBtnLeft = null;
    target.headBtnRight = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.mRecyclerView = null;

    // Removing the listeners drops the anonymous callbacks, which hold the fragment, so the views
    // no longer reference it through them.
    headBackView.setOnClickListener(null);
    headBackView = null;
    headLeftView.setOnClickListener(null);
    headLeftView = null;
    headRightView.setOnClickListener(null);
    headRightView = null;
  }
}
