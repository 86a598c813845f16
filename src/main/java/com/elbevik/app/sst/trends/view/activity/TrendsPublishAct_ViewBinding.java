/*
 * Binds the publish activity's views from a root view into its fields and attaches debouncing
 * click listeners to six views. Every one of those listeners calls the single onClick method, so
 * the activity must tell them apart by view id. Two click targets, the video data layout and the
 * video delete icon, get a listener but no field. Every lookup is required and fails on a missing
 * id or wrong widget type. unbind nulls the fields and removes all six listeners, and it throws if
 * it is called again.
 */
package com.elbevik.app.sst.trends.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.trends.R;

public class TrendsPublishAct_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings were already cleared.
   */
  private TrendsPublishAct target;

  /**
   * Each clickable view is also kept in its own field, so unbind can detach its listener after the
   * activity's fields are nulled.
   */
  private View headBackView;

  private View rightButtonView;

  private View microView;

  private View sendUserView;

  /**
   * Video data and video delete views exist only here, because the activity has no field for them.
   */
  private View videoDataView;

  private View videoDelView;

  @UiThread
  public TrendsPublishAct_ViewBinding(TrendsPublishAct target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrendsPublishAct_ViewBinding(final TrendsPublishAct target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // The description names field and method, so a missing view's error message points at both
    // bindings.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    headBackView = view;
    // Repeat clicks are suppressed until the next main-thread pass, so one double tap does not
    // trigger onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern as the back button: the view is stored, kept for unbind, and its clicks are
    // forwarded to onClick.
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
    target.layoutView = Utils.findRequiredViewAsType(source, R.id.layout_view, "field 'layoutView'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridImageEditView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_micro, "field 'ivMicro' and method 'onClick'");
    target.ivMicro = Utils.castView(view, R.id.iv_micro, "field 'ivMicro'", ImageView.class);
    microView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutSms = Utils.findRequiredViewAsType(source, R.id.smsRelativeLayout, "field 'layoutSms'", RelativeLayout.class);
    target.cbSmsSend = Utils.findRequiredViewAsType(source, R.id.cbSmsSend, "field 'cbSmsSend'", CheckBox.class);
    target.cbPersonal = Utils.findRequiredViewAsType(source, R.id.cb_personal, "field 'cbPersonal'", CheckBox.class);
    target.cbSchool = Utils.findRequiredViewAsType(source, R.id.cb_school, "field 'cbSchool'", CheckBox.class);
    // Bound as plain View without a cast, so any widget type is accepted for this id.
    target.layoutClass = Utils.findRequiredView(source, R.id.layout_class, "field 'layoutClass'");
    target.cbClass = Utils.findRequiredViewAsType(source, R.id.cb_class, "field 'cbClass'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_send_user, "field 'tvSendUser' and method 'onClick'");
    target.tvSendUser = Utils.castView(view, R.id.tv_send_user, "field 'tvSendUser'", TextView.class);
    sendUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a click is bound here, with no field, so the view is reachable afterwards only through
    // videoDataView.
    view = Utils.findRequiredView(source, R.id.layout_video_data, "method 'onClick'");
    videoDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_del, "method 'onClick'");
    videoDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendsPublishAct target = this.target;
    // Guards against double unbinding; target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.layoutRoot = null;
    target.layoutView = null;
    target.gridView = null;
    target.etContent = null;
    target.ivMicro = null;
    target.layoutSms = null;
    target.cbSmsSend = null;
    target.cbPersonal = null;
    target.cbSchool = null;
    target.layoutClass = null;
    target.cbClass = null;
    target.tvSendUser = null;

    // Each stored view loses its listener so none keeps a reference to the activity through the
    // anonymous class.
    headBackView.setOnClickListener(null);
    headBackView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    microView.setOnClickListener(null);
    microView = null;
    sendUserView.setOnClickListener(null);
    sendUserView = null;
    videoDataView.setOnClickListener(null);
    videoDataView = null;
    videoDelView.setOnClickListener(null);
    videoDelView = null;
  }
}
