/*
 * Connects MissionRecordAct's annotated fields to views in an inflated layout and later releases
 * them. The constructor finds each view by id under source and assigns it straight into the
 * target's fields. unbind nulls those fields and drops the target, so a binding can be unbound
 * only once.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class MissionRecordAct_ViewBinding<T extends MissionRecordAct> implements Unbinder {
  protected T target;

  @UiThread
  public MissionRecordAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view is the wrong type, so
    // a layout mismatch shows up as soon as binding runs.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    // layoutHead is declared as a plain View, so this lookup needs no type check.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.lvRecord = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'lvRecord'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run. A second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.headBack = null;
    target.layoutHead = null;
    target.lvRecord = null;
    target.swipeToLoadLayout = null;
    target.emptyLayout = null;

    this.target = null;
  }
}
