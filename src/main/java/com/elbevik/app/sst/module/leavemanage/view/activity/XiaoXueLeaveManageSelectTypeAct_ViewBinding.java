/*
 * Binds XiaoXueLeaveManageSelectTypeAct's five annotated views from its layout and sends taps on
 * the back and confirm buttons to its onClick, with unbind undoing both. A lookup fails at once if
 * a view is missing or of the wrong type. The two clickable views are also held here, so unbind
 * can detach their listeners after clearing the activity's fields.
 */
package com.elbevik.app.sst.module.leavemanage.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class XiaoXueLeaveManageSelectTypeAct_ViewBinding implements Unbinder {
  private XiaoXueLeaveManageSelectTypeAct target;

  private View viewHeadBack;

  private View viewHeadRight;

  @UiThread
  public XiaoXueLeaveManageSelectTypeAct_ViewBinding(XiaoXueLeaveManageSelectTypeAct target) {
    // When no source is given, the window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueLeaveManageSelectTypeAct_ViewBinding(
      final XiaoXueLeaveManageSelectTypeAct target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewHeadBack = view;
    // The back and confirm listeners both forward to one onClick, which tells them apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    viewHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // headView is typed as a plain View, so no cast is needed.
    target.headView = Utils.findRequiredView(source, R.id.layout_head, "field 'headView'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueLeaveManageSelectTypeAct target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.headView = null;
    target.listView = null;

    // Removing the listeners drops their captured reference to the activity.
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
  }
}
