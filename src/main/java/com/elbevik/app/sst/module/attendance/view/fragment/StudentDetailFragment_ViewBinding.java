/*
 * Assigns the fragment's twelve view fields from views found by id in the inflated layout, and
 * clears them again on unbind. Construction fails inside the ButterKnife lookups if an id is
 * missing, or if a typed lookup finds a view of another class. unbind nulls the same fields and
 * may run only once; a second call throws IllegalStateException.
 */
package com.elbevik.app.sst.module.attendance.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StudentDetailFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; the null value is how a repeated unbind is detected.
   */
  private StudentDetailFragment target;

  @UiThread
  public StudentDetailFragment_ViewBinding(StudentDetailFragment target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is absent from the
    // layout.
    target.layoutStudentQuery = Utils.findRequiredView(source, R.id.layout_attendance_student, "field 'layoutStudentQuery'");
    target.layoutTeacherQuery = Utils.findRequiredView(source, R.id.layout_attendance_teacher, "field 'layoutTeacherQuery'");
    target.lineOfStudent = Utils.findRequiredView(source, R.id.line_of_student, "field 'lineOfStudent'");
    target.tvStudentDate = Utils.findRequiredViewAsType(source, R.id.tv_attenddance_student_date, "field 'tvStudentDate'", TextView.class);
    target.tvTeacherDate = Utils.findRequiredViewAsType(source, R.id.tv_attendance_teacher_date, "field 'tvTeacherDate'", TextView.class);
    target.tvQuery = Utils.findRequiredViewAsType(source, R.id.tv_attendance_query, "field 'tvQuery'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_attendance_name, "field 'tvName'", TextView.class);
    target.ivToday = Utils.findRequiredViewAsType(source, R.id.iv_attendance_today, "field 'ivToday'", ImageView.class);
    target.rootView = Utils.findRequiredView(source, R.id.layout_root, "field 'rootView'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails the check above.
    this.target = null;

    // After this, the fragment's own null checks, such as the one in finishRefresh, keep late
    // callbacks from touching views.
    target.layoutStudentQuery = null;
    target.layoutTeacherQuery = null;
    target.lineOfStudent = null;
    target.tvStudentDate = null;
    target.tvTeacherDate = null;
    target.tvQuery = null;
    target.tvName = null;
    target.ivToday = null;
    target.rootView = null;
    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
  }
}
