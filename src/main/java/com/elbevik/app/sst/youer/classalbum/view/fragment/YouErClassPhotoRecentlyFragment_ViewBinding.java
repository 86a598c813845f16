/*
 * Connects the four @BindView fields of YouErClassPhotoRecentlyFragment to their views in a layout
 * and clears them again on unbind. Each lookup fails when its id is missing or has the wrong view
 * type.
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

public class YouErClassPhotoRecentlyFragment_ViewBinding<T extends YouErClassPhotoRecentlyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public YouErClassPhotoRecentlyFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the id inside source and casts the view to the field's type, and the error
    // message names the field.
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", LinearLayout.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeToLoadLayout = null;
    target.recyclerView = null;
    target.layoutNoData = null;
    target.tvInfo = null;

    this.target = null;
  }
}
