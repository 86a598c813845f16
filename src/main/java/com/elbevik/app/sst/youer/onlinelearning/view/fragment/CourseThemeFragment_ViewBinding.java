/*
 * Uses the same pattern as the content fragment, but fills three fields instead of six. The
 * constructor must run before unbind, and unbind may run only once, since its second call throws.
 */
package com.elbevik.app.sst.youer.onlinelearning.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

/**
 * Binding holder for CourseThemeFragment: fills its three views from source and clears them in
 * unbind.
 */
public class CourseThemeFragment_ViewBinding<T extends CourseThemeFragment> implements Unbinder {
  /**
   * Stays non-null from construction until the first unbind.
   */
  protected T target;

  @UiThread
  public CourseThemeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // Uses the same swipe_target id as the content fragment's gridview, and is also typed as
    // RecyclerView.
    target.listview = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'listview'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call drops target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields releases the fragment's hold on the views.
    target.swipeToLoadLayout = null;
    target.listview = null;
    target.emptyLayout = null;

    this.target = null;
  }
}
