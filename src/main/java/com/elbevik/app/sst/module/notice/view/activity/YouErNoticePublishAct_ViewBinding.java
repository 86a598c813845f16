/*
 * ButterKnife-style binder for the publish screen. It stores seven views in the activity's fields
 * and routes clicks on the back button, microphone and complete button to the activity's onClick.
 * unbind() clears the fields and detaches those click listeners.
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

public class YouErNoticePublishAct_ViewBinding implements Unbinder {
  private YouErNoticePublishAct target;

  /**
   * The clickable views are kept here so unbind can remove their listeners.
   */
  private View headRightView;

  private View headBackView;

  private View micView;

  @UiThread
  public YouErNoticePublishAct_ViewBinding(YouErNoticePublishAct target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YouErNoticePublishAct_ViewBinding(final YouErNoticePublishAct target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    View view;
    // The complete button is both a bound field and a click source, hence the combined description
    // used in the lookup error.
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'onClick'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    headRightView = view;
    // Wrapped in a debouncing listener. onClick also filters fast clicks itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gvImages'", GridImageEditView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_notice_arrow, "field 'ivArrow'", ImageView.class);
    target.tvReceiver = Utils.findRequiredViewAsType(source, R.id.iv_notice_receiver, "field 'tvReceiver'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_notice_content, "field 'etContent'", EditText.class);
    target.sbNoticeSign = Utils.findRequiredViewAsType(source, R.id.sb_notice_sign, "field 'sbNoticeSign'", SwitchButton.class);
    // The back button is bound only for clicks and is not stored in a field.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    headBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_micro, "method 'onClick'");
    micView = view;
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
    YouErNoticePublishAct target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headRight = null;
    target.gvImages = null;
    target.ivArrow = null;
    target.tvReceiver = null;
    target.etContent = null;
    target.sbNoticeSign = null;

    // Detaching the listeners stops the views from keeping the activity reachable through these
    // anonymous classes.
    headRightView.setOnClickListener(null);
    headRightView = null;
    headBackView.setOnClickListener(null);
    headBackView = null;
    micView.setOnClickListener(null);
    micView = null;
  }
}
