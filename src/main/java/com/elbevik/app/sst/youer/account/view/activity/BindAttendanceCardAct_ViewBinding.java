/*
 * Looks up the five views the activity's annotated fields need inside the given source view and
 * assigns them directly onto the target. unbind nulls them again. The activity's view code
 * dereferences these fields, so they are usable only between construction and unbind.
 */
package com.elbevik.app.sst.youer.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class BindAttendanceCardAct_ViewBinding<T extends BindAttendanceCardAct> implements Unbinder {
    protected T target;

    @UiThread
    public BindAttendanceCardAct_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the source or the view is not of
        // the given class; the quoted field name appears in that error.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.attendanceRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'attendanceRecyclerView'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headTitle = null;
        target.headBack = null;
        target.swipeToLoadLayout = null;
        target.attendanceRecyclerView = null;
        target.emptyLayout = null;

        // Dropping the target reference keeps this binding from holding on to the activity after
        // unbinding.
        this.target = null;
    }
}
