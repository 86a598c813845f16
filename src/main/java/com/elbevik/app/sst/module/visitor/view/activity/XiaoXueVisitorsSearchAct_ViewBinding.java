/*
 * Connects XiaoXueVisitorsSearchAct's view fields to the views in its layout and releases them
 * again. Each constructor looks up every field's view by id under a root view, the window's decor
 * view by default. It fails, naming the quoted field, if a required view is missing or has the
 * wrong type. unbind nulls all seven fields and may be called only once.
 */
package com.elbevik.app.sst.module.visitor.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;

public class XiaoXueVisitorsSearchAct_ViewBinding implements Unbinder {
  private XiaoXueVisitorsSearchAct target;

  @UiThread
  public XiaoXueVisitorsSearchAct_ViewBinding(XiaoXueVisitorsSearchAct target) {
    // Uses the activity window's decor view as the root, so it must run after the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueVisitorsSearchAct_ViewBinding(XiaoXueVisitorsSearchAct target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.ib_head_right, "field 'headRight'", ImageButton.class);
    target.keyWord = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'keyWord'", EditText.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'search'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.list_search_visit, "field 'listview'", RecyclerView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueVisitorsSearchAct target = this.target;
    // A second unbind throws, because target is cleared on the first call before the fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.keyWord = null;
    target.search = null;
    target.listview = null;
    target.mProgressLayout = null;
  }
}
