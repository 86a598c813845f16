/*
 * ButterKnife binder for NoticePublishAct. The constructor looks up each view by id into the
 * activity's fields and routes clicks on the send, back and microphone buttons to submit, goBack
 * and startMicro. unbind reverses all of it and may run only once.
 */
package com.elbevik.app.sst.notice.view.activity;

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
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.notice.R;

public class NoticePublishAct_ViewBinding implements Unbinder {
  private NoticePublishAct target;

  /**
   * The three clickable views are kept so unbind can detach their listeners; the back and
   * microphone buttons have no field on the activity.
   */
  private View headBackView;

  private View headRightView;

  private View microView;

  @UiThread
  public NoticePublishAct_ViewBinding(NoticePublishAct target) {
    // Uses the window's decor view as the lookup root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticePublishAct_ViewBinding(final NoticePublishAct target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    // One lookup serves both the headRight field and the submit listener, and the description
    // names both for the failure message.
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'submit'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    headRightView = view;
    // Debouncing listeners drop a repeat click while one is still pending, in addition to the
    // FastClickUtils check inside submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit(v);
      }
    });
    target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gvImages'", GridImageEditView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_notice_arrow, "field 'ivArrow'", ImageView.class);
    target.llReceivers = Utils.findRequiredView(source, R.id.ll_receivers, "field 'llReceivers'");
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_notice_content, "field 'etContent'", EditText.class);
    target.tvReceiver = Utils.findRequiredViewAsType(source, R.id.iv_notice_receiver, "field 'tvReceiver'", TextView.class);
    target.sbNoticeSign = Utils.findRequiredViewAsType(source, R.id.sb_notice_sign, "field 'sbNoticeSign'", SwitchButton.class);
    target.sbImportantNotice = Utils.findRequiredViewAsType(source, R.id.sb_important_notice, "field 'sbImportantNotice'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
    headBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_micro, "method 'startMicro'");
    microView = view;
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
    NoticePublishAct target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headRight = null;
    target.gvImages = null;
    target.ivArrow = null;
    target.llReceivers = null;
    target.etContent = null;
    target.tvReceiver = null;
    target.sbNoticeSign = null;
    target.sbImportantNotice = null;

    // Listeners are detached so the views no longer reference the activity after unbind.
    headRightView.setOnClickListener(null);
    headRightView = null;
    headBackView.setOnClickListener(null);
    headBackView = null;
    microView.setOnClickListener(null);
    microView = null;
  }
}
