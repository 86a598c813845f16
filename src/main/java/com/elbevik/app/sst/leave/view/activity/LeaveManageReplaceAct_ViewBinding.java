/*
 * Binds the activity's annotated fields to views found by id under a source view, and sends clicks
 * on six of those views to the activity's onClick through ButterKnife's DebouncingOnClickListener.
 * The one-argument constructor uses the window's decor view as the source. unbind clears every
 * bound field, removes the six click listeners and drops the target. A second call to unbind
 * throws IllegalStateException.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;
import com.elbevik.app.sst.leave.R;

public class LeaveManageReplaceAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used there to detect a repeated call.
   */
  private LeaveManageReplaceAct target;

  /**
   * The clickable views are kept so unbind can detach their listeners; iv_micro has no matching
   * activity field.
   */
  private View ibHeadBackView;
  private View btnHeadRightView;
  private View layoutSelectStudentView;
  private View tvStartTimeView;
  private View tvEndTimeView;
  private View ivMicroView;

  @UiThread
  public LeaveManageReplaceAct_ViewBinding(LeaveManageReplaceAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaveManageReplaceAct_ViewBinding(final LeaveManageReplaceAct target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // findRequiredView throws if the id is missing, and the description string names both the
    // field and the method for that error; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    ibHeadBackView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before forwarding, on top
    // of the FastClickUtils check inside onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    btnHeadRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_select_student, "field 'layoutSelectStudent' and method 'onClick'");
    target.layoutSelectStudent = Utils.castView(view, R.id.layout_select_student, "field 'layoutSelectStudent'", RelativeLayout.class);
    layoutSelectStudentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvStudent = Utils.findRequiredViewAsType(source, R.id.tv_student, "field 'tvStudent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onClick'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    tvStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvStartPeriod = Utils.findRequiredViewAsType(source, R.id.tv_start_period, "field 'tvStartPeriod'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onClick'");
    target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    tvEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvEndPeriod = Utils.findRequiredViewAsType(source, R.id.tv_end_period, "field 'tvEndPeriod'", TextView.class);
    target.etDay = Utils.findRequiredViewAsType(source, R.id.et_day, "field 'etDay'", EditText.class);
    target.etLesson = Utils.findRequiredViewAsType(source, R.id.et_lesson, "field 'etLesson'", EditText.class);
    target.rgDinner = Utils.findRequiredViewAsType(source, R.id.rg_dinner, "field 'rgDinner'", RadioGroup.class);
    target.rgContact = Utils.findRequiredViewAsType(source, R.id.rg_contact, "field 'rgContact'", RadioGroup.class);
    target.etReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
    target.layoutSmsRemind = Utils.findRequiredViewAsType(source, R.id.layout_sms_remind, "field 'layoutSmsRemind'", RelativeLayout.class);
    target.sbSmsRemind = Utils.findRequiredViewAsType(source, R.id.sb_sms_remind, "field 'sbSmsRemind'", SwitchButton.class);
    // iv_micro is bound only for its click, so no field is assigned.
    view = Utils.findRequiredView(source, R.id.iv_micro, "method 'onClick'");
    ivMicroView = view;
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
    // The target is read into a local and the field is cleared before any other step, so a later
    // call fails the null check.
    LeaveManageReplaceAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.layoutRoot = null;
    target.layoutSelectStudent = null;
    target.tvStudent = null;
    target.tvStartTime = null;
    target.tvStartPeriod = null;
    target.tvEndTime = null;
    target.tvEndPeriod = null;
    target.etDay = null;
    target.etLesson = null;
    target.rgDinner = null;
    target.rgContact = null;
    target.etReason = null;
    target.layoutSmsRemind = null;
    target.sbSmsRemind = null;

    // Listeners are removed from the kept views, so they no longer forward clicks to the released
    // activity.
    ibHeadBackView.setOnClickListener(null);
    ibHeadBackView = null;
    btnHeadRightView.setOnClickListener(null);
    btnHeadRightView = null;
    layoutSelectStudentView.setOnClickListener(null);
    layoutSelectStudentView = null;
    tvStartTimeView.setOnClickListener(null);
    tvStartTimeView = null;
    tvEndTimeView.setOnClickListener(null);
    tvEndTimeView = null;
    ivMicroView.setOnClickListener(null);
    ivMicroView = null;
  }
}
