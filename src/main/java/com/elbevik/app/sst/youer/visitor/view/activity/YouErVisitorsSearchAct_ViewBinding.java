/*
 * Binds the eight view fields of the visitor search screen to their views in the given root and
 * sets them all to null on unbind, after which the binding cannot be used again.
 */
package com.elbevik.app.sst.youer.visitor.view.activity;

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

public class YouErVisitorsSearchAct_ViewBinding<T extends YouErVisitorsSearchAct> implements Unbinder {
  protected T target;

  @UiThread
  public YouErVisitorsSearchAct_ViewBinding(T target, View source) {
    this.target = target;

    // layoutHead is bound as a plain View with no type check; the other fields use
    // findRequiredViewAsType, which throws if an id is missing or its view has another type.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.ib_head_right, "field 'headRight'", ImageButton.class);
    target.keyWord = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'keyWord'", EditText.class);
    // iv_search is cast to TextView, so the layout must declare that id as a TextView or a
    // subclass of it.
    target.search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'search'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.list_search_visit, "field 'listview'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override @CallSuper public void unbind() {
    T target = this.target;
    // unbind may run only once; target is cleared at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutHead = null;
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.keyWord = null;
    target.search = null;
    target.listview = null;
    target.emptyLayout = null;

    // Dropping the reference to the activity lets it be collected after unbinding.
    this.target = null;
  }
}
