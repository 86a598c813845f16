/*
 * Binds XiaoXueHappyLearningAct's head back button to its goBack method and removes that listener
 * again in unbind. The one-argument constructor looks the button up in the activity's decor view.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class XiaoXueHappyLearningAct_ViewBinding implements Unbinder {
  private XiaoXueHappyLearningAct target;

  private View headBackView;

  @UiThread
  public XiaoXueHappyLearningAct_ViewBinding(XiaoXueHappyLearningAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueHappyLearningAct_ViewBinding(final XiaoXueHappyLearningAct target, View source) {
    this.target = target;

    View view;
    // Only a method is bound here, with no field, so the view is kept in headBackView for unbind
    // to clear.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
    headBackView = view;
    // Rapid repeat clicks are ignored before goBack is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goBack(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    headBackView.setOnClickListener(null);
    headBackView = null;
  }
}
