/*
 * Connects YouErVacateDetailAct's annotated view fields to the views found under the given root,
 * and routes clicks on the back, confirm and cancel views to the activity's onClick. The
 * constructor looks up each id once, and a missing view fails with a message naming the field.
 * unbind reverses this by nulling every field and detaching the three listeners, and it may run
 * only once.
 */
package com.elbevik.app.sst.youer.vacate.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;

public class YouErVacateDetailAct_ViewBinding<T extends YouErVacateDetailAct> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here so unbind can still remove their listeners after the
   * activity's fields have been nulled.
   */
  private View headBackView;

  private View confirmView;

  private View cancelView;

  @UiThread
  public YouErVacateDetailAct_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    View view;
    // Each clickable view is looked up as a plain View first, because the same instance gets a
    // listener and is then cast for the typed field.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    headBackView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled. onClick also applies its own time check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tvStartDate, "field 'tvStartDate'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tvEndDate, "field 'tvEndDate'", TextView.class);
    target.tvYCInfo = Utils.findRequiredViewAsType(source, R.id.tvYCInfo, "field 'tvYCInfo'", TextView.class);
    target.tvQKMSInfo = Utils.findRequiredViewAsType(source, R.id.tvQKMSInfo, "field 'tvQKMSInfo'", TextView.class);
    target.tvJSHZInfo = Utils.findRequiredViewAsType(source, R.id.tvJSHZInfo, "field 'tvJSHZInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The divider lines are stored as plain Views because the activity only changes their
    // visibility.
    target.viewLine3 = Utils.findRequiredView(source, R.id.line3, "field 'viewLine3'");
    target.viewLine4 = Utils.findRequiredView(source, R.id.line4, "field 'viewLine4'");
    target.layoutJSHZ = Utils.findRequiredViewAsType(source, R.id.layout_jshz, "field 'layoutJSHZ'", LinearLayout.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.tvYCInfo = null;
    target.tvQKMSInfo = null;
    target.tvJSHZInfo = null;
    target.tvConfirm = null;
    target.tvCancel = null;
    target.viewLine3 = null;
    target.viewLine4 = null;
    target.layoutJSHZ = null;
    target.layoutBottom = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous click handlers.
    headBackView.setOnClickListener(null);
    headBackView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
