/*
 * Connects StatisticsFragment's view fields to views under an inflated layout and clears them
 * again. The constructor looks up each id under source, checking the type where one is given, so a
 * missing or wrongly typed view fails at bind time with the field name in the message. unbind
 * nulls the same fields and works once; a second call throws IllegalStateException.
 */
package com.elbevik.app.sst.module.attendance.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class StatisticsFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and set to null there, which is how a repeated unbind is detected.
   */
  private StatisticsFragment target;

  @UiThread
  public StatisticsFragment_ViewBinding(StatisticsFragment target, View source) {
    this.target = target;

    // Looked up without a type check, so any View at this id fits rootView.
    target.rootView = Utils.findRequiredView(source, R.id.layout_root, "field 'rootView'");
    target.layoutDate = Utils.findRequiredViewAsType(source, R.id.layout_attendance_date, "field 'layoutDate'", LinearLayout.class);
    target.layoutClass = Utils.findRequiredViewAsType(source, R.id.layout_attendance_class, "field 'layoutClass'", LinearLayout.class);
    target.layoutPeriod = Utils.findRequiredViewAsType(source, R.id.layout_attendance_period, "field 'layoutPeriod'", LinearLayout.class);
    // The view at this id must be a TextView, matching the field type, or this lookup fails.
    target.layoutSign = Utils.findRequiredViewAsType(source, R.id.layout_attendance_sign, "field 'layoutSign'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_attendance_date, "field 'tvDate'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_attendance_class, "field 'tvClass'", TextView.class);
    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_attendance_period, "field 'tvPeriod'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_attendance_total, "field 'tvTotal'", TextView.class);
    target.tvSigned = Utils.findRequiredViewAsType(source, R.id.tv_attendance_sign, "field 'tvSigned'", TextView.class);
    target.tvUnsigned = Utils.findRequiredViewAsType(source, R.id.tv_attendance_unsign, "field 'tvUnsigned'", TextView.class);
    target.tvDepartmentName = Utils.findRequiredViewAsType(source, R.id.tv_attendance_department_name, "field 'tvDepartmentName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind hits the check above.
    this.target = null;

    // Every field bound in the constructor is nulled, so the fragment keeps none of these views
    // after unbinding.
    target.rootView = null;
    target.layoutDate = null;
    target.layoutClass = null;
    target.layoutPeriod = null;
    target.layoutSign = null;
    target.tvDate = null;
    target.tvClass = null;
    target.tvPeriod = null;
    target.tvTotal = null;
    target.tvSigned = null;
    target.tvUnsigned = null;
    target.tvDepartmentName = null;
  }
}
