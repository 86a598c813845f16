/*
 * Binds the views of a LeaveManageDetailAct under a root view into its fields. Clicks on the back
 * button, the approve text and the reject text go to the activity's onClick through debouncing
 * listeners. The three clicked views are kept beside the target so unbind can null every field and
 * then detach the listeners. unbind may run once, and calling it again throws. The one-argument
 * constructor takes the window's decor view as the root.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.sst.leave.R;

public class LeaveManageDetailAct_ViewBinding implements Unbinder {
  private LeaveManageDetailAct target;

  /**
   * These three references exist only for unbind. The activity's fields are nulled before these
   * are used, so the listeners could not be reached through the fields.
   */
  private View viewIbHeadBack;

  private View viewTvApproval;

  private View viewTvNoApproval;

  @UiThread
  public LeaveManageDetailAct_ViewBinding(LeaveManageDetailAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaveManageDetailAct_ViewBinding(final LeaveManageDetailAct target, View source) {
    // Every lookup below is required: a missing id or a view of another type makes the ButterKnife
    // helper throw, naming the field from its description string.
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewIbHeadBack = view;
    // DebouncingOnClickListener ignores clicks on any debounced view until the re-enable it posts
    // has run. This sits on top of the activity's own FastClickUtils check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler need only a typed lookup, so no view reference is kept for
    // them.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tvLength'", TextView.class);
    target.layoutLeaveType = Utils.findRequiredViewAsType(source, R.id.layout_type, "field 'layoutLeaveType'", RelativeLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.layoutLunch = Utils.findRequiredViewAsType(source, R.id.layout_lunch, "field 'layoutLunch'", RelativeLayout.class);
    target.tvLunch = Utils.findRequiredViewAsType(source, R.id.tv_lunch, "field 'tvLunch'", TextView.class);
    target.layoutContact = Utils.findRequiredViewAsType(source, R.id.layout_contact, "field 'layoutContact'", RelativeLayout.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.tvReceipt = Utils.findRequiredViewAsType(source, R.id.tv_receipt, "field 'tvReceipt'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", CustomListView.class);
    target.layoutAudit = Utils.findRequiredViewAsType(source, R.id.layout_audit, "field 'layoutAudit'", LinearLayout.class);
    // The approve and reject views are bound as TextView and get the same onClick; the activity
    // tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_approval, "field 'tvApproval' and method 'onClick'");
    target.tvApproval = Utils.castView(view, R.id.tv_approval, "field 'tvApproval'", TextView.class);
    viewTvApproval = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_approval, "field 'tvNoApproval' and method 'onClick'");
    target.tvNoApproval = Utils.castView(view, R.id.tv_no_approval, "field 'tvNoApproval'", TextView.class);
    viewTvNoApproval = view;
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
    LeaveManageDetailAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind fail on the check above, even if a later
    // step throws.
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.scrollView = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvLength = null;
    target.layoutLeaveType = null;
    target.tvType = null;
    target.layoutLunch = null;
    target.tvLunch = null;
    target.layoutContact = null;
    target.tvContact = null;
    target.tvReason = null;
    target.tvReceipt = null;
    target.listView = null;
    target.layoutAudit = null;
    target.tvApproval = null;
    target.tvNoApproval = null;

    // With the fields already nulled, only these saved views can reach the listeners, each of
    // which holds the activity.
    viewIbHeadBack.setOnClickListener(null);
    viewIbHeadBack = null;
    viewTvApproval.setOnClickListener(null);
    viewTvApproval = null;
    viewTvNoApproval.setOnClickListener(null);
    viewTvNoApproval = null;
  }
}
