/*
 * Connects TypeSelectAct's view fields to the views of its inflated layout and clears them again.
 * The constructor looks each view up in source by id and casts it to the field's type, and it
 * fails if a required view is missing. unbind sets every field back to null and drops the target,
 * so a second unbind throws.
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

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;

public class TypeSelectAct_ViewBinding<T extends TypeSelectAct> implements Unbinder {
  protected T target;

  @UiThread
  public TypeSelectAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each id matches the @BindView on the activity's field. A missing id or a view of another
    // type makes the lookup throw, and the quoted field name appears in the message.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.lvType = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'lvType'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is null only after an earlier unbind, so this guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.layoutHead = null;
    target.lvType = null;
    target.swipeToLoadLayout = null;

    this.target = null;
  }
}
