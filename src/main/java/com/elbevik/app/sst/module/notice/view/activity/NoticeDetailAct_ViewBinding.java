/*
 * Binds NoticeDetailAct's sixteen view fields to views found by id under a source view. It also
 * wires four of those views (image, visitor strip, back button, content area) to the activity's
 * onClick through debouncing listeners. The constructor runs on the UI thread and must finish
 * before the activity touches the fields. unbind undoes the work once: it clears the fields and
 * listeners and drops the target.
 */
package com.elbevik.app.sst.module.notice.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.inputbox.CommentView;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class NoticeDetailAct_ViewBinding<T extends NoticeDetailAct> implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields; set to null by unbind, which marks the binding
   * as spent.
   */
  protected T target;

  /**
   * Each of these four fields holds one clickable view so that unbind can later detach its
   * listener.
   */
  private View view2131558832;

  private View view2131559231;

  private View view2131558829;

  private View view2131558835;

  @UiThread
  public NoticeDetailAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing from the layout, and the description string
    // names the field or method that needed it.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.tvSenderName = Utils.findRequiredViewAsType(source, R.id.tv_notice_sender, "field 'tvSenderName'", TextView.class);
    target.tvSendTime = Utils.findRequiredViewAsType(source, R.id.tv_notice_time, "field 'tvSendTime'", TextView.class);
    target.tvNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'tvNoticeContent'", TextView.class);
    target.tvNoticeViewedNum = Utils.findRequiredViewAsType(source, R.id.tv_notice_viewed_number, "field 'tvNoticeViewedNum'", TextView.class);
    target.tvNoticeViewDetail = Utils.findRequiredViewAsType(source, R.id.tv_notice_view_detail, "field 'tvNoticeViewDetail'", TextView.class);
    // The image view is both a field and a click target, so it is found once, cast, remembered and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.iv_notice_image, "field 'ivNoticeImage' and method 'onClick'");
    target.ivNoticeImage = Utils.castView(view, R.id.iv_notice_image, "field 'ivNoticeImage'", ImageView.class);
    view2131559231 = view;
    // Forwards to the activity's onClick; the debouncing base drops a click that follows another
    // too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvImageNum = Utils.findRequiredViewAsType(source, R.id.tv_notice_image_num, "field 'tvImageNum'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // Fields typed as plain View need no cast, so they use findRequiredView directly.
    target.layoutInputBox = Utils.findRequiredView(source, R.id.layout_input_box, "field 'layoutInputBox'");
    target.layoutComment = Utils.findRequiredView(source, R.id.ll_comment, "field 'layoutComment'");
    target.vCommentArrow = Utils.findRequiredView(source, R.id.v_coment_arrow, "field 'vCommentArrow'");
    view = Utils.findRequiredView(source, R.id.ly_notice_view_vistor, "field 'layoutVisitor' and method 'onClick'");
    target.layoutVisitor = view;
    view2131558832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvComments = Utils.findRequiredViewAsType(source, R.id.list_comment, "field 'lvComments'", CustomListView.class);
    target.mCommentView = Utils.findRequiredViewAsType(source, R.id.compose, "field 'mCommentView'", CommentView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    // The back button and the content area are click targets only and have no field.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    view2131558829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_notice_content, "method 'onClick'");
    view2131558835 = view;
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
    // A second unbind fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.tvSenderName = null;
    target.tvSendTime = null;
    target.tvNoticeContent = null;
    target.tvNoticeViewedNum = null;
    target.tvNoticeViewDetail = null;
    target.ivNoticeImage = null;
    target.tvImageNum = null;
    target.swipeToLoadLayout = null;
    target.layoutInputBox = null;
    target.layoutComment = null;
    target.vCommentArrow = null;
    target.layoutVisitor = null;
    target.lvComments = null;
    target.mCommentView = null;
    target.emptyLayout = null;

    // Each listener holds the activity, so removing them stops the views from keeping it
    // reachable.
    view2131559231.setOnClickListener(null);
    view2131559231 = null;
    view2131558832.setOnClickListener(null);
    view2131558832 = null;
    view2131558829.setOnClickListener(null);
    view2131558829 = null;
    view2131558835.setOnClickListener(null);
    view2131558835 = null;

    // Clearing the target last leaves this binding marked as used.
    this.target = null;
  }
}
