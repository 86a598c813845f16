/*
 * Puts the views of LoginCheckCodeAct's layout into its fields and sends clicks on the resend and
 * back buttons to its onClick; unbind reverses both. Plain views are found and cast in one call.
 * Clickable views are found first, so the same view can get a listener and be kept for unbind. The
 * back button gets a listener but no field, so only this class holds a reference to it.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.VerifyCodeInputLayout;

public class LoginCheckCodeAct_ViewBinding implements Unbinder {
  private LoginCheckCodeAct target;

  private View viewBtnGetCode;

  private View viewIbHeadBack;

  @UiThread
  public LoginCheckCodeAct_ViewBinding(LoginCheckCodeAct target) {
    // The activity's decor view is the root, so ids are searched across its whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginCheckCodeAct_ViewBinding(final LoginCheckCodeAct target, View source) {
    this.target = target;

    View view;
    target.tvSendCodeTip = Utils.findRequiredViewAsType(source, R.id.tv_send_code_tip, "field 'tvSendCodeTip'", TextView.class);
    target.verifyCodeInputLayout = Utils.findRequiredViewAsType(source, R.id.verifyCodeInputLayout, "field 'verifyCodeInputLayout'", VerifyCodeInputLayout.class);
    // Any required id missing from the layout makes these lookups throw; the text names the field
    // or method for that error message.
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onClick'");
    target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", Button.class);
    viewBtnGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvDownTimeTip = Utils.findRequiredViewAsType(source, R.id.tv_down_time_tip, "field 'tvDownTimeTip'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.tvHeadCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadCenterTitle'", TextView.class);
    // Bound only for the click method; the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    viewIbHeadBack = view;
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
    LoginCheckCodeAct target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSendCodeTip = null;
    target.verifyCodeInputLayout = null;
    target.btnGetCode = null;
    target.tvDownTimeTip = null;
    target.relativeLayout = null;
    target.tvHeadCenterTitle = null;

    // Listeners are removed through the saved views, because btnGetCode was nulled above and the
    // back button never had a field.
    viewBtnGetCode.setOnClickListener(null);
    viewBtnGetCode = null;
    viewIbHeadBack.setOnClickListener(null);
    viewIbHeadBack = null;
  }
}
