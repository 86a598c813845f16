/*
 * Connects the student-detail fragment's view fields to views in an inflated layout, and clears
 * them again. The constructor finds each view by resource id inside the source view and writes it
 * straight into the target's fields. unbind sets those same fields, and then the stored target, to
 * null. Calls must be paired: construct once after the layout exists, and unbind once when the
 * views go away.
 */
package com.elbevik.app.sst.youer.attendance.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class YouErStudentDetailFragment_ViewBinding<T extends YouErStudentDetailFragment> implements Unbinder {
    /**
     * Held only until unbind. A null value marks the bindings as already cleared.
     */
    protected T target;

    @UiThread
    public YouErStudentDetailFragment_ViewBinding(T target, View source) {
        this.target = target;
        // These lookups are required: a missing id fails with an error naming the quoted field, so
        // the layout must contain every id used here. Fields looked up without a class argument
        // stay plain View.
        target.layoutStudentQuery = Utils.findRequiredView(source, R.id.layout_attendance_student, "field 'layoutStudentQuery'");
        target.layoutTeacherQuery = Utils.findRequiredView(source, R.id.layout_attendance_teacher, "field 'layoutTeacherQuery'");
        target.lineOfStudent = Utils.findRequiredView(source, R.id.line_of_student, "field 'lineOfStudent'");
        // Typed lookups also cast the view, so an id that points at a view of another class fails
        // here rather than later.
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
        target.tvStudentDate = Utils.findRequiredViewAsType(source, R.id.tv_attenddance_student_date, "field 'tvStudentDate'", TextView.class);
        target.tvTeacherDate = Utils.findRequiredViewAsType(source, R.id.tv_attendance_teacher_date, "field 'tvTeacherDate'", TextView.class);
        target.tvQuery = Utils.findRequiredViewAsType(source, R.id.tv_attendance_query, "field 'tvQuery'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_attendance_name, "field 'tvName'", TextView.class);
        target.ivToday = Utils.findRequiredViewAsType(source, R.id.iv_attendance_today, "field 'ivToday'", ImageView.class);
        target.rootView = Utils.findRequiredView(source, R.id.layout_root, "field 'rootView'");
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.layoutStudentQuery = null;
        target.layoutTeacherQuery = null;
        target.lineOfStudent = null;
        target.swipeToLoadLayout = null;
        target.recyclerView = null;
        target.tvStudentDate = null;
        target.tvTeacherDate = null;
        target.tvQuery = null;
        target.tvName = null;
        target.ivToday = null;
        target.rootView = null;
        target.emptyLayout = null;

        this.target = null;
    }
}
