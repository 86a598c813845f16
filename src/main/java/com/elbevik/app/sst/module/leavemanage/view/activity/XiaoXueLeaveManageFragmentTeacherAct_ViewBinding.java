/*
 * Connects the activity's declared view fields to views found by id under a root view, and sends
 * clicks on the back, right and search buttons to the activity's onClick through debouncing
 * listeners. unbind reverses this by nulling the fields and removing the listeners; it may run
 * only once per binding.
 */
package com.elbevik.app.sst.module.leavemanage.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.sst.R;

public class XiaoXueLeaveManageFragmentTeacherAct_ViewBinding implements Unbinder {
  private XiaoXueLeaveManageFragmentTeacherAct target;

  /**
   * The three clickable views are kept here so unbind can remove their listeners after the
   * activity's fields are already cleared.
   */
  private View ibHeadBackView;

  private View btnHeadRightView;

  private View btnSearchView;

  @UiThread
  public XiaoXueLeaveManageFragmentTeacherAct_ViewBinding(
      XiaoXueLeaveManageFragmentTeacherAct target) {
    // Uses the window's decor view as the root, so every id is looked up in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueLeaveManageFragmentTeacherAct_ViewBinding(
      final XiaoXueLeaveManageFragmentTeacherAct target, View source) {
    this.target = target;

    View view;
    // The required lookups fail with the given description if the id is missing or of the wrong
    // type, so the layout must contain all eight ids.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    ibHeadBackView = view;
    // The debouncing listener discards a click that follows another too quickly, before onClick's
    // own fast-click check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    btnHeadRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.headArrow = Utils.findRequiredViewAsType(source, R.id.iv_action_arrow, "field 'headArrow'", ImageView.class);
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onClick'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", TabLayout.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueLeaveManageFragmentTeacherAct target = this.target;
    // A cleared target marks an earlier unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.headArrow = null;
    target.layoutHead = null;
    target.btnSearch = null;
    target.layoutTitle = null;
    target.vpContainer = null;

    // Removing the listeners drops their references to the activity held through the views.
    ibHeadBackView.setOnClickListener(null);
    ibHeadBackView = null;
    btnHeadRightView.setOnClickListener(null);
    btnHeadRightView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
