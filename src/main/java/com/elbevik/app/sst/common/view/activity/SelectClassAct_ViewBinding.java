/*
 * Butter Knife-style binder that looks up seven views of SelectClassAct by id when it is built,
 * stores them in the activity's fields, and clears those same fields on unbind. Each lookup throws
 * if the id is missing or, for the typed lookups, if the view has the wrong class; the error
 * message names the field. unbind works once per binding.
 */
package com.elbevik.app.sst.common.view.activity;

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

import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;

public class SelectClassAct_ViewBinding implements Unbinder {
  private SelectClassAct target;

  @UiThread
  public SelectClassAct_ViewBinding(SelectClassAct target) {
    // Searches the window's decor view, so the activity's content view must already be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectClassAct_ViewBinding(SelectClassAct target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvTitle'", TextView.class);
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'ibBack'", ImageButton.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'btnRight'", Button.class);
    target.cbAllClass = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'cbAllClass'", CheckBox.class);
    // Unlike the other six, this lookup has no class check, so any view with this id is accepted.
    target.layoutSelectAll = Utils.findRequiredView(source, R.id.layout_select_class_all, "field 'layoutSelectAll'");
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectClassAct target = this.target;
    // target is nulled just below, so a second unbind always lands here and throws rather than
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ibBack = null;
    target.btnRight = null;
    target.cbAllClass = null;
    target.layoutSelectAll = null;
    target.mProgressLayout = null;
    target.mRecyclerView = null;
  }
}
