/*
 * Connects the views of the growth-path publish screen's layout to fields of the target activity,
 * and sends clicks on nine of those views to the target's single onClick method. The constructor
 * runs once with the inflated root view. It looks up each view by resource id and fails at once if
 * one is absent or of the wrong type. The clickable views are also kept in private fields, so that
 * unbind (allowed only once) can detach their listeners before it releases the target.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.GridImageEditView;

public class YouErGrowPathPublishAct_ViewBinding<T extends YouErGrowPathPublishAct> implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared, which is how a second
   * unbind call is detected.
   */
  protected T target;

  /**
   * Each private View field below holds a view that received a click listener, so unbind can clear
   * that listener even for a view the target has no field for.
   */
  private View viewHeadBack;

  private View viewHeadRight;

  private View viewVideoContent;

  private View viewVideoAdd;

  private View viewMicro;

  private View viewSendUser;

  private View viewSync;

  private View viewSendType;

  private View viewVideoDel;

  /**
   * Must run on the UI thread, with source being a root that contains every id used here.
   * Utils.findRequiredView throws an IllegalStateException naming the field or method when an id
   * is missing, so a layout lacking any of these views fails at bind time rather than on first
   * use.
   */
  @UiThread
  public YouErGrowPathPublishAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // A view that is both a field and a click target is looked up once as a plain View, then
    // passed to castView, which throws if the view is not of the declared type; the uncast view is
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewHeadBack = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has finished with the current one, so a quick double tap reaches onClick once. Every
    // clickable view shares target.onClick, which must tell the views apart from the View it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    viewHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvContentLength = Utils.findRequiredViewAsType(source, R.id.tv_content_length, "field 'tvContentLength'", TextView.class);
    target.layoutPhoto = Utils.findRequiredViewAsType(source, R.id.photoLinearLayout, "field 'layoutPhoto'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridImageEditView.class);
    target.layoutVideo = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'layoutVideo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_video_content, "field 'layoutVideoContent' and method 'onClick'");
    target.layoutVideoContent = Utils.castView(view, R.id.layout_video_content, "field 'layoutVideoContent'", RelativeLayout.class);
    viewVideoContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvVideoSeconds = Utils.findRequiredViewAsType(source, R.id.tvVideoSeconds, "field 'tvVideoSeconds'", TextView.class);
    target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.ivVideoCover, "field 'ivVideoCover'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivVideoAdd, "field 'ivVideoAdd' and method 'onClick'");
    target.ivVideoAdd = Utils.castView(view, R.id.ivVideoAdd, "field 'ivVideoAdd'", ImageView.class);
    viewVideoAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_micro, "field 'ivMicro' and method 'onClick'");
    target.ivMicro = Utils.castView(view, R.id.iv_micro, "field 'ivMicro'", ImageView.class);
    viewMicro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendUserRelativeLayout, "field 'layoutSendUser' and method 'onClick'");
    target.layoutSendUser = Utils.castView(view, R.id.sendUserRelativeLayout, "field 'layoutSendUser'", RelativeLayout.class);
    viewSendUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSendUser = Utils.findRequiredViewAsType(source, R.id.tvSendUser, "field 'tvSendUser'", TextView.class);
    target.ivSyncArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow2, "field 'ivSyncArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.syncRelativeLayout, "field 'layoutSync' and method 'onClick'");
    target.layoutSync = Utils.castView(view, R.id.syncRelativeLayout, "field 'layoutSync'", RelativeLayout.class);
    viewSync = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSyncUser = Utils.findRequiredViewAsType(source, R.id.tvSyncUser, "field 'tvSyncUser'", TextView.class);
    target.layoutType = Utils.findRequiredViewAsType(source, R.id.typeRelativeLayout, "field 'layoutType'", RelativeLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.layoutSms = Utils.findRequiredViewAsType(source, R.id.smsRelativeLayout, "field 'layoutSms'", RelativeLayout.class);
    target.cbSmsSend = Utils.findRequiredViewAsType(source, R.id.cbSmsSend, "field 'cbSmsSend'", CheckBox.class);
    // viewSquare is stored as a plain View with no cast, so any view type with this id is
    // accepted.
    target.viewSquare = Utils.findRequiredView(source, R.id.view_square, "field 'viewSquare'");
    view = Utils.findRequiredView(source, R.id.layout_send_type, "field 'layoutSendType' and method 'onClick'");
    target.layoutSendType = Utils.castView(view, R.id.layout_send_type, "field 'layoutSendType'", RelativeLayout.class);
    viewSendType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSendType = Utils.findRequiredViewAsType(source, R.id.tv_send_type, "field 'tvSendType'", TextView.class);
    target.ivSendTypeArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow6, "field 'ivSendTypeArrow'", ImageView.class);
    target.layoutScore = Utils.findRequiredViewAsType(source, R.id.layout_score, "field 'layoutScore'", RelativeLayout.class);
    target.layouPrompt = Utils.findRequiredViewAsType(source, R.id.layout_prompt, "field 'layouPrompt'", LinearLayout.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    // The delete button is bound for clicks only; the target gets no field for it, so viewVideoDel
    // is the only reference through which its listener is detached.
    view = Utils.findRequiredView(source, R.id.ivVideoDel, "method 'onClick'");
    viewVideoDel = view;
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
    T target = this.target;
    // A second call, or any call after target was cleared, throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's view fields lets the views be released while the activity object lives
    // on; after this, target code touching these fields sees null.
    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.tvContentLength = null;
    target.layoutPhoto = null;
    target.gridView = null;
    target.layoutVideo = null;
    target.layoutVideoContent = null;
    target.tvVideoSeconds = null;
    target.ivVideoCover = null;
    target.ivVideoAdd = null;
    target.etContent = null;
    target.ivMicro = null;
    target.layoutSendUser = null;
    target.tvSendUser = null;
    target.ivSyncArrow = null;
    target.layoutSync = null;
    target.tvSyncUser = null;
    target.layoutType = null;
    target.tvType = null;
    target.layoutSms = null;
    target.cbSmsSend = null;
    target.viewSquare = null;
    target.layoutSendType = null;
    target.tvSendType = null;
    target.ivSendTypeArrow = null;
    target.layoutScore = null;
    target.layouPrompt = null;
    target.ratingBar = null;

    // Removing the listeners drops the anonymous click handlers, each of which captures the
    // target, so the views no longer reach the activity through them. These fields are never null
    // here, because the constructor either assigns all of them or throws.
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
    viewVideoContent.setOnClickListener(null);
    viewVideoContent = null;
    viewVideoAdd.setOnClickListener(null);
    viewVideoAdd = null;
    viewMicro.setOnClickListener(null);
    viewMicro = null;
    viewSendUser.setOnClickListener(null);
    viewSendUser = null;
    viewSync.setOnClickListener(null);
    viewSync = null;
    viewSendType.setOnClickListener(null);
    viewSendType = null;
    viewVideoDel.setOnClickListener(null);
    viewVideoDel = null;

    // Cleared last so that the null check at the top rejects any later call.
    this.target = null;
  }
}
