/*
 * Finds NewsTipAct's header title and back button under a root view and stores them in its fields.
 * unbind clears them once and throws if it is called again. No click listeners are set here,
 * because the activity attaches its own in initEvent.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class NewsTipAct_ViewBinding implements Unbinder {
  private NewsTipAct target;

  @UiThread
  public NewsTipAct_ViewBinding(NewsTipAct target) {
    // The window's decor view is the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsTipAct_ViewBinding(NewsTipAct target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsTipAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headBack = null;
  }
}
