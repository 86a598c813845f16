/*
 * Looks up each view by id inside a source view, casts it to its field type and stores it on the
 * activity. Three of those views (back, approve, reject) also get click listeners that forward to
 * the activity's onClick. unbind reverses this: it nulls every field on the activity, then
 * detaches the listeners. The constructor must run before unbind, and unbind can succeed only
 * once.
 */
package com.elbevik.app.sst.module.leavemanage.view.activity;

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
import com.elbevik.app.sst.R;

/**
 * Wires the views and click handlers into XiaoXueLeaveManageDetailAct. Each id must exist in the
 * layout with the declared type, or binding throws.
 */
public class XiaoXueLeaveManageDetailAct_ViewBinding implements Unbinder {
  /**
   * Read only by unbind. The click handlers capture the final constructor parameter instead, so
   * nulling this field does not change what they call.
   */
  private XiaoXueLeaveManageDetailAct target;

  /**
   * Kept only so unbind can detach the listener. The activity's own ibHeadBack field is nulled
   * separately.
   */
  private View viewHeadBack;

  private View viewApproval;

  private View viewNoApproval;

  /**
   * Binds against the activity's decor view, so it must run after the content view is set.
   */
  @UiThread
  public XiaoXueLeaveManageDetailAct_ViewBinding(XiaoXueLeaveManageDetailAct target) {
    // Delegates to the two-argument constructor, which does all the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueLeaveManageDetailAct_ViewBinding(final XiaoXueLeaveManageDetailAct target,
      View source) {
    this.target = target;

    // Reused for each of the three clickable ids: the same View instance becomes both the activity
    // field and the stored listener holder.
    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // The description string is used only in the exception message when the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewHeadBack = view;
    // DebouncingOnClickListener ignores repeat clicks until its posted reset runs. This comes on
    // top of the fast-click check inside onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view through, so onClick can switch on its id.
        target.onClick(v);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which finds and casts in one call
    // and stores nothing on this binding.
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
    // The approve view follows the same find, cast, store and listen sequence as the back button.
    // Its clicks reach onClick with the tv_approval id.
    view = Utils.findRequiredView(source, R.id.tv_approval, "field 'tvApproval' and method 'onClick'");
    target.tvApproval = Utils.castView(view, R.id.tv_approval, "field 'tvApproval'", TextView.class);
    viewApproval = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The reject view uses the same sequence, and onClick tells it apart from approve by the
    // tv_no_approval id.
    view = Utils.findRequiredView(source, R.id.tv_no_approval, "field 'tvNoApproval' and method 'onClick'");
    target.tvNoApproval = Utils.castView(view, R.id.tv_no_approval, "field 'tvNoApproval'", TextView.class);
    viewNoApproval = view;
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
    XiaoXueLeaveManageDetailAct target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that touches these fields will see null. Such code must not
    // run after unbind.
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

    // Removing the listeners drops the activity reference their handlers hold.
    viewHeadBack.setOnClickListener(null);
    // Dropped after the listener is removed, so this binding holds no view once unbind returns.
    viewHeadBack = null;
    viewApproval.setOnClickListener(null);
    viewApproval = null;
    viewNoApproval.setOnClickListener(null);
    viewNoApproval = null;
  }
}
