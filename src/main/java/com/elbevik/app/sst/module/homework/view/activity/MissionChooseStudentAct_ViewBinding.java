/*
 * Binds the view fields of a MissionChooseStudentAct from an inflated layout and clears them
 * again. The constructor looks up each view by id under source and stores it on the target. unbind
 * nulls the same fields and drops the target, so it can run only once per binding.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;
import com.elbevik.app.sst.R;

/**
 * The type parameter lets this binding serve MissionChooseStudentAct or any subclass; target stays
 * non-null from construction until unbind.
 */
public class MissionChooseStudentAct_ViewBinding<T extends MissionChooseStudentAct> implements Unbinder {
  protected T target;

  @UiThread
  public MissionChooseStudentAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: if a view is missing from source or has another type, construction
    // fails with an exception that quotes the field text given here.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.tvCheck = Utils.findRequiredViewAsType(source, R.id.tv_mission_check, "field 'tvCheck'", TextView.class);
    target.rgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", SegmentedGroup.class);
    // The three radio buttons are matched to fields by the ids rb_left, rb_center and rb_right
    // alone.
    target.rbCompleted = Utils.findRequiredViewAsType(source, R.id.rb_left, "field 'rbCompleted'", RadioButton.class);
    target.rbViewed = Utils.findRequiredViewAsType(source, R.id.rb_center, "field 'rbViewed'", RadioButton.class);
    target.rbUnfinished = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'rbUnfinished'", RadioButton.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_attendance_container, "field 'vpContainer'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call lands here and throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.headBack = null;
    target.layoutHead = null;
    target.tvCheck = null;
    target.rgTab = null;
    target.rbCompleted = null;
    target.rbViewed = null;
    target.rbUnfinished = null;
    target.vpContainer = null;

    this.target = null;
  }
}
