/*
 * Shows one notice and, for group notices, its comment thread with refresh, paging, replies, copy
 * and delete. initPresenter reads the launch extras into noticeId, notice, account and isFromGroup
 * before initView uses them. initView then renders the notice, sets up the comment area and may
 * mark the notice read. The NoticeContract.View2 methods (showNotice, updateSignView,
 * updateViewedCount, refreshCommentList) are where NoticePresenter's results are shown. The
 * comment adapter wraps the presenter's own comment list, and the strip under the notice switches
 * between viewer list, sign and signed according to isSender and the notice's sign flag.
 */
package com.elbevik.app.sst.module.notice.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elbevik.android.common.util.ColorUtil;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.NoticeStatusEnum;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.common.widget.inputbox.CommentView;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.view.adapter.CommentAdapter;
import com.elbevik.app.sst.module.notice.presenter.NoticeContract;
import com.elbevik.app.sst.module.notice.presenter.NoticePresenter;
import com.elbevik.app.sst.notice.model.Notice;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.helper.AccountCache;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述：通知详情界面
 */
public class NoticeDetailAct extends BaseAppMVPActivity implements OnRefreshListener, OnLoadMoreListener, NoticeContract.View2 {
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.tv_notice_sender)
    TextView tvSenderName;
    @BindView(R.id.tv_notice_time)
    TextView tvSendTime;
    @BindView(R.id.tv_notice_content)
    TextView tvNoticeContent;
    @BindView(R.id.tv_notice_viewed_number)
    TextView tvNoticeViewedNum;
    @BindView(R.id.tv_notice_view_detail)
    TextView tvNoticeViewDetail;
    @BindView(R.id.iv_notice_image)
    ImageView ivNoticeImage;
    @BindView(R.id.tv_notice_image_num)
    TextView tvImageNum;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.layout_input_box)
    View layoutInputBox;
    @BindView(R.id.ll_comment)
    View layoutComment;
    @BindView(R.id.v_coment_arrow)
    View vCommentArrow;
    @BindView(R.id.ly_notice_view_vistor)
    View layoutVisitor;
    @BindView(R.id.list_comment)
    CustomListView lvComments;
    @BindView(R.id.compose)
    CommentView mCommentView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * Created on the first refreshCommentList call and kept for the activity's life.
     */
    private CommentAdapter commentAdapter;

    /**
     * Created on the first long press and reused; a long press while it is open only dismisses it.
     */
    private ActionBottomDialog actionDialog;
    private String noticeId;
    /**
     * True when launched with a group id or with a notice that carries a new-note id; it gates
     * comments, swipe refresh and automatic marking as read.
     */
    private boolean isFromGroup;
    /**
     * The comment being replied to; null means the next text is a top-level comment. Tapping your
     * own comment or the notice body resets it.
     */
    private Comment replyComment;
    /**
     * Replaced, not refilled, by showNotice; passed to the photo viewer when the preview image is
     * tapped.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();
    private Notice notice;
    private Account account;
    /**
     * Set only after the preview bitmap finishes loading, so later showNotice calls skip reloading
     * it, while a failed load is tried again on the next call.
     */
    private boolean imageLoaded;

    /**
     * The extra keys must match the ones read back in initPresenter; the new-task flag lets a
     * non-activity context start this screen.
     */
    public static void start(Context context, String groupId, String newNoteId, Notice notice) {
        Intent intent = new Intent(context, NoticeDetailAct.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("noticeId", newNoteId);
        intent.putExtra("notice", notice);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_notice_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("通知详情");
        // The fields read here are filled in initPresenter, so this relies on injectDependencies
        // having run first. With no group and no notice there is nothing to show, so the screen
        // closes.
        if (!isFromGroup && null == notice) {
            showToast("参数[notice]错误");
            finish();
        } else {
            showNotice(notice);
            initCommentLayout();
            // Marks the notice read automatically, passing false, where the sign tap passes true.
            // This happens only for a group notice that needs no signing, that the current user
            // did not send, and that is not already READ.
            if (notice != null && notice.getUserMustSign() == 0 && isFromGroup
                    && !isSender() && notice.getIsViewNote() != NoticeStatusEnum.READ.getValue()) {
                ((NoticePresenter) getPresenter()).updateNoticeState(noticeId, false);
            }
            // Group notices start an automatic refresh of the swipe layout, whose refresh listener
            // is onRefresh.
            if (isFromGroup) {
                CommonHelper.autoRefreshLayout(swipeToLoadLayout);
            }
        }
    }

    @Override
    public void onRefresh() {
        // When offline, stop the spinner at once so the layout does not stay in its refreshing
        // state.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else if (isFromGroup) {
            // 刷新
            ((NoticePresenter) getPresenter()).loadNoticeDetail();
            // The page is reset to 1 first, so a refresh reloads comments from the start. After
            // onDestroy the comment view is null and this step is skipped.
            if (mCommentView != null) {
                ((NoticePresenter) getPresenter()).setCurrentPage(1);
                ((NoticePresenter) getPresenter()).loadComments();
            }
        }
    }

    /**
     * Unlike onRefresh, the page is not reset here, so the presenter goes on from its current
     * page.
     */
    @Override
    public void onLoadMore() {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else if (isFromGroup && mCommentView != null) {
            ((NoticePresenter) getPresenter()).loadComments();
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping the reference makes the null checks in onRefresh and onLoadMore skip comment
        // loading for callbacks that arrive after this point.
        if (mCommentView != null) {
            mCommentView = null;
        }
        imageUrls.clear();
        super.onDestroy();
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return initPresenter();
    }

    public NoticePresenter initPresenter() {
        String groupId = getIntent().getStringExtra("groupId");
        noticeId = getIntent().getStringExtra("noticeId");
        notice = (Notice) getIntent().getSerializableExtra("notice");
        // Example: with no groupId extra but a notice whose new-note id is non-empty, this is
        // still a group notice; an empty groupId with a null notice is not.
        isFromGroup = !StringUtils.isEmpty(groupId) || (notice != null && !StringUtils.isEmpty(notice.getNewNoteId()));
        account = AccountHelper.getAccount(mAppContext);
        // The presenter gets the same noticeId, notice and account that this activity holds.
        return new NoticePresenter(this, mAppContext, noticeId, notice, account);
    }

    @Override
    public void showNotice(Notice notice) {
        // A null notice, from a group launch without the extra, only hides the image views and
        // leaves the fields unchanged.
        if (notice != null) {
            // Stored so that isSender, the click handler and copy all use the latest notice passed
            // in.
            this.notice = notice;
            String senderName = notice.getSendTrueName();
            // Falls back to the title when the sender has no name.
            if (StringUtils.isEmpty(senderName)) {
                senderName = notice.getTitle();
            }
            tvSenderName.setText(senderName);
            tvSendTime.setText(notice.getSendDateStr("yyyy-MM-dd"));
            updateViewedCount(notice);
            tvNoticeContent.setText(notice.getContext());
            // FileUrl holds pipe-separated image URLs. For example, "a.jpg|b.jpg" gives a count
            // label of 2, and only the first URL is loaded as the preview.
            String accountUrling = notice.getFileUrl();
            if (!StringUtils.isEmpty(accountUrling)) {
                imageUrls.clear();
                imageUrls = StringUtils.split(accountUrling, "\\|");
                ivNoticeImage.setVisibility(View.VISIBLE);
                tvImageNum.setText(imageUrls.size() + "");
                tvImageNum.setVisibility(View.VISIBLE);
                if (!imageLoaded) {
                    ImageLoader.getInstance().loadImage(imageUrls.get(0), ImageOptionsUtil.optImageBig(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            imageLoaded = true;
                            int width = loadedImage.getWidth();
                            int height = loadedImage.getHeight();
                            // Usable width is the screen width minus 15dp on each side; on a
                            // 1080px screen at density 3 this is 1080 - 45*2 = 990.
                            int left = AppUtils.getScreenWidth(NoticeDetailAct.this) - AppUtils.dp2px(mAppContext, 15.0F) * 2;
                            // Scales the height to keep the aspect ratio at that width: a 1000x500
                            // bitmap becomes 500*990/1000 = 495px high. Multiplying before
                            // dividing keeps the integer result from losing precision.
                            height = height * left / width;
                            ViewGroup.LayoutParams lp = ivNoticeImage.getLayoutParams();
                            lp.height = height;
                            ivNoticeImage.setLayoutParams(lp);
                            ivNoticeImage.setImageBitmap(loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
            } else {
                // With no attachment, both the preview and its count are hidden.
                ivNoticeImage.setVisibility(View.GONE);
                tvImageNum.setVisibility(View.GONE);
            }
            // Reached only with a non-null notice, which updateSignView reads when the user is not
            // the sender.
            updateSignView(notice);
        } else {
            ivNoticeImage.setVisibility(View.GONE);
            tvImageNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateSignView(Notice notice) {
        // The sender gets a link to the viewer list. A receiver gets sign when the flag is 1
        // (clickable), signed when it is 2 (not clickable, grey), and nothing for any other value.
        if (isSender()) {
            layoutVisitor.setClickable(true);
            tvNoticeViewDetail.setText("查看详情");
            tvNoticeViewDetail.setTextColor(ColorUtil.getColor(mAppContext, R.color.common_color_576b95));
            tvNoticeViewDetail.setVisibility(View.VISIBLE);
        } else if (notice.getUserMustSign() == 1) {
            layoutVisitor.setClickable(true);
            tvNoticeViewDetail.setText("签收");
            tvNoticeViewDetail.setVisibility(View.VISIBLE);
        } else if (notice.getUserMustSign() == 2) {
            layoutVisitor.setClickable(false);
            tvNoticeViewDetail.setText("已签收");
            tvNoticeViewDetail.setTextColor(ColorUtil.getColor(mAppContext, R.color.common_color_999999));
            tvNoticeViewDetail.setVisibility(View.VISIBLE);
        } else {
            tvNoticeViewDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateViewedCount(Notice notice) {
        // The sign flag, not the view flag, picks the wording: 1 or 2 reads as signed, anything
        // else as viewed. The count reads viewed/total, e.g. "3/10".
        int isViewNote = notice.getUserMustSign();
        String totalNum = notice.getTotalViewUserCount() + "/" + notice.getTotalUserCount();
        if (isViewNote == 1 || isViewNote == 2) {
            tvNoticeViewedNum.setText("已有" + totalNum + "人签收");
        } else {
            tvNoticeViewedNum.setText("已有" + totalNum + "人浏览");
        }
    }

    @Override
    public void initCommentLayout() {
        // The comment input, list, visitor strip and swipe gestures exist only for group notices;
        // other launches hide them and turn refresh and load-more off.
        if (isFromGroup) {
            layoutInputBox.setVisibility(View.VISIBLE);
            layoutComment.setVisibility(View.VISIBLE);
            layoutVisitor.setVisibility(View.VISIBLE);
            swipeToLoadLayout.setRefreshEnabled(true);
            swipeToLoadLayout.setLoadMoreEnabled(true);
            swipeToLoadLayout.setOnRefreshListener(this);
            swipeToLoadLayout.setOnLoadMoreListener(this);
            mCommentView.setTextHint("评论");
            mCommentView.setOperationDelegate(new CommentView.OnComposeOperationDelegate() {
                @Override
                public void onSendVoice(String filePath, int second) {

                }

                @Override
                public void onSendText(String content) {
                    // Empty text is refused with a tip and nothing is sent.
                    if (StringUtils.isEmpty(content)) {
                        showToast(R.drawable.bg_prompt_tip, "请填写内容");
                    } else {
                        ((NoticePresenter) getPresenter()).sendComment(replyComment, content);
                        // Cleared only after the text is handed to the presenter. replyComment
                        // stays set, so the next message also replies to the same comment until it
                        // is reset.
                        mCommentView.clearText();
                    }
                }

                @Override
                public void onSendLocationClicked(View v) {

                }

                @Override
                public void onSendImageClicked(View v) {

                }
            });
        } else {
            layoutInputBox.setVisibility(View.GONE);
            layoutComment.setVisibility(View.GONE);
            layoutVisitor.setVisibility(View.GONE);
            swipeToLoadLayout.setRefreshEnabled(false);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void refreshCommentList() {
        // Ends any refresh or load-more animation before the list is updated.
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        if (commentAdapter == null) {
            // The adapter wraps the presenter's list itself, so later calls only notify it of
            // changes made to that list.
            commentAdapter = new CommentAdapter(mAppContext, ((NoticePresenter) getPresenter()).getCommentList());
            commentAdapter.setCommentActionListener(new CommentAdapter.CommentActionListener() {
                @Override
                public void onCommentClick(int position, Comment comment) {
                    // Rapid repeat taps are ignored.
                    if (!FastClickUtils.isFastClick()) {
                        replyComment = null;
                        // For account type 1 the author is taken from the family user id;
                        // otherwise from the user id.
                        String userId = comment.getUserAccountType() == 1 ? comment.getFamilyUserId() : comment.getUserId();
                        //自己
                        if (AccountCache.isCurrentUser(mAppContext, userId)) {
                            mCommentView.setTextHint("评论");
                        } else {
                            replyComment = comment;
                            mCommentView.setTextHint("回复 " + comment.getTrueName() + "：");
                            mCommentView.requestFocus(true);
                        }
                    }
                }

                @Override
                public void onCommentLongClick(int position, Comment comment) {
                    // Copy is always offered and delete only when the comment allows it. These
                    // labels must match the text checks in showActionDialog.
                    List<ActionItem> list = new ArrayList<>();
                    list.add(new ActionItem(R.color.common_color_333333, "复制"));
                    if (comment.isCanDelete()) {
                        list.add(new ActionItem(R.color.common_color_f46337, "删除"));
                    }
                    showActionDialog(position, comment, list);
                }
            });
            lvComments.setAdapter(commentAdapter);
            // The empty view shows the no-comment message whenever the adapter has no rows.
            emptyLayout.showEmptyLayout(R.string.empty_no_comment, 0);
            lvComments.setEmptyView(emptyLayout);
        } else {
            commentAdapter.notifyDataSetChanged();
        }
        // The arrow above the list shows only when there is at least one comment.
        vCommentArrow.setVisibility(commentAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadComplete() {
        super.onLoadComplete();
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Tells the user that paging has reached the end.
        showToast(R.drawable.bg_prompt_tip, "没有更多评论！");
    }

    /**
     * Back, the visitor strip, the content area and the image are all routed here, and fast repeat
     * clicks are dropped.
     */
    @OnClick({R.id.ib_head_back, R.id.ly_notice_view_vistor, R.id.ll_notice_content, R.id.iv_notice_image})
    public void onClick(View v) {
        if (!FastClickUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.ib_head_back:
                    finish();
                    break;
                case R.id.ll_notice_content:
                    if (mCommentView != null) {
                        // Tapping the notice body cancels a pending reply.
                        replyComment = null;
                        mCommentView.setTextHint("评论");
                    }
                    break;
                case R.id.ly_notice_view_vistor:
                    // The sender opens the viewer list. A receiver who must sign signs through
                    // updateNoticeState(..., true), and an already signed notice does nothing.
                    if (isSender()) {
                        NoticeViewerFragmentAct.start(mAppContext, notice);
                    } else if (notice != null && notice.getUserMustSign() == 1) {
                        ((NoticePresenter) getPresenter()).updateNoticeState(noticeId, true);
                    } else if (notice != null && notice.getUserMustSign() == 2) {
                    }
                    break;
                case R.id.iv_notice_image:
                    // Opens the photo viewer over all image URLs, starting at index 0.
                    SSTPhotoViewAct.start(this, "", null, imageUrls, 0, true, false);
                    break;
                default:
                    break;
            }

        }
    }

    //判断是不是发送者
    private boolean isSender() {
        // The user is the sender when the notice's sender mail equals the current account's mail
        // number; the result is false when no notice is held.
        return notice != null && notice.getSenderUserMail().equals(account.getMailNum());
    }

    private void showActionDialog(final int position, final Comment comment, List<ActionItem> list) {
        if (actionDialog == null) {
            actionDialog = new ActionBottomDialog(this);
        }
        // Works as a toggle: a press while the dialog is open just closes it.
        if (actionDialog.isShowing()) {
            actionDialog.dismiss();
        } else {
            // Nothing is shown for a null or empty item list.
            if (list != null && list.size() > 0) {
                actionDialog.setDataList(list);
                actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                    @Override
                    public void onItemClick(int index, ActionItem item) {
                        String text = item.text;
                        // Items are matched by their label text, so these strings must match the
                        // labels built in onCommentLongClick.
                        if (text.equals("删除")) {
                            ((NoticePresenter) getPresenter()).deleteComment(position, noticeId, comment.getId());
                        } else if (text.equals("复制")) {
                            // Copies the comment's text, or the notice's text when no comment was
                            // passed.
                            String copyText = "";
                            if (comment != null) {
                                copyText = comment.getContext();
                            } else {
                                copyText = notice.getContext();
                            }
                            AppUtil.copyText(mAppContext, copyText);
                        }
                    }
                });

                actionDialog.setShowTitle(false);
                actionDialog.setShowCancelBtn(false);
                // Shown centred, with no title and no cancel button.
                actionDialog.show(false, Gravity.CENTER);//设置居中
            }
        }
    }
}
