/*
 * Butter Knife binding for the class photo activity: it looks up the header buttons, title, tab
 * layout and pager by id in a source view and stores them in the activity's fields. Both header
 * buttons get debouncing click listeners that call the activity's onClick. unbind reverses this by
 * clearing the fields and listeners, and it may run only once.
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

public class YouErClassPhotoFragmentAct_ViewBinding implements Unbinder {
  private YouErClassPhotoFragmentAct target;

  /**
   * The clicked views are kept so unbind can detach their listeners after the target fields are
   * cleared.
   */
  private View ibHeadBackView;

  private View ibHeadRightView;

  @UiThread
  public YouErClassPhotoFragmentAct_ViewBinding(YouErClassPhotoFragmentAct target) {
    // With no source given, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YouErClassPhotoFragmentAct_ViewBinding(final YouErClassPhotoFragmentAct target,
      View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the id is absent from the source.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    ibHeadBackView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_right, "field 'ibHeadRight' and method 'onClick'");
    target.ibHeadRight = Utils.castView(view, R.id.ib_head_right, "field 'ibHeadRight'", ImageButton.class);
    ibHeadRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", TabLayout.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YouErClassPhotoFragmentAct target = this.target;
    // Nulling target first makes a second unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibHeadBack = null;
    target.tvHeadTitle = null;
    target.ibHeadRight = null;
    target.layoutTitle = null;
    target.vpContainer = null;

    ibHeadBackView.setOnClickListener(null);
    ibHeadBackView = null;
    ibHeadRightView.setOnClickListener(null);
    ibHeadRightView = null;
  }
}
