/*
 * Binds the fragment's refresh layout, list, no-data container and info text from the inflated
 * root, and clears them on unbind. No listeners are set here, so unbind only nulls fields.
 */
package com.elbevik.app.sst.youer.classalbum.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;

public class YouErClassPhotoListFragment_ViewBinding<T extends YouErClassPhotoListFragment> implements Unbinder {
  /**
   * Set to null by unbind, so a second call sees null and throws IllegalStateException.
   */
  protected T target;

  @UiThread
  public YouErClassPhotoListFragment_ViewBinding(final T target, View view) {
    this.target = target;

    // Each lookup fails, naming the field from its description string, when the root has no view
    // with that id.
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.layoutNoData = Utils.findRequiredViewAsType(view, R.id.layout_no_data, "field 'layoutNoData'", LinearLayout.class);
    target.tvInfo = Utils.findRequiredViewAsType(view, R.id.tv_info, "field 'tvInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeToLoadLayout = null;
    target.recyclerView = null;
    target.layoutNoData = null;
    target.tvInfo = null;

    this.target = null;
  }
}
