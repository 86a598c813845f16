/*
 * Connects NoticePublishAct's view fields and its three click handlers to the inflated layout. The
 * constructor looks up each view by id in source and stores it in the activity's fields. Clicks on
 * the done button go to submit, on the back button to goBack and on the microphone to startMicro.
 * unbind nulls those fields, removes the three listeners and clears target, so it can run only
 * once and a second call throws.
 */
package com.elbevik.app.sst.module.notice.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.GridImageEditView;

public class NoticePublishAct_ViewBinding<T extends NoticePublishAct> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are held only so unbind can remove their listeners.
   */
  private View headRightListener;

  private View backListener;

  private View microListener;

  @UiThread
  public NoticePublishAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    // The done button is both a field and a click target, so a single lookup is cast to Button and
    // also receives the listener.
    View headRightView = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'submit'");
    target.headRight = Utils.castView(headRightView, R.id.btn_head_right, "field 'headRight'", Button.class);
    headRightListener = headRightView;
    // submit adds its own fast-click check behind this debounced listener.
    headRightView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.submit(view);
      }
    });
    target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gvImages'", GridImageEditView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_notice_arrow, "field 'ivArrow'", ImageView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_notice_content, "field 'etContent'", EditText.class);
    target.tvContentLength = Utils.findRequiredViewAsType(source, R.id.tv_content_length, "field 'tvContentLength'", TextView.class);
    // The receiver line is bound as a TextView; loadIntentData writes its text and submitNotice
    // reads it.
    target.tvReceiver = Utils.findRequiredViewAsType(source, R.id.iv_notice_receiver, "field 'tvReceiver'", TextView.class);
    target.cbNoticeSign = Utils.findRequiredViewAsType(source, R.id.cb_notice_sign, "field 'cbNoticeSign'", CheckBox.class);
    View view;
    // The back and microphone views are looked up only for their listeners; findRequiredView fails
    // here if either id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
    backListener = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goBack(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_micro, "method 'startMicro'");
    microListener = view;
    // Routes taps to startMicro, which starts voice input.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.startMicro(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.headRight = null;
    target.gvImages = null;
    target.ivArrow = null;
    target.etContent = null;
    target.tvContentLength = null;
    target.tvReceiver = null;
    target.cbNoticeSign = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views stop
    // referencing the activity.
    headRightListener.setOnClickListener(null);
    headRightListener = null;
    backListener.setOnClickListener(null);
    backListener = null;
    microListener.setOnClickListener(null);
    microListener = null;

    this.target = null;
  }
}
