/*
 * Connects AttendanceQueryAct's header views, three clickable rows, root layout and four text
 * fields to its fields when constructed, and nulls them in unbind. The one-argument constructor
 * searches the activity window's decor view. Each lookup fails with an error naming the field when
 * the id is missing or the view type does not match. The rows and the root are bound as plain
 * View, since the shown code only sets click listeners on the rows.
 */
package com.elbevik.app.sst.module.attendance.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class AttendanceQueryAct_ViewBinding implements Unbinder {
  private AttendanceQueryAct target;

  @UiThread
  public AttendanceQueryAct_ViewBinding(AttendanceQueryAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceQueryAct_ViewBinding(AttendanceQueryAct target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", TextView.class);
    target.layoutDate = Utils.findRequiredView(source, R.id.layout_attendance_date, "field 'layoutDate'");
    target.layoutName = Utils.findRequiredView(source, R.id.layout_attendance_name, "field 'layoutName'");
    target.layoutType = Utils.findRequiredView(source, R.id.layout_attendance_type, "field 'layoutType'");
    target.rootView = Utils.findRequiredView(source, R.id.layout_root, "field 'rootView'");
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_attendance_date, "field 'tvDate'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_attendance_type, "field 'tvType'", TextView.class);
    target.tvTeacherOrStudent = Utils.findRequiredViewAsType(source, R.id.tv_teacher_or_student, "field 'tvTeacherOrStudent'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_attendance_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceQueryAct target = this.target;
    // Unbinding can happen only once; target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.layoutDate = null;
    target.layoutName = null;
    target.layoutType = null;
    target.rootView = null;
    target.tvDate = null;
    target.tvType = null;
    target.tvTeacherOrStudent = null;
    target.tvName = null;
  }
}
