/*
 * Connects XiaoXueClassPhotoFragmentAct's title text, back and right image buttons, TabLayout and
 * HackyViewPager fields to the views with matching ids, and routes taps on the two buttons to the
 * activity's onClick. unbind clears every field and detaches both listeners, and a second call
 * throws IllegalStateException.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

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

public class XiaoXueClassPhotoFragmentAct_ViewBinding implements Unbinder {
  private XiaoXueClassPhotoFragmentAct target;

  private View view2131755512;

  private View view2131756100;

  @UiThread
  public XiaoXueClassPhotoFragmentAct_ViewBinding(XiaoXueClassPhotoFragmentAct target) {
    // Searches the activity's decor view, so the content layout must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueClassPhotoFragmentAct_ViewBinding(final XiaoXueClassPhotoFragmentAct target,
      View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    // Kept so unbind can remove this listener; the right button's view is kept the same way.
    view2131755512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_head_right, "field 'ibHeadRight' and method 'onClick'");
    target.ibHeadRight = Utils.castView(view, R.id.ib_head_right, "field 'ibHeadRight'", ImageButton.class);
    view2131756100 = view;
    // Taps pass through DebouncingOnClickListener and then through the activity's
    // ClickUtil.isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The tab layout and pager are bound without listeners, so unbind only nulls them.
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", TabLayout.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueClassPhotoFragmentAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the bound views be released together with the binding.
    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.ibHeadRight = null;
    target.layoutTitle = null;
    target.vpContainer = null;

    // Detaching the listeners drops their references to the activity.
    view2131755512.setOnClickListener(null);
    view2131755512 = null;
    view2131756100.setOnClickListener(null);
    view2131756100 = null;
  }
}
