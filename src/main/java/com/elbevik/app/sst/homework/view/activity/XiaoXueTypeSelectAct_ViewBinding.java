/*
 * Looks up the type-select screen's header views and list by id and stores them in the activity's
 * fields. It can also clear those fields again. The one-argument constructor searches the window's
 * decor view. Each lookup throws an exception naming the field if the id is missing or the view
 * has a different type. unbind nulls every bound field and may run only once.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.homework.R;

public class XiaoXueTypeSelectAct_ViewBinding implements Unbinder {
  private XiaoXueTypeSelectAct target;

  @UiThread
  public XiaoXueTypeSelectAct_ViewBinding(XiaoXueTypeSelectAct target) {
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
    // Clearing target before the fields are nulled is what makes a second unbind hit the null
    // check and throw.
    XiaoXueTypeSelectAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.layoutHead = null;
    target.lvType = null;
  }
}
