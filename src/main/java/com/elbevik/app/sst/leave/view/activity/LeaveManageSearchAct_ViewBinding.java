/*
 * Connects LeaveManageSearchAct's annotated fields to views in its layout and routes clicks on six
 * views to its onClick. The constructor looks up each view by id and fails at once if a view is
 * missing or of the wrong type. It keeps the clickable views in its own fields so that unbind can
 * later detach their listeners. unbind nulls the activity's fields and listeners, and it may run
 * only once.
 */
package com.elbevik.app.sst.leave.view.activity;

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

import com.elbevik.app.sst.leave.R;

public class LeaveManageSearchAct_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null means the binding has already been released.
   */
  private LeaveManageSearchAct target;

  /**
   * The clickable views are held here so unbind can detach their listeners after the activity's
   * own fields are nulled.
   */
  private View headBackView;

  private View startTimeView;

  private View endTimeView;

  private View selectClassView;

  private View auditStateView;

  private View searchView;

  @UiThread
  public LeaveManageSearchAct_ViewBinding(LeaveManageSearchAct target) {
    // Uses the window's decor view as the lookup root, so the activity's content must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaveManageSearchAct_ViewBinding(final LeaveManageSearchAct target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description when the id is absent or the view
    // type does not match.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    headBackView = view;
    // The listener hands the clicked view to onClick, which branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // layoutRoot, tvStartTime and tvEndTime are bound but get no click listener.
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_start_time, "field 'layoutStartTime' and method 'onClick'");
    target.layoutStartTime = Utils.castView(view, R.id.layout_start_time, "field 'layoutStartTime'", LinearLayout.class);
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_end_time, "field 'layoutEndTime' and method 'onClick'");
    target.layoutEndTime = Utils.castView(view, R.id.layout_end_time, "field 'layoutEndTime'", LinearLayout.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_select_class, "field 'layoutSelectClass' and method 'onClick'");
    target.layoutSelectClass = Utils.castView(view, R.id.layout_select_class, "field 'layoutSelectClass'", RelativeLayout.class);
    selectClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_audit_state, "field 'layoutAuditState' and method 'onClick'");
    target.layoutAuditState = Utils.castView(view, R.id.layout_audit_state, "field 'layoutAuditState'", RelativeLayout.class);
    auditStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvAuditState = Utils.findRequiredViewAsType(source, R.id.tv_audit_state, "field 'tvAuditState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaveManageSearchAct target = this.target;
    // A second call to unbind fails here rather than touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the views.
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

    // Removing the listeners stops the views from holding the anonymous classes that capture
    // target.
    headBackView.setOnClickListener(null);
    headBackView = null;
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    selectClassView.setOnClickListener(null);
    selectClassView = null;
    auditStateView.setOnClickListener(null);
    auditStateView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
