/*
 * Attaches the guide screen's ViewPager and Indicator to an AppGuideAct through ButterKnife's
 * Unbinder: the constructor looks both up by id inside the source view and writes them into the
 * target's fields, and unbind clears those fields again.
 */
package com.elbevik.app.sst.module.frame.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.viewpagerindicator.indicator.Indicator;
import com.elbevik.app.sst.R;

@SuppressWarnings("unchecked")
public class AppGuideAct_ViewBinding<T extends AppGuideAct> implements Unbinder {
  protected T target;

  @UiThread
  public AppGuideAct_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.guide_viewpager, "field 'mViewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.guide_indicator, "field 'indicator'", Indicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Target is nulled at the end of unbind, so a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.indicator = null;

    this.target = null;
  }
}
