/*
 * Links AskForLeaveAct's fields to views in its layout and routes taps on eight views to the
 * activity's onClick. The constructor finds each view by id and casts it to the field's type. For
 * clickable views it also keeps a reference and attaches a listener. unbind reverses this: it
 * drops the target, nulls each view field and removes each stored listener, and it can succeed
 * only once.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.leave.R;

public class AskForLeaveAct_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. A null value means the bindings are already
   * cleared.
   */
  private AskForLeaveAct target;

  /**
   * The clickable views are held only so that unbind can remove their listeners.
   */
  private View viewIbHeadBack;

  private View viewBtnHeadRight;

  private View viewLayoutName;

  private View viewLayoutStartTime;

  private View viewLayoutEndTime;

  private View viewTvYc;

  private View viewTvNoYc;

  private View viewIvMicro;

  /**
   * Uses the window's decor view as the search root, so every id must be present in the activity's
   * content.
   */
  @UiThread
  public AskForLeaveAct_ViewBinding(AskForLeaveAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskForLeaveAct_ViewBinding(final AskForLeaveAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, using the quoted text to name the field and
    // method. castView then checks that the view has the expected type.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewIbHeadBack = view;
    // Each listener passes the tapped view to target.onClick, which branches on its id.
    // DebouncingOnClickListener ignores further clicks until it has re-enabled itself on the main
    // thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A view with no click handler is found and type-checked in a single call, and no reference to
    // it is kept here.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    viewBtnHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_name, "field 'layoutName' and method 'onClick'");
    target.layoutName = Utils.castView(view, R.id.layout_name, "field 'layoutName'", RelativeLayout.class);
    viewLayoutName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_start_time, "field 'layoutStartTime' and method 'onClick'");
    target.layoutStartTime = Utils.castView(view, R.id.layout_start_time, "field 'layoutStartTime'", LinearLayout.class);
    viewLayoutStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_end_time, "field 'layoutEndTime' and method 'onClick'");
    target.layoutEndTime = Utils.castView(view, R.id.layout_end_time, "field 'layoutEndTime'", LinearLayout.class);
    viewLayoutEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yc, "field 'tvYc' and method 'onClick'");
    target.tvYc = Utils.castView(view, R.id.tv_yc, "field 'tvYc'", TextView.class);
    viewTvYc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_yc, "field 'tvNoYc' and method 'onClick'");
    target.tvNoYc = Utils.castView(view, R.id.tv_no_yc, "field 'tvNoYc'", TextView.class);
    viewTvNoYc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    // iv_micro is bound only for its click. The activity has no field for it, so only the listener
    // reference is kept.
    view = Utils.findRequiredView(source, R.id.iv_micro, "method 'onClick'");
    viewIvMicro = view;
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
    AskForLeaveAct target = this.target;
    // A second unbind throws instead of working on already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so any later call sees null and throws.
    this.target = null;

    // Each of the fifteen bound fields is nulled, so the activity no longer refers to its views.
    target.ibHeadBack = null;
    target.tvHeadTitle = null;
    target.btnHeadRight = null;
    target.layoutRoot = null;
    target.tvName = null;
    target.layoutName = null;
    target.tvStartTime = null;
    target.tvStartDate = null;
    target.tvEndTime = null;
    target.tvEndDate = null;
    target.layoutStartTime = null;
    target.layoutEndTime = null;
    target.tvYc = null;
    target.tvNoYc = null;
    target.editText = null;

    // Each listener captured the target when it was created, so it is removed from its view before
    // the view reference is dropped.
    viewIbHeadBack.setOnClickListener(null);
    viewIbHeadBack = null;
    viewBtnHeadRight.setOnClickListener(null);
    viewBtnHeadRight = null;
    viewLayoutName.setOnClickListener(null);
    viewLayoutName = null;
    viewLayoutStartTime.setOnClickListener(null);
    viewLayoutStartTime = null;
    viewLayoutEndTime.setOnClickListener(null);
    viewLayoutEndTime = null;
    viewTvYc.setOnClickListener(null);
    viewTvYc = null;
    viewTvNoYc.setOnClickListener(null);
    viewTvNoYc = null;
    viewIvMicro.setOnClickListener(null);
    viewIvMicro = null;
  }
}
