/*
 * Looks up five ImageViews in a view tree by id and assigns them to the activity's button fields,
 * then nulls them on unbind. The activity must therefore bind before `initEvent` sets listeners on
 * those fields.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.leave.R;

public class AttendanceVideoH5Act_ViewBinding implements Unbinder {
  private AttendanceVideoH5Act target;

  @UiThread
  public AttendanceVideoH5Act_ViewBinding(AttendanceVideoH5Act target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceVideoH5Act_ViewBinding(AttendanceVideoH5Act target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view is not an ImageView, and the quoted field
    // name appears in that error.
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.player_back, "field 'mBtnBack'", ImageView.class);
    target.mBtnAction = Utils.findRequiredViewAsType(source, R.id.player_action, "field 'mBtnAction'", ImageView.class);
    target.mBtnPrev = Utils.findRequiredViewAsType(source, R.id.iv_go_back, "field 'mBtnPrev'", ImageView.class);
    target.mBtnPause = Utils.findRequiredViewAsType(source, R.id.player_pause, "field 'mBtnPause'", ImageView.class);
    target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.iv_go_foward, "field 'mBtnNext'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceVideoH5Act target = this.target;
    // A second call throws because `target` is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mBtnAction = null;
    target.mBtnPrev = null;
    target.mBtnPause = null;
    target.mBtnNext = null;
  }
}
