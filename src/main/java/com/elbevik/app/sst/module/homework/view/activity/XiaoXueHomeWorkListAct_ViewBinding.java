/*
 * Finds XiaoXueHomeWorkListAct's title, back and right buttons, tab layout and pager, and stores
 * them in its fields. It routes back-button clicks to onClick and clears all of it in unbind. Each
 * lookup throws if the id is absent or its view has another type.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.sst.R;

public class XiaoXueHomeWorkListAct_ViewBinding implements Unbinder {
  private XiaoXueHomeWorkListAct target;

  private View headBackView;

  @UiThread
  public XiaoXueHomeWorkListAct_ViewBinding(XiaoXueHomeWorkListAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueHomeWorkListAct_ViewBinding(final XiaoXueHomeWorkListAct target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // The back button is both a field and a click target, so the found view is cast separately and
    // kept in headBackView for unbind.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    headBackView = view;
    // Repeat clicks are debounced here before they reach onClick, which checks FastClickUtils as
    // well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ibHeadRight = Utils.findRequiredViewAsType(source, R.id.ib_head_right, "field 'ibHeadRight'", ImageButton.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueHomeWorkListAct target = this.target;
    // A second unbind throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.ibHeadRight = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Detaching the listener drops the button's reference to the activity.
    headBackView.setOnClickListener(null);
    headBackView = null;
  }
}
