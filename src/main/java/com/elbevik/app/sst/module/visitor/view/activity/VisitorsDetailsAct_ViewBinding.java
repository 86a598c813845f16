/*
 * Connects each view field of VisitorsDetailsAct to the view with the matching id, and clears them
 * again on unbind. The one-argument constructor searches the activity's decor view, while the
 * two-argument one searches any root it is given. Each lookup throws an exception naming the field
 * when the id is absent or the view has the wrong type.
 */
package com.elbevik.app.sst.module.visitor.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

/**
 * 访客详情页
 */
public class VisitorsDetailsAct_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can reach the fields; it is set to null on the first unbind.
   */
  private VisitorsDetailsAct target;

  @UiThread
  public VisitorsDetailsAct_ViewBinding(VisitorsDetailsAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitorsDetailsAct_ViewBinding(VisitorsDetailsAct target, View source) {
    this.target = target;

    // layoutHead is the only plain View lookup here. Every other lookup is checked against, and
    // cast to, the field's declared type.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.visitName = Utils.findRequiredViewAsType(source, R.id.tv_visit_name, "field 'visitName'", TextView.class);
    target.visitReason = Utils.findRequiredViewAsType(source, R.id.tv_visit_reason, "field 'visitReason'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phone'", TextView.class);
    target.byVisitName = Utils.findRequiredViewAsType(source, R.id.tv_people, "field 'byVisitName'", TextView.class);
    target.reason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'reason'", TextView.class);
    target.startDate = Utils.findRequiredViewAsType(source, R.id.tv_in_date, "field 'startDate'", TextView.class);
    target.endDate = Utils.findRequiredViewAsType(source, R.id.tv_out_date, "field 'endDate'", TextView.class);
    target.remarks = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'remarks'", TextView.class);
    target.refuseBtn = Utils.findRequiredViewAsType(source, R.id.tv_refuse, "field 'refuseBtn'", TextView.class);
    target.acceptBtn = Utils.findRequiredViewAsType(source, R.id.tv_accept, "field 'acceptBtn'", TextView.class);
    target.endBtn = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'endBtn'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'state'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorsDetailsAct target = this.target;
    // A second unbind throws rather than clearing the fields twice, because target is set to null
    // just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the activity's references to the bound views.
    target.layoutHead = null;
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.visitName = null;
    target.visitReason = null;
    target.phone = null;
    target.byVisitName = null;
    target.reason = null;
    target.startDate = null;
    target.endDate = null;
    target.remarks = null;
    target.refuseBtn = null;
    target.acceptBtn = null;
    target.endBtn = null;
    target.state = null;
  }
}
