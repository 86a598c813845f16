/*
 * Binds LeaveFaceEntryAct's views for ButterKnife. The constructor looks up each id in the source
 * view, stores the view in the activity's field, and routes taps on switch, shutter, back, delete
 * and confirm to the activity's single onClick through debouncing listeners. Those five views are
 * also kept here, so unbind can detach their listeners after nulling every field.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.leave.R;

import io.fotoapparat.view.CameraView;

public class LeaveFaceEntryAct_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private LeaveFaceEntryAct target;

  private View viewSwitch;

  private View viewShutter;

  private View viewBack;

  private View viewDelete;

  private View viewSure;

  @UiThread
  public LeaveFaceEntryAct_ViewBinding(LeaveFaceEntryAct target) {
    // Binds against the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaveFaceEntryAct_ViewBinding(final LeaveFaceEntryAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout.
    target.tvFindFaceTip = Utils.findRequiredViewAsType(source, R.id.tv_find_face, "field 'tvFindFaceTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_switch, "field 'ivSwitchCameraButton' and method 'onClick'");
    target.ivSwitchCameraButton = Utils.castView(view, R.id.iv_switch, "field 'ivSwitchCameraButton'", ImageView.class);
    viewSwitch = view;
    // Every tap is forwarded to the same onClick, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shutter, "field 'ivShutter' and method 'onClick'");
    target.ivShutter = Utils.castView(view, R.id.iv_shutter, "field 'ivShutter'", ImageView.class);
    viewShutter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
    // Delete and confirm are declared as plain View in the activity, so no cast is needed.
    target.ivDelete = view;
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sure, "field 'ivSure' and method 'onClick'");
    target.ivSure = view;
    viewSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivFace = Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'ivFace'", ImageView.class);
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'cameraView'", CameraView.class);
    target.viewLeft = Utils.findRequiredView(source, R.id.view_left, "field 'viewLeft'");
    target.viewRight = Utils.findRequiredView(source, R.id.view_right, "field 'viewRight'");
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.viewBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'viewBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaveFaceEntryAct target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFindFaceTip = null;
    target.ivSwitchCameraButton = null;
    target.ivShutter = null;
    target.ivBack = null;
    target.ivDelete = null;
    target.ivSure = null;
    target.ivFace = null;
    target.cameraView = null;
    target.viewLeft = null;
    target.viewRight = null;
    target.viewTop = null;
    target.viewBottom = null;

    // Removing the listeners drops their references to the activity.
    viewSwitch.setOnClickListener(null);
    viewSwitch = null;
    viewShutter.setOnClickListener(null);
    viewShutter = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewSure.setOnClickListener(null);
    viewSure = null;
  }
}
