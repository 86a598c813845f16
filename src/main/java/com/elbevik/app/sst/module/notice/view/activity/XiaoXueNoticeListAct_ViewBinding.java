/*
 * Butter Knife binding for the list screen. The constructor finds each view by id under the given
 * root and assigns it to the activity's package-visible field, failing when a view is missing or
 * has the wrong type. unbind nulls those fields. It can run only once, because target is cleared
 * before the fields are.
 */
package com.elbevik.app.sst.module.notice.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class XiaoXueNoticeListAct_ViewBinding implements Unbinder {
  private XiaoXueNoticeListAct target;

  @UiThread
  public XiaoXueNoticeListAct_ViewBinding(XiaoXueNoticeListAct target) {
    // Searches the whole window decor view, so it only works after the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueNoticeListAct_ViewBinding(XiaoXueNoticeListAct target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", TabLayout.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
    // Bound as a plain View, so no type check or cast is applied.
    target.layoutInclude = Utils.findRequiredView(source, R.id.layout_include, "field 'layoutInclude'");
    target.tvStuTitle = Utils.findRequiredViewAsType(source, R.id.cb_title, "field 'tvStuTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueNoticeListAct target = this.target;
    // target is nulled on the first unbind, so a repeated call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.layoutTitle = null;
    target.vpContainer = null;
    target.layoutInclude = null;
    target.tvStuTitle = null;
  }
}
