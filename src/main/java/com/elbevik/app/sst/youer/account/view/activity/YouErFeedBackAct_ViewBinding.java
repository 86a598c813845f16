/*
 * Binds YouErFeedBackAct's title, submit button and suggestion box to the inflated layout. It
 * sends submit clicks to goFinish and header back clicks to goBack. Both click targets are kept so
 * unbind can remove their listeners. unbind also clears the activity fields and can run only once.
 */
package com.elbevik.app.sst.youer.account.view.activity;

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

public class YouErFeedBackAct_ViewBinding<T extends YouErFeedBackAct> implements Unbinder {
  protected T target;

  /**
   * Both click views are stored only so unbind can clear their listeners.
   */
  private View headRightView;

  private View headBackView;

  @UiThread
  public YouErFeedBackAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    // One lookup serves two bindings: the view is found once as a click target, then cast to
    // Button for the headRight field.
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'goFinish'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    headRightView = view;
    // Debounced, so rapid repeat taps are filtered before goFinish runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goFinish(view);
      }
    });
    target.etSuggestion = Utils.findRequiredViewAsType(source, R.id.et_seggustion, "field 'etSuggestion'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
    headBackView = view;
    // Back clicks go to goBack, which may open the discard prompt instead of closing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goBack(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled first, so a second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headRight = null;
    target.etSuggestion = null;

    // Clearing both listeners drops the anonymous classes' references to the activity.
    headRightView.setOnClickListener(null);
    headRightView = null;
    headBackView.setOnClickListener(null);
    headBackView = null;
  }
}
