/*
 * Binds the six views of XiaoXueMissionChooseStudentAct by resource id with ButterKnife and clears
 * them again on unbind. The one-argument constructor searches from the window's decor view, so the
 * layout must already be set. Each lookup throws an exception naming the field if the id is
 * missing or the view has the wrong type. layoutHead is looked up without a type check. unbind
 * nulls every field.
 */
package com.elbevik.app.sst.module.homework.view.activity;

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

public class XiaoXueMissionChooseStudentAct_ViewBinding implements Unbinder {
  private XiaoXueMissionChooseStudentAct target;

  @UiThread
  public XiaoXueMissionChooseStudentAct_ViewBinding(XiaoXueMissionChooseStudentAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueMissionChooseStudentAct_ViewBinding(XiaoXueMissionChooseStudentAct target,
      View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.tvCheck = Utils.findRequiredViewAsType(source, R.id.tv_mission_check, "field 'tvCheck'", TextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", TabLayout.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueMissionChooseStudentAct target = this.target;
    // target is cleared first, so a second unbind throws here.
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
