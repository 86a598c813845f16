/*
 * Binds MissionDisplayAct's header title, back and right buttons, mission list, swipe container
 * and empty layout from source. unbind nulls the same six fields and drops the target, after which
 * a further unbind fails.
 */
package com.elbevik.app.sst.module.homework.view.activity;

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

/**
 * Generic over T, so subclasses of MissionDisplayAct reuse this binding; target stays non-null
 * from the constructor until unbind.
 */
public class MissionDisplayAct_ViewBinding<T extends MissionDisplayAct> implements Unbinder {
  protected T target;

  @UiThread
  public MissionDisplayAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required. A missing id or a view of the wrong type fails construction with an
    // exception quoting the field description.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.lvMissions = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'lvMissions'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.lvMissions = null;
    target.swipeToLoadLayout = null;
    target.emptyLayout = null;

    this.target = null;
  }
}
