/*
 * Shows one school notice (sender, time, text, pictures, read count and sign-in button) and, for
 * group notices, a refreshable, pageable comment thread with an input box. The launcher passes
 * groupId, noticeId and a serialized Notice through the Intent. createPresenter reads these,
 * decides isGroupNotice and builds the NoticeDetailPresenter; initView then renders the notice and
 * sets up the comment area. The presenter calls back into showNoticeDetail, showComments,
 * markChanged and onDataNoMore, while clicks, pull-to-refresh and load-more call presenter
 * methods. hasChanged records presenter-reported changes so that closeAndFinish can hand RESULT_OK
 * back to the caller.
 */
package com.elbevik.app.sst.module.notice.view.activity;

import com.elbevik.app.sst.common.helper.AccountCache;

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
import com.elbevik.app.sst.module.account.manager.AccountManager;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 小学短消息（通知&讨论组）详情页
 */

public class XiaoXueNoticeDetailAct extends BaseAppMVPActivity implements NoticeContract.View2, OnRefreshListener, OnLoadMoreListener {

    /**
     * Switched by showComments between the comment list and an empty-comments tip.
     */
    @BindView(R.id.progress_layout) ProgressFrameLayout mProgressLayout;
    @BindView(R.id.refresh_layout) SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_head_center_title) TextView headTitle;
    @BindView(R.id.tv_notice_sign) TextView tvNoticeSign;
    @BindView(R.id.iv_notice_avatar) ImageView ivSenderAvatar;
    @BindView(R.id.tv_notice_sender) TextView tvSenderName;
    @BindView(R.id.tv_notice_time) TextView tvSendTime;
    @BindView(R.id.tv_notice_content) TextView tvNoticeContent;
    @BindView(R.id.tv_notice_viewed_number) TextView tvNoticeViewedNum;
    @BindView(R.id.layout_pic) RelativeLayout layoutPic;
    @BindView(R.id.iv_pic) ImageView ivPic;
    @BindView(R.id.miv_pic) MultiImageView mivPic;
    @BindView(R.id.layout_input_box) View layoutInputBox;
    @BindView(R.id.ll_comment) View layoutComment;
    @BindView(R.id.compose) CommentView mCommentView;
    CustomListView listComment;

    /**
     * Starts as the Intent extra and is replaced by every non-null notice passed to
     * showNoticeDetail; isSelfNotice and the sign/viewer clicks read it.
     */
    private Notice notice;
    /**
     * Taken from the Intent, then overwritten with notice.getNewNoteId() on each render; passed to
     * the presenter when signing and deleting comments.
     */
    private String noticeId;
    /**
     * Numeric note id from the rendered notice, passed to markAsRead.
     */
    private Long noteId;
    private boolean isGroupNotice; //是否通知&讨论组
    private CommentAdapter commentAdapter;
    /**
     * Comment the next sent text replies to; null means a plain comment. onReplyClick sets it, and
     * tapping the notice content clears it.
     */
    private Comment replyComment;
    /**
     * Set only through markChanged; closeAndFinish returns RESULT_OK only when it is true.
     */
    private boolean hasChanged = false;
    private Account account;
    /**
     * Picture URLs split from the notice's fileUrl; the photo click listeners read this field when
     * clicked, so they see the latest render.
     */
    private ArrayList<String> picUrls = new ArrayList<>();

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // createPresenter also fills notice, noticeId, isGroupNotice and account, which initView
        // reads afterwards.
        return createPresenter();
    }

    /**
     * Launches without expecting a result; the extra keys must match those read in
     * createPresenter.
     */
    public static void start(Activity activity, String groupId, String noticeId, Notice notice) {
        Intent intent = new Intent(activity, XiaoXueNoticeDetailAct.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("noticeId", noticeId);
        intent.putExtra("notice", notice);
        activity.startActivity(intent);
    }

    /**
     * The fragment receives the request code back, with RESULT_OK only when closeAndFinish saw
     * hasChanged set.
     */
    public static void startForResult(Fragment fragment, String groupId, String noticeId,
                                      Notice notice, int request) {
        Intent intent = new Intent(fragment.getActivity(), XiaoXueNoticeDetailAct.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("noticeId", noticeId);
        intent.putExtra("notice", notice);
        fragment.startActivityForResult(intent, request);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_notice_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        listComment = (CustomListView) findViewById(R.id.list_comment);

        // A group notice can arrive with only a groupId and no Notice; showNoticeDetail(null) then
        // just hides the picture area and the presenter supplies the details later. With neither a
        // group nor a notice there is nothing to render, so the screen closes.
        if (isGroupNotice || notice != null) {
            showNoticeDetail(notice);
            initCommentView();
            if (isGroupNotice) {
                // Starting a refresh fires onRefresh, which loads the detail and the comments.
                AppUtil.autoRefreshUI(mRefreshLayout);
            }
        } else {
            showToast("参数[notice]错误");
            finish();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline, it shows a tip and ends the refresh animation so the spinner does not stay
        // up.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            AppUtil.onRefreshComplete(refreshLayout);
        }else {
            // Only group notices reload; for other notices initCommentView disables refresh and
            // never registers this listener.
            if (isGroupNotice) {
                ((NoticeDetailPresenter) getPresenter()).loadNoticeDetail();
                if (mCommentView != null) {
                    ((NoticeDetailPresenter) getPresenter()).loadComments(1);
                    ((NoticeDetailPresenter) getPresenter()).loadMoreComments();
                }
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            AppUtil.onRefreshComplete(refreshLayout);
        }else {
            // The same group and comment-view guard as onRefresh; the presenter decides which page
            // comes next.
            if (isGroupNotice && mCommentView != null) {
                ((NoticeDetailPresenter) getPresenter()).loadMoreComments();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mCommentView != null) mCommentView = null;
        // Drops the picture URLs held for the photo viewer listeners.
        picUrls.clear();
        super.onDestroy();
    }

    public NoticeDetailPresenter createPresenter() {
        String groupId = getIntent().getStringExtra("groupId");
        noticeId = getIntent().getStringExtra("noticeId");
        notice = (Notice) getIntent().getSerializableExtra("notice");
        // For example, an empty groupId with notice.getNewNoteId() "abc" gives true, while a null
        // groupId with a null notice gives false.
        isGroupNotice = !StringUtils.isEmpty(groupId) || (notice != null && !StringUtils.isEmpty(notice.getNewNoteId()));
        // Loaded once here; isSelfNotice compares the notice sender's mail with this account's
        // mail.
        account = AccountCache.loadAccount(mAppContext);
        return new NoticeDetailPresenter(this, mAppContext, noticeId, notice, account);
    }

    @Override
    public void showNoticeDetail(Notice notice) {
        if (notice != null) {
            this.notice = notice;
            noteId = notice.getNoteID();
            // Both ids are refreshed from each rendered notice, so later sign, read and delete
            // calls use the presenter-loaded values.
            noticeId = notice.getNewNoteId();
            // An important value of "3" switches the header to the important title with an icon on
            // its left, 5 px from the text.
            if ("3".equals(notice.getImportant())) {
                headTitle.setText(getString(R.string.notice_important_text));
                Drawable drawable = ContextCompat.getDrawable(mAppContext, R.drawable.form_ico);
                headTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                headTitle.setCompoundDrawablePadding(5);
            } else {
                headTitle.setText(getString(R.string.notice_detail_title));
            }

            //发送人
            String senderName = notice.getSendTrueName();
            // Falls back to the notice title when no sender name is set.
            if (StringUtils.isEmpty(senderName)) {
                senderName = notice.getTitle();
            }
            ImageLoader.displayImage(mAppContext, notice.getSendAvater(), ivSenderAvatar,
                    ImageGlideOptionsUtil.optImageUserHead());
            tvSenderName.setText(senderName);
            // Formats the send date as month-day hour:minute.
            tvSendTime.setText(notice.getSendDateStr("MM月dd日 HH:mm"));
            showViewedNumber(notice);

            //消息内容
            tvNoticeContent.setText(notice.getContext());

            //图片
            String picUrl = notice.getFileUrl();
            if (!StringUtils.isEmpty(picUrl)) {
                layoutPic.setVisibility(View.VISIBLE);
                picUrls.clear();
                // The split pattern is a regex, so the pipe is escaped. For example, "a.jpg|b.jpg"
                // gives two URLs and takes the grid branch below.
                picUrls = StringUtils.split(picUrl, "\\|");
                // For a single URL the whole fileUrl string is loaded into ivPic, and a tap opens
                // the photo viewer at index 0.
                if (picUrls.size() == 1) {
                    ivPic.setVisibility(View.VISIBLE);
                    mivPic.setVisibility(View.GONE);
                    ImageLoader.displayImage(mAppContext, picUrl, ivPic, ImageGlideOptionsUtil.optImageBig());
                    ivPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SSTPhotoViewAct.start(XiaoXueNoticeDetailAct.this, "", null, picUrls, 0, true, false);
                        }
                    });
                } else {
                    ivPic.setVisibility(View.GONE);
                    mivPic.setVisibility(View.VISIBLE);
                    // The grid shows every URL, and a tapped cell opens the viewer at that cell's
                    // position.
                    mivPic.setList(picUrls, picUrls.size());
                    mivPic.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            SSTPhotoViewAct.start(XiaoXueNoticeDetailAct.this, "", null, picUrls, position, true, false);
                        }
                    });
                }
            } else {
                layoutPic.setVisibility(View.GONE);
            }

            //签到
            showSignStatus(notice);

            //标为已读
            if (!isSelfNotice() && notice.getIsViewNote() != NoticeStatusEnum.READ.getValue()) {
                ((NoticeDetailPresenter) getPresenter()).markAsRead(noteId);
            }
        } else {
            // With a null notice only the picture area is hidden; the other views keep whatever
            // they showed before.
            layoutPic.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSignStatus(Notice notice) {
        // A 20 dp corner radius converted to pixels for the button backgrounds.
        int radius = AppUtils.dp2px(mAppContext, 20.0F);
        // The sender never sees a sign button.
        if (isSelfNotice()) {
            tvNoticeSign.setVisibility(View.GONE);
        } else {
            // A value of 1 shows an enabled button with a pressed-state background, 2 shows a
            // disabled grey one, and any other value hides it.
            if (notice.getUserMustSign() == 1) {
                tvNoticeSign.setText(getString(R.string.notice_sign));
                tvNoticeSign.setTextColor(ColorUtils.getColor(mAppContext, R.color.nav_action_color_xiaoxue));
                StateListDrawable sign_bg = FastClickUtils.createStateDrawable(mAppContext,
                        2, radius,
                        R.color.common_color_e3e3e3, R.color.common_color_e3e3e3,
                        R.color.nav_action_color_xiaoxue, R.color.white);
                ColorUtils.setBackground(tvNoticeSign, sign_bg);
                tvNoticeSign.setEnabled(true);
                tvNoticeSign.setVisibility(View.VISIBLE);
            }else if (notice.getUserMustSign() == 2) {
                tvNoticeSign.setText(getString(R.string.notice_signed));
                tvNoticeSign.setTextColor(ColorUtils.getColor(mAppContext, R.color.common_color_cccccc));
                GradientDrawable drawable = FastClickUtils.createShapeDrawable(mAppContext,
                        2, radius, R.color.common_content_bg, R.color.common_content_bg);
                ColorUtils.setBackground(tvNoticeSign, drawable);
                tvNoticeSign.setEnabled(false);
                tvNoticeSign.setVisibility(View.VISIBLE);
            }else {
                tvNoticeSign.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showViewedNumber(Notice notice) {
        if (tvNoticeViewedNum != null) {
            // The count appears only for notices that carry a new-note id.
            if (StringUtils.isEmpty(notice.getNewNoteId())) {
                tvNoticeViewedNum.setVisibility(View.GONE);
            } else {
                tvNoticeViewedNum.setVisibility(View.VISIBLE);
                int userMustSign = notice.getUserMustSign();
                // For example, 12 viewers out of 30 users gives "12/30". That string goes into a
                // sign-count template when signing applies (1 or 2), otherwise into a view-count
                // template, with separate wording for the sender.
                String formatNum = notice.getTotalViewUserCount() + "/" + notice.getTotalUserCount();
                if (userMustSign == 1 || userMustSign == 2) {
                    tvNoticeViewedNum.setText(isSelfNotice() ? getString(R.string.notice_view_sign_notice_num, formatNum) : getString(R.string.notice_sign_num_tip, formatNum));
                } else {
                    tvNoticeViewedNum.setText(isSelfNotice() ? getString(R.string.notice_view_read_notoce_num, formatNum) : getString(R.string.notice_view_num_tip, formatNum));
                }
                // The sender gets tinted text with a right arrow, because only for the sender does
                // tapping the count open the viewer list.
                if (isSelfNotice()) {
                    tvNoticeViewedNum.setTextColor(ColorUtils.getColor(mAppContext, R.color.nav_action_color_xiaoxue));
                    Drawable drawable = ColorUtils.getDrawable(mAppContext, R.drawable.icon_right_tint);
                    tvNoticeViewedNum.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                } else {
                    tvNoticeViewedNum.setTextColor(ColorUtils.getColor(mAppContext, R.color.common_color_999999));
                    tvNoticeViewedNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        }
    }

    @Override
    public void initCommentView() {
        // Enables the input box, refresh and load-more only for group notices. The listeners are
        // registered only here, so onRefresh and onLoadMore never fire otherwise.
        if (isGroupNotice) {
            layoutInputBox.setVisibility(View.VISIBLE);
            layoutComment.setVisibility(View.VISIBLE);
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.setOnRefreshListener(this);
            mRefreshLayout.setOnLoadMoreListener(this);

            mCommentView.setTextHint(getString(R.string.comment_box_hint_comment));
            mCommentView.setOperationDelegate(new CommentView.OnComposeOperationDelegate() {
                @Override
                public void onSendVoice(String audioPath, int audioTime) {
                }

                @Override
                public void onSendText(String content) {
                    // Empty input only shows a tip, and nothing is sent.
                    if (StringUtils.isEmpty(content)) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.edittext_hint));
                    }else {
                        ((NoticeDetailPresenter) getPresenter()).sendComment(replyComment, content);
                        mCommentView.clearText();
                        mCommentView.setTextHint(getString(R.string.comment_box_hint_comment));
                    }
                }

                @Override
                public void onSendLocationClicked(View target) {
                }

                @Override
                public void onSendImageClicked(View target) {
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
    public void showComments() {
        // Ends any running refresh or load-more animation every time comments arrive.
        AppUtil.onRefreshComplete(mRefreshLayout);
        // The adapter is built once around the presenter's comment list; later calls only notify
        // it, so the presenter must update that same list.
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(mAppContext, ((NoticeDetailPresenter) getPresenter()).getComments());
            commentAdapter.setReplyEnabled(true);
            commentAdapter.setOnCommentItemListener(new CommentAdapter.OnCommentItemListener() {
                @Override
                public void onReplyClick(int position, Comment comment) {
                    if (!FastClickUtils.isFastClick()) {
                        replyComment = null;
                        // For account type 1 the family user id identifies the author, otherwise
                        // the user id. Replying to your own comment only resets the hint and
                        // leaves replyComment null.
                        String commentUserId = comment.getUserAccountType() == 1 ? comment.getFamilyUserId() : comment.getUserId();
                        if (!AccountManager.isSelf(mAppContext, commentUserId)) {
                            replyComment = comment;
                            mCommentView.setTextHint(getString(R.string.comment_box_hint_repy, comment.getTrueName()));
                            mCommentView.requestFocus(true);
                        } else {
                            mCommentView.setTextHint(getString(R.string.comment_box_hint_comment));
                        }
                    }
                }

                @Override
                public void onCommentLongClick(final int position, final Comment comment) {
                    // Copy is always offered; delete is offered only when the comment allows it.
                    List<DialogItemInfo> listItem = new ArrayList<>();
                    listItem.add(new DialogItemInfo(R.color.common_color_333333, "复制", 0, 0));
                    if (comment.isCanDelete()) {
                        listItem.add(new DialogItemInfo(R.color.common_color_f46337, "删除", 0, 0));
                    }
                    showCommentMenu(position, comment, listItem);
                }
            });
            listComment.setAdapter(commentAdapter);
        } else {
            commentAdapter.notifyDataSetChanged();
        }

        // Shows the list when it has at least one comment, otherwise the empty tip.
        if (commentAdapter.getCount() > 0)
            mProgressLayout.showContent();
        else
            mProgressLayout.showEmpty(0, getString(R.string.comment_empty_tip), null);
    }

    @Override
    public void markChanged() {
        // Called by the presenter after a change that the caller should reload for.
        hasChanged = true;
    }

    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
    }
    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Tells the refresh layout that no pages remain, so its footer stops offering load-more.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @OnClick({R.id.tv_notice_sign, R.id.ll_notice_content, R.id.tv_notice_viewed_number, R.id.ib_head_back})
    public void onClick(View view) {
        // Repeated taps within the fast-click window are ignored.
        if (!FastClickUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.ib_head_back:
                    closeAndFinish();
                    break;

                case R.id.ll_notice_content:
                    if (mCommentView != null) {
                        replyComment = null;
                        mCommentView.setTextHint(getString(R.string.comment_box_hint_comment));
                    }
                    break;

                case R.id.tv_notice_sign:
                    // Signing is only allowed while the state is 1; it signs and marks the notice
                    // read together.
                    if (notice != null && notice.getUserMustSign() == 1) {
                        ((NoticeDetailPresenter) getPresenter()).markSign(noticeId, true);
                        ((NoticeDetailPresenter) getPresenter()).markAsRead(noteId);//标为已读
                    }
                    break;

                case R.id.tv_notice_viewed_number:
                    // Only the sender can open the viewer list.
                    if (notice != null && isSelfNotice()) {
                        XiaoXueNoticeViewerFragmentAct.start(this, notice);
                    }
                    break;

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through closeAndFinish so that the keyboard is hidden and the result
        // is set, then default handling follows.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeAndFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isSelfNotice() {
        // Returns false when no notice is loaded; otherwise compares the sender's mail with the
        // cached account's mail.
        return notice != null && notice.getSenderUserMail().equals(account.getMailNum());
    }

    /**
     * 长按评论 菜单
     * @param position
     * @param comment
     */
    private void showCommentMenu(final int position, final Comment comment, List<DialogItemInfo> listItem) {
        // Shows the items as a centered list dialog.
        CommonFragmentDialog.newInstance()
                .setIsListHolder(true)
                .setData(listItem)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int which, Object menu, BaseFragmentDialog dialog) {
                        DialogItemInfo menuItem = (DialogItemInfo) menu;
                        if (menuItem != null) {
                            String menuName = menuItem.getText();
                            // The action is chosen by comparing the item text with the delete and
                            // copy string resources. Delete goes to the presenter with the list
                            // position and comment id; copy takes the comment's text, or the
                            // notice's text when the comment is null. The dialog closes after any
                            // tap.
                            if (menuName.equals(getString(R.string.common_delete_text))) {
                                //删除
                                ((NoticeDetailPresenter) getPresenter()).deleteComment(position, noticeId, comment.getId());
                            }else if(menuName.equals(getString(R.string.common_copy_text))) {
                                //复制
                                String copyText = comment != null? comment.getContext(): notice.getContext();
                                AppUtil.copyText(mAppContext, copyText);
                            }
                        }
                        dialog.dismiss();
                    }
                })
                .setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }

    private void closeAndFinish() {
        // Hides the soft keyboard before leaving.
        if (mCommentView != null) mCommentView.hideKeyboard();
        if (hasChanged) {
            // The caller reloads only when something changed.
            setResult(RESULT_OK);
        }
        finish();
    }
}
