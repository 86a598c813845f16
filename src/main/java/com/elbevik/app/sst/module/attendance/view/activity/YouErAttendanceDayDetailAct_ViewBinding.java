/*
 * Binds YouErAttendanceDayDetailAct's title, back button, RecyclerView and no-data text by id,
 * using the window's decor view when no root is given, and clears them in unbind. Each lookup
 * fails if the id is missing or the view has a different type. The activity's header views are not
 * bound here, because the activity finds them itself in the inflated header.
 */
package com.elbevik.app.sst.module.attendance.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class YouErAttendanceDayDetailAct_ViewBinding implements Unbinder {
    private YouErAttendanceDayDetailAct target;

    @UiThread
    public YouErAttendanceDayDetailAct_ViewBinding(YouErAttendanceDayDetailAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YouErAttendanceDayDetailAct_ViewBinding(YouErAttendanceDayDetailAct target, View source) {
        this.target = target;

        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.lv_attendance_video = Utils.findRequiredViewAsType(source, R.id.lv_attendance_video, "field 'lv_attendance_video'", RecyclerView.class);
        target.noData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'noData'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YouErAttendanceDayDetailAct target = this.target;
        // A null target means the bindings were already cleared, so a repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headTitle = null;
        target.headBack = null;
        target.lv_attendance_video = null;
        target.noData = null;
    }
}
