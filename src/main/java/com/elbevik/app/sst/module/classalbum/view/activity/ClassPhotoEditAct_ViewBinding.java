/*
 * Connects ClassPhotoEditAct's view fields to the views with matching ids and sends taps on the
 * back button, the save button and the cover layout to the activity's onClick; unbind undoes both.
 * The constructor needs the layout already in place, since each lookup requires its view to exist
 * with the expected type. The three clickable views are kept in fields so that unbind can detach
 * their listeners.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class ClassPhotoEditAct_ViewBinding implements Unbinder {
  private ClassPhotoEditAct target;

  private View view2131755512;

  private View view2131755515;

  private View view2131755256;

  @UiThread
  public ClassPhotoEditAct_ViewBinding(ClassPhotoEditAct target) {
    // With only the activity given, views are searched under its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassPhotoEditAct_ViewBinding(final ClassPhotoEditAct target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the id is missing or the view has
    // another type.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    view2131755512 = view;
    // Taps pass through DebouncingOnClickListener and then through the activity's own
    // ClickUtil.isFastClick check.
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
    view = Utils.findRequiredView(source, R.id.layout_edit_cover, "field 'layoutEditCover' and method 'onClick'");
    target.layoutEditCover = Utils.castView(view, R.id.layout_edit_cover, "field 'layoutEditCover'", LinearLayout.class);
    view2131755256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before clearing the field, so a second call finds null and throws.
    ClassPhotoEditAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.editText = null;
    target.layoutEditCover = null;
    target.ivCover = null;

    // Removing the listeners drops their references to the activity, along with the cleared view
    // fields.
    view2131755512.setOnClickListener(null);
    view2131755512 = null;
    view2131755515.setOnClickListener(null);
    view2131755515 = null;
    view2131755256.setOnClickListener(null);
    view2131755256 = null;
  }
}
