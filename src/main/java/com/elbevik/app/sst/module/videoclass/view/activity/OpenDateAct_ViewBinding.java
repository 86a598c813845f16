/*
 * Connects OpenDateAct's annotated header, tab layout and pager fields to views under a root view
 * and routes back-button clicks to goBack. The constructor resolves each id to a typed view,
 * stores it on the activity and attaches a debouncing listener to the back button. unbind clears
 * those fields and that listener and must be called at most once.
 */
package com.elbevik.app.sst.module.videoclass.view.activity;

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
import com.elbevik.app.sst.R;

public class OpenDateAct_ViewBinding implements Unbinder {
  private OpenDateAct target;

  private View viewHeadBack;

  @UiThread
  public OpenDateAct_ViewBinding(OpenDateAct target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenDateAct_ViewBinding(final OpenDateAct target, View source) {
    this.target = target;

    View view;
    // A required lookup throws with the quoted field name when the id is absent.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'goBack'");
    target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    // Held only so unbind can remove the click listener.
    viewHeadBack = view;
    // Quick repeated clicks are dropped, so goBack runs once per tap burst.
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
    // The target is cleared right after this check, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHead = null;
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.layoutTitle = null;
    target.vpContainer = null;

    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
  }
}
