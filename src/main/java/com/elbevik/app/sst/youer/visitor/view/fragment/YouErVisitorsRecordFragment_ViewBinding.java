/*
 * Looks up the fragment's three required views in the inflated layout, assigns them to its bound
 * fields, and sets those fields back to null on unbind.
 */
package com.elbevik.app.sst.youer.visitor.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class YouErVisitorsRecordFragment_ViewBinding<T extends YouErVisitorsRecordFragment> implements Unbinder {
  protected T target;

  @UiThread
  public YouErVisitorsRecordFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the view is missing or of the wrong type.
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.swipeToLoadLayout = null;
    target.recyclerView = null;
    target.emptyLayout = null;

    this.target = null;
  }
}
