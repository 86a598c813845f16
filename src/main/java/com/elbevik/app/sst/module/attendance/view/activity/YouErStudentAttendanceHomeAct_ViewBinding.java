/*
 * Wires the calendar screen's views to its fields. The constructor finds the title, flipper, date
 * label and next-month arrow under a root view and gives the next, previous and back buttons
 * debounced listeners that all call the activity's onClick, which tells them apart by id. unbind
 * clears the four fields and the three listeners and throws if called twice.
 */
package com.elbevik.app.sst.module.attendance.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class YouErStudentAttendanceHomeAct_ViewBinding implements Unbinder {
    private YouErStudentAttendanceHomeAct target;

    private View viewNextMonth;
    private View viewPreMonth;
    private View viewHeadBack;

    @UiThread
    public YouErStudentAttendanceHomeAct_ViewBinding(YouErStudentAttendanceHomeAct target) {
        // Binds against the window's decor view, so the content layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YouErStudentAttendanceHomeAct_ViewBinding(final YouErStudentAttendanceHomeAct target, View source) {
        this.target = target;

        View view;
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        target.flipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'flipper'", ViewFlipper.class);
        target.showDate = Utils.findRequiredViewAsType(source, R.id.show_date, "field 'showDate'", TextView.class);
        // next_month is both a field and a click target, so it is looked up once and then cast;
        // the cast throws if the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.next_month, "field 'nextMonth' and method 'onClick'");
        target.nextMonth = Utils.castView(view, R.id.next_month, "field 'nextMonth'", ImageView.class);
        viewNextMonth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // pre_month and the back button are only click targets, so no activity field holds them
        // and they are kept here just for unbind.
        view = Utils.findRequiredView(source, R.id.pre_month, "method 'onClick'");
        viewPreMonth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
        viewHeadBack = view;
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
        YouErStudentAttendanceHomeAct target = this.target;
        // target is cleared first, so any later call fails at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeadTitle = null;
        target.flipper = null;
        target.showDate = null;
        target.nextMonth = null;

        // Each listener is detached from its stored view, so after unbind the views no longer hold
        // the listeners that reference the activity.
        viewNextMonth.setOnClickListener(null);
        viewNextMonth = null;
        viewPreMonth.setOnClickListener(null);
        viewPreMonth = null;
        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;
    }
}
