/*
 * Shows one submitted homework item in a pull-to-refresh screen: the submitter's name and avatar,
 * an image grid or single image, optional audio and video, a recommended flag, and the likes and
 * comments. The activity implements the contract's view methods, which set up each section and
 * report the result of each operation, while the presenter holds the loaded mission model. Click
 * handlers read that model back through getPresenter(), so they expect a load to have finished
 * first. New comments are added to the model's comment list before the request is sent and removed
 * again if it fails. Recommend changes are kept in a field until the presenter confirms them.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import com.elbevik.app.library.video.activity.VideoPlayerAct;

import com.elbevik.app.sst.common.helper.CommonHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.common.constant.enums.OperatePopItem;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.widget.inputbox.CommentDialog;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ShowPopWinUtil;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.view.adapter.CommentAdapter;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.homework.presenter.SubmittedMissionContract;
import com.elbevik.app.sst.module.homework.presenter.SubmittedMissionPresenter;
import com.elbevik.app.sst.common.model.GrowPathLike;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * It is also its own refresh listener, so both the first load and each later pull-down reach the
 * presenter through onRefresh.
 */
public class SubmittedMissionDetailAct extends BaseAppMVPActivity implements OnRefreshListener, SubmittedMissionContract.SubmittedMissionView {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    @BindView(R.id.common_head)
    View layoutHead;

    @BindView(R.id.rootView)
    View rootView;

    @BindView(R.id.layout_mission_video)
    View layoutMissionVideo;

    @BindView(R.id.layout_mission_audio)
    View layoutMissionAudio;

    @BindView(R.id.ll_praisecomment)
    View layoutPraiseAndComment;

    @BindView(R.id.line)
    View PraiseAndCommentDividLine;

    @BindView(R.id.swipe_target)
    ScrollView svRefresh;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.gv_mission_images)
    MultiImageView gvImages;

    @BindView(R.id.lv_comment)
    CustomListView lvComments;

    @BindView(R.id.iv_mission_head)
    CircleImageView ivHead;

    @BindView(R.id.iv_mission_video_cover)
    ImageView ivCover;

    @BindView(R.id.iv_mission_play)
    ImageView ivPlay;

    @BindView(R.id.iv_audio_cover)
    ImageView ivAudioCover;

    @BindView(R.id.iv_mission_single_image)
    ImageView ivSingleImage;

    @BindView(R.id.iv_share_pop)
    ImageView ivPop;

    @BindView(R.id.iv_arrow)
    ImageView ivArrow;

    @BindView(R.id.iv_mission_recommend)
    ImageView ivRecommend;

    @BindView(R.id.tv_mission_teacher)
    TextView tvTeacher;

    @BindView(R.id.tv_share_time)
    TextView tvShareTime;

    @BindView(R.id.tv_delete)
    TextView tvDelete;

    @BindView(R.id.flv_trends_like)
    FavortListView flvPraise;

    //评论相关
    private ActionBottomDialog actionBottomDialog;
    /**
     * Id of the comment chosen for deletion in the long-press dialog, passed to the presenter's
     * deleteComment.
     */
    private String deletedCommentId;
    private CommentAdapter commentAdapter;
    private CommentDialog commentDialog;
    /**
     * Text from the comment dialog, set just before sendComment reads it.
     */
    private String commentContent;

    private String submittedMissionId;
    /**
     * The comment last added locally by sendComment; onCommentSuccess gives it the server id and
     * onCommentFailed removes it from the list.
     */
    private Comment newComment;
    private String loginAccount;
    private String loginUserId;
    /**
     * Recommend state the user asked for, set before the request and applied to the flag and the
     * model in onRecommendChanged; showRecommendState resets it from the model.
     */
    private boolean isRecommended;
    /**
     * A single player per screen: the audio cover toggles it, and onPause stops it.
     */
    private AudioPlayer audioPlayer = new AudioPlayer();


    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // The presenter gets this activity both as its context and as its view.
        return newPresenter();
    }

    /**
     * Opens the screen for a result with request code 1; the id goes in the "submittedMissionId"
     * extra that processLogic reads.
     */
    public static void startAction(Activity mContext, String submittedMissionId) {
        Intent intent = new Intent(mContext, SubmittedMissionDetailAct.class);
        intent.putExtra("submittedMissionId", submittedMissionId);
        mContext.startActivityForResult(intent, 1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_mission_detail_of_submitted;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Cached once; the load, comment and avatar calls use these values.
        loginAccount = AccountHelper.getLoginAccount(getContext());
        loginUserId = AccountHelper.getLoginUserId(getContext());
        // Likes stay hidden until showCommentsAndPraises decides which sections are shown.
        flvPraise.setVisibility(View.GONE);
        commentDialog = new CommentDialog(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        // Only pull-down refresh is used; there is no paging here.
        swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    @Override
    protected void bindListeners() {

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK is returned to the caller that started this screen with request code
                // 1.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the video URL from the loaded mission, with no title or extras.
                VideoPlayerAct.start(SubmittedMissionDetailAct.this, ((SubmittedMissionPresenter) getPresenter()).getSubmittedMission().getVideoUrl(), null, null);
            }
        });
        //语音
        ivAudioCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the cover toggles playback: it stops if audio is playing, and otherwise
                // plays the mission's sound URL with the cover view passed to the player.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop(true);
                } else {
                    audioPlayer.play(((SubmittedMissionPresenter) getPresenter()).getSubmittedMission().getSoundUrl(), ivAudioCover, false);
                }
            }
        });

        //推荐、评论
        ivPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final List<OperatePopItem> items = new ArrayList<>();
                // The first item depends on the current model: a recommended item offers CANCELTOP
                // and any other item offers TOP. REVIEW is always second. The popup's id indexes
                // into this list, so the order must match.
                items.add(((SubmittedMissionPresenter) getPresenter()).getSubmittedMission().isIsRecommend() ? OperatePopItem.CANCELTOP : OperatePopItem.TOP);
                items.add(OperatePopItem.REVIEW);

                ShowPopWinUtil.showOperatePop(SubmittedMissionDetailAct.this, ivPop, items, new MyPopupWindow.OnclickListner() {
                    @Override
                    public void onClick(int id) {
                        OperatePopItem item = items.get(id);
                        if (OperatePopItem.TOP == item) {
                            // The requested state is stored before the call because
                            // onRecommendChanged uses it for both the toast and the flag.
                            isRecommended = true;
                            ((SubmittedMissionPresenter) getPresenter()).setRecommended(submittedMissionId, isRecommended);
                        } else if (OperatePopItem.CANCELTOP == item) {
                            isRecommended = false;
                            ((SubmittedMissionPresenter) getPresenter()).setRecommended(submittedMissionId, isRecommended);
                        } else {
                            // 写点评
                            if (!isFinishing() && !commentDialog.isShowing()) {
                                commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                                    @Override
                                    public void onClickSend(String content) {
                                        commentContent = content;
                                        sendComment();
                                    }
                                });
                                commentDialog.setTextHint("写点评");
                                commentDialog.show();
                            }
                        }
                    }
                });
            }
        });

        gvImages.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Debounces repeated taps so the photo viewer does not open twice.
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                List<String> imgUrls = ((SubmittedMissionPresenter) getPresenter()).getSubmittedMission().getImages();
                // The image list is cast to ArrayList, so the model has to return an ArrayList
                // instance. The viewer opens at the tapped position.
                SSTPhotoViewAct.startPhotoView(SubmittedMissionDetailAct.this, "", null, (ArrayList<String>) imgUrls, position, true, false);

            }
        });

        ivSingleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                List<String> imgUrls = ((SubmittedMissionPresenter) getPresenter()).getSubmittedMission().getImages();
                // The single-image view always opens the viewer at index 0.
                SSTPhotoViewAct.startPhotoView(SubmittedMissionDetailAct.this, "", null, (ArrayList<String>) imgUrls, 0, true, false);

            }
        });
    }

    @Override
    protected void processLogic() {
        // A missing or empty id only shows a toast, and nothing is loaded.
        this.submittedMissionId = getIntent().getStringExtra("submittedMissionId");
        if (StringUtils.isEmpty(submittedMissionId)) {
            showToast(R.drawable.bg_prompt_tip, "作业ID传入错误");
        } else {
            // INVISIBLE keeps the space of the delete label in the layout.
            tvDelete.setVisibility(View.INVISIBLE);
            // Loading starts through the refresh layout; the presenter call itself is in
            // onRefresh.
            CommonHelper.autoRefreshLayout(swipeToLoadLayout);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops audio when the screen leaves the foreground.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 发表评论
     */
    private void sendComment() {
        // Builds the local comment from the dialog text, the login user's real name and the user
        // id; it has no id until the server replies.
        newComment = new Comment();
        newComment.setContext(commentContent);
        newComment.setTrueName(AccountHelper.getTrueName(getContext()));
        newComment.setUserId(loginUserId);

        List<Comment> comments = ((SubmittedMissionPresenter) getPresenter()).getSubmittedMission().getCommentList();
        // With no list yet, a new one is attached to the model and bound to a fresh adapter, so
        // the added comment has a list to appear in.
        if (comments == null) {
            comments = new ArrayList<>();
            ((SubmittedMissionPresenter) getPresenter()).getSubmittedMission().setCommentList(comments);
            showComments(comments);
        }
        // Added before the request, so the comment is already in the list while it is being sent;
        // the category is sent as the string form of the USER_HOMEWORK value.
        comments.add(newComment);
        ((SubmittedMissionPresenter) getPresenter()).sendComment(submittedMissionId, loginAccount, loginUserId, "", commentContent, CategoryEnum.USER_HOMEWORK.getValue() + "");
    }

    public SubmittedMissionPresenter newPresenter() {
        return new SubmittedMissionPresenter(this, this);
    }

    @Override
    public void showCommentsAndPraises(List<Comment> commentList, List<GrowPathLike> zanList) {
        // Four cases follow: both sections with a divider, comments only, likes only, or the whole
        // block hidden.
        boolean hasComment = !StringUtils.isEmpty(commentList);
        boolean hasPraise = !StringUtils.isEmpty(zanList);
        if (hasComment && hasPraise) {
            //显示分隔线
            lvComments.setVisibility(View.VISIBLE);
            flvPraise.setVisibility(View.VISIBLE);

            // A new like adapter is built on each call and bound to the full like list.
            com.elbevik.app.sst.youer.timeline.view.adapter.LikeListAdapter mLikeListAdapter = new com.elbevik.app.sst.youer.timeline.view.adapter.LikeListAdapter(this, 0);
            mLikeListAdapter.setData(zanList, zanList.size());
            flvPraise.setAdapter(mLikeListAdapter);
            mLikeListAdapter.notifyDataSetChanged();
            // The divider shows only when both likes and comments are present.
            PraiseAndCommentDividLine.setVisibility(View.VISIBLE);
            layoutPraiseAndComment.setVisibility(View.VISIBLE);
        } else {
            PraiseAndCommentDividLine.setVisibility(View.GONE);
            layoutPraiseAndComment.setVisibility(View.VISIBLE);
            if (hasComment) {
                lvComments.setVisibility(View.VISIBLE);
                flvPraise.setVisibility(View.GONE);
            } else if (hasPraise) {
                flvPraise.setVisibility(View.VISIBLE);
                com.elbevik.app.sst.youer.timeline.view.adapter.LikeListAdapter mLikeListAdapter = new com.elbevik.app.sst.youer.timeline.view.adapter.LikeListAdapter(this, 0);
                mLikeListAdapter.setData(zanList, zanList.size());
                flvPraise.setAdapter(mLikeListAdapter);
                mLikeListAdapter.notifyDataSetChanged();
                lvComments.setVisibility(View.GONE);
            } else {
                //点赞和评论都没有时，隐藏该块
                layoutPraiseAndComment.setVisibility(View.GONE);
                ivArrow.setVisibility(View.GONE);
                flvPraise.setVisibility(View.GONE);
                lvComments.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void stopRefresh() {
        // Returns to the top and ends the refresh spinner after each load.
        svRefresh.scrollTo(0, 0);
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void onCommentSuccess(String commentId) {
        showToast(getString(R.string.comment_success), true);
        // Storing the server id lets a later delete send the right id. The sections are then
        // worked out again, because this may be the first comment.
        newComment.setId(commentId);
        showCommentsAndPraises(((SubmittedMissionPresenter) getPresenter()).getSubmittedMission().getCommentList(), ((SubmittedMissionPresenter) getPresenter()).getSubmittedMission().getZanList());
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onOperationFail() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.operation_fail));
    }

    @Override
    public void onDeleteSuccess() {
        showToast(getString(R.string.del_data_success), true);
        // The dialog has already removed the comment from the list. If none are left, the sections
        // are rebuilt with an empty comment list so the block can hide, or keep only the likes.
        if (commentAdapter.getCount() == 0) {
            showCommentsAndPraises(new ArrayList<Comment>(), ((SubmittedMissionPresenter) getPresenter()).getSubmittedMission().getZanList());
        }
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRecommendChanged() {
        //若取消成功了,就直接隐藏推荐标记
        showToast(isRecommended ? "推荐成功！" : "取消成功！", true);
        // The model is updated too, so the next popup offers the opposite action.
        ivRecommend.setVisibility(isRecommended ? View.VISIBLE : View.GONE);
        ((SubmittedMissionPresenter) getPresenter()).getSubmittedMission().setIsRecommend(isRecommended);
    }

    @Override
    public void onCommentFailed() {
        List<Comment> comments = ((SubmittedMissionPresenter) getPresenter()).getSubmittedMission().getCommentList();
        if (comments == null) comments = new ArrayList<>();
        // Takes the locally added comment back out of the model's list.
        comments.remove(newComment);
        showToast(R.drawable.bg_prompt_tip, getString(R.string.operation_fail));
    }

    @Override
    public void showDetailInfo() {
        tvTeacher.setText(((SubmittedMissionPresenter) getPresenter()).getSubmittedMission().getTrueName());
        // The avatar placeholder options are built from the login user id.
        ImageLoader.getInstance().displayImage(((SubmittedMissionPresenter) getPresenter()).getSubmittedMission().getAvater(), ivHead, com.elbevik.app.sst.common.util.ImageOptionsUtil.optDefaultUserHead(loginUserId));
        // The title is the submitter's name followed by "的作业".
        headTitle.setText(((SubmittedMissionPresenter) getPresenter()).getSubmittedMission().getTrueName() + "的作业");
    }

    @Override
    public void showShareTime(String shareTime) {
        tvShareTime.setText(shareTime);
    }

    @Override
    public void showRecommendState() {
        // Brings the field in line with the loaded model so later toggles start from the server
        // state.
        isRecommended = ((SubmittedMissionPresenter) getPresenter()).getSubmittedMission().isIsRecommend();
        ivRecommend.setVisibility(isRecommended ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSingleImage(List<String> imgUrls) {
        ivSingleImage.setVisibility(View.VISIBLE);
        gvImages.setVisibility(View.GONE);
        // Expects at least one URL; only the first is shown, in the large-image style.
        String url = imgUrls.get(0);
        ImageLoader.getInstance().displayImage(url, ivSingleImage, com.elbevik.app.sst.common.util.ImageOptionsUtil.optImageBig());
    }

    @Override
    public void showImageGrid(List<String> imgUrls) {
        ivSingleImage.setVisibility(View.GONE);
        gvImages.setVisibility(View.VISIBLE);
        gvImages.setList(imgUrls);
        // Grid width is the screen width minus 70dp; for example, a 1080px screen at density 3
        // gives 1080 - 210 = 870px.
        int screenWidth = AppUtils.getScreenWidth(this) - AppUtils.dp2px(this, 70.0F);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        gvImages.setLayoutParams(lp);
    }

    @Override
    public void hideImages(List<String> imgUrls) {
        ivSingleImage.setVisibility(View.GONE);
        gvImages.setVisibility(View.GONE);
    }

    @Override
    public void showAudioLayout(boolean show) {
        if (show) {
            layoutMissionAudio.setVisibility(View.VISIBLE);
        } else {
            layoutMissionAudio.setVisibility(View.GONE);
        }
    }

    @Override
    public void showVideoLayout(boolean show, String videoCoverUrl) {
        if (show) {
            layoutMissionVideo.setVisibility(View.VISIBLE);

            String videoUrl = ((SubmittedMissionPresenter) getPresenter()).getSubmittedMission().getVideoUrl();
            // With no cover URL, the video URL itself is passed to the image loader for the cover.
            if (!StringUtils.isEmpty(videoCoverUrl)) {
                ImageLoader.getInstance().displayImage(videoCoverUrl, ivCover, com.elbevik.app.sst.common.util.ImageOptionsUtil.optImageBig());
            } else {
                ImageLoader.getInstance().displayImage(videoUrl, ivCover, com.elbevik.app.sst.common.util.ImageOptionsUtil.optImageBig());
            }

        } else {
            layoutMissionVideo.setVisibility(View.GONE);
        }
    }

    @Override
    public void showComments(final List<Comment> mCommentList) {
        // Each call replaces the adapter. It is bound to the given list, so removals made in the
        // long-press dialog change the list the adapter shows.
        commentAdapter = new CommentAdapter(this, mCommentList);
        commentAdapter.setCommentActionListener(new CommentAdapter.CommentActionListener() {
            @Override
            public void onItemClick(int position, Comment comment) {
                //点击评论，默认处理掉
            }

            @Override
            public void onItemLongClick(int position, Comment comment) {
                //删除和复制
                List<ActionItem> actionItems = new ArrayList<>();
                // The dialog handler matches items by text, not by position, so these labels must
                // match the checks there.
                actionItems.add(new ActionItem(R.color.common_color_333333, "复制"));
                actionItems.add(new ActionItem(R.color.common_color_f46337, "删除"));
                showCommentActionDialog(position, comment, actionItems, mCommentList);
            }
        });
        lvComments.setAdapter(commentAdapter);
    }

    /**
     * @param comments    评论列表
     */
    private void showCommentActionDialog(final int requestCode, final Comment comment, List<ActionItem> dataList, final List<Comment> comments) {
        // Created once and reused for every long press.
        if (actionBottomDialog == null) {
            actionBottomDialog = new ActionBottomDialog(this);
        }
        // A long press while the dialog is open only closes it.
        if (actionBottomDialog.isShowing()) {
            actionBottomDialog.dismiss();
        } else {
            if (dataList != null && dataList.size() > 0) {
                actionBottomDialog.setDataList(dataList);
                actionBottomDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                    @Override
                    public void onItemClick(int position, ActionItem item) {
                        String btnText = item.text;
                        if (btnText.equals("删除")) {
                            deletedCommentId = comment.getId();
                            // requestCode is the list position of the long-pressed comment. The
                            // comment is removed locally before the delete request, and
                            // onDeleteSuccess refreshes the adapter.
                            comments.remove(requestCode);
                            ((SubmittedMissionPresenter) getPresenter()).deleteComment("", deletedCommentId, "");

                        } else if (btnText.equals("复制")) {
                            // Copies the comment text to the clipboard; a null comment gives null
                            // content.
                            String content = (comment != null ? comment.getContext() : null);
                            AppUtil.copyText(mContext, content);
                        }
                    }
                });
                actionBottomDialog.setShowTitle(false);
                actionBottomDialog.setShowCancelBtn(false);
                actionBottomDialog.show(false, Gravity.CENTER);
            }
        }
    }

    /**
     * Reloads the whole mission for the current user; the presenter fills the screen through the
     * view methods above.
     */
    @Override
    public void onRefresh() {
        ((SubmittedMissionPresenter) getPresenter()).loadSubmittedMission(submittedMissionId, loginUserId);
    }

}
