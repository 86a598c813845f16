/*
 * Connects five views from an inflated layout to an activity's fields: the header title, the back
 * button, the pull-to-load container, the attendance list and the empty-state view. unbind later
 * clears them again. The constructor must run before the activity reads those fields, and unbind
 * may run only once per binding.
 */
package com.elbevik.app.sst.youer.attendance.view.activity;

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

public class YouErResignAct_ViewBinding<T extends YouErResignAct> implements Unbinder {
  protected T target;

  @UiThread
  public YouErResignAct_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails fast if the id is absent or the view has another type, and the
    // quoted field name appears in the error message.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.lvAttendance = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'lvAttendance'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.headBack = null;
    target.swipeToLoadLayout = null;
    target.lvAttendance = null;
    target.emptyLayout = null;

    this.target = null;
  }
}
