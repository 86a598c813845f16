/*
 * Binds DreamEditAct's five view fields by id from a root view, and releases them again. The
 * one-argument constructor uses the activity window's decor view as that root.
 * Utils.findRequiredViewAsType fails with an exception naming the field if a view is absent or has
 * another type. unbind clears the target reference first, so a second call throws instead of
 * nulling the fields again.
 */
package com.elbevik.app.sst.module.honor.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class DreamEditAct_ViewBinding implements Unbinder {
  private DreamEditAct target;

  @UiThread
  public DreamEditAct_ViewBinding(DreamEditAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DreamEditAct_ViewBinding(DreamEditAct target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.etDreamContent = Utils.findRequiredViewAsType(source, R.id.et_dream_content, "field 'etDreamContent'", EditText.class);
    target.tilDream = Utils.findRequiredViewAsType(source, R.id.til_dream, "field 'tilDream'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DreamEditAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.etDreamContent = null;
    target.tilDream = null;
  }
}
