/*
 * Links the four view fields of XiaoXueSituationalDialogueAct to views found under a given root
 * and clears them again. The one-argument constructor uses the window's decor view as the root.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CustomExpandableListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;

public class XiaoXueSituationalDialogueAct_ViewBinding implements Unbinder {
  private XiaoXueSituationalDialogueAct target;

  @UiThread
  public XiaoXueSituationalDialogueAct_ViewBinding(XiaoXueSituationalDialogueAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueSituationalDialogueAct_ViewBinding(XiaoXueSituationalDialogueAct target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    target.ibHeadBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    target.exlvSelectView = Utils.findRequiredViewAsType(source, R.id.exlv_select_classes, "field 'exlvSelectView'", CustomExpandableListView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueSituationalDialogueAct target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.exlvSelectView = null;
    target.mProgressLayout = null;
  }
}
