/*
 * Connects the publish screen to its layout: each view is looked up by id under the source view,
 * cast to the field's type and stored on the activity. The back button, publish button, microphone
 * and timing row get listeners that forward to the activity's onClick. Those four views are kept
 * in fields so unbind can detach their listeners. unbind clears every stored field and listener
 * and may run only once.
 */
package com.elbevik.app.sst.module.recipe.view.activity;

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

public class XiaoXueRecipePublishAct_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as already released.
   */
  private XiaoXueRecipePublishAct target;

  /**
   * Kept only so unbind can remove the click listener; views without a click handler are not held
   * in fields like this one.
   */
  private View viewHeadBack;

  private View viewHeadRight;

  private View viewMicro;

  private View viewTiming;

  @UiThread
  public XiaoXueRecipePublishAct_ViewBinding(XiaoXueRecipePublishAct target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueRecipePublishAct_ViewBinding(final XiaoXueRecipePublishAct target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // findRequiredView throws an exception naming the field and method when the id is missing from
    // the layout, instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewHeadBack = view;
    // DebouncingOnClickListener drops clicks that follow too soon after another, a guard in
    // addition to FastClickUtils in onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    viewHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridImageEditView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_micro, "field 'ivMicro' and method 'onClick'");
    target.ivMicro = Utils.castView(view, R.id.iv_micro, "field 'ivMicro'", ImageView.class);
    viewMicro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSendUser = Utils.findRequiredViewAsType(source, R.id.tvSendUser, "field 'tvSendUser'", TextView.class);
    target.syncRelativeLayout = Utils.findRequiredViewAsType(source, R.id.syncRelativeLayout, "field 'syncRelativeLayout'", RelativeLayout.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow1, "field 'ivArrow'", ImageView.class);
    target.layoutSms = Utils.findRequiredViewAsType(source, R.id.smsRelativeLayout, "field 'layoutSms'", RelativeLayout.class);
    target.cbSmsSend = Utils.findRequiredViewAsType(source, R.id.cbSmsSend, "field 'cbSmsSend'", CheckBox.class);
    // layoutRoot is looked up as a plain View, so no cast is needed.
    target.layoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'layoutRoot'");
    view = Utils.findRequiredView(source, R.id.layout_timing, "field 'layoutTiming' and method 'onClick'");
    target.layoutTiming = Utils.castView(view, R.id.layout_timing, "field 'layoutTiming'", RelativeLayout.class);
    viewTiming = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTiming = Utils.findRequiredViewAsType(source, R.id.tv_timing, "field 'tvTiming'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueRecipePublishAct target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity holds no views after unbinding.
    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.etTitle = null;
    target.gridView = null;
    target.etContent = null;
    target.ivMicro = null;
    target.tvSendUser = null;
    target.syncRelativeLayout = null;
    target.ivArrow = null;
    target.layoutSms = null;
    target.cbSmsSend = null;
    target.layoutRoot = null;
    target.layoutTiming = null;
    target.tvTiming = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
    viewMicro.setOnClickListener(null);
    viewMicro = null;
    viewTiming.setOnClickListener(null);
    viewTiming = null;
  }
}
