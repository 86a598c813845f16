/*
 * Connects XiaoXueHomeWorkListAct to its layout through ButterKnife. The constructor finds the
 * header title, the back and right buttons, the tab strip and the view pager inside the source
 * view, stores them in the activity's fields, and routes back-button clicks to the activity's
 * onClick. unbind reverses all of this and may run only once.
 */
package com.elbevik.app.sst.homework.view.activity;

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
import com.elbevik.app.sst.homework.R;

public class XiaoXueHomeWorkListAct_ViewBinding implements Unbinder {
  private XiaoXueHomeWorkListAct target;

  /**
   * Keeps the back button apart from the activity's field so that unbind can still detach its
   * click listener after clearing that field.
   */
  private View viewHeadBack;

  @UiThread
  public XiaoXueHomeWorkListAct_ViewBinding(XiaoXueHomeWorkListAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueHomeWorkListAct_ViewBinding(final XiaoXueHomeWorkListAct target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // Looks the button up as a plain View first because it serves both the field and the click
    // binding; a missing id throws an exception whose message includes this description.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewHeadBack = view;
    // A debounced listener forwards each accepted click to the activity's onClick with the clicked
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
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
    // A second unbind fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.ibHeadRight = null;
    target.tabLayout = null;
    target.viewPager = null;

    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
  }
}
