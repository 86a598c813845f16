/*
 * Binds the teacher-detail fragment's six view fields, each by a typed, required lookup inside the
 * source view, and clears them on unbind. A layout lacking one of these ids, or holding a view of
 * the wrong class, fails at construction with an error naming the field.
 */
package com.elbevik.app.sst.youer.attendance.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class YouErTeacherDetailFragment_ViewBinding<T extends YouErTeacherDetailFragment> implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    @UiThread
    public YouErTeacherDetailFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.tvTeacherDate = Utils.findRequiredViewAsType(source, R.id.tv_attendance_teacher_date, "field 'tvTeacherDate'", TextView.class);
        target.tvQuery = Utils.findRequiredViewAsType(source, R.id.tv_attendance_query, "field 'tvQuery'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_attendance_name, "field 'tvName'", TextView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws on a second call. The fragment's view fields are nulled first and the target
        // reference last, so this object no longer holds the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tvTeacherDate = null;
        target.tvQuery = null;
        target.tvName = null;
        target.swipeToLoadLayout = null;
        target.recyclerView = null;
        target.emptyLayout = null;

        this.target = null;
    }
}
