/*
 * Binds GrowFootManageAct's seven @BindView fields to views found by id in the source view, and
 * clears them again on unbind. Each lookup throws when the id is missing or the view has the wrong
 * type, and the message names the quoted field.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class GrowFootManageAct_ViewBinding<T extends GrowFootManageAct> implements Unbinder {
  protected T target;

  @UiThread
  public GrowFootManageAct_ViewBinding(T target, View source) {
    this.target = target;

    // layoutHead is a plain View, so no type check is needed.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.mRefreshListview = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRefreshListview'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutHead = null;
    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.mRefreshListview = null;
    target.swipeToLoadLayout = null;
    target.emptyLayout = null;

    // Dropping the target reference lets the activity be collected even if this binder is still
    // held.
    this.target = null;
  }
}
