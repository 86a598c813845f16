/*
 * Connects the class-selection screen's title, back button, right button, refresh layout, progress
 * layout and list to views in its layout. Only the back button gets a listener, which forwards
 * taps to the activity's onClick. unbind clears all six fields and that one listener, and it can
 * run only once.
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

/**
 * ButterKnife Unbinder for XiaoXueCheckDetailSelectClassAct. Every id is required, so a layout
 * without one fails at bind time with an error that names the field.
 */
public class XiaoXueCheckDetailSelectClassAct_ViewBinding implements Unbinder {
  private XiaoXueCheckDetailSelectClassAct target;

  /**
   * The one clickable view, kept only so that unbind can detach its listener.
   */
  private View headBackView;

  /**
   * Searches the whole window from the decor view, so the content view must be set before this is
   * constructed.
   */
  @UiThread
  public XiaoXueCheckDetailSelectClassAct_ViewBinding(XiaoXueCheckDetailSelectClassAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueCheckDetailSelectClassAct_ViewBinding(final XiaoXueCheckDetailSelectClassAct target,
      View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    headBackView = view;
    // Forwards debounced taps to onClick, which finishes the screen when the back button's id
    // matches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound but given no listener, so taps on it reach no handler in this binding.
    target.btnHeadRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  /**
   * Reads the target and then nulls it, so a repeated call throws at the check instead of touching
   * fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    XiaoXueCheckDetailSelectClassAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.mRecyclerView = null;

    // The listener captures the activity, so it is removed before the view reference is dropped.
    headBackView.setOnClickListener(null);
    headBackView = null;
  }
}
