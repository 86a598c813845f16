/*
 * Binds the views that OriginalityAct marks with BindView. The one-argument constructor searches
 * the window's decor view, and the two-argument one searches a given root. Each field is looked up
 * by id and checked for type, and a missing or wrongly typed view fails with the quoted field
 * name. unbind nulls the same fields and drops the target, so it may run only once.
 */
package com.elbevik.app.sst.trends.view.activity;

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

import com.elbevik.app.sst.trends.R;

public class OriginalityAct_ViewBinding implements Unbinder {
  private OriginalityAct target;

  @UiThread
  public OriginalityAct_ViewBinding(OriginalityAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OriginalityAct_ViewBinding(OriginalityAct target, View source) {
    this.target = target;

    // Lookups run during construction, so the activity's layout must already be in place.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_originality_fragments, "field 'vpContainer'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OriginalityAct target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's view references, so touching them after unbind gives
    // a NullPointerException.
    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.viewLine = null;
    target.tabLayout = null;
    target.vpContainer = null;
  }
}
