/*
 * Looks up the six views of XiaoXueSingleClassPersonalAct in a root view and stores them in the
 * activity's fields, then nulls them in unbind, following ButterKnife's Unbinder contract. Each
 * lookup fails with an exception when its id is missing from the layout or the view has another
 * type.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class XiaoXueSingleClassPersonalAct_ViewBinding<T extends XiaoXueSingleClassPersonalAct> implements Unbinder {
  protected T target;

  @UiThread
  public XiaoXueSingleClassPersonalAct_ViewBinding(T target, View source) {
    this.target = target;

    target.ibHeadBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    target.btnHeadRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'listView'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so this binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibHeadBack = null;
    target.tvHeadTitle = null;
    target.btnHeadRight = null;
    target.listView = null;
    target.swipeToLoadLayout = null;
    target.emptyLayout = null;

    // Clearing the reference releases the activity and makes any later unbind call fail.
    this.target = null;
  }
}
