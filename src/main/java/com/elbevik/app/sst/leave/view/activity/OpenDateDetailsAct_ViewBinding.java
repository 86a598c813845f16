/*
 * Connects OpenDateDetailsAct to its layout and later releases those links. The constructor looks
 * up every annotated view in the given root and assigns it to the activity field, failing if a
 * required view is missing or has the wrong type. It also routes clicks on the back and audit
 * buttons to goBack and goAudit. unbind reverses all of this, and it may run only once per
 * binding.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.leave.R;

public class OpenDateDetailsAct_ViewBinding implements Unbinder {

  private OpenDateDetailsAct target;

  private View headBackView;

  private View headRightView;

  @UiThread
  public OpenDateDetailsAct_ViewBinding(OpenDateDetailsAct target) {
    // With no root given, the activity window's decor view is used as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenDateDetailsAct_ViewBinding(final OpenDateDetailsAct target, View source) {
    this.target = target;

    View view;
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'goBack'");
    target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    // The clickable views are kept in fields so that unbind can detach their listeners after the
    // target's fields have been cleared.
    headBackView = view;
    // The debouncing listener forwards a click to goBack; goAudit on the right button is wired the
    // same way below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack(p0);
      }
    });
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'goAudit'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goAudit(p0);
      }
    });
    target.className = Utils.findRequiredViewAsType(source, R.id.tv_className, "field 'className'", TextView.class);
    target.camera = Utils.findRequiredViewAsType(source, R.id.tv_camera, "field 'camera'", TextView.class);
    target.liveVideo = Utils.findRequiredView(source, R.id.live_video, "field 'liveVideo'");
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", LinearLayout.class);
    target.videoName = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'videoName'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'endTime'", TextView.class);
    target.soundState = Utils.findRequiredViewAsType(source, R.id.tv_sound, "field 'soundState'", TextView.class);
    target.recordState = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'recordState'", TextView.class);
    target.openState = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'openState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenDateDetailsAct target = this.target;
    // A second call fails here because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field lets the activity drop its views once unbinding is done.
    target.layoutHead = null;
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.className = null;
    target.camera = null;
    target.liveVideo = null;
    target.videoLayout = null;
    target.videoName = null;
    target.startTime = null;
    target.endTime = null;
    target.soundState = null;
    target.recordState = null;
    target.openState = null;

    // Listeners are removed so that the views no longer call into the activity.
    headBackView.setOnClickListener(null);
    headBackView = null;
    headRightView.setOnClickListener(null);
    headRightView = null;
  }
}
