/*
 * Binds each of the six view fields of TeacherDetailFragment to its view in the inflated layout,
 * by id, and sets them back to null on unbind.
 */
package com.elbevik.app.sst.module.attendance.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TeacherDetailFragment_ViewBinding implements Unbinder {
  private TeacherDetailFragment target;

  @UiThread
  public TeacherDetailFragment_ViewBinding(TeacherDetailFragment target, View source) {
    this.target = target;

    // Each findRequired call throws if the id is missing or the view has the wrong type; the
    // quoted field name appears in that error.
    target.tvTeacherDate = Utils.findRequiredViewAsType(source, R.id.tv_attendance_teacher_date, "field 'tvTeacherDate'", TextView.class);
    target.layoutTeacherQuery = Utils.findRequiredView(source, R.id.layout_attendance_teacher, "field 'layoutTeacherQuery'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_attendance_name, "field 'tvName'", TextView.class);
    target.lvAttendance = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'lvAttendance'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherDetailFragment target = this.target;
    // A second unbind throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the stored target before nulling the fields, so this binding keeps no reference to
    // the fragment afterwards.
    this.target = null;

    target.tvTeacherDate = null;
    target.layoutTeacherQuery = null;
    target.tvName = null;
    target.lvAttendance = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
  }
}
