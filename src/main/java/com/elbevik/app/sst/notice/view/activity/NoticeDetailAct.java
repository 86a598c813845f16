/*
 * Shows one notice with its sender, text, images, read or sign counts and sign button, and for
 * group notices also a paged comment list with a reply box. The starters put groupId, noticeId and
 * a serialized Notice into the intent. createPresenter reads them back and decides whether the
 * notice is a group notice, and initView uses that flag to render the notice and set up comments.
 * The presenter calls back through showNotice, notifyDataChanged, onSignCompleted and onDataNoMore
 * to refresh the views. On exit finishWithResult returns RESULT_OK only after a sign, so the
 * caller knows to reload.
 */
package com.elbevik.app.sst.notice.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.view.adapter.CommentAdapter;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.inputbox.CommentView;
import com.elbevik.app.sst.notice.R;
import com.elbevik.app.sst.notice.constant.NoteViewState;
import com.elbevik.app.sst.notice.model.Notice;
import com.elbevik.app.sst.notice.presenter.NoticeDetailContract;
import com.elbevik.app.sst.notice.presenter.NoticeDetailPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter's view contract plus pull-to-refresh and load-more listeners. Both
 * listeners are registered only for group notices.
 */
public class NoticeDetailAct extends BaseAppMVPActivity<NoticeDetailPresenter> implements NoticeDetailContract.View2, OnRefreshListener,
    OnLoadMoreListener {

    @BindView(R.layout.list_item_xiaoxue_trends_audio)
    MultiImageView mivPic;
    @BindView(R.layout.ucrop_fragment_photobox)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.layout.layout_common_send)
    ImageView ivPic;
    @BindView(R.layout.layout_common_head_back)
    ImageView ivSenderAvatar;
    @BindView(com.elbevik.app.sst.R.layout.classalbum_fgmt_class_album)
    CommentView mCommentView;
    @BindView(com.elbevik.app.sst.R.layout.tag_item_favort)
    ProgressFrameLayout mProgressLayout;
    @BindView(com.elbevik.app.sst.R.layout.leave_act_leave_manage_detail)
    RelativeLayout layoutPic;
    @BindView(com.elbevik.app.sst.R.layout.leave_act_attendance_video)
    View layoutInputBox;
    @BindView(com.elbevik.app.sst.R.layout.leave_realplay_layout_prompt)
    View layoutComment;
    @BindView(2131493538)
    TextView headTitle;
    @BindView(2131493546)
    TextView tvNoticeContent;
    @BindView(2131493552)
    TextView tvNoticeViewedNum;
    @BindView(2131493549)
    TextView tvSenderName;
    @BindView(2131493551)
    TextView tvSendTime;
    @BindView(2131493550)
    TextView tvNoticeSign;
    CustomListView listComment;

    /**
     * Set in createPresenter. When true, refresh, paging and the comment box are enabled; when
     * false they stay hidden or disabled.
     */
    private boolean isGroupNotice = false;
    /**
     * Becomes true only in onSignCompleted. finishWithResult reads it to decide whether to report
     * RESULT_OK.
     */
    private boolean commentChanged = false;

    //Variable
    private Account account;
    /**
     * String id of the notice. showNotice replaces it with getNewNoteId, and it is the id used for
     * signing and deleting comments.
     */
    private String noticeId;
    /**
     * Numeric id from getNoteID, used only for markAsRead calls.
     */
    private Long noteId;
    private Notice notice;
    /**
     * Comment the user is replying to. Null means the next sent text is a top-level comment.
     */
    private Comment replyComment;

    //Adapter
    private CommentAdapter commentAdapter;

    /**
     * URLs parsed from the notice's fileUrl. The click listeners read this field when they fire,
     * so they always see the latest list.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    @Override
    public NoticeDetailPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * Opens the detail screen without expecting a result. The extra keys must match the ones
     * createPresenter reads.
     */
    public static void startDetail(Activity activity, String groupId, String id, Notice newNotice) {
        Intent intent = new Intent(activity, NoticeDetailAct.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("noticeId", id);
        intent.putExtra("notice", newNotice);
        activity.startActivity(intent);
    }

    /**
     * Same extras as startDetail, but started from a fragment, so that fragment receives the
     * RESULT_OK set by finishWithResult.
     */
    public static void startDetailForResult(Fragment fragment, String groupId, String id, Notice newNotice, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), NoticeDetailAct.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("noticeId", id);
        intent.putExtra("notice", newNotice);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.notice_act_notice_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The comment list is looked up by id here, not through a binding annotation like the
        // other views.
        listComment = (CustomListView) findViewById(R.id.list_comment);
        //判断是群组通知还是普通通知
        if (isGroupNotice || notice != null) {
            showNotice(notice);
            onCommentsLoaded();
            if (isGroupNotice) {
                //设置下拉刷新
                CommonHelper.autoRefreshLayout(mRefreshLayout);
            }
        } else {
            showToast("参数[notice]错误");
            finish();
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Without a network the refresh or load-more animation is stopped at once. Otherwise the
        // layout would keep spinning, because no presenter callback will arrive.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(refreshLayout);
        } else {
            if (isGroupNotice) {
                getPresenter().loadDetail();
                if (mCommentView != null) {
                    //刷新后到第一页
                    getPresenter().setCurrentPage(1);
                    getPresenter().loadComments();
                }
            }
        }
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(refreshLayout);
        } else {
            if (isGroupNotice) {
                if (mCommentView != null) {
                    // Does not reset the page. The presenter continues from its current page, and
                    // onDataNoMore ends paging when the list is exhausted.
                    getPresenter().loadComments();
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Clears the comment view reference, so later calls that check for null skip it during
        // teardown.
        if (mCommentView != null) {
            mCommentView = null;
        }
        imageUrls.clear();
        super.onDestroy();
    }

    /**
     * Reads the intent extras and sets noticeId, notice, isGroupNotice and account before building
     * the presenter. isGroupNotice is false only when groupId is empty and the notice is either
     * null or has an empty new-note id. For example, groupId "" with a notice whose new-note id is
     * "n1" gives true.
     */
    public NoticeDetailPresenter createPresenter() {
        String groupId = getIntent().getStringExtra("groupId");
        noticeId = getIntent().getStringExtra("noticeId");
        notice = (Notice) getIntent().getSerializableExtra("notice");
        //判断一下是否有groupId或者新通知id
        isGroupNotice = StringUtils.isEmpty(groupId) && (notice == null || StringUtils.isEmpty(notice.getNewNoteId())) ? false : true;
        account = AccountCache.loadAccount(mAppContext);
        return new NoticeDetailPresenter(this, mAppContext, noticeId, notice, account);
    }


    @Override
    public void showNotice(Notice newNotice) {
        //显示通知里面的内容
        if (newNotice != null) {
            // Stores the newest notice and both ids, so later sign, read and delete calls use the
            // values from the server.
            notice = newNotice;
            noteId = newNotice.getNoteID();
            noticeId = newNotice.getNewNoteId();
            // Importance value "3" switches the header to the important title with a leading icon
            // and 5px padding. Every other value shows the plain detail title.
            if ("3".equals(newNotice.getImportant())) {
                //通知是重要的
                headTitle.setText(getString(R.string.notice_important_text));
                Drawable noticeImportant = ContextCompat.getDrawable(mAppContext, R.drawable.notice_form_ico);
                headTitle.setCompoundDrawablesWithIntrinsicBounds(noticeImportant, null, null, null);
                headTitle.setCompoundDrawablePadding(5);
            } else {
                headTitle.setText(getString(R.string.notice_detail_title));
            }
            //加载头像名字等信息
            //群组通知可能没有返回发送者姓名
            String senderName = newNotice.getSendTrueName();
            // A group notice may have no sender name, so the notice title is shown in its place.
            if (StringUtils.isEmpty(senderName)) {
                senderName = newNotice.getTitle();
            }
            ImageLoader.displayImage(mAppContext, newNotice.getSendAvater(), ivSenderAvatar, GlideOptions.getAvatarOptions());
            tvSenderName.setText(senderName);
            tvSendTime.setText(newNotice.getSendDateStr("MM月dd日 HH:mm"));
            showSignState(newNotice);
            tvNoticeContent.setText(newNotice.getContext());
            //通知内容
            String fileUrl = newNotice.getFileUrl();
            if (!StringUtils.isEmpty(fileUrl)) {
                //图片
                layoutPic.setVisibility(View.VISIBLE);
                // Splits fileUrl on a literal pipe, because the separator is a regex. For example,
                // "a.jpg|b.jpg" becomes two entries and uses the multi-image grid, while "a.jpg"
                // alone uses the single large image.
                imageUrls.clear();
                imageUrls = StringUtils.splitToList(fileUrl, "\\|");
                if (imageUrls.size() == 1) {
                    ivPic.setVisibility(View.VISIBLE);
                    mivPic.setVisibility(View.GONE);
                    // With exactly one entry, the whole fileUrl string is loaded directly.
                    ImageLoader.displayImage(mAppContext, fileUrl, ivPic, GlideOptions.getBigCropOptions());
                    ivPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SSTPhotoViewAct.start(NoticeDetailAct.this, "", null, imageUrls, 0, true, false);
                        }
                    });
                } else {
                    ivPic.setVisibility(View.GONE);
                    mivPic.setVisibility(View.VISIBLE);
                    mivPic.setList(imageUrls, imageUrls.size());
                    mivPic.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            SSTPhotoViewAct.start(NoticeDetailAct.this, "", null, imageUrls, position, true, false);
                        }
                    });
                }
            } else {
                //纯文本
                layoutPic.setVisibility(View.GONE);
            }
            updateNotice(newNotice);
            // Only a receiver marks the notice read, and only if it is not already marked read,
            // which avoids a repeat request on every refresh.
            if (!isSender()) {
                //不是发送者 通知已阅读
                if (newNotice.getIsViewNote() != NoteViewState.READ.getValue())
                    getPresenter().markAsRead(noteId);
            }
        } else {
            layoutPic.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the sign button for a receiver. The value 1 shows an enabled sign button, 2 shows a
     * disabled gray signed label, and any other value, or a sender, hides it. The corner radius is
     * 20dp converted to pixels.
     */
    @Override
    public void updateNotice(Notice notice) {
        //是否需要签字
        int roundedRect = AppUtils.dp2px(mAppContext, 20.0F);
        if (!isSender()) {
            if (notice.getUserMustSign() == 1) {
                tvNoticeSign.setText(getString(R.string.notice_sign));
                tvNoticeSign.setTextColor(ColorUtils.getColor(mAppContext, R.color.nav_action_color_xiaoxue));
                StateListDrawable statusBg = FastClickUtils.createStateDrawable(mAppContext, 2, roundedRect, R.color.common_color_e3e3e3, R.color.common_color_e3e3e3, R.color.nav_action_color_xiaoxue, R.color.white);
                ColorUtils.setBackground(tvNoticeSign, statusBg);
                tvNoticeSign.setEnabled(true);
                tvNoticeSign.setVisibility(View.VISIBLE);
            } else if (notice.getUserMustSign() == 2) {
                tvNoticeSign.setText(getString(R.string.notice_signed));
                tvNoticeSign.setTextColor(ColorUtils.getColor(mAppContext, R.color.common_color_cccccc));
                GradientDrawable grayBg = FastClickUtils.createShapeDrawable(mAppContext, 2, roundedRect, R.color.common_content_bg, R.color.common_content_bg);
                ColorUtils.setBackground(tvNoticeSign, grayBg);
                tvNoticeSign.setEnabled(false);
                tvNoticeSign.setVisibility(View.VISIBLE);
            } else {
                tvNoticeSign.setVisibility(View.GONE);
            }
        } else {
            tvNoticeSign.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSignState(Notice notice) {
        // Returns early if the view is not bound, so the method can safely run when the view is
        // absent.
        if (tvNoticeViewedNum == null) {
            return;
        }
        // A notice without a new-note id has no read statistics, so the counter is hidden.
        if (StringUtils.isEmpty(notice.getNewNoteId())) {
            tvNoticeViewedNum.setVisibility(View.GONE);
        } else {
            tvNoticeViewedNum.setVisibility(View.VISIBLE);
            //阅读签字
            int userMustSign = notice.getUserMustSign();
            // Builds the ratio of viewed users to all users. For example, 3 viewed out of 10 gives
            // "3/10".
            String userCountStr = notice.getTotalViewUserCount() + "/" + notice.getTotalUserCount();
            // Values 1 and 2 both mean signing is required, so the sign wording is used whether or
            // not the user has already signed.
            if (userMustSign == 1 || userMustSign == 2) {
                //需要签字
                tvNoticeViewedNum.setText(isSender() ? getString(R.string.notice_view_sign_notice_num, userCountStr) : getString(R.string.notice_sign_num_tip, userCountStr));
            } else {
                //阅读
                tvNoticeViewedNum.setText(isSender() ? getString(R.string.notice_view_read_notoce_num, userCountStr) : getString(R.string.notice_view_num_tip, userCountStr));
            }
            // Only the sender sees the accent color and the arrow icon, which match the tap
            // handling that opens the viewer list for senders only.
            if (isSender()) {
                tvNoticeViewedNum.setTextColor(ColorUtils.getColor(mAppContext, R.color.nav_action_color_xiaoxue));
                Drawable drawable = ColorUtils.getDrawable(mAppContext, R.drawable.icon_right_tint);
                tvNoticeViewedNum.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                tvNoticeViewedNum.setTextColor(ColorUtils.getColor(mAppContext, R.color.common_color_999999));
                tvNoticeViewedNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    @Override
    public void onCommentsLoaded() {
        // Despite its name, this method sets up the comment UI. Group notices get the input box,
        // comment area, refresh, paging and listeners, and others have all of them disabled.
        if (isGroupNotice) {
            //显示评论输入框
            layoutInputBox.setVisibility(View.VISIBLE);
            layoutComment.setVisibility(View.VISIBLE);
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.setOnRefreshListener(this);
            mRefreshLayout.setOnLoadMoreListener(this);
            mCommentView.setTextHint(getString(R.string.comment_box_hint_comment));
            mCommentView.setOperationDelegate(new CommentView.OnComposeOperationDelegate() {
                @Override
                public void onSendText(String text) {
                    if (StringUtils.isEmpty(text)) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.edittext_hint));
                    } else {
                        // The comment goes to the presenter together with replyComment. The box
                        // then resets to a top-level comment, so the next text is not sent as a
                        // reply again.
                        getPresenter().addComment(replyComment, text);
                        mCommentView.clearText();
                        mCommentView.setTextHint(getString(R.string.comment_box_hint_comment));
                        replyComment = null;
                    }
                }

                @Override
                public void onSendVoice(String text, int durationSec) {

                }

                @Override
                public void onSendImageClicked(View v) {
                    
                }

                @Override
                public void onSendLocationClicked(View v) {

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
    public void notifyDataChanged() {
        // Stops any refresh or load-more animation first, whatever the outcome.
        CommonHelper.finishRefreshLoad(mRefreshLayout);
        // The adapter is created once over the presenter's comment list. Later calls only notify
        // it, so the presenter must keep updating that same list.
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(mAppContext, getPresenter().getComments());
            commentAdapter.setShowTimeUnderName(true);
            commentAdapter.setOnCommentListener(new CommentAdapter.CommentListener() {
                @Override
                public void onCommentClick(int position, final Comment comment) {
                    if (!FastClickUtils.isFastClick()) {
                        replyComment = null;
                        // Account type 1 means the comment's author is identified by the family
                        // user id; otherwise the user id is used.
                        String userId = comment.getUserAccountType() == 1 ? comment.getFamilyUserId() : comment.getUserId();
                        // A user cannot reply to their own or their family's comment. Tapping one
                        // only resets the box to a plain comment.
                        if (!AccountCache.isSameUserOrFamily(mAppContext, userId)) {
                            replyComment = comment;
                            mCommentView.setTextHint(getString(R.string.comment_box_hint_repy, comment.getTrueName()));
                            mCommentView.requestFocus(true);
                        } else {
                            mCommentView.setTextHint(getString(R.string.comment_box_hint_comment));
                        }
                    }
                }

                @Override
                public void onCommentLongClick(int position, Comment comment) {
                    List<DialogItemInfo> items = new ArrayList<>();
                    items.add(new DialogItemInfo(R.color.common_color_333333, "复制", 0, 0));
                    // Copy is always offered, but delete only when the comment reports it can be
                    // deleted.
                    if (comment.isCanDelete()) {
                        items.add(new DialogItemInfo(R.color.common_color_f46337, "删除", 0, 0));
                    }
                    showCommentMenu(position, comment, items);
                }
            });
            listComment.setAdapter(commentAdapter);
        } else {
            commentAdapter.notifyDataSetChanged();
        }
        if (commentAdapter.getCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(0, getString(R.string.comment_empty_tip), null);
        }
    }

    @Override
    public void onSignCompleted() {
        commentChanged = true;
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

    @OnClick({2131493094, 2131493235, 2131493552, 2131493550})
    public void onClick(View v) {
        if (!FastClickUtils.isFastClick()) {
            int id = v.getId();
            // Back and the header button both go through finishWithResult, so the sign result
            // reaches the caller either way.
            if (id == R.id.ib_head_back) {
                finishWithResult();
            } else if (id == R.id.tv_notice_viewed_number) {
                // Only the sender can open the viewer list, which matches the counter styling in
                // showSignState.
                if (notice != null && isSender())
                    NoticeViewerFragmentAct.start(this, notice);
            } else if (id == R.id.ll_notice_content) {
                if (mCommentView != null) {
                    // Tapping the notice body cancels any pending reply.
                    replyComment = null;
                    mCommentView.setTextHint(getString(R.string.comment_box_hint_comment));
                }
            } else if (id == R.id.tv_notice_sign) {
                //Sign the notice
                if (notice != null && notice.getUserMustSign() == 1) {
                    getPresenter().signNotice(noticeId, true);
                    getPresenter().markAsRead(noteId);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs finishWithResult before the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isSender() {
        // Compares the sender's mail with the cached account's mail. It needs a non-null notice
        // and the account loaded in createPresenter.
        return notice != null && notice.getSenderUserMail().equals(account.getMailNum());
    }

    private void showCommentMenu(final int position, final Comment comment, List<DialogItemInfo> items) {
        CommonFragmentDialog.newInstance().setIsListHolder(true).setData(items).setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
            @Override
            public void onItemClick(int which, Object itemInfo, BaseFragmentDialog fragmentView) {
                DialogItemInfo item = (DialogItemInfo) itemInfo;
                if (item != null) {
                    String content = item.getText();
                    // The action is chosen by matching the item text against the common delete and
                    // copy strings, so the labels built in onCommentLongClick must be equal to
                    // those resources.
                    if (content.equals(getString(R.string.common_delete_text))) {
                        getPresenter().deleteComment(position, noticeId, comment.getId());
                    } else if (content.equals(getString(R.string.common_copy_text))) {
                        // When comment is null, the notice text is copied instead.
                        String copyText = comment != null ? comment.getContext() : notice.getContext();
                        AppUtils.copyToClipboard(mAppContext, copyText);
                    }
                }
                fragmentView.dismiss();
            }
        }).setGravity(Gravity.CENTER).show(getSupportFragmentManager());

    }

    private void finishWithResult() {
        if (mCommentView != null) {
            // Hides the soft keyboard before closing, so it does not stay on the screen that is
            // shown next.
            mCommentView.hideKeyboard();
        }
        // Only a completed sign sets RESULT_OK. Otherwise the result is left unset, which the
        // caller receives as canceled.
        if (commentChanged) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

}
