/*
 * Connects HappyLearningAct's header back button to its goBack method, and removes that link again
 * on unbind.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class HappyLearningAct_ViewBinding<T extends HappyLearningAct> implements Unbinder {
  protected T target;

  private View headBackView;

  @UiThread
  public HappyLearningAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if ib_head_back is absent from the layout, naming goBack in its
    // message. The debouncing listener filters out rapid repeated clicks.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
    headBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws. Clearing the listener and the target drops this object's references
    // to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    headBackView.setOnClickListener(null);
    headBackView = null;

    this.target = null;
  }
}
