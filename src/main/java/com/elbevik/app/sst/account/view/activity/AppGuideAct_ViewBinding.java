/*
 * Connects AppGuideAct's pager and page indicator to the views of its layout, using the window's
 * decor view when no root is given, and clears them on unbind. A missing view, or a view of the
 * wrong type, fails at bind time with the quoted field name. Calling unbind a second time throws
 * IllegalStateException.
 */
package com.elbevik.app.sst.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.common.widget.CustomIndicator;

public class AppGuideAct_ViewBinding implements Unbinder {
  private AppGuideAct target;

  @UiThread
  public AppGuideAct_ViewBinding(AppGuideAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppGuideAct_ViewBinding(AppGuideAct target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'mViewPager'", ViewPager.class);
    target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mPageIndicator'", CustomIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppGuideAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mPageIndicator = null;
  }
}
