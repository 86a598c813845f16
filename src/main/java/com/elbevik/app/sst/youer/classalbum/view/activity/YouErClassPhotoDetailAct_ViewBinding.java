/*
 * Binds the album-detail activity's fields and click handlers to views found in a source view. The
 * constructor fills eight fields. Three of them, the back button, the right header button and the
 * upload link, also forward clicks to target.onClick through a debouncing listener. unbind nulls
 * those fields, detaches the three listeners and drops the target, and it may run only once.
 */
package com.elbevik.app.sst.youer.classalbum.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;

public class YouErClassPhotoDetailAct_ViewBinding<T extends YouErClassPhotoDetailAct> implements Unbinder {
  protected T target;

  private View headBackView;

  private View headRightView;

  /**
   * Kept alongside the two header views so unbind can clear the upload link's listener.
   */
  private View uploadPhotoView;

  @UiThread
  public YouErClassPhotoDetailAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with its description string if the layout lacks the id or the
    // view has another type. The activity therefore needs a layout that contains all eight ids.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    headBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // The RecyclerView is looked up under swipe_target, the id SwipeToLoadLayout expects for its
    // scrolling child.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", LinearLayout.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_upload_photo, "field 'tvUploadPhoto' and method 'onClick'");
    target.tvUploadPhoto = Utils.castView(view, R.id.tv_upload_photo, "field 'tvUploadPhoto'", TextView.class);
    uploadPhotoView = view;
    // Uploading is reached through this binding as well as through the header's send link, which
    // the activity wires itself in addHeadView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.swipeToLoadLayout = null;
    target.recyclerView = null;
    target.layoutNoData = null;
    target.tvInfo = null;
    target.tvUploadPhoto = null;

    headBackView.setOnClickListener(null);
    headBackView = null;
    headRightView.setOnClickListener(null);
    headRightView = null;
    // Detaching all three listeners drops the anonymous classes that reference the activity.
    uploadPhotoView.setOnClickListener(null);
    uploadPhotoView = null;

    this.target = null;
  }
}
