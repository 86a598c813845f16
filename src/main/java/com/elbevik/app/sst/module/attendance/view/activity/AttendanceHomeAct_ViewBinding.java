/*
 * Connects AttendanceHomeAct's four header views to its fields when constructed, and clears them
 * again in unbind. The one-argument constructor searches the activity window's decor view. Each
 * lookup fails with an error naming the field when the id is missing or the view has the wrong
 * type.
 */
package com.elbevik.app.sst.module.attendance.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class AttendanceHomeAct_ViewBinding implements Unbinder {
  private AttendanceHomeAct target;

  @UiThread
  public AttendanceHomeAct_ViewBinding(AttendanceHomeAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceHomeAct_ViewBinding(AttendanceHomeAct target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.ivHeadArrow = Utils.findRequiredViewAsType(source, R.id.iv_action_arrow, "field 'ivHeadArrow'", ImageView.class);
    target.layoutTitleCenter = Utils.findRequiredView(source, R.id.layout_title_center, "field 'layoutTitleCenter'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceHomeAct target = this.target;
    // Unbinding can happen only once, because target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headBack = null;
    target.headTitle = null;
    target.ivHeadArrow = null;
    target.layoutTitleCenter = null;
  }
}
