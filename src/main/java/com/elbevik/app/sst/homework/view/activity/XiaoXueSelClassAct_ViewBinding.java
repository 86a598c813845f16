/*
 * Fills each view field of XiaoXueSelClassAct by looking up its resource id under a root view when
 * constructed, and sets them all back to null in unbind. After unbind the activity's view fields
 * are null, which the activity's early-return checks guard against.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CustomExpandableListView;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.R;

public class XiaoXueSelClassAct_ViewBinding implements Unbinder {
  private XiaoXueSelClassAct target;

  @UiThread
  public XiaoXueSelClassAct_ViewBinding(XiaoXueSelClassAct target) {
    // Uses the window's decor view as root, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueSelClassAct_ViewBinding(XiaoXueSelClassAct target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
    // names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvTitle'", TextView.class);
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'ibBack'", ImageButton.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'btnRight'", Button.class);
    target.ivHeadArrow = Utils.findRequiredViewAsType(source, R.id.iv_action_arrow, "field 'ivHeadArrow'", ImageView.class);
    target.layoutTitleCenter = Utils.findRequiredView(source, R.id.layout_title_center, "field 'layoutTitleCenter'");
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.exlvSelectClasses = Utils.findRequiredViewAsType(source, R.id.exlv_select_classes, "field 'exlvSelectClasses'", CustomExpandableListView.class);
    target.cbAllClass = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'cbAllClass'", CheckBox.class);
    target.layoutSelectAll = Utils.findRequiredView(source, R.id.layout_select_class_all, "field 'layoutSelectAll'");
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueSelClassAct target = this.target;
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views.
    target.tvTitle = null;
    target.ibBack = null;
    target.btnRight = null;
    target.ivHeadArrow = null;
    target.layoutTitleCenter = null;
    target.mProgressLayout = null;
    target.exlvSelectClasses = null;
    target.cbAllClass = null;
    target.layoutSelectAll = null;
  }
}
