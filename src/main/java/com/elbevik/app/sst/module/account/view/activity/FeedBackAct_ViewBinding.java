/*
 * Binds FeedBackAct's seven view fields and its two click methods, submit to goFinish and back to
 * goBack, and undoes both. Clicks go through Butter Knife's DebouncingOnClickListener. The two
 * clickable views are kept in fields so unbind can remove their listeners after nulling the
 * activity's fields. unbind may run only once.
 */
package com.elbevik.app.sst.module.account.view.activity;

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
import com.elbevik.app.sst.R;

public class FeedBackAct_ViewBinding implements Unbinder {
  private FeedBackAct target;

  /**
   * Kept only so unbind can detach the listener from the submit button.
   */
  private View viewHeadRight;

  /**
   * The back button has no activity field, so this reference is the only handle unbind has on it.
   */
  private View viewHeadBack;

  @UiThread
  public FeedBackAct_ViewBinding(FeedBackAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackAct_ViewBinding(final FeedBackAct target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    // The view is found once and then cast, so the same view serves both the headRight field and
    // the goFinish listener.
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'goFinish'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    viewHeadRight = view;
    // The debouncing listener drops repeated clicks that arrive before the first one is handled,
    // in addition to the activity's own FastClickUtils check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goFinish(v);
      }
    });
    target.etSuggestion = Utils.findRequiredViewAsType(source, R.id.et_seggustion, "field 'etSuggestion'", EditText.class);
    // Bound as a plain View without a cast; the activity only changes its visibility.
    target.layoutSms = Utils.findRequiredView(source, R.id.ll_publish_send_sms, "field 'layoutSms'");
    target.sbSendSms = Utils.findRequiredViewAsType(source, R.id.sb_send_sms, "field 'sbSendSms'", SwitchButton.class);
    target.tilSeggustion = Utils.findRequiredViewAsType(source, R.id.til_seggustion, "field 'tilSeggustion'", TextInputLayout.class);
    target.ivMicro = Utils.findRequiredViewAsType(source, R.id.iv_micro, "field 'ivMicro'", ImageView.class);
    // Bound for its click method only; the view is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
    viewHeadBack = view;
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
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.headTitle = null;
    target.headRight = null;
    target.etSuggestion = null;
    target.layoutSms = null;
    target.sbSendSms = null;
    target.tilSeggustion = null;
    target.ivMicro = null;

    // Listeners are removed after the fields are nulled, so the two views no longer call into the
    // released activity.
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
  }
}
