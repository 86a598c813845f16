/*
 * Connects XiaoXueLeaveManageSearchAct's annotated fields to views in its layout, routes its six
 * tappable views to its onClick, and undoes both in unbind. The constructor looks up each view by
 * id in a source view and fails if a required one is missing or of the wrong type. It writes each
 * view into the activity's field, and for clickable ones it attaches a DebouncingOnClickListener
 * that forwards the tapped view. The clickable views are also kept here, so unbind can detach
 * their listeners after it nulls the activity's fields. unbind may run only once for each binding.
 */
package com.elbevik.app.sst.module.leavemanage.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class XiaoXueLeaveManageSearchAct_ViewBinding implements Unbinder {
  private XiaoXueLeaveManageSearchAct target;

  /**
   * These fields exist only so unbind can remove the listener set on each view. The activity's own
   * fields are cleared separately.
   */
  private View viewHeadBack;

  private View viewStartTime;

  private View viewEndTime;

  private View viewSelectClass;

  private View viewAuditState;

  private View viewSearch;

  @UiThread
  public XiaoXueLeaveManageSearchAct_ViewBinding(XiaoXueLeaveManageSearchAct target) {
    // With no explicit source, the whole window's decor view is searched, so this form needs the
    // activity's content view already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueLeaveManageSearchAct_ViewBinding(final XiaoXueLeaveManageSearchAct target,
      View source) {
    this.target = target;

    View view;
    // Views without a click handler need only findRequiredViewAsType, which finds and casts in one
    // step.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // Views with a click handler are first found as a plain View and then cast for the field, so
    // the same reference can be kept to hold the listener.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewHeadBack = view;
    // Each listener passes the tapped view on, and onClick tells the views apart by its id, so all
    // six share one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_start_time, "field 'layoutStartTime' and method 'onClick'");
    target.layoutStartTime = Utils.castView(view, R.id.layout_start_time, "field 'layoutStartTime'", LinearLayout.class);
    viewStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_end_time, "field 'layoutEndTime' and method 'onClick'");
    target.layoutEndTime = Utils.castView(view, R.id.layout_end_time, "field 'layoutEndTime'", LinearLayout.class);
    viewEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_select_class, "field 'layoutSelectClass' and method 'onClick'");
    target.layoutSelectClass = Utils.castView(view, R.id.layout_select_class, "field 'layoutSelectClass'", RelativeLayout.class);
    viewSelectClass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_audit_state, "field 'layoutAuditState' and method 'onClick'");
    target.layoutAuditState = Utils.castView(view, R.id.layout_audit_state, "field 'layoutAuditState'", RelativeLayout.class);
    viewAuditState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAuditState = Utils.findRequiredViewAsType(source, R.id.tv_audit_state, "field 'tvAuditState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueLeaveManageSearchAct target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.layoutRoot = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.layoutStartTime = null;
    target.layoutEndTime = null;
    target.tvClassName = null;
    target.layoutSelectClass = null;
    target.layoutAuditState = null;
    target.tvAuditState = null;
    target.tvSearch = null;

    // Detaching the listeners drops their captured reference to the activity, which would
    // otherwise stay reachable from the views.
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewStartTime.setOnClickListener(null);
    viewStartTime = null;
    viewEndTime.setOnClickListener(null);
    viewEndTime = null;
    viewSelectClass.setOnClickListener(null);
    viewSelectClass = null;
    viewAuditState.setOnClickListener(null);
    viewAuditState = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
