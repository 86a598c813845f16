/*
 * Shows one notice's sender, date, view or sign count, text and first attached image. When the
 * notice belongs to a group, the screen also offers pull-to-refresh, comment paging, replies, copy
 * and delete. buildPresenter reads the intent extras into noticeId, notice, fromGroup and account,
 * and the other methods read those fields, so they depend on the presenter having been built.
 * Server work goes through NoticePresenter, which reports back through showNotice,
 * updateActionButton, showViewCount, refreshComments and onDataNoMore. The bottom visitor row
 * opens the viewer list for the sender, signs the notice for a recipient who must sign, or just
 * shows it as signed.
 */
package com.elbevik.app.sst.youer.notice.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.helper.AccountCache;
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
import com.elbevik.app.library.support.util.ColorUtils;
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
import com.elbevik.app.sst.common.view.adapter.CommentAdapter;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.notice.presenter.NoticeContract;
import com.elbevik.app.sst.module.notice.presenter.NoticePresenter;
import com.elbevik.app.sst.notice.view.activity.NoticeViewerFragmentAct;
import com.elbevik.app.sst.notice.model.Notice;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：通知详情
 */
public class YouErNoticeDetailAct extends BaseAppMVPActivity implements OnRefreshListener,
    OnLoadMoreListener, NoticeContract.View2 {
  @BindView(R.id.tv_head_center_title)
  TextView headTitle;

  @BindView(R.id.swipeToLoadLayout)
  SwipeToLoadLayout swipeToLoadLayout;

  @BindView(R.id.tv_notice_sender)
  TextView tvSenderName;

  @BindView(R.id.tv_notice_time)
  TextView tvSendTime;

  @BindView(R.id.tv_notice_viewed_number)
  TextView tvNoticeViewedNum;

  @BindView(R.id.tv_notice_content)
  TextView tvNoticeContent;

  @BindView(R.id.iv_notice_image)
  ImageView ivNoticeImage;

  @BindView(R.id.tv_notice_image_num)
  TextView tvImageNum;

  @BindView(R.id.list_comment)
  CustomListView lvComments;

  @BindView(R.id.compose)
  CommentView mCommentView;

  @BindView(R.id.layout_input_box)
  View layoutInputBox;

  @BindView(R.id.ly_notice_view_vistor)
  View layoutVisitor;

  @BindView(R.id.tv_notice_view_detail)
  TextView tvNoticeViewDetail;

  @BindView(R.id.empty_layout)
  EmptyLayout emptyLayout;

  @BindView(R.id.v_coment_arrow)
  View vCommentArrow;

  @BindView(R.id.ll_comment)
  View layoutComment;

  /**
   * The logged-in user; isSender compares its mail number with the notice's sender mail.
   */
  private Account account;

  /**
   * Starts as the intent extra and is replaced each time showNotice receives a non-null notice
   * from the presenter.
   */
  private Notice notice;

  private String noticeId;

  private CommentAdapter commentAdapter;

  private ActionBottomDialog actionDialog;

  /**
   * The comment being answered. Null means a new top-level comment, and it is sent as-is with each
   * message.
   */
  private Comment replyComment;

  /**
   * Replaced wholesale by the split result in showNotice, then handed to the photo viewer.
   */
  private ArrayList<String> imageUrls = new ArrayList<>();

  /**
   * Set once the first image decodes, so later showNotice calls, such as after a refresh, do not
   * download and resize it again.
   */
  private boolean imageLoaded;

  /**
   * Decides between the interactive group layout and the read-only one in setupCommentInput,
   * onRefresh and onLoadMore.
   */
  private boolean fromGroup;

  @Override
  public MvpContract.PresenterLifecycle injectDependencies() {
    return buildPresenter();
  }

  /**
   * 启动界面
   * 
   * @param context 启动界面的上下文
   * @param groupId 组ID
   * @param noticeId 通知ID
   * @param notice 通知
   */
  public static void start(Context context, String groupId, String noticeId, Notice notice) {
    // The notice travels as a Serializable extra and is read back with getSerializableExtra in
    // buildPresenter. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen.
    Intent starter = new Intent(context, YouErNoticeDetailAct.class);
    starter.putExtra("groupId", groupId);
    starter.putExtra("noticeId", noticeId);
    starter.putExtra("notice", notice);
    starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(starter);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.act_youer_notice_detail;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    headTitle.setText("通知详情");

    // Outside a group, the passed notice is the only content source because refresh stays
    // disabled, so without it the screen closes.
    if (!fromGroup && notice == null) {
      showToast("参数[notice]错误");
      finish();
    } else {
      showNotice(notice);
      setupCommentInput();
      // A group notice that needs no signature (mustSign 0), sent by someone else and not yet read
      // is marked read on open. The false argument separates this from signing, which passes true
      // from the visitor row.
      if (notice != null && notice.getUserMustSign() == 0 && fromGroup && !isSender()
          && notice.getIsViewNote() != NoticeStatusEnum.READ.getValue()) {
        ((NoticePresenter) getPresenter()).updateNoticeStatus(noticeId, false);
      }
      // Only group notices get an automatic refresh here; for the others, setupCommentInput has
      // turned refresh off.
      if (fromGroup) {
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
      }
    }
  }

  @Override
  public void onRefresh() {
    // Offline, the spinner is stopped so the layout does not stay stuck in its refreshing state.
    if (!AppUtils.isNetworkConnected(mAppContext)) {
      showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
      CommonHelper.finishRefreshLoad(swipeToLoadLayout);
      return;
    }
    if (fromGroup) {
      ((NoticePresenter) getPresenter()).refreshNotice();
      // Pull-to-refresh restarts comment paging at page 1, while onLoadMore calls loadComments
      // without a reset and continues from the presenter's current page.
      if (mCommentView != null) {
        ((NoticePresenter) getPresenter()).setCommentPage(1);
        ((NoticePresenter) getPresenter()).loadComments();
      }
    }
  }

  @Override
  public void onLoadMore() {
    if (!AppUtils.isNetworkConnected(mAppContext)) {
      showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
      CommonHelper.finishRefreshLoad(swipeToLoadLayout);
      return;
    }
    if (fromGroup && mCommentView != null) {
      ((NoticePresenter) getPresenter()).loadComments();
    }
  }

  @Override
  protected void onDestroy() {
    if (mCommentView != null) {
      mCommentView = null;
    }
    imageUrls.clear();
    super.onDestroy();
  }

  /**
   * Example of the group test: a non-empty groupId extra alone gives true. Without one, true needs
   * a notice whose group id and new-note id are both non-empty, and a null notice gives false.
   */
  public NoticePresenter buildPresenter() {
    String groupId = getIntent().getStringExtra("groupId");
    noticeId = getIntent().getStringExtra("noticeId");
    notice = (Notice) getIntent().getSerializableExtra("notice");
    fromGroup = !StringUtils.isEmpty(groupId)
        || (notice != null && !StringUtils.isEmpty(notice.getGroupId()) && !StringUtils
            .isEmpty(notice.getNewNoteId()));
    account = AccountHelper.getAccount(mAppContext);
    return new NoticePresenter(this, mAppContext, noticeId, notice, account);
  }

  @Override
  public void showNotice(Notice notice) {
    if (notice != null) {
      this.notice = notice;
      String sender = notice.getSendTrueName();
      // Falls back to the notice title when the sender's real name is empty.
      sender = StringUtils.isEmpty(sender) ? notice.getTitle() : sender;
      tvSenderName.setText(sender);
      tvSendTime.setText(notice.getSendDateStr("yyyy-MM-dd"));

      showViewCount(notice);

      tvNoticeContent.setText(notice.getContext());
      final String file = notice.getFileUrl();
      if (!StringUtils.isEmpty(file)) {
        imageUrls.clear();
        // fileUrl holds several URLs separated by '|'. For example, three URLs give three list
        // entries and the badge below shows 3.
        imageUrls = StringUtils.splitToList(file, "\\|");
        ivNoticeImage.setVisibility(View.VISIBLE);
        tvImageNum.setText(imageUrls.size() + "");
        tvImageNum.setVisibility(View.VISIBLE);

        // Only the first URL is downloaded, as a preview; the full list goes to the photo viewer
        // on tap.
        if (!imageLoaded) {
          ImageLoader.getInstance().loadImage(imageUrls.get(0),
              ImageOptionsUtil.optImageBig(),
              new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri,
                    View view,
                    FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                  imageLoaded = true;
                  int bmpW = bitmap.getWidth();
                  int bmpH = bitmap.getHeight();
                  // The height is scaled to the available width to keep the aspect ratio. On a
                  // 1080 px screen where 15 dp is 45 px, the width is 1080 - 90 = 990. An 800x600
                  // bitmap then gets 600 * 990 / 800 = 742 px in integer division. Multiplying
                  // before dividing avoids losing the fraction early.
                  int width = AppUtils.getScreenWidth(YouErNoticeDetailAct.this)
                      - (AppUtils.dp2px(mAppContext, 15.0f) * 2);
                  int height = bmpH * width / bmpW;
                  ViewGroup.LayoutParams para = ivNoticeImage.getLayoutParams();
                  para.height = height;
                  ivNoticeImage.setLayoutParams(para);
                  ivNoticeImage.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
              });
        }
      } else {
        ivNoticeImage.setVisibility(View.GONE);
        tvImageNum.setVisibility(View.GONE);
      }
      // Only reached with a non-null notice, because updateActionButton reads its sign state.
      updateActionButton(notice);
    } else {
      ivNoticeImage.setVisibility(View.GONE);
      tvImageNum.setVisibility(View.GONE);
    }
  }

  @Override
  public void updateActionButton(final Notice notice) {
    // The sender always gets the details link. Otherwise mustSign 1 offers signing, mustSign 2
    // shows a non-clickable signed label, and any other value hides the text.
    if (isSender()) {
      layoutVisitor.setClickable(true);
      tvNoticeViewDetail.setText("查看详情");
      tvNoticeViewDetail.setTextColor(ColorUtils.getColor(mAppContext, R.color.common_color_576b95));
      tvNoticeViewDetail.setVisibility(View.VISIBLE);
    } else if (notice.getUserMustSign() == 1) {
      layoutVisitor.setClickable(true);
      tvNoticeViewDetail.setText("签收");
      tvNoticeViewDetail.setVisibility(View.VISIBLE);
    } else if (notice.getUserMustSign() == 2) {
      layoutVisitor.setClickable(false);
      tvNoticeViewDetail.setText("已签收");
      tvNoticeViewDetail.setTextColor(ColorUtils.getColor(mAppContext, R.color.common_color_999999));
      tvNoticeViewDetail.setVisibility(View.VISIBLE);
    } else {
      tvNoticeViewDetail.setVisibility(View.GONE);
    }
  }

  @Override
  public void showViewCount(Notice item) {
    int mustSign = item.getUserMustSign();
    // For example, 12 viewers out of 30 recipients gives "12/30", labelled as browsed, or as
    // signed when mustSign is 1 or 2.
    String count = item.getTotalViewUserCount() + "/" + item.getTotalUserCount();
    if (mustSign != 1 && mustSign != 2) {
      tvNoticeViewedNum.setText("已有" + count + "人浏览");
    } else {
      tvNoticeViewedNum.setText("已有" + count + "人签收");
    }
  }

  @Override
  public void setupCommentInput() {
    if (fromGroup) {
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
        public void onSendText(String text) {
          // Empty input is refused with a toast. Otherwise the text goes out as a reply to
          // replyComment, or as a top-level comment when that is null, and the box is cleared.
          if (StringUtils.isEmpty(text)) {
            showToast(R.drawable.bg_prompt_tip, "请填写内容");
          } else {
            ((NoticePresenter) getPresenter()).sendComment(replyComment, text);
            mCommentView.clearText();
          }
        }

        @Override
        public void onSendLocationClicked(View view) {
        }

        @Override
        public void onSendImageClicked(View view) {
        }

        @Override
        public void onSendVoice(String filePath, int duration) {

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
  public void refreshComments() {
    // Every comment result ends both the refresh and load-more spinners.
    CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    // The adapter is built once over the list the presenter returns, and later calls only notify
    // it, so new results appear only if the presenter changes that same list.
    if (commentAdapter == null) {
      commentAdapter = new CommentAdapter(mAppContext, ((NoticePresenter) getPresenter()).getComments());
      commentAdapter.setOnCommentListener(new CommentAdapter.CommentListener() {
        @Override
        public void onCommentClick(int position, Comment comment) {
          if (!FastClickUtils.isFastClick()) {
            replyComment = null;
            // Account type 1 compares by the family user id; every other type compares by the user
            // id.
            String replyMail = comment.getUserAccountType() == 1 ? comment.getFamilyUserId()
                : comment.getUserId();
            if (!AccountCache.isCurrentUser(mAppContext, replyMail)) {// 不回复自己
              replyComment = comment;
              mCommentView.setTextHint("回复 " + comment.getTrueName() + "：");
              mCommentView.requestFocus(true);
            } else {
              mCommentView.setTextHint("评论");
            }
          }
        }

        @Override
        public void onCommentLongClick(int position, final Comment comment) {
          // Copy is always offered, and delete only when the comment reports it can be deleted.
          List<ActionItem> actionItems = new ArrayList<ActionItem>();
          // 复制
          actionItems.add(new ActionItem(R.color.common_color_333333, "复制"));
          if (comment.isCanDelete()) {
            // 删除
            actionItems.add(new ActionItem(R.color.common_color_f46337, "删除"));
          }
          showCommentMenu(position, comment, actionItems);
        }
      });
      lvComments.setAdapter(commentAdapter);
      emptyLayout.showEmptyLayout(R.string.empty_no_comment, 0);
      lvComments.setEmptyView(emptyLayout);
    } else {
      commentAdapter.notifyDataSetChanged();
    }
    // The arrow above the list is shown only when at least one comment exists.
    vCommentArrow.setVisibility(commentAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onDataNoMore() {
    super.onDataNoMore();
    showToast(R.drawable.bg_prompt_tip, "没有更多评论！");
  }

  @OnClick({
      R.id.ib_head_back, R.id.ll_notice_content,
      R.id.iv_notice_image, R.id.ly_notice_view_vistor
  })
  public void onClick(View view) {
    // Taps that come too quickly after the previous one are dropped for every button handled here.
    if (FastClickUtils.isFastClick()) {
      return;
    }
    switch (view.getId()) {
      case R.id.ib_head_back:
        finish();
        break;
      case R.id.ll_notice_content:
        if (mCommentView != null) {
          replyComment = null;
          mCommentView.setTextHint("评论");
        }
        break;
      case R.id.iv_notice_image:
        // Opens the viewer on the first image with the whole URL list.
        SSTPhotoViewAct.start(this, null, null, imageUrls, 0, true, false);
        break;
      case R.id.ly_notice_view_vistor:
        // The sender opens the viewer list, mustSign 1 signs the notice (true argument), and an
        // already-signed notice does nothing.
        if (isSender()) {
          NoticeViewerFragmentAct.start(this, notice);
        } else if (notice.getUserMustSign() == 1) {
          ((NoticePresenter) getPresenter()).updateNoticeStatus(noticeId, true);
        } else if (notice.getUserMustSign() == 2) {
          // 已签收时不做处理
        }
        break;
    }
  }

  private boolean isSender() {
    // False whenever no notice is loaded, which the action row and the auto-read check in initView
    // rely on.
    return notice != null && notice.getSenderUserMail().equals(account.getMailNum());
  }

  /***
   * 评论操作弹框
   */
  private void showCommentMenu(final int pos, final Comment comment,
      final List<ActionItem> actionItem) {
    // The dialog is created once and reused. A long press while it is showing only dismisses it
    // and shows no new menu.
    if (actionDialog == null) {
      actionDialog = new ActionBottomDialog(this);
    }

    if (actionDialog.isShowing()) {
      actionDialog.dismiss();
    } else {
      // With no action items there is nothing to show, so the dialog stays closed.
      if (actionItem == null || actionItem.size() <= 0) {
        return;
      }
      actionDialog.setDataList(actionItem);
      actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
        @Override
        public void onItemClick(int position, ActionItem item) {
          String title = item.text;
          // Items are matched by their display text, so these labels must equal the ones built in
          // onCommentLongClick.
          if (title.equals("删除")) {
            ((NoticePresenter) getPresenter()).deleteComment(pos, noticeId, comment.getId());
          } else if (title.equals("复制")) {
            // With a null comment the notice text is copied instead. The long-press path always
            // passes the tapped comment.
            String content = "";
            if (comment != null) {
              content = comment.getContext();
            } else {
              content = notice.getContext();
            }
            AppUtil.copyText(mAppContext, content);
          }
        }
      });
      actionDialog.setShowTitle(false);
      actionDialog.setShowCancelBtn(false);
      actionDialog.show(false, Gravity.CENTER);
    }
  }

}
