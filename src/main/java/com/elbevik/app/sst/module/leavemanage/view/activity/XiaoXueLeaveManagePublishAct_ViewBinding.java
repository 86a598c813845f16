/*
 * Connects the publish screen's views to the fields of an XiaoXueLeaveManagePublishAct and sends
 * clicks on six of those views to its onClick. The constructor finds each view by id under a
 * source view and casts it into the matching activity field. For each clickable view it also keeps
 * its own reference and sets a debouncing listener that forwards the click to target.onClick.
 * unbind can run once: it nulls the activity fields and then detaches every listener it set, so
 * neither the activity nor the views keep the other reachable.
 */
package com.elbevik.app.sst.module.leavemanage.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;
import com.elbevik.app.sst.R;

public class XiaoXueLeaveManagePublishAct_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is set in the constructor and cleared by unbind, whose null check
   * turns a second unbind into an IllegalStateException.
   */
  private XiaoXueLeaveManagePublishAct target;

  /**
   * Kept apart from the activity field so unbind can still remove the click listener after
   * ibHeadBack is nulled. The other View fields below do the same job for their views.
   */
  private View ibHeadBackView;

  private View btnHeadRightView;

  private View tvStartTimeView;

  private View tvEndTimeView;

  private View layoutLeaveTypeView;

  /**
   * Only reference to the microphone view. The activity has no field for it; it is bound for its
   * click alone.
   */
  private View ivMicroView;

  @UiThread
  public XiaoXueLeaveManagePublishAct_ViewBinding(XiaoXueLeaveManagePublishAct target) {
    // Searches from the window's decor view, so every id bound below must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueLeaveManagePublishAct_ViewBinding(final XiaoXueLeaveManagePublishAct target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView. The quoted
    // text names the field in that error.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    ibHeadBackView = view;
    // Every clickable view forwards to the same onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    btnHeadRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onClick'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    tvStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onClick'");
    target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    tvEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.etDay = Utils.findRequiredViewAsType(source, R.id.et_day, "field 'etDay'", EditText.class);
    target.etHour = Utils.findRequiredViewAsType(source, R.id.et_hour, "field 'etHour'", EditText.class);
    view = Utils.findRequiredView(source, R.id.layout_leave_type, "field 'layoutLeaveType' and method 'onClick'");
    target.layoutLeaveType = Utils.castView(view, R.id.layout_leave_type, "field 'layoutLeaveType'", RelativeLayout.class);
    layoutLeaveTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvLeaveType = Utils.findRequiredViewAsType(source, R.id.tv_leave_type, "field 'tvLeaveType'", TextView.class);
    target.etReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
    target.layoutSmsRemind = Utils.findRequiredViewAsType(source, R.id.layout_sms_remind, "field 'layoutSmsRemind'", RelativeLayout.class);
    target.sbSmsRemind = Utils.findRequiredViewAsType(source, R.id.sb_sms_remind, "field 'sbSmsRemind'", SwitchButton.class);
    // Only the click is bound for this view, so the error text names the method rather than a
    // field.
    view = Utils.findRequiredView(source, R.id.iv_micro, "method 'onClick'");
    ivMicroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueLeaveManagePublishAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding drops its hold on the activity; the rest of the method works on
    // the local copy.
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.layoutRoot = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.etDay = null;
    target.etHour = null;
    target.layoutLeaveType = null;
    target.tvLeaveType = null;
    target.etReason = null;
    target.layoutSmsRemind = null;
    target.sbSmsRemind = null;

    // Listeners are removed after the fields are nulled. Without this step the views would keep
    // the anonymous listeners, and through them the activity, alive.
    ibHeadBackView.setOnClickListener(null);
    ibHeadBackView = null;
    btnHeadRightView.setOnClickListener(null);
    btnHeadRightView = null;
    tvStartTimeView.setOnClickListener(null);
    tvStartTimeView = null;
    tvEndTimeView.setOnClickListener(null);
    tvEndTimeView = null;
    layoutLeaveTypeView.setOnClickListener(null);
    layoutLeaveTypeView = null;
    ivMicroView.setOnClickListener(null);
    ivMicroView = null;
  }
}
