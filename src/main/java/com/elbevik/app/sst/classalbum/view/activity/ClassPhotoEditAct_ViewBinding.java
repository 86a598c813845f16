/*
 * Connects ClassPhotoEditAct's annotated fields and its onClick handler to the views of a layout.
 * The constructor looks up each required view, casts it and stores it on the activity. For the
 * four clickable views it also keeps a reference and installs a debouncing listener that forwards
 * to target.onClick. unbind reverses all of this and may be called only once.
 */
package com.elbevik.app.sst.classalbum.view.activity;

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

import com.elbevik.app.sst.classalbum.R;

public class ClassPhotoEditAct_ViewBinding implements Unbinder {
  private ClassPhotoEditAct target;

  /**
   * These view references are kept only so that unbind can remove their click listeners.
   */
  private View viewIbHeadBack;

  private View viewBtnHeadRight;

  private View viewLayoutEditCover;

  private View viewBtnAlbumDelete;

  @UiThread
  public ClassPhotoEditAct_ViewBinding(ClassPhotoEditAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassPhotoEditAct_ViewBinding(final ClassPhotoEditAct target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewIbHeadBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    viewBtnHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.layout_edit_cover, "field 'layoutEditCover' and method 'onClick'");
    target.layoutEditCover = Utils.castView(view, R.id.layout_edit_cover, "field 'layoutEditCover'", LinearLayout.class);
    viewLayoutEditCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    // The delete button gets a listener but no field on the activity.
    view = Utils.findRequiredView(source, R.id.btn_album_delete, "method 'onClick'");
    viewBtnAlbumDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second call throw instead of touching null fields.
    ClassPhotoEditAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.editText = null;
    target.layoutEditCover = null;
    target.ivCover = null;

    // Removing the listeners drops their reference to the activity.
    viewIbHeadBack.setOnClickListener(null);
    viewIbHeadBack = null;
    viewBtnHeadRight.setOnClickListener(null);
    viewBtnHeadRight = null;
    viewLayoutEditCover.setOnClickListener(null);
    viewLayoutEditCover = null;
    viewBtnAlbumDelete.setOnClickListener(null);
    viewBtnAlbumDelete = null;
  }
}
