/*
 * Connects YouErNoticeDetailAct's view fields to views found by id in a source view, and sends
 * clicks on four of those views to the activity's single onClick. The constructor looks up each id
 * and assigns the result to the target's fields. It also keeps the four clickable views in private
 * fields. unbind later nulls every target field, removes those listeners and clears target. The
 * binding is live only between those two calls, and unbind may run only once.
 */
package com.elbevik.app.sst.youer.notice.view.activity;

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

public class YouErNoticeDetailAct_ViewBinding<T extends YouErNoticeDetailAct> implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * Clickable views are kept here, apart from the target's fields, so unbind can remove their
   * listeners after it has nulled the target fields. headBackView and noticeContentView have no
   * target field at all.
   */
  private View ivNoticeImageView;

  private View layoutVisitorView;

  private View headBackView;

  private View noticeContentView;

  @UiThread
  public YouErNoticeDetailAct_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is not in source, and the description string names the
    // field in that error. The AsType variants also check the view's class.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.tvSenderName = Utils.findRequiredViewAsType(source, R.id.tv_notice_sender, "field 'tvSenderName'", TextView.class);
    target.tvSendTime = Utils.findRequiredViewAsType(source, R.id.tv_notice_time, "field 'tvSendTime'", TextView.class);
    target.tvNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'tvNoticeContent'", TextView.class);
    target.tvNoticeViewedNum = Utils.findRequiredViewAsType(source, R.id.tv_notice_viewed_number, "field 'tvNoticeViewedNum'", TextView.class);
    target.tvNoticeViewDetail = Utils.findRequiredViewAsType(source, R.id.tv_notice_view_detail, "field 'tvNoticeViewDetail'", TextView.class);
    // The image view is looked up once as a plain View so that one instance can be cast for the
    // field, stored for unbind and given the click listener.
    View view = Utils.findRequiredView(source, R.id.iv_notice_image, "field 'ivNoticeImage' and method 'onClick'");
    target.ivNoticeImage = Utils.castView(view, R.id.iv_notice_image, "field 'ivNoticeImage'", ImageView.class);
    ivNoticeImageView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession. Each accepted click
    // goes to the activity's onClick, which tells views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.tvImageNum = Utils.findRequiredViewAsType(source, R.id.tv_notice_image_num, "field 'tvImageNum'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.layoutInputBox = Utils.findRequiredView(source, R.id.layout_input_box, "field 'layoutInputBox'");
    target.layoutComment = Utils.findRequiredView(source, R.id.ll_comment, "field 'layoutComment'");
    target.vCommentArrow = Utils.findRequiredView(source, R.id.v_coment_arrow, "field 'vCommentArrow'");
    view = Utils.findRequiredView(source, R.id.ly_notice_view_vistor, "field 'layoutVisitor' and method 'onClick'");
    target.layoutVisitor = view;
    layoutVisitorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.lvComments = Utils.findRequiredViewAsType(source, R.id.list_comment, "field 'lvComments'", CustomListView.class);
    target.mCommentView = Utils.findRequiredViewAsType(source, R.id.compose, "field 'mCommentView'", CommentView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    // The back button and the content area are bound only for clicks, so their views are held only
    // in the private fields.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    headBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_notice_content, "method 'onClick'");
    noticeContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and fails here instead of reaching the cleared
    // views.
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

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners, which capture target.
    ivNoticeImageView.setOnClickListener(null);
    ivNoticeImageView = null;
    layoutVisitorView.setOnClickListener(null);
    layoutVisitorView = null;
    headBackView.setOnClickListener(null);
    headBackView = null;
    noticeContentView.setOnClickListener(null);
    noticeContentView = null;

    // Cleared last so the guard above catches any later call.
    this.target = null;
  }
}
