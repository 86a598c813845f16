/*
 * Puts the notice detail screen's views into fields of a NoticeDetailAct and sends clicks on four
 * views to its onClick method, then undoes both in unbind. The constructor looks up each view by
 * id in a source view, which is the activity's decor view by default, casts it to the field's type
 * and stores it on the target. The four clickable views are also kept in this object's own fields
 * so that unbind can detach their listeners. unbind may run once only; afterwards the target's
 * bound fields are null.
 */
package com.elbevik.app.sst.notice.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.inputbox.CommentView;
import com.elbevik.app.sst.notice.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NoticeDetailAct_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the target's fields; setting it to null is what marks the bindings
     * as cleared.
     */
    private NoticeDetailAct target;

    /**
     * The four views with click listeners are kept here because two of them (ib_head_back and
     * ll_notice_content) have no field on the target, and unbind needs a reference to each to
     * remove its listener.
     */
    private View viewNoticeSign;

    private View viewViewedNumber;

    private View viewHeadBack;

    private View viewNoticeContent;

    @UiThread
    public NoticeDetailAct_ViewBinding(NoticeDetailAct target) {
        // The lookups search the window's decor view, so the activity's content must already be
        // set, or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoticeDetailAct_ViewBinding(final NoticeDetailAct target, View source) {
        this.target = target;

        View view;
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        // One lookup serves both the field and the click listener, and the description string
        // names both uses so a missing view can be reported against them.
        view = Utils.findRequiredView(source, R.id.tv_notice_sign, "field 'tvNoticeSign' and method 'onClick'");
        target.tvNoticeSign = Utils.castView(view, R.id.tv_notice_sign, "field 'tvNoticeSign'", TextView.class);
        viewNoticeSign = view;
        // The debouncing listener ignores a rapid repeat click; all four clickable views forward
        // to the same target.onClick, which gets the clicked view v and can tell them apart by it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivSenderAvatar = Utils.findRequiredViewAsType(source, R.id.iv_notice_avatar, "field 'ivSenderAvatar'", ImageView.class);
        target.tvSenderName = Utils.findRequiredViewAsType(source, R.id.tv_notice_sender, "field 'tvSenderName'", TextView.class);
        target.tvSendTime = Utils.findRequiredViewAsType(source, R.id.tv_notice_time, "field 'tvSendTime'", TextView.class);
        target.tvNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'tvNoticeContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_notice_viewed_number, "field 'tvNoticeViewedNum' and method 'onClick'");
        target.tvNoticeViewedNum = Utils.castView(view, R.id.tv_notice_viewed_number, "field 'tvNoticeViewedNum'", TextView.class);
        viewViewedNumber = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.layoutPic = Utils.findRequiredViewAsType(source, R.id.layout_pic, "field 'layoutPic'", RelativeLayout.class);
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
        target.mivPic = Utils.findRequiredViewAsType(source, R.id.miv_pic, "field 'mivPic'", MultiImageView.class);
        // layoutInputBox and layoutComment are bound as plain View with no cast, so any view type
        // under those ids fits.
        target.layoutInputBox = Utils.findRequiredView(source, R.id.layout_input_box, "field 'layoutInputBox'");
        target.layoutComment = Utils.findRequiredView(source, R.id.ll_comment, "field 'layoutComment'");
        target.mCommentView = Utils.findRequiredViewAsType(source, R.id.compose, "field 'mCommentView'", CommentView.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        // The back button and the content area are bound for clicks only and set no field on the
        // target.
        view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
        viewHeadBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_notice_content, "method 'onClick'");
        viewNoticeContent = view;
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
        NoticeDetailAct target = this.target;
        // The first call nulls target, so a second call ends here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields leaves the activity holding no view references once the bindings are
        // cleared.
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

        // Each anonymous listener holds the target, so removing it breaks the link from the view
        // back to the activity.
        viewNoticeSign.setOnClickListener(null);
        viewNoticeSign = null;
        viewViewedNumber.setOnClickListener(null);
        viewViewedNumber = null;
        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;
        viewNoticeContent.setOnClickListener(null);
        viewNoticeContent = null;
    }
}
