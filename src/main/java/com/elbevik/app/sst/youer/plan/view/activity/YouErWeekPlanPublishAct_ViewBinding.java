/*
 * Binds the views of a week-plan publishing layout to the fields of a target activity, and sends
 * clicks on four of those views to the target's one onClick method. The constructor finds each
 * view in the source view by resource id and casts it to the field's widget type. It also keeps
 * the four clickable views in its own private fields so their listeners can be removed later.
 * unbind clears every bound field and listener and then drops the target, so it can run only once
 * after construction.
 */
package com.elbevik.app.sst.youer.plan.view.activity;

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

public class YouErWeekPlanPublishAct_ViewBinding<T extends YouErWeekPlanPublishAct> implements Unbinder {
  /**
   * Held until unbind. A null value marks the bindings as already cleared.
   */
  protected T target;

  /**
   * The clickable views are kept here as well as on the target, because unbind nulls the target's
   * fields before it removes the listeners.
   */
  private View ibHeadBackView;

  private View btnHeadRightView;

  private View ivMicroView;

  private View sendUserView;

  @UiThread
  public YouErWeekPlanPublishAct_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    View view;
    // Lookup and cast are split so the uncast view can be stored and given a listener.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    ibHeadBackView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled. Each of the four listeners passes the clicked view on, so the target's onClick must
    // tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    btnHeadRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.tvContentLength = Utils.findRequiredViewAsType(source, R.id.tv_content_length, "field 'tvContentLength'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_micro, "field 'ivMicro' and method 'onClick'");
    target.ivMicro = Utils.castView(view, R.id.iv_micro, "field 'ivMicro'", ImageView.class);
    ivMicroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridImageEditView.class);
    target.syncRelativeLayout = Utils.findRequiredViewAsType(source, R.id.syncRelativeLayout, "field 'syncRelativeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.sendUserRelativeLayout, "field 'sendUserRelativeLayout' and method 'onClick'");
    target.sendUserRelativeLayout = Utils.castView(view, R.id.sendUserRelativeLayout, "field 'sendUserRelativeLayout'", RelativeLayout.class);
    sendUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow1, "field 'ivArrow'", ImageView.class);
    target.tvSendUser = Utils.findRequiredViewAsType(source, R.id.tvSendUser, "field 'tvSendUser'", TextView.class);
    target.layoutSms = Utils.findRequiredViewAsType(source, R.id.smsRelativeLayout, "field 'layoutSms'", RelativeLayout.class);
    target.cbSmsSend = Utils.findRequiredViewAsType(source, R.id.cbSmsSend, "field 'cbSmsSend'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.etTitle = null;
    target.tvContentLength = null;
    target.etContent = null;
    target.ivMicro = null;
    target.gridView = null;
    target.syncRelativeLayout = null;
    target.sendUserRelativeLayout = null;
    target.ivArrow = null;
    target.tvSendUser = null;
    target.layoutSms = null;
    target.cbSmsSend = null;

    // Uses the private copies, since the target's fields were set to null just above.
    ibHeadBackView.setOnClickListener(null);
    ibHeadBackView = null;
    btnHeadRightView.setOnClickListener(null);
    btnHeadRightView = null;
    ivMicroView.setOnClickListener(null);
    ivMicroView = null;
    sendUserView.setOnClickListener(null);
    sendUserView = null;

    // Cleared last, so any later unbind hits the check at the top.
    this.target = null;
  }
}
