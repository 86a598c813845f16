/*
 * Binds StudentAttendanceFragment's header, tab strip and pager fields to views inside source and
 * clears them on unbind. tabLayout and vpContainer are type-checked as TabLayout and ViewPager,
 * while layoutHeadTab accepts any View; a missing id fails at construction with the field name in
 * the message. Calling unbind a second time throws IllegalStateException because target is already
 * null.
 */
package com.elbevik.app.sst.module.attendance.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class StudentAttendanceFragment_ViewBinding implements Unbinder {
  private StudentAttendanceFragment target;

  @UiThread
  public StudentAttendanceFragment_ViewBinding(StudentAttendanceFragment target, View source) {
    this.target = target;

    target.layoutHeadTab = Utils.findRequiredView(source, R.id.layout_head_tab, "field 'layoutHeadTab'");
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_attendance_container, "field 'vpContainer'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentAttendanceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHeadTab = null;
    target.tabLayout = null;
    target.vpContainer = null;
  }
}
