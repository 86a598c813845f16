/*
 * Connects views found under a root view to fields of OriginalityPublishAct, and sends clicks on
 * five of those views to the activity's onClick. The constructor finds each required view by id,
 * casts it, and stores it on the target. Clickable views get a debouncing listener and are also
 * kept in this binding's own fields. unbind later clears the target's fields and those listeners,
 * and it may run only once per binding.
 */
package com.elbevik.app.sst.module.honor.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.GridImageEditView;

/**
 * Wires the layout views into the activity's fields and sends five clickable views to its single
 * onClick.
 */
public class OriginalityPublishAct_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. unbind uses null here as its signal that it
   * has already run.
   */
  private OriginalityPublishAct target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View ibHeadBackListener;
  private View btnHeadRightListener;
  private View ivMicroListener;
  private View llSyncListener;
  private View llTypeListener;

  @UiThread
  public OriginalityPublishAct_ViewBinding(OriginalityPublishAct target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OriginalityPublishAct_ViewBinding(final OriginalityPublishAct target, View view) {
    this.target = target;

    // ButterKnife's required lookup throws if the id is missing or the view has the wrong type.
    // The quoted description names the field in that error.
    target.tvHeadTitle = Utils.findRequiredViewAsType(view, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // Finding and casting happen in two steps, so the uncast View can be kept below for removing
    // the listener.
    View view1 = Utils.findRequiredView(view, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view1, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    ibHeadBackListener = view1;
    // The click is debounced here, in addition to the isFastClick check inside onClick.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view on, so the single onClick can tell the five sources apart,
        // presumably by id.
        target.onClick(v);
      }
    });
    View view2 = Utils.findRequiredView(view, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view2, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    btnHeadRightListener = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // gridView, etContent and the text views get no listener, so only their target fields are set
    // and unbind needs only to null them.
    target.gridView = Utils.findRequiredViewAsType(view, R.id.gv_original, "field 'gridView'", GridImageEditView.class);
    target.etContent = Utils.findRequiredViewAsType(view, R.id.et_content, "field 'etContent'", EditText.class);
    View view3 = Utils.findRequiredView(view, R.id.iv_micro, "field 'ivMicro' and method 'onClick'");
    target.ivMicro = Utils.castView(view3, R.id.iv_micro, "field 'ivMicro'", ImageView.class);
    ivMicroListener = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View view4 = Utils.findRequiredView(view, R.id.ll_sync, "field 'llSync' and method 'onClick'");
    target.llSync = Utils.castView(view4, R.id.ll_sync, "field 'llSync'", LinearLayout.class);
    llSyncListener = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSync = Utils.findRequiredViewAsType(view, R.id.tv_sync, "field 'tvSync'", TextView.class);
    View view5 = Utils.findRequiredView(view, R.id.ll_original_type, "field 'llType' and method 'onClick'");
    target.llType = Utils.castView(view5, R.id.ll_original_type, "field 'llType'", LinearLayout.class);
    llTypeListener = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvType = Utils.findRequiredViewAsType(view, R.id.tv_type, "field 'tvType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OriginalityPublishAct target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call hits the guard above.
    this.target = null;

    // Nulls the view fields so the activity no longer points at views that have been torn down.
    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.gridView = null;
    target.etContent = null;
    target.ivMicro = null;
    target.llSync = null;
    target.tvSync = null;
    target.llType = null;
    target.tvType = null;

    // Removes the listeners, which capture target, and then drops the references to the views.
    ibHeadBackListener.setOnClickListener(null);
    ibHeadBackListener = null;
    btnHeadRightListener.setOnClickListener(null);
    btnHeadRightListener = null;
    ivMicroListener.setOnClickListener(null);
    ivMicroListener = null;
    llSyncListener.setOnClickListener(null);
    llSyncListener = null;
    llTypeListener.setOnClickListener(null);
    llTypeListener = null;
  }
}
