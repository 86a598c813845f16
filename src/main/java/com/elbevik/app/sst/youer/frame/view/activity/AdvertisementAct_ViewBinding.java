/*
 * Connects AdvertisementAct's three view fields to views in its inflated layout, and later clears
 * them. The constructor looks up each id with findRequiredViewAsType, which also checks that the
 * view has the expected class. The unbind method sets the fields and its own target to null, so a
 * second call is detected.
 */
package com.elbevik.app.sst.youer.frame.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.viewpagerindicator.indicator.FixedIndicatorView;
import com.elbevik.app.sst.R;

public class AdvertisementAct_ViewBinding<T extends AdvertisementAct> implements Unbinder {
  protected T target;

  @UiThread
  public AdvertisementAct_ViewBinding(T target, View source) {
    // Each id must exist in act_advertisement, or the lookup fails while the activity is set up.
    this.target = target;

    // If a view is missing or has another class, the lookup fails with a message that names the
    // field.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.guide_viewpager, "field 'mViewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.guide_indicator, "field 'indicator'", FixedIndicatorView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws. The view fields are null afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.indicator = null;
    target.ivClose = null;

    // Clearing target last makes it the flag that the null check above tests.
    this.target = null;
  }
}
