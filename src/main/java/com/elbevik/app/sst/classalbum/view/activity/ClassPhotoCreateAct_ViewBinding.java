/*
 * Connects ClassPhotoCreateAct's annotated fields to the views in its layout and routes clicks on
 * the two header buttons to its onClick. The constructor looks up each view by id and fails if a
 * required one is missing. It keeps the clickable views so that unbind can later remove their
 * listeners and null every field.
 */
package com.elbevik.app.sst.classalbum.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.classalbum.R;

public class ClassPhotoCreateAct_ViewBinding implements Unbinder {
  private ClassPhotoCreateAct target;

  private View ibHeadBackView;

  private View btnHeadRightView;

  @UiThread
  public ClassPhotoCreateAct_ViewBinding(ClassPhotoCreateAct target) {
    // When no separate source view is given, the activity's window decor view is searched, since
    // it contains the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassPhotoCreateAct_ViewBinding(final ClassPhotoCreateAct target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    ibHeadBackView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before they reach
    // target.onClick, on top of the activity's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    btnHeadRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassPhotoCreateAct target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.editText = null;

    // The listeners are removed because they hold the activity; leaving them in place would keep
    // it reachable from the views.
    ibHeadBackView.setOnClickListener(null);
    ibHeadBackView = null;
    btnHeadRightView.setOnClickListener(null);
    btnHeadRightView = null;
  }
}
