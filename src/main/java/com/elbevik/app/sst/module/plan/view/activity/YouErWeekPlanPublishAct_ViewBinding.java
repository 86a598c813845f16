/*
 * Binds the week-plan publish screen's views to fields of its activity and sends clicks on four of
 * them (back button, right header button, micro image, send-user row) to the activity's single
 * onClick. All lookups and listeners are set up once, in the two-argument constructor. unbind
 * reverses this by nulling the activity's fields and removing the four listeners. unbind can run
 * only once, because it clears target before doing anything else.
 */
package com.elbevik.app.sst.module.plan.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.GridImageEditView;

public class YouErWeekPlanPublishAct_ViewBinding implements Unbinder {
  private YouErWeekPlanPublishAct target;

  /**
   * The four clickable views are kept here only so unbind can remove their listeners, since by
   * then the activity's own fields are already null.
   */
  private View headBackView;
  private View headRightView;
  private View microView;
  private View sendUserView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs, or every required lookup fails.
   */
  @UiThread
  public YouErWeekPlanPublishAct_ViewBinding(YouErWeekPlanPublishAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YouErWeekPlanPublishAct_ViewBinding(final YouErWeekPlanPublishAct target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up once with findRequiredView, then cast into
    // the typed field. A missing id or a wrong widget type throws with the quoted description
    // naming the field.
    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    headBackView = view;
    // Butter Knife's debouncing listener ignores a second click that arrives before its re-enable
    // runs on the main thread, so a double tap reaches doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All four listeners call the same target.onClick, so the activity must tell the views
        // apart by clickedView's id.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_micro, "field 'ivMicro' and method 'onClick'");
    target.ivMicro = Utils.castView(view, R.id.iv_micro, "field 'ivMicro'", ImageView.class);
    microView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridImageEditView.class);
    target.syncRelativeLayout = Utils.findRequiredViewAsType(source, R.id.syncRelativeLayout, "field 'syncRelativeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.sendUserRelativeLayout, "field 'sendUserRelativeLayout' and method 'onClick'");
    target.sendUserRelativeLayout = Utils.castView(view, R.id.sendUserRelativeLayout, "field 'sendUserRelativeLayout'", RelativeLayout.class);
    sendUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The field ivArrow is bound to the id ivArrow1, not to an id matching its own name.
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow1, "field 'ivArrow'", ImageView.class);
    target.tvSendUser = Utils.findRequiredViewAsType(source, R.id.tvSendUser, "field 'tvSendUser'", TextView.class);
    target.layoutSms = Utils.findRequiredViewAsType(source, R.id.smsRelativeLayout, "field 'layoutSms'", RelativeLayout.class);
    target.cbSmsSend = Utils.findRequiredViewAsType(source, R.id.cbSmsSend, "field 'cbSmsSend'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind throw
    // IllegalStateException instead of clearing views twice.
    YouErWeekPlanPublishAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.etTitle = null;
    target.etContent = null;
    target.ivMicro = null;
    target.gridView = null;
    target.syncRelativeLayout = null;
    target.sendUserRelativeLayout = null;
    target.ivArrow = null;
    target.tvSendUser = null;
    target.layoutSms = null;
    target.cbSmsSend = null;

    // Each listener is removed before its reference is dropped, so the detached views no longer
    // call into the activity.
    headBackView.setOnClickListener(null);
    headBackView = null;
    headRightView.setOnClickListener(null);
    headRightView = null;
    microView.setOnClickListener(null);
    microView = null;
    sendUserView.setOnClickListener(null);
    sendUserView = null;
  }
}
