/*
 * Wires AttendanceDayDetailAct's four package-private view fields to views found by id in source,
 * and clears them again on unbind.
 */
package com.elbevik.app.sst.youer.attendance.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class AttendanceDayDetailAct_ViewBinding<T extends AttendanceDayDetailAct> implements Unbinder {
  protected T target;

  @UiThread
  public AttendanceDayDetailAct_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted field text only feeds that error message.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.lv_attendance_video = Utils.findRequiredViewAsType(source, R.id.lv_attendance_video, "field 'lv_attendance_video'", RecyclerView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'noData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.headTitle = null;
    target.headBack = null;
    target.lv_attendance_video = null;
    target.noData = null;

    this.target = null;
  }
}
