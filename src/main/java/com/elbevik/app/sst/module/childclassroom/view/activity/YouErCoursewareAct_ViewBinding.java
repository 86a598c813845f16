/*
 * Connects the activity's annotated view fields to views looked up by id, and later clears them.
 * The constructor fills each field from the given root view, and unbind sets each one back to
 * null. unbind works only once per binding.
 */
package com.elbevik.app.sst.module.childclassroom.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.sst.R;

public class YouErCoursewareAct_ViewBinding implements Unbinder {
  private YouErCoursewareAct target;

  @UiThread
  public YouErCoursewareAct_ViewBinding(YouErCoursewareAct target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole layout
    // the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YouErCoursewareAct_ViewBinding(YouErCoursewareAct target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing, and the typed lookups also throw when the view is
    // not of the given class. The quoted text names the field in that error.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", TabLayout.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YouErCoursewareAct target = this.target;
    // Because target is set to null before the fields are cleared, a second unbind call ends here
    // with an exception instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHead = null;
    target.headTitle = null;
    target.headBack = null;
    target.layoutTitle = null;
    target.vpContainer = null;
  }
}
