/*
 * Looks up each view the activity needs by resource id under a given root view and stores it in
 * the matching activity field, and unbind sets those fields back to null. Each lookup must find
 * its view, and all but layoutHead must also have the expected type. The binding keeps a reference
 * to its activity until unbind runs, and only one unbind is allowed.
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

public class XiaoXueWorkNoticeBrowseDetailAct_ViewBinding implements Unbinder {
  private XiaoXueWorkNoticeBrowseDetailAct target;

  @UiThread
  public XiaoXueWorkNoticeBrowseDetailAct_ViewBinding(XiaoXueWorkNoticeBrowseDetailAct target) {
    // Uses the window's decor view as the root, so every id is searched for across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueWorkNoticeBrowseDetailAct_ViewBinding(XiaoXueWorkNoticeBrowseDetailAct target, View source) {
    this.target = target;

    // The quoted field name is included in the error raised when the view is missing or has a
    // different type.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    // The head layout is bound as a plain View, so no type cast is checked for it.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.tvCheck = Utils.findRequiredViewAsType(source, R.id.tv_mission_check, "field 'tvCheck'", TextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", TabLayout.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueWorkNoticeBrowseDetailAct target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are reset, so the binding no longer holds on to
    // the activity.
    this.target = null;

    target.headTitle = null;
    target.headBack = null;
    target.layoutHead = null;
    target.tvCheck = null;
    target.layoutTitle = null;
    target.vpContainer = null;
  }
}
