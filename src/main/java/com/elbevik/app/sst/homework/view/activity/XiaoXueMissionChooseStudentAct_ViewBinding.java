/*
 * Binds the six header, tab and pager views of XiaoXueMissionChooseStudentAct by id into its
 * package-visible fields and clears them again on unbind. No listeners are set here, because the
 * activity attaches its own in initEvent.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.sst.homework.R;

public class XiaoXueMissionChooseStudentAct_ViewBinding implements Unbinder {
  private XiaoXueMissionChooseStudentAct target;

  @UiThread
  public XiaoXueMissionChooseStudentAct_ViewBinding(XiaoXueMissionChooseStudentAct target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueMissionChooseStudentAct_ViewBinding(XiaoXueMissionChooseStudentAct target,
      View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    // layoutHead is kept as a plain View, so no type cast is checked for it.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.tvCheck = Utils.findRequiredViewAsType(source, R.id.tv_mission_check, "field 'tvCheck'", TextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", TabLayout.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueMissionChooseStudentAct target = this.target;
    // Guards against a double unbind, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headBack = null;
    target.layoutHead = null;
    target.tvCheck = null;
    target.layoutTitle = null;
    target.vpContainer = null;
  }
}
