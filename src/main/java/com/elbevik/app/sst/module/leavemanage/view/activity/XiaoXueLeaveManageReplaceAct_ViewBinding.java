/*
 * Connects the replace screen's views to the fields of an XiaoXueLeaveManageReplaceAct and sends
 * clicks on six of them, including the student picker row, to its onClick. Each view is found
 * under the source root and cast into its activity field. For the six clickable views the binding
 * also keeps the view itself and sets a debouncing listener that calls target.onClick. unbind may
 * run only once: it empties the seventeen activity fields and then removes and drops those six
 * listeners.
 */
package com.elbevik.app.sst.module.leavemanage.view.activity;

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
import com.elbevik.app.sst.R;

public class XiaoXueLeaveManageReplaceAct_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind nulls it, and its null check turns a second unbind into an
   * IllegalStateException.
   */
  private XiaoXueLeaveManageReplaceAct target;

  private View ibHeadBackView;

  private View btnHeadRightView;

  /**
   * Held so unbind can detach the picker row's listener even after layoutSelectStudent on the
   * activity has been nulled.
   */
  private View layoutSelectStudentView;

  private View tvStartTimeView;

  private View tvEndTimeView;

  /**
   * The microphone view has no activity field; this is the only reference, kept for removing its
   * listener.
   */
  private View ivMicroView;

  @UiThread
  public XiaoXueLeaveManageReplaceAct_ViewBinding(XiaoXueLeaveManageReplaceAct target) {
    // Uses the window's decor view as the search root, so all ids below must be present in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueLeaveManageReplaceAct_ViewBinding(final XiaoXueLeaveManageReplaceAct target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // quoted field in the error.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    ibHeadBackView = view;
    // Clicks pass through the debouncing listener before reaching the activity's onClick, which
    // switches on the view id.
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
    // The row is bound and clickable for both flows. initView hides it with GONE outside the
    // teacher flow, and a view in that state receives no clicks.
    view = Utils.findRequiredView(source, R.id.layout_select_student, "field 'layoutSelectStudent' and method 'onClick'");
    target.layoutSelectStudent = Utils.castView(view, R.id.layout_select_student, "field 'layoutSelectStudent'", RelativeLayout.class);
    layoutSelectStudentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvStudent = Utils.findRequiredViewAsType(source, R.id.tv_student, "field 'tvStudent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onClick'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    tvStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvStartPeriod = Utils.findRequiredViewAsType(source, R.id.tv_start_period, "field 'tvStartPeriod'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onClick'");
    target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    tvEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvEndPeriod = Utils.findRequiredViewAsType(source, R.id.tv_end_period, "field 'tvEndPeriod'", TextView.class);
    target.etDay = Utils.findRequiredViewAsType(source, R.id.et_day, "field 'etDay'", EditText.class);
    target.etLesson = Utils.findRequiredViewAsType(source, R.id.et_lesson, "field 'etLesson'", EditText.class);
    // The RadioGroups are bound without listeners here; the activity sets its own listeners in
    // initEvent.
    target.rgDinner = Utils.findRequiredViewAsType(source, R.id.rg_dinner, "field 'rgDinner'", RadioGroup.class);
    target.rgContact = Utils.findRequiredViewAsType(source, R.id.rg_contact, "field 'rgContact'", RadioGroup.class);
    target.etReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
    target.layoutSmsRemind = Utils.findRequiredViewAsType(source, R.id.layout_sms_remind, "field 'layoutSmsRemind'", RelativeLayout.class);
    target.sbSmsRemind = Utils.findRequiredViewAsType(source, R.id.sb_sms_remind, "field 'sbSmsRemind'", SwitchButton.class);
    // Bound for its click only, so the error text names the method and no field is set.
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
    XiaoXueLeaveManageReplaceAct target = this.target;
    // Fails fast instead of touching references that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared; the rest of the method uses the local copy.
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

    // Detaching listeners after the fields are nulled stops the views from keeping the anonymous
    // listeners, and with them the activity, reachable.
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
