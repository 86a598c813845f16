/*
 * Links YouErFeedBackAct's annotated fields and click handlers to views in its layout and releases
 * them again in unbind. The one-argument constructor searches the window's decor view. Each lookup
 * is required, so a missing id or a view of the wrong type stops binding with an exception. Clicks
 * go through DebouncingOnClickListener before they reach goFinish or goBack.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class YouErFeedBackAct_ViewBinding implements Unbinder {
  private YouErFeedBackAct target;

  private View headBackView;

  private View headRightView;

  @UiThread
  public YouErFeedBackAct_ViewBinding(YouErFeedBackAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YouErFeedBackAct_ViewBinding(final YouErFeedBackAct target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    // One lookup serves both the headRight field and the goFinish handler, so this id must be a
    // Button.
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'goFinish'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    headRightView = view;
    // DebouncingOnClickListener drops a click that follows another one too closely. This sits on
    // top of the FastClickUtils check inside the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goFinish(v);
      }
    });
    target.etSuggestion = Utils.findRequiredViewAsType(source, R.id.et_seggustion, "field 'etSuggestion'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
    headBackView = view;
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
    YouErFeedBackAct target = this.target;
    // Bindings can be released only once. A second call throws, because target is cleared by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headRight = null;
    target.etSuggestion = null;

    // Listeners are removed so the two views no longer hold a reference back to the activity.
    headRightView.setOnClickListener(null);
    headRightView = null;
    headBackView.setOnClickListener(null);
    headBackView = null;
  }
}
