/*
 * Binds the four views of UploadImageQueueAct from a root view into the activity's fields and
 * clears them again, following ButterKnife's Unbinder contract. The constructor runs on the UI
 * thread once the layout exists. Each lookup fails with an exception when its id is missing from
 * the layout or the view has another type.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class UploadImageQueueAct_ViewBinding<T extends UploadImageQueueAct> implements Unbinder {
  protected T target;

  @UiThread
  public UploadImageQueueAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.lvUpload = Utils.findRequiredViewAsType(source, R.id.lv_upload, "field 'lvUpload'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each binding instance can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.headBack = null;
    target.lvUpload = null;
    target.emptyLayout = null;

    // Dropping the reference stops the binding from holding the activity and marks it as spent.
    this.target = null;
  }
}
