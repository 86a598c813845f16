/*
 * Looks up the eight views of XiaoXueSelectClassAct in a root view and stores them in the
 * activity's fields, then nulls them in unbind, following ButterKnife's Unbinder contract. The
 * constructor runs on the UI thread once the layout exists. Each lookup fails with an exception
 * when its id is absent from the layout or the view has another type. unbind may run only once per
 * instance.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class XiaoXueSelectClassAct_ViewBinding<T extends XiaoXueSelectClassAct> implements Unbinder {
  protected T target;

  @UiThread
  public XiaoXueSelectClassAct_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvTitle'", TextView.class);
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'ibBack'", ImageButton.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'btnRight'", Button.class);
    target.cbAllClass = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'cbAllClass'", CheckBox.class);
    // The untyped lookup is used because the field is a plain View, so any view type under this id
    // is accepted.
    target.layoutSelectAll = Utils.findRequiredView(source, R.id.layout_select_class_all, "field 'layoutSelectAll'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'listView'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind finds the reference already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.ibBack = null;
    target.btnRight = null;
    target.cbAllClass = null;
    target.layoutSelectAll = null;
    target.listView = null;
    target.swipeToLoadLayout = null;
    target.emptyLayout = null;

    // Clearing the reference releases the activity and makes any later unbind call fail.
    this.target = null;
  }
}
