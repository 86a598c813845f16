/*
 * Binds ClassPhotoCreateAct's fields to views with Butter Knife. The constructor looks up the
 * title, back button, right button and text field by id under a root view and assigns them to the
 * activity. It also gives both buttons a debouncing click listener that forwards to the activity's
 * onClick. unbind() reverses this by nulling the fields and removing both listeners, and it may
 * run only once.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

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

import com.elbevik.app.sst.R;

public class ClassPhotoCreateAct_ViewBinding implements Unbinder {
  private ClassPhotoCreateAct target;

  /**
   * Holds the back button so unbind() can remove its listener.
   */
  private View view2131755512;

  /**
   * Holds the right header button, also kept for removing its listener in unbind().
   */
  private View view2131755515;

  @UiThread
  public ClassPhotoCreateAct_ViewBinding(ClassPhotoCreateAct target) {
    // Uses the window's decor view as the root, so the id lookups search the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassPhotoCreateAct_ViewBinding(final ClassPhotoCreateAct target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // findRequiredView throws if the id is absent, with the quoted text naming the field and
    // method in the error.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    view2131755512 = view;
    // Butter Knife's debouncing listener drops a click that arrives while another is still being
    // handled, then calls onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    view2131755515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassPhotoCreateAct target = this.target;
    // A second call throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.editText = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous classes.
    view2131755512.setOnClickListener(null);
    view2131755512 = null;
    view2131755515.setOnClickListener(null);
    view2131755515 = null;
  }
}
