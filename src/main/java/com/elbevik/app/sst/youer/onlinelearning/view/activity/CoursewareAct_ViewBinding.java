/*
 * Looks up the views CoursewareAct needs inside a source view, stores them in the target's fields,
 * and clears those fields on unbind. The constructor fills every field; unbind then works once,
 * through the stored target.
 */
package com.elbevik.app.sst.youer.onlinelearning.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;
import com.elbevik.app.sst.R;

/**
 * Butter Knife binding for CoursewareAct. It binds fields only and sets no click listeners, so
 * unbind just clears them.
 */
public class CoursewareAct_ViewBinding<T extends CoursewareAct> implements Unbinder {
  /**
   * The only state. It is non-null from construction until unbind and null afterward, which is how
   * a repeat unbind is detected.
   */
  protected T target;

  @UiThread
  public CoursewareAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source, and the AsType lookups also throw on a
    // view of another class, so a mismatched layout fails here rather than leaving a null field.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.layoutHeadTab = Utils.findRequiredView(source, R.id.layout_head_tab, "field 'layoutHeadTab'");
    target.rgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", SegmentedGroup.class);
    target.rbLeft = Utils.findRequiredViewAsType(source, R.id.rb_left, "field 'rbLeft'", RadioButton.class);
    target.rbCenter = Utils.findRequiredViewAsType(source, R.id.rb_center, "field 'rbCenter'", RadioButton.class);
    target.rbRight = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'rbRight'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the target's references to views of the old hierarchy.
    target.layoutHead = null;
    target.headTitle = null;
    target.headBack = null;
    target.layoutHeadTab = null;
    target.rgTab = null;
    target.rbLeft = null;
    target.rbCenter = null;
    target.rbRight = null;

    // Cleared last so the null check above fires on any later call.
    this.target = null;
  }
}
