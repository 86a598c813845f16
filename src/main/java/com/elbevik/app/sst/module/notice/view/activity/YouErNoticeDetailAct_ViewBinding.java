/*
 * Binds the detail activity's views: the constructor looks up each view by id in the given root,
 * casts it, stores it in the activity's package-private fields, and routes taps on four ids to the
 * activity's onClick. The single-argument constructor uses the window's decor view as the root.
 * unbind is the reverse: it clears every field and removes the four listeners, and a second call
 * throws because target is already null.
 */
package com.elbevik.app.sst.module.notice.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.inputbox.CommentView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class YouErNoticeDetailAct_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value marks the bindings as already
   * cleared.
   */
  private YouErNoticeDetailAct target;

  /**
   * These four views are kept only so unbind can remove the click listeners set on them.
   */
  private View noticeSignView;
  private View viewedNumView;
  private View backView;
  private View contentView;

  @UiThread
  public YouErNoticeDetailAct_ViewBinding(YouErNoticeDetailAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YouErNoticeDetailAct_ViewBinding(final YouErNoticeDetailAct target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    View view;
    // Required lookups fail with an error naming the field or method when the id is missing from
    // the layout, so a layout change without a matching view stops binding early.
    view = Utils.findRequiredView(source, R.id.tv_notice_sign, "field 'tvNoticeSign' and method 'onClick'");
    target.tvNoticeSign = Utils.castView(view, R.id.tv_notice_sign, "field 'tvNoticeSign'", TextView.class);
    noticeSignView = view;
    // The debouncing listener drops rapid repeat clicks, then forwards the tap to the activity's
    // shared onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivSenderAvatar = Utils.findRequiredViewAsType(source, R.id.iv_notice_avatar, "field 'ivSenderAvatar'", ImageView.class);
    target.tvSenderName = Utils.findRequiredViewAsType(source, R.id.tv_notice_sender, "field 'tvSenderName'", TextView.class);
    target.tvSendTime = Utils.findRequiredViewAsType(source, R.id.tv_notice_time, "field 'tvSendTime'", TextView.class);
    target.tvNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'tvNoticeContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_notice_viewed_number, "field 'tvNoticeViewedNum' and method 'onClick'");
    target.tvNoticeViewedNum = Utils.castView(view, R.id.tv_notice_viewed_number, "field 'tvNoticeViewedNum'", TextView.class);
    viewedNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutPic = Utils.findRequiredViewAsType(source, R.id.layout_pic, "field 'layoutPic'", RelativeLayout.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.mivPic = Utils.findRequiredViewAsType(source, R.id.miv_pic, "field 'mivPic'", MultiImageView.class);
    // Plain View fields need no cast, so only the lookup is done.
    target.layoutInputBox = Utils.findRequiredView(source, R.id.layout_input_box, "field 'layoutInputBox'");
    target.layoutComment = Utils.findRequiredView(source, R.id.ll_comment, "field 'layoutComment'");
    target.mCommentView = Utils.findRequiredViewAsType(source, R.id.compose, "field 'mCommentView'", CommentView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    // The back button and the content area have no field; they are looked up only to attach the
    // click handler.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_notice_content, "method 'onClick'");
    contentView = view;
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
    YouErNoticeDetailAct target = this.target;
    // A second unbind is refused, since the fields were already nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.tvNoticeSign = null;
    target.ivSenderAvatar = null;
    target.tvSenderName = null;
    target.tvSendTime = null;
    target.tvNoticeContent = null;
    target.tvNoticeViewedNum = null;
    target.layoutPic = null;
    target.ivPic = null;
    target.mivPic = null;
    target.layoutInputBox = null;
    target.layoutComment = null;
    target.mCommentView = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;

    // Removing the listeners stops these views from keeping a reference to the activity after
    // unbinding.
    noticeSignView.setOnClickListener(null);
    noticeSignView = null;
    viewedNumView.setOnClickListener(null);
    viewedNumView = null;
    backView.setOnClickListener(null);
    backView = null;
    contentView.setOnClickListener(null);
    contentView = null;
  }
}
