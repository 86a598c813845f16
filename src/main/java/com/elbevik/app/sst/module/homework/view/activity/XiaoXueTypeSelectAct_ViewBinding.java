/*
 * Binds the type-selection activity's header views and list to its fields by view id, and clears
 * those fields again on unbind. Each lookup names its field in the description string, which the
 * lookup uses in its error when a view is missing or has the wrong type.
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

import com.elbevik.app.sst.R;

public class XiaoXueTypeSelectAct_ViewBinding implements Unbinder {
  private XiaoXueTypeSelectAct target;

  @UiThread
  public XiaoXueTypeSelectAct_ViewBinding(XiaoXueTypeSelectAct target) {
    // Searches the whole window's decor view, so any view in the activity layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueTypeSelectAct_ViewBinding(XiaoXueTypeSelectAct target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.lvType = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'lvType'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueTypeSelectAct target = this.target;
    // A second unbind throws instead of passing silently, because target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.layoutHead = null;
    target.lvType = null;
  }
}
