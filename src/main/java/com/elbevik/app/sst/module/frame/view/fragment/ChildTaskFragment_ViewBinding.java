/*
 * Attaches a ChildTaskFragment's header controls, swipe-to-load container, web view and
 * empty-state layout through ButterKnife's Unbinder: the constructor finds each of the seven views
 * by id inside the source view and writes it into the matching target field, and unbind clears all
 * seven and drops the target.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.widget.h5webview.HTML5WebView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

@SuppressWarnings("unchecked")
public class ChildTaskFragment_ViewBinding<T extends ChildTaskFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ChildTaskFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails instead of returning null when an id is missing or the view has
    // another type; the quoted field name goes into that failure message.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headLeft = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headLeft'", ImageButton.class);
    target.headIbRight = Utils.findRequiredViewAsType(source, R.id.ib_head_right, "field 'headIbRight'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'webview'", HTML5WebView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end of unbind, calling it twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.headLeft = null;
    target.headIbRight = null;
    target.headRight = null;
    target.swipeToLoadLayout = null;
    target.webview = null;
    target.emptyLayout = null;

    this.target = null;
  }
}
