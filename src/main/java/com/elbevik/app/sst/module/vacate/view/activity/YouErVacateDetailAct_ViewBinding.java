/*
 * Connects YouErVacateDetailAct's annotated fields and onClick handler to the views in its layout,
 * and detaches them again. The constructor looks up each id under a source view, casts the view
 * and stores it in the activity. For the back, confirm and cancel views it also keeps a private
 * reference and installs a debouncing listener that forwards to target.onClick. unbind reverses
 * this: it nulls every activity field and removes the three listeners through the kept references.
 */
package com.elbevik.app.sst.module.vacate.view.activity;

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

public class YouErVacateDetailAct_ViewBinding implements Unbinder {
  private YouErVacateDetailAct target;

  private View ibHeadBackView;

  private View tvConfirmView;

  private View tvCancelView;

  @UiThread
  public YouErVacateDetailAct_ViewBinding(YouErVacateDetailAct target) {
    // Without an explicit source, lookups run against the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YouErVacateDetailAct_ViewBinding(final YouErVacateDetailAct target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has another type, findRequiredViewAsType throws an
    // exception naming the quoted field instead of leaving the field null.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    // Kept so unbind can remove this listener after the activity's own field has been cleared.
    ibHeadBackView = view;
    // Butter Knife's DebouncingOnClickListener filters repeated clicks before calling doClick, and
    // the activity's onClick adds its own FastClickUtils check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tvStartDate, "field 'tvStartDate'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tvEndDate, "field 'tvEndDate'", TextView.class);
    target.tvYCInfo = Utils.findRequiredViewAsType(source, R.id.tvYCInfo, "field 'tvYCInfo'", TextView.class);
    target.tvQKMSInfo = Utils.findRequiredViewAsType(source, R.id.tvQKMSInfo, "field 'tvQKMSInfo'", TextView.class);
    target.tvJSHZInfo = Utils.findRequiredViewAsType(source, R.id.tvJSHZInfo, "field 'tvJSHZInfo'", TextView.class);
    // Confirm and cancel share the same onClick, which branches on the view id.
    view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewLine3 = Utils.findRequiredView(source, R.id.line3, "field 'viewLine3'");
    target.viewLine4 = Utils.findRequiredView(source, R.id.line4, "field 'viewLine4'");
    target.layoutJSHZ = Utils.findRequiredViewAsType(source, R.id.layout_jshz, "field 'layoutJSHZ'", LinearLayout.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YouErVacateDetailAct target = this.target;
    // target is cleared first, so a second unbind call fails here instead of touching released
    // views.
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

    // Listeners are removed through the kept references because the activity fields were nulled
    // above.
    ibHeadBackView.setOnClickListener(null);
    ibHeadBackView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
