/*
 * Connects OpenDateAddAct's annotated fields to the views found under a given root and wires the
 * two header buttons to goBack and goSubmit. Butterknife's findRequiredView helpers throw if an id
 * is missing or the view has the wrong type, so the layout must contain every bound id. unbind
 * reverses the work: it nulls each field, detaches both click listeners and throws on a second
 * call.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.leave.R;

public class OpenDateAddAct_ViewBinding implements Unbinder {
  private OpenDateAddAct target;

  /**
   * Kept alongside viewHeadRight so unbind can detach the click listeners it installed.
   */
  private View viewHeadBack;

  private View viewHeadRight;

  @UiThread
  public OpenDateAddAct_ViewBinding(OpenDateAddAct target) {
    // Uses the activity's decor view as the root, so the content layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenDateAddAct_ViewBinding(final OpenDateAddAct target, View source) {
    this.target = target;

    // Reused for the two views that need both a field and a click listener.
    View view;
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'goBack'");
    target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    viewHeadBack = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap reaches
    // goBack or goSubmit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack(v);
      }
    });
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'goSubmit'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    viewHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goSubmit(v);
      }
    });
    // Every other view only fills its field; the lists of fields here and in unbind must stay in
    // step with the annotated fields.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'rootView'", LinearLayout.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.className_layout, "field 'nameLayout'", LinearLayout.class);
    target.classNameTv = Utils.findRequiredViewAsType(source, R.id.tv_className, "field 'classNameTv'", TextView.class);
    target.cameraLayout = Utils.findRequiredViewAsType(source, R.id.camera_layout, "field 'cameraLayout'", LinearLayout.class);
    target.cameraName = Utils.findRequiredViewAsType(source, R.id.tv_camera, "field 'cameraName'", TextView.class);
    target.startTimeLayout = Utils.findRequiredViewAsType(source, R.id.startTime_layout, "field 'startTimeLayout'", LinearLayout.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'startTime'", TextView.class);
    target.endTimeLayout = Utils.findRequiredViewAsType(source, R.id.endTime_layout, "field 'endTimeLayout'", LinearLayout.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'endTime'", TextView.class);
    target.cbSound = Utils.findRequiredViewAsType(source, R.id.cb_sound, "field 'cbSound'", CheckBox.class);
    target.cbRecord = Utils.findRequiredViewAsType(source, R.id.cb_record, "field 'cbRecord'", CheckBox.class);
    target.cbOpen = Utils.findRequiredViewAsType(source, R.id.cb_open, "field 'cbOpen'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenDateAddAct target = this.target;
    // Clearing target before the fields makes any later unbind fail fast instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHead = null;
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.rootView = null;
    target.nameLayout = null;
    target.classNameTv = null;
    target.cameraLayout = null;
    target.cameraName = null;
    target.startTimeLayout = null;
    target.startTime = null;
    target.endTimeLayout = null;
    target.endTime = null;
    target.cbSound = null;
    target.cbRecord = null;
    target.cbOpen = null;

    // Removing the listeners stops clicks from reaching goBack or goSubmit after unbinding.
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
  }
}
