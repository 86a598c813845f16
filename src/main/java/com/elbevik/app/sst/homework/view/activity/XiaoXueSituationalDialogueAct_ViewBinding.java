/*
 * Finds the activity's title text, back button, expandable list and progress layout by id, checks
 * each view's type and stores it in the matching field. unbind later sets those fields back to
 * null. The one-argument constructor searches the window's decor view, and the two-argument one
 * searches any root it is given.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CustomExpandableListView;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.R;

public class XiaoXueSituationalDialogueAct_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so it is null only after unbinding.
   */
  private XiaoXueSituationalDialogueAct target;

  @UiThread
  public XiaoXueSituationalDialogueAct_ViewBinding(XiaoXueSituationalDialogueAct target) {
    // The decor view is used as the lookup root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueSituationalDialogueAct_ViewBinding(XiaoXueSituationalDialogueAct target,
      View source) {
    this.target = target;

    // If an id is not found, findRequiredViewAsType throws, and its message names the quoted
    // field.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    target.ibHeadBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    target.exlvSelectView = Utils.findRequiredViewAsType(source, R.id.exlv_select_classes, "field 'exlvSelectView'", CustomExpandableListView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueSituationalDialogueAct target = this.target;
    // A second unbind throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views, so any later unbind call finds null here.
    this.target = null;

    // Cleared fields mean callbacks after unbind must not touch these views.
    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.exlvSelectView = null;
    target.mProgressLayout = null;
  }
}
