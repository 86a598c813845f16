/*
 * Binds OriginalityAct's six header, tab and pager views by resource id from the window decor
 * view, and nulls them on unbind. Each lookup is required, so the layout must contain all six ids
 * with matching types or binding throws.
 */
package com.elbevik.app.sst.module.honor.view.activity;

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

public class OriginalityAct_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private OriginalityAct target;

  @UiThread
  public OriginalityAct_ViewBinding(OriginalityAct target) {
    // Passing the decor view as the search root lets every id in the activity's layout be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OriginalityAct_ViewBinding(OriginalityAct target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    // Looked up as a plain View, so no widget type is enforced for the divider.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_originality_fragments, "field 'vpContainer'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OriginalityAct target = this.target;
    // Throws on a second call instead of clearing an already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing these references lets the views be collected while the binding object itself lives
    // on.
    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.viewLine = null;
    target.tabLayout = null;
    target.vpContainer = null;
  }
}
