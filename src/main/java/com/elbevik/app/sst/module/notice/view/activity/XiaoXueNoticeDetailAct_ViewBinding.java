/*
 * Wires the views of XiaoXueNoticeDetailAct from a root view into the activity's fields. It routes
 * clicks on the sign button, viewed count, back button and content area to the activity's onClick.
 * References to those four clickable views are kept so that unbind can detach their listeners;
 * unbind also nulls every field set here and may run only once per binding. listComment is not
 * bound here; the activity looks it up itself in initView.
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

public class XiaoXueNoticeDetailAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which treats null as already cleared.
   */
  private XiaoXueNoticeDetailAct target;

  private View sign;

  private View viewedNum;

  private View back;

  private View content;

  @UiThread
  public XiaoXueNoticeDetailAct_ViewBinding(XiaoXueNoticeDetailAct target) {
    // Roots every lookup at the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueNoticeDetailAct_ViewBinding(final XiaoXueNoticeDetailAct target,
      View source) {
    this.target = target;

    // Throws with the quoted description when the id is missing or the view has a different type.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_notice_sign, "field 'tvNoticeSign' and method 'onClick'");
    target.tvNoticeSign = Utils.castView(view, R.id.tv_notice_sign, "field 'tvNoticeSign'", TextView.class);
    sign = view;
    // The debouncing listener suppresses rapid repeat clicks, and the activity's own
    // FastClickUtils check in onClick adds a second guard.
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
    viewedNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutPic = Utils.findRequiredViewAsType(source, R.id.layout_pic, "field 'layoutPic'", RelativeLayout.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.mivPic = Utils.findRequiredViewAsType(source, R.id.miv_pic, "field 'mivPic'", MultiImageView.class);
    target.layoutInputBox = Utils.findRequiredView(source, R.id.layout_input_box, "field 'layoutInputBox'");
    target.layoutComment = Utils.findRequiredView(source, R.id.ll_comment, "field 'layoutComment'");
    target.mCommentView = Utils.findRequiredViewAsType(source, R.id.compose, "field 'mCommentView'", CommentView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // The back button and content area are bound only for clicks and get no field.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_notice_content, "method 'onClick'");
    content = view;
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
    XiaoXueNoticeDetailAct target = this.target;
    // A second unbind call throws instead of clearing again.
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
    target.mProgressLayout = null;
    target.mRefreshLayout = null;

    // Removing the listeners means these views no longer hold the activity through the anonymous
    // click handlers.
    sign.setOnClickListener(null);
    sign = null;
    viewedNum.setOnClickListener(null);
    viewedNum = null;
    back.setOnClickListener(null);
    back = null;
    content.setOnClickListener(null);
    content = null;
  }
}
