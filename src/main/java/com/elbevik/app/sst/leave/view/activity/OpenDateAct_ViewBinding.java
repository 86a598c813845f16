/*
 * Binds OpenDateAct's header views, tab layout and view pager to its fields and sends back-button
 * clicks to goBack; unbind nulls the fields and removes the listener. A missing id, or a view of
 * the wrong type, fails at construction through the required lookups.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.sst.leave.R;

public class OpenDateAct_ViewBinding implements Unbinder {
  private OpenDateAct target;

  private View headBackView;

  @UiThread
  public OpenDateAct_ViewBinding(OpenDateAct target) {
    // Searches the whole window from its decor view, so the layout must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenDateAct_ViewBinding(final OpenDateAct target, View source) {
    this.target = target;

    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    View view;
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'goBack'");
    target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    headBackView = view;
    // The anonymous listener holds the final target; unbind detaches it so the button no longer
    // refers to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack(v);
      }
    });
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", TabLayout.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenDateAct target = this.target;
    // Clearing target before the fields makes any later unbind call throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHead = null;
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.layoutTitle = null;
    target.vpContainer = null;

    headBackView.setOnClickListener(null);
    headBackView = null;
  }
}
