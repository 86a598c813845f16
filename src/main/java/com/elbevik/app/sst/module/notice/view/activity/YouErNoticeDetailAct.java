/*
 * Shows one notice in detail: sender avatar and name, send time, text, one or many images, a
 * viewed or signed count, and a sign button for recipients. When the notice belongs to a group, it
 * also turns on a comment list with pull-to-refresh, load-more and an input box. initPresenter
 * reads the intent extras and sets hasGroup, notice and account, and initView depends on those
 * values. The presenter is then driven by refresh, sign, comment and delete actions, and it
 * reports back through the DetailView callbacks. Leaving through exitWithResult returns RESULT_OK
 * only after markCommentsLoaded has set commentsLoaded, so the caller can tell whether comments
 * were fetched.
 */
package com.elbevik.app.sst.module.notice.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.NoticeStatusEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.inputbox.CommentView;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.view.adapter.CommentAdapter;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.notice.presenter.NoticeContract;
import com.elbevik.app.sst.notice.presenter.NoticeDetailPresenter;
import com.elbevik.app.sst.notice.model.Notice;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.helper.AccountCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both refresh listeners so that mRefreshLayout can call onRefresh and onLoadMore, but
 * only after setupComments registers this activity for a grouped notice.
 */
public class YouErNoticeDetailAct extends BaseAppMVPActivity<NoticeDetailPresenter> implements NoticeContract.DetailView, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.tv_notice_sign)
    TextView tvNoticeSign;          //签收状态
    @BindView(R.id.iv_notice_avatar)
    ImageView ivSenderAvatar;       //通知发送者头像
    @BindView(R.id.tv_notice_sender)
    TextView tvSenderName;          //通知发送者名称
    @BindView(R.id.tv_notice_time)
    TextView tvSendTime;            //通知发送时间
    @BindView(R.id.tv_notice_content)
    TextView tvNoticeContent;       //通知内容
    @BindView(R.id.tv_notice_viewed_number)
    TextView tvNoticeViewedNum;     //已读人数，签收人数
    @BindView(R.id.layout_pic)
    RelativeLayout layoutPic;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.miv_pic)
    MultiImageView mivPic;

    @BindView(R.id.layout_input_box)
    View layoutInputBox;

    @BindView(R.id.ll_comment)
    View layoutComment;

    @BindView(R.id.compose)
    CommentView mCommentView;

    /**
     * This field has no binding annotation, so initView fills it with findViewById and the
     * generated binding never sets or clears it.
     */
    CustomListView commentList;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    /**
     * Comes from the intent extra and is passed to the presenter for signing and for deleting
     * comments; it is separate from noteId.
     */
    private String noticeId;
    private Account account;
    private Notice notice;
    private CommentAdapter commentAdapter;
    private ArrayList<String> picUrls = new ArrayList<String>();
    private boolean hasGroup;
    /**
     * Taken from the shown notice in showNotice and used only to report the notice as read.
     */
    private Long noteId;
    /**
     * Null means the next message is a top-level comment; otherwise the message is sent as a reply
     * to this comment.
     */
    private Comment replyComment;
    /**
     * Set only by markCommentsLoaded and read by exitWithResult to decide the result code.
     */
    private boolean commentsLoaded = false;


    /**
     * The fragment receives the result in onActivityResult under requestCode, with RESULT_OK only
     * if comments were loaded here.
     */
    public static void startDetail(Fragment fragment, String groupId, String noticeId, Notice notice, int requestCode){
        Intent intent = new Intent(fragment.getActivity(), YouErNoticeDetailAct.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("noticeId", noticeId);
        intent.putExtra("notice", notice);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the screen without asking for a result, so the flag set on exit is not observed by
     * the caller.
     */
    public static void startDetail(Activity activity, String groupId, String noticeId, Notice notice){
        Intent intent = new Intent(activity, YouErNoticeDetailAct.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("noticeId", noticeId);
        intent.putExtra("notice", notice);
        activity.startActivity(intent);
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return initPresenter();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_notice_detail;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        commentList = (CustomListView) findViewById(R.id.list_comment);

        headTitle.setText(getString(R.string.notice_detail_title));
        // With no group and no notice there is nothing to show or fetch, so a toast is shown and
        // the screen closes.
        if (!hasGroup && notice == null) {
            showToast("参数[notice]错误");
            finish();

        } else {

            showNotice(notice);
            setupComments();

            //可评论的通知自动刷新获取评论
            if (hasGroup) {
                // The automatic refresh fires onRefresh, which reloads the detail and the first
                // page of comments.
                AppUtil.autoRefreshUI(mRefreshLayout);
            }
        }
    }

    public NoticeDetailPresenter initPresenter(){

        String groupId = getIntent().getStringExtra("groupId");
        noticeId = getIntent().getStringExtra("noticeId");
        notice = (Notice) getIntent().getSerializableExtra("notice");

        //带分组ID，或通知本身带分组和新通知ID时可评论
        hasGroup = !(StringUtils.isEmpty(groupId)) || (notice != null && !StringUtils.isEmpty(notice.getGroupId()) && !StringUtils.isEmpty(notice.getNewNoteId()));
        // account must be loaded before isSender runs, since isSender reads its mail number.
        account = AccountCache.loadAccount(mAppContext);

        NoticeDetailPresenter mPresenter = new NoticeDetailPresenter(this, mAppContext, noticeId, notice, account);
        return mPresenter;
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The refresh animation is closed before returning, otherwise the header would keep
        // spinning with no request in flight.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            AppUtil.onRefreshComplete(refreshlayout);
            return;
        }
        if (hasGroup){
            getPresenter().loadNoticeDetail();

            if (mCommentView != null){
                // Paging is reset to page 1 before reloading, so a later onLoadMore continues from
                // the presenter's page counter rather than from an older position.
                getPresenter().setCurrentPage(1);
                getPresenter().loadComments();
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            AppUtil.onRefreshComplete(refreshlayout);
            return;
        }
        // The presenter's current page is not reset here, so load-more only moves forward from the
        // last page fetched.
        if (hasGroup && mCommentView != null) {
            getPresenter().loadComments();
        }
    }

    @Override
    public void showNotice(Notice notice) {
        if (notice != null){
            // The stored notice replaces the intent copy, so isSender, the sign click and the
            // viewer click all see the latest data.
            this.notice = notice;
            noteId = notice.getNoteID();
            // 发送者姓名为空时显示标题
            String trueName = notice.getSendTrueName();
            if (StringUtils.isEmpty(trueName)) {
                trueName = notice.getTitle();
            }
            ImageLoader.displayImage(mAppContext, notice.getSendAvater(), ivSenderAvatar, ImageGlideOptionsUtil.optImageUserHead());
            tvSenderName.setText(trueName);
            // Formats the send time as month, day, hour and minute.
            tvSendTime.setText(notice.getSendDateStr("MM月dd日 HH:mm"));

            //已读数
            updateViewedNum(notice);
            //内容
            tvNoticeContent.setText(notice.getContext());
            //图片
            String imgsUrlStr = notice.getFileUrl();
            if (!StringUtils.isEmpty(imgsUrlStr)) {
                layoutPic.setVisibility(View.VISIBLE);
                picUrls.clear();
                // The URL string is split on a literal pipe, escaped because the separator is
                // given as a pattern; for example "a.jpg|b.jpg" yields two entries and uses the
                // grid below.
                picUrls = StringUtils.split(imgsUrlStr, "\\|");
                if (picUrls.size() == 1) {
                    ivPic.setVisibility(View.VISIBLE);
                    mivPic.setVisibility(View.GONE);
                    // With one entry, the whole string is that single URL, so it is loaded
                    // directly into the large image view.
                    ImageLoader.displayImage(mAppContext, imgsUrlStr, ivPic, ImageGlideOptionsUtil.optImageBig());
                    ivPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener reads the picUrls field when tapped, so it always opens
                            // the list from the latest showNotice call.
                            SSTPhotoViewAct.start(
                                    YouErNoticeDetailAct.this,
                                    "",
                                    null,
                                    picUrls,
                                    0,
                                    true,
                                    false);
                        }
                    });
                } else {
                    ivPic.setVisibility(View.GONE);
                    mivPic.setVisibility(View.VISIBLE);
                    mivPic.setList(picUrls, picUrls.size());
                    mivPic.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            SSTPhotoViewAct.start(
                                    YouErNoticeDetailAct.this,
                                    "",
                                    null,
                                    picUrls,
                                    position,
                                    true,
                                    false);
                        }
                    });
                }
            } else {
                layoutPic.setVisibility(View.GONE);
            }

            //是否已签收
            updateSignState(notice);

            //非发送者且未读时上报已读
            if (!isSender() && notice.getIsViewNote() != NoticeStatusEnum.READ.getValue()) {
                getPresenter().markNoticeRead(noteId);
            }

        }else{
            layoutPic.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupComments() {

        if (hasGroup) {

            layoutInputBox.setVisibility(View.VISIBLE);
            layoutComment.setVisibility(View.VISIBLE);

            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);

            mRefreshLayout.setOnRefreshListener(this);
            mRefreshLayout.setOnLoadMoreListener(this);

            mCommentView.setTextHint(getString(R.string.comment_box_hint_comment));
            mCommentView.setOperationDelegate(new CommentView.OnComposeOperationDelegate() {
                @Override
                public void onSendLocationClicked(View v) {

                }

                @Override
                public void onSendImageClicked(View v) {

                }

                @Override
                public void onSendText(String message) {
                    // An empty message only shows a hint toast; nothing is sent and the input is
                    // kept.
                    if (StringUtils.isEmpty(message)) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.edittext_hint));
                    } else {
                        //发送文字
                        getPresenter().sendComment(replyComment, message);
                        mCommentView.clearText();
                        mCommentView.setTextHint(getString(R.string.comment_box_hint_comment));
                    }
                }

                @Override
                public void onSendVoice(String voiceLocalPath, int duration) {

                }
            });

        } else {
            layoutInputBox.setVisibility(View.GONE);
            layoutComment.setVisibility(View.GONE);

            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setEnableLoadMore(false);
        }

    }

    @Override
    public void refreshComments() {
        // The refresh or load-more animation is ended first, whatever the list now contains.
        AppUtil.onRefreshComplete(mRefreshLayout);
        if (commentAdapter == null) {
            // The adapter is built once over the list returned by getCommentList. Later calls only
            // notify it, so new data shows only if it is placed in that same list.
            commentAdapter = new CommentAdapter(mAppContext, getPresenter().getCommentList());
            commentAdapter.setOnCommentItemListener(new CommentAdapter.OnCommentItemListener() {
                @Override
                public void onItemClick(int pos, Comment comment) {
                    // Rapid repeat taps are ignored, so one tap sets the reply target only once.
                    if (!FastClickUtils.isFastClick()){
                        replyComment = null;

                        //点击他人评论则回复该评论，点击自己的评论则恢复默认提示
                        String userId = comment.getUserAccountType() == 1 ? comment.getFamilyUserId() : comment.getUserId();
                        if(!AccountCache.isCurrentUser(mAppContext, userId)){
                            replyComment = comment;
                            mCommentView.setTextHint(getString(R.string.comment_box_hint_repy, comment.getTrueName()));
                            mCommentView.requestFocus(true);
                        }else {
                            mCommentView.setTextHint(getString(R.string.comment_box_hint_comment));
                        }
                    }
                }

                @Override
                public void onItemLongClick(int pos, Comment comment) {
                    // Copy is always offered, and delete is added only when the comment allows it.
                    List<DialogItemInfo> dialogItems = new ArrayList<DialogItemInfo>();
                    dialogItems.add(new DialogItemInfo(R.color.common_color_333333, "复制", 0, 0));
                    if (comment.isCanDelete()) {
                        dialogItems.add(new DialogItemInfo(R.color.common_color_f46337, "删除", 0, 0));
                    }
                    showCommentMenu(pos, comment, dialogItems);
                }
            });

            commentList.setAdapter(commentAdapter);
        }else{
            commentAdapter.notifyDataSetChanged();
        }

        // An empty list shows the empty-state message in place of the list.
        if (commentAdapter.getCount() > 0) {
            mProgressLayout.showContent();
        } else{
            mProgressLayout.showEmpty(0, getString(R.string.comment_empty_tip), null);
        }

    }

    @Override
    public void markCommentsLoaded() {
        commentsLoaded = true;
    }


    @Override
    public void updateViewedNum(Notice notice) {

        if (tvNoticeViewedNum != null){
            if (StringUtils.isEmpty(notice.getNewNoteId())) {
                tvNoticeViewedNum.setVisibility(View.GONE);

            }else{
                tvNoticeViewedNum.setVisibility(View.VISIBLE);

                int noteType = notice.getUserMustSign();
                String readNum = notice.getTotalViewUserCount() + "/" + notice.getTotalUserCount();

                if (noteType == 1 || noteType == 2) {
                    tvNoticeViewedNum.setText(isSender() ? getString(R.string.notice_view_sign_notice_num, readNum) : getString(R.string.notice_sign_num_tip, readNum));
                } else {
                    tvNoticeViewedNum.setText(isSender() ? getString(R.string.notice_view_read_notoce_num, readNum) : getString(R.string.notice_view_num_tip, readNum));
                }

                // Only the sender gets the accent color and right arrow, matching onClick, which
                // opens the viewer list only for the sender.
                if (isSender()){
                    tvNoticeViewedNum.setTextColor(ColorUtils.getColor(mAppContext, R.color.nav_action_color_youer));
                    Drawable rightDrawable = ColorUtils.getDrawable(mAppContext, R.drawable.icon_right_tint);
                    tvNoticeViewedNum.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
                }else{
                    tvNoticeViewedNum.setTextColor(ColorUtils.getColor(mAppContext, R.color.common_color_999999));
                    tvNoticeViewedNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

        }
    }


    @Override
    public void updateSignState(Notice notice) {
        // The corner radius of 20dp is converted to pixels for the button backgrounds built below.
        int radius = AppUtils.dp2px(mAppContext, 20.0F);
        if (isSender()) {
            tvNoticeSign.setVisibility(View.GONE);
        } else {
            // Value 1 shows an enabled sign button, value 2 shows a disabled signed label, and any
            // other value hides it; the sender never sees it.
            if (notice.getUserMustSign() == 1) {
                tvNoticeSign.setText(getString(R.string.notice_sign));
                tvNoticeSign.setTextColor(ColorUtils.getColor(mAppContext, R.color.nav_action_color_youer));

                //签收按钮背景颜色
                StateListDrawable bgDrawable = FastClickUtils.createStateDrawable(mAppContext, 2, radius, R.color.common_color_e3e3e3, R.color.common_color_e3e3e3, R.color.nav_action_color_youer, R.color.white);
                ColorUtils.setBackground(tvNoticeSign, bgDrawable);
                tvNoticeSign.setEnabled(true);
                tvNoticeSign.setVisibility(View.VISIBLE);
            } else if (notice.getUserMustSign() == 2) {
                tvNoticeSign.setText(getString(R.string.notice_signed));
                tvNoticeSign.setTextColor(ColorUtils.getColor(mAppContext, R.color.common_color_cccccc));

                //签收按钮背景颜色
                GradientDrawable bgDrawable = FastClickUtils.createShapeDrawable(mAppContext, 2, radius, R.color.common_content_bg, R.color.common_content_bg);
                ColorUtils.setBackground(tvNoticeSign, bgDrawable);
                tvNoticeSign.setEnabled(false);
                tvNoticeSign.setVisibility(View.VISIBLE);
            }else{
                tvNoticeSign.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mCommentView != null) {
            mCommentView = null;
        }
        picUrls.clear();
        super.onDestroy();
    }

    @OnClick({R.id.ll_notice_content,R.id.ib_head_back,R.id.tv_notice_sign,R.id.tv_notice_viewed_number})
    public void onClick(View v) {
        // Fast repeat clicks are dropped for every id handled here.
        if(!FastClickUtils.isFastClick()){
            int id = v.getId();
            switch (id) {
                case R.id.ib_head_back:
                    exitWithResult();
                    break;
                case R.id.ll_notice_content:

                    // Tapping the notice body cancels any pending reply and restores the default
                    // comment hint.
                    if (null != mCommentView){
                        replyComment = null;
                        mCommentView.setTextHint(getString(R.string.comment_box_hint_comment));
                    }
                    break;
                case R.id.tv_notice_sign:
                    // Signing is requested only while the notice is in the must-sign state 1; a
                    // signed notice does nothing.
                    if (notice.getUserMustSign() == 1) {
                        getPresenter().signNotice(noticeId, true);
                    }
                    break;
                case R.id.tv_notice_viewed_number:
                    if (notice != null && isSender()){
                        YouErNoticeViewerFragmentAct.start(YouErNoticeDetailAct.this, notice);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false when no notice is shown; otherwise it compares the sender's mail with the
     * current account's mail number.
     */
    private boolean isSender() {
        return notice != null && notice.getSenderUserMail().equals(account.getMailNum());
    }

    /**
     * The chosen row is matched by its text against the copy and delete string resources. Delete
     * passes pos so the presenter knows which row to remove, and the dialog is dismissed after any
     * tap.
     */
    private void showCommentMenu(final int pos, final Comment comment, List<DialogItemInfo> items) {

        CommonFragmentDialog.newInstance().setIsListHolder(true).setData(items).setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
            @Override
            public void onItemClick(int position, Object entity, BaseFragmentDialog fragment) {
                DialogItemInfo item = (DialogItemInfo) entity;
                if (item != null) {
                    String content = item.getText();
                    if (content.equals(getString(R.string.common_delete_text))) {
                        getPresenter().deleteComment(pos, noticeId, comment.getId());
                    } else if (content.equals(getString(R.string.common_copy_text))) {
                        String copyText = "";
                        if (comment != null) {
                            copyText = comment.getContext();
                        } else {
                            copyText = notice.getContext();
                        }
                        AppUtil.copyText(mAppContext, copyText);
                    }
                }
                fragment.dismiss();
            }
        }).setMargin(15).setGravity(Gravity.CENTER).show(getSupportFragmentManager());

    }


    /**
     * The keyboard is hidden before finishing. RESULT_OK is set only when comments were loaded, so
     * otherwise the caller gets the default result.
     */
    private void exitWithResult() {
        if (mCommentView != null) {
            mCommentView.hideKeyboard();
        }
        if (commentsLoaded) {
            setResult(RESULT_OK);
        }
        this.finish();
    }

}
