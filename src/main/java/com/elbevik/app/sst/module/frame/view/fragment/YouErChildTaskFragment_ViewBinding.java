/*
 * Assigns the four header views of YouErChildTaskFragment from the inflated layout by id. Utils
 * throws an exception naming the field if a view is missing or of the wrong type. unbind nulls
 * those fields and the stored target, so a second call throws IllegalStateException.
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

import com.elbevik.app.sst.R;

public class YouErChildTaskFragment_ViewBinding implements Unbinder {
  private YouErChildTaskFragment target;

  @UiThread
  public YouErChildTaskFragment_ViewBinding(YouErChildTaskFragment target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headLeft = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headLeft'", ImageButton.class);
    target.headIbRight = Utils.findRequiredViewAsType(source, R.id.ib_head_right, "field 'headIbRight'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YouErChildTaskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headLeft = null;
    target.headIbRight = null;
    target.headRight = null;
  }
}
