/*
 * Butter Knife binding for the publish screen. It assigns view fields by id and wires three clicks
 * through DebouncingOnClickListener, which ignores a click that closely follows another: publish
 * goes to submit, back to goBack and the microphone to startMicro. The three clickable views are
 * kept in this object so unbind can detach their listeners. unbind nulls the activity's fields,
 * then clears those listeners, and a second call throws.
 */
package com.elbevik.app.sst.module.notice.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.GridImageEditView;

public class XiaoXueNoticePublishAct_ViewBinding implements Unbinder {
  private XiaoXueNoticePublishAct target;

  private View viewHeadRight;

  private View viewHeadBack;

  private View viewMicro;

  @UiThread
  public XiaoXueNoticePublishAct_ViewBinding(XiaoXueNoticePublishAct target) {
    // Searches the window decor view, so it requires the content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueNoticePublishAct_ViewBinding(final XiaoXueNoticePublishAct target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    // One lookup serves both the headRight field and the submit click, so the view is found once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'submit'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    viewHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit(v);
      }
    });
    target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gvImages'", GridImageEditView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_notice_arrow, "field 'ivArrow'", ImageView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_notice_content, "field 'etContent'", EditText.class);
    target.tvReceiver = Utils.findRequiredViewAsType(source, R.id.iv_notice_receiver, "field 'tvReceiver'", TextView.class);
    target.sbNoticeSign = Utils.findRequiredViewAsType(source, R.id.sb_notice_sign, "field 'sbNoticeSign'", SwitchButton.class);
    target.sbImportantNotice = Utils.findRequiredViewAsType(source, R.id.sb_important_notice, "field 'sbImportantNotice'", SwitchButton.class);
    // The back and microphone views are not activity fields; only their click handlers are bound,
    // and the views are kept here for unbind.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
    viewHeadBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_micro, "method 'startMicro'");
    viewMicro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startMicro(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueNoticePublishAct target = this.target;
    // target is cleared on the first call, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headRight = null;
    target.gvImages = null;
    target.ivArrow = null;
    target.etContent = null;
    target.tvReceiver = null;
    target.sbNoticeSign = null;
    target.sbImportantNotice = null;

    // Removing the listeners stops these views from calling into the activity after unbind.
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewMicro.setOnClickListener(null);
    viewMicro = null;
  }
}
