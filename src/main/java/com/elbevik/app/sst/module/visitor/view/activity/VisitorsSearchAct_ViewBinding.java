/*
 * Fills the search activity's view fields from a root view and later clears them. The constructor
 * looks up each id under the source view, casting all but the header to the declared type. The
 * Utils.findRequired calls throw when an id is missing or the type does not match. unbind nulls
 * every field and then the target, so a second call is rejected.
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
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class VisitorsSearchAct_ViewBinding<T extends VisitorsSearchAct> implements Unbinder {
  protected T target;

  @UiThread
  public VisitorsSearchAct_ViewBinding(T target, View source) {
    this.target = target;

    // The header stays a plain View, so no type cast is checked here.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.ib_head_right, "field 'headRight'", ImageButton.class);
    target.keyWord = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'keyWord'", EditText.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'search'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.list_search_visit, "field 'listview'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call fails rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutHead = null;
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.keyWord = null;
    target.search = null;
    target.listview = null;
    target.emptyLayout = null;

    // Clearing the target last is what makes a later unbind detect the earlier one.
    this.target = null;
  }
}
