/*
 * Connects FeedBackAct's views to its fields and routes taps on the back and submit buttons to
 * goBack and goFinish. The header button is looked up once and serves both as the headRight field
 * and as the goFinish target. Both listeners are DebouncingOnClickListener instances, which ignore
 * a burst of clicks after the first. unbind nulls the fields, removes both listeners and then
 * drops the views, so it can run only once.
 */
package com.elbevik.app.sst.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;
import com.elbevik.app.sst.account.R;

public class FeedBackAct_ViewBinding implements Unbinder {
  private FeedBackAct target;

  /**
   * Kept only so unbind can detach its listener; the back button has no field in the activity.
   */
  private View backView;

  /**
   * Same view as target.headRight, held here so unbind can still detach its listener after the
   * field is nulled.
   */
  private View submitView;

  @UiThread
  public FeedBackAct_ViewBinding(FeedBackAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackAct_ViewBinding(final FeedBackAct target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'goFinish'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goFinish(v);
      }
    });
    target.etSuggestion = Utils.findRequiredViewAsType(source, R.id.et_seggustion, "field 'etSuggestion'", EditText.class);
    target.layoutSms = Utils.findRequiredView(source, R.id.ll_publish_send_sms, "field 'layoutSms'");
    target.sbSendSms = Utils.findRequiredViewAsType(source, R.id.sb_send_sms, "field 'sbSendSms'", SwitchButton.class);
    target.tilSeggustion = Utils.findRequiredViewAsType(source, R.id.til_seggustion, "field 'tilSeggustion'", TextInputLayout.class);
    target.ivMicro = Utils.findRequiredViewAsType(source, R.id.iv_micro, "field 'ivMicro'", ImageView.class);
    // The back button is bound only for its click method, yet a missing ib_head_back still fails
    // binding just as a missing field would.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackAct target = this.target;
    // A second call throws because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headRight = null;
    target.etSuggestion = null;
    target.layoutSms = null;
    target.sbSendSms = null;
    target.tilSeggustion = null;
    target.ivMicro = null;

    submitView.setOnClickListener(null);
    submitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
