/*
 * Binds LeaveManagePublishAct's views in the Butter Knife manner. The constructor looks up each
 * required view in the source, assigns it to the matching activity field, and gives the six
 * clickable views a DebouncingOnClickListener that forwards to target.onClick. References to those
 * clickable views are kept so unbind can detach their listeners. unbind nulls every field and
 * listener, and a second call throws.
 */
package com.elbevik.app.sst.leave.view.activity;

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
import com.elbevik.app.sst.leave.R;

public class LeaveManagePublishAct_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state marks the bindings as already cleared.
   */
  private LeaveManagePublishAct target;

  /**
   * Clickable views are held here only so unbind can remove their listeners.
   */
  private View viewHeadBack;

  private View viewHeadRight;

  private View viewStartTime;

  private View viewEndTime;

  private View viewLeaveType;

  private View viewMicro;

  @UiThread
  public LeaveManagePublishAct_ViewBinding(LeaveManagePublishAct target) {
    // Without an explicit source, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaveManagePublishAct_ViewBinding(final LeaveManagePublishAct target, View source) {
    this.target = target;
    int id = com.elbevik.app.sst.leave.R.id.tv_head_center_title;
    // findRequiredViewAsType fails with the quoted description if the id is missing or has the
    // wrong type.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, id, "field 'tvHeadTitle'", TextView.class);
    id = com.elbevik.app.sst.leave.R.id.ib_head_back;
    // Views that are both a field and a click target are looked up once, cast for the field, and
    // reused for the listener.
    View view = Utils.findRequiredView(source, id, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, id, "field 'ibHeadBack'", ImageButton.class);
    viewHeadBack = view;
    // Butter Knife's debouncing listener drops repeat clicks; onClick adds FastClickUtils on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    id = com.elbevik.app.sst.leave.R.id.btn_head_right;
    view = Utils.findRequiredView(source, id, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, id, "field 'btnHeadRight'", Button.class);
    viewHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    id = com.elbevik.app.sst.leave.R.id.layout_root;
    // layoutRoot is bound as a field only, with no click handling.
    target.layoutRoot = Utils.findRequiredViewAsType(source, id, "field 'layoutRoot'", LinearLayout.class);
    id = com.elbevik.app.sst.leave.R.id.tv_start_time;
    view = Utils.findRequiredView(source, id, "field 'tvStartTime' and method 'onClick'");
    target.tvStartTime = Utils.castView(view, id, "field 'tvStartTime'", TextView.class);
    viewStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    id = com.elbevik.app.sst.leave.R.id.tv_end_time;
    view = Utils.findRequiredView(source, id, "field 'tvEndTime' and method 'onClick'");
    target.tvEndTime = Utils.castView(view, id, "field 'tvEndTime'", TextView.class);
    viewEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    id = com.elbevik.app.sst.leave.R.id.et_day;
    target.etDay = Utils.findRequiredViewAsType(source, id, "field 'etDay'", EditText.class);
    id = com.elbevik.app.sst.leave.R.id.et_hour;
    target.etHour = Utils.findRequiredViewAsType(source, id, "field 'etHour'", EditText.class);
    id = com.elbevik.app.sst.leave.R.id.layout_leave_type;
    view = Utils.findRequiredView(source, id, "field 'layoutLeaveType' and method 'onClick'");
    target.layoutLeaveType = Utils.castView(view, id, "field 'layoutLeaveType'", RelativeLayout.class);
    viewLeaveType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    id = com.elbevik.app.sst.leave.R.id.tv_leave_type;
    target.tvLeaveType = Utils.findRequiredViewAsType(source, id, "field 'tvLeaveType'", TextView.class);
    id = com.elbevik.app.sst.leave.R.id.et_reason;
    target.etReason = Utils.findRequiredViewAsType(source, id, "field 'etReason'", EditText.class);
    id = com.elbevik.app.sst.leave.R.id.layout_sms_remind;
    target.layoutSmsRemind = Utils.findRequiredViewAsType(source, id, "field 'layoutSmsRemind'", RelativeLayout.class);
    id = com.elbevik.app.sst.leave.R.id.sb_sms_remind;
    // The switch gets no click binding here; its change listener is set in the activity's
    // initEvent.
    target.sbSmsRemind = Utils.findRequiredViewAsType(source, id, "field 'sbSmsRemind'", SwitchButton.class);
    id = com.elbevik.app.sst.leave.R.id.iv_micro;
    // iv_micro has no field and only carries a click listener, so only its listener is cleared in
    // unbind.
    view = Utils.findRequiredView(source, id, "method 'onClick'");
    viewMicro = view;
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
    LeaveManagePublishAct target = this.target;
    // Calling unbind twice throws, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call fails at the check above.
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

    // Removing each listener drops the forwarding reference from the view back to the activity.
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
    viewStartTime.setOnClickListener(null);
    viewStartTime = null;
    viewEndTime.setOnClickListener(null);
    viewEndTime = null;
    viewLeaveType.setOnClickListener(null);
    viewLeaveType = null;
    viewMicro.setOnClickListener(null);
    viewMicro = null;
  }
}
