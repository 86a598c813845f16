/*
 * Shows one student's submitted homework in a pull-to-refresh page and lets the viewer recommend
 * it, comment on it, and copy or delete comments, using an MVP presenter. The presenter holds the
 * loaded mission, which the handlers read through getPresenter().getMission(). Each refresh calls
 * loadMissionDetail with the three ids from the launch intent. The presenter answers through the
 * show* callbacks, which set the visibility of the image, audio, video, praise and comment areas.
 * Results of later requests arrive in onCommentAdded, onDeleteSuccess and onRecommendChanged,
 * which change the mission's comment list and recommend flag in place. Fields such as isTop,
 * commentContent and deleteCommentId carry values from each request to its callback.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.common.constant.enums.OperatePopItem;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;
import com.elbevik.app.sst.common.widget.inputbox.CommentDialog;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.view.adapter.CommentAdapter;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.homework.mvp.SubmittedMissionContract;
import com.elbevik.app.sst.module.homework.mvp.SubmittedMissionPresenter;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.module.timeline.view.adapter.GrowPathLikeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：小学已提交作业详情
 */
public class XiaoXueSubmittedMissionDetailAct extends BaseAppMVPActivity<SubmittedMissionPresenter> implements SubmittedMissionContract.SubmittedMissionView, OnRefreshListener {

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
    @BindView(R.id.layout_operate)
    View layoutOperate;
    @BindView(R.id.iv_zan_pic)
    ImageView ivZanPic;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Account values are read from AccountCache in buildPresenter, together with the intent ids
     * below; they are sent with each new comment.
     */
    private String schoolId;
    private String userId;

    /**
     * Holds the recommend state that was asked for, so onRecommendChanged knows which way the
     * change went. showRecommend also sets it from the loaded mission.
     */
    private boolean isTop;
    private String submittedMissionId;
    private GrowPathLikeAdapter praiseAdapter;
    private CommentAdapter commentAdapter;
    private CommentDialog commentDialog;
    /**
     * Trimmed text of the comment being sent. It is kept until onCommentAdded so the local copy of
     * the comment shows the same text the server got.
     */
    private String commentContent;
    /**
     * Id of the comment whose delete is pending. onDeleteSuccess uses it to find the entry to
     * remove.
     */
    private String deleteCommentId;
    /**
     * One player serves the whole page. The audio cover toggles it, and onPause stops it.
     */
    private AudioPlayer audioPlayer = new AudioPlayer();
    private String studentId;
    private String workStateId;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // Creating the presenter also fills the id fields as a side effect, so they are set once
        // dependencies are injected.
        return buildPresenter();
    }

    /**
     * Opens the page for a result with request code 1; the header back button returns RESULT_OK.
     * The extra keys must match the ones read in buildPresenter.
     */
    public static void start(Activity activity, String submittedMissionId, String studentId, String workStateId) {
        Intent intent = new Intent(activity, XiaoXueSubmittedMissionDetailAct.class);
        intent.putExtra("submittedMissionId", submittedMissionId);
        intent.putExtra("studentId", studentId);
        intent.putExtra("workStateId", workStateId);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_mission_detail_of_submitted;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The praise list stays hidden until showCommentAndPraise finds at least one like.
        flvPraise.setVisibility(View.GONE);
        commentDialog = new CommentDialog(this);
        // Only creates and attaches the praise adapter. The null list is never read, because the
        // adapter is still null and the create branch runs.
        refreshPraiseList(null);
        mRefreshLayout.setOnRefreshListener(this);
        // Load-more is turned off, so pull-to-refresh is the only way this page reloads.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mission must already be loaded, since its video URL is read at tap time.
                String videoUrl = getPresenter().getMission().getVideoUrl();
                AppUtil.startVideoPlayer(XiaoXueSubmittedMissionDetailAct.this, videoUrl, "", "");
            }
        });

        ivAudioCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while audio is playing stops it; any other tap starts the mission's sound
                // URL.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop(true);
                } else {
                    audioPlayer.play(getPresenter().getMission().getSoundUrl(), ivAudioCover, false);
                }
            }
        });

        ivPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The menu is rebuilt on every tap, so its first item follows the current
                // recommend flag. A recommended mission gives [CANCELTOP, REVIEW], so choosing
                // position 0 calls recommend(id, false).
                final List<OperatePopItem> operateItems = new ArrayList<>();
                operateItems.add(getPresenter().getMission().isIsRecommend() ? OperatePopItem.CANCELTOP : OperatePopItem.TOP);
                operateItems.add(OperatePopItem.REVIEW);
                AppDialogUtil.showOperatePopwindow(XiaoXueSubmittedMissionDetailAct.this, ivPop,
                        operateItems, new MyPopupWindow.OnclickListner() {
                            @Override
                            public void onClick(int position) {
                                OperatePopItem item = operateItems.get(position);
                                if (OperatePopItem.TOP == item) {
                                    // isTop is set before the request, but the mission's flag is
                                    // only updated in onRecommendChanged once the server confirms.
                                    isTop = true;
                                    getPresenter().recommend(submittedMissionId, isTop);
                                } else if (OperatePopItem.CANCELTOP == item) {
                                    isTop = false;
                                    getPresenter().recommend(submittedMissionId, isTop);
                                } else {
                                    // Any other item, which here is REVIEW, opens the comment box.
                                    // It is skipped while the activity is finishing or the box is
                                    // already open, so a second tap does not show it twice.
                                    if (!isFinishing() && !commentDialog.isShowing()) {
                                        commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                                            @Override
                                            public void onClickSend(String text) {
                                                // Null or empty input becomes "" and any other text
                                                // is trimmed before sending.
                                                commentContent = StringUtils.isEmpty(text) ? "" : text.trim();
                                                sendComment();
                                            }
                                        });
                                        commentDialog.setTextHint(getString(R.string.homework_write_comment));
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
                // FastClickUtils filters rapid repeat taps, so the viewer is not opened twice. The
                // cast requires getImages to return an ArrayList.
                if (!FastClickUtils.isFastClick()) {
                    List<String> images = getPresenter().getMission().getImages();
                    SSTPhotoViewAct.start(XiaoXueSubmittedMissionDetailAct.this, "", null, (ArrayList<String>) images, position, true, false);
                }
            }
        });

        ivSingleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastClick()) {
                    List<String> images = getPresenter().getMission().getImages();
                    // A single image always opens the viewer at index 0.
                    SSTPhotoViewAct.start(XiaoXueSubmittedMissionDetailAct.this, "", null, (ArrayList<String>) images, 0, true, false);
                }
            }
        });

    }

    @Override
    protected void processLogic() {
        // INVISIBLE hides the delete label but keeps its space in the layout.
        tvDelete.setVisibility(View.INVISIBLE);
        // Starts the first load through the refresh layout; the listener set in initView sends
        // refreshes to onRefresh.
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the page leaves the foreground so the sound does not keep playing.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Both category values are turned into strings with + "" because the presenter takes them as
     * text.
     */
    private void sendComment() {
        getPresenter().sendComment(submittedMissionId, schoolId, userId, "", commentContent,
                CategoryEnum.USER_HOMEWORK.getValue() + "", CategoryEnum.HOMEWORK.getValue() + "");
    }

    public SubmittedMissionPresenter buildPresenter() {
        schoolId = AccountCache.getSchoolCode(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        submittedMissionId = getIntent().getStringExtra("submittedMissionId");
        studentId = getIntent().getStringExtra("studentId");
        workStateId = getIntent().getStringExtra("workStateId");
        return new SubmittedMissionPresenter(this, this);
    }

    @Override
    public void showCommentAndPraise(List<Comment> comments, List<GrowPathLike> growPathLikes) {
        // The operate row and arrow are shown first; only the no-comment, no-praise branch hides
        // the arrow again.
        layoutOperate.setVisibility(View.VISIBLE);
        ivArrow.setVisibility(View.VISIBLE);
        boolean hasComment = (comments != null && comments.size() > 0) ? true : false;
        boolean hasPraise = (growPathLikes != null && growPathLikes.size() > 0) ? true : false;
        // Four cases. Both present shows comments, likes, the like icon and the divider. Comments
        // only hides the likes. Likes only hides the comments. Neither hides the whole block,
        // arrow and icon.
        if (hasComment && hasPraise) {
            lvComments.setVisibility(View.VISIBLE);
            flvPraise.setVisibility(View.VISIBLE);
            ivZanPic.setVisibility(View.VISIBLE);
            refreshPraiseList(growPathLikes);
            PraiseAndCommentDividLine.setVisibility(View.VISIBLE);
            layoutPraiseAndComment.setVisibility(View.VISIBLE);
        } else {
            // The like icon and divider are cleared first; the praise-only branch below turns the
            // icon back on.
            ivZanPic.setVisibility(View.GONE);
            PraiseAndCommentDividLine.setVisibility(View.GONE);
            layoutPraiseAndComment.setVisibility(View.VISIBLE);
            if (hasComment) {
                lvComments.setVisibility(View.VISIBLE);
                flvPraise.setVisibility(View.GONE);
            }
            if (hasPraise) {
                ivZanPic.setVisibility(View.VISIBLE);
                flvPraise.setVisibility(View.VISIBLE);
                refreshPraiseList(growPathLikes);
                lvComments.setVisibility(View.GONE);
            }
            if (!hasComment && !hasPraise) {
                layoutPraiseAndComment.setVisibility(View.GONE);
                ivArrow.setVisibility(View.GONE);
                ivZanPic.setVisibility(View.GONE);
                flvPraise.setVisibility(View.GONE);
                lvComments.setVisibility(View.GONE);
            }
        }
    }

    /**
     * After the first call creates the adapter, later calls must pass a non-null list, because its
     * size is read to set the adapter's data.
     */
    private void refreshPraiseList(List<GrowPathLike> likes) {
        if (praiseAdapter == null) {
            praiseAdapter = new GrowPathLikeAdapter(this, 0);
            flvPraise.setAdapter(praiseAdapter);
        } else {
            praiseAdapter.setData(likes, likes.size());
            praiseAdapter.notifyDataChanged();
        }
    }

    @Override
    public void closePage() {
        // Finishes without setting a result, unlike the header back button.
        finish();
    }

    @Override
    public void completeRefresh() {
        // Called by the presenter to end the refresh animation started by onRefresh.
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void onCommentAdded(String commentId) {
        // Builds the new comment on the device from the id returned by the server, the stored text
        // and the current account's name and avatar, so no reload is needed.
        Comment newComment = new Comment();
        newComment.setId(commentId);
        newComment.setContext(commentContent);
        newComment.setTrueName(AccountCache.getTrueName(mAppContext));
        newComment.setUserId(userId);
        newComment.setUserAvatar(AccountCache.getUserAvatar(mAppContext));

        List<Comment> comments = getPresenter().getMission().getCommentList();
        // With no list yet, a new list is stored on the mission and showCommentList creates
        // commentAdapter around it. Otherwise the comment is put at index 0 so the newest shows
        // first.
        if (comments == null) {
            comments = new ArrayList<Comment>();
            comments.add(newComment);
            getPresenter().getMission().setCommentList(comments);
            showCommentList(getPresenter().getMission().getCommentList());
        } else {
            comments.add(0, newComment);
        }

        showCommentAndPraise(comments, getPresenter().getMission().getZanList());
        // The in-place insert only appears if commentAdapter was built by showCommentList on this
        // same list.
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCommentError() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.operation_fail));
    }

    @Override
    public void onDeleteSuccess() {
        showToast(getString(R.string.del_data_success), true);
        List<Comment> comments = getPresenter().getMission().getCommentList();
        // Removes only the first comment whose id matches deleteCommentId and stops there. A null
        // list or null id removes nothing.
        for (int i = 0; comments != null && i < comments.size(); i++) {
            if (deleteCommentId != null && deleteCommentId.equals(comments.get(i).getId())) {
                comments.remove(i);
                break;
            }
        }
        // When the last comment is gone, an empty list is passed so showCommentAndPraise hides the
        // comment area. For example, deleting the only comment on a mission with two likes leaves
        // only the likes shown.
        if (commentAdapter.getCount() == 0) {
            showCommentAndPraise(new ArrayList<Comment>(), getPresenter().getMission().getZanList());
        }
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRecommendChanged() {
        // The toast and badge follow the isTop chosen in the menu. Setting it on the mission makes
        // the next menu offer the opposite action.
        showToast(isTop ? getString(R.string.recommend_success) : getString(R.string.cancel_success), true);
        ivRecommend.setVisibility(isTop ? View.VISIBLE : View.GONE);
        getPresenter().getMission().setIsRecommend(isTop);
    }

    @Override
    public void showRecommendError() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.operation_fail));
    }

    @Override
    public void showMissionInfo() {
        tvTeacher.setText(getPresenter().getMission().getTrueName());
        ImageLoader.displayImage(mAppContext, getPresenter().getMission().getAvater(), ivHead, ImageGlideOptionsUtil.optDefaultUserHead(userId));
        // The page title is a formatted string filled with the submitter's name.
        headTitle.setText(getString(R.string.homework_class_work, getPresenter().getMission().getTrueName()));
    }

    @Override
    public void showShareTime(String shareTime) {
        tvShareTime.setText(shareTime);
    }

    @Override
    public void showRecommend() {
        // Syncs isTop with the loaded mission so the badge and later toggles start from the
        // server's state.
        isTop = getPresenter().getMission().isIsRecommend();
        ivRecommend.setVisibility(isTop ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSingleImage(List<String> images) {
        ivSingleImage.setVisibility(View.VISIBLE);
        gvImages.setVisibility(View.GONE);
        // A null or empty list still shows the single-image view, but no image is loaded into it.
        if (images != null && images.size() > 0) {
            String homeworkImage = images.get(0);
            ImageLoader.displayImage(mAppContext, homeworkImage, ivSingleImage, ImageGlideOptionsUtil.optImageBig());
        }
    }

    @Override
    public void showMultiImages(List<String> images) {
        ivSingleImage.setVisibility(View.GONE);
        gvImages.setVisibility(View.VISIBLE);
        // images must be non-null here, because its size is passed to the grid.
        gvImages.setList(images, images.size());
        // Grid width is the screen width minus a 70dp margin
        int width = AppUtils.getScreenWidth(this) - AppUtils.dp2px(this, 70.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        gvImages.setLayoutParams(params);
    }

    @Override
    public void showNoImages(List<String> images) {
        ivSingleImage.setVisibility(View.GONE);
        gvImages.setVisibility(View.GONE);
    }

    @Override
    public void showAudioLayout(boolean showAudio) {
        if (showAudio) {
            layoutMissionAudio.setVisibility(View.VISIBLE);
        } else {
            layoutMissionAudio.setVisibility(View.GONE);
        }
    }

    @Override
    public void showVideoLayout(boolean showVideo, String videoCover) {
        if (showVideo) {
            layoutMissionVideo.setVisibility(View.VISIBLE);
            String videoUrl = getPresenter().getMission().getVideoUrl();
            // Without a cover URL, the video URL itself is given to ImageLoader as the cover
            // source.
            if (!StringUtils.isEmpty(videoCover)) {
                ImageLoader.displayImage(mAppContext, videoCover, ivCover, ImageGlideOptionsUtil.optImageBig());
            } else {
                ImageLoader.displayImage(mAppContext, videoUrl, ivCover, ImageGlideOptionsUtil.optImageBig());
            }
        } else {
            layoutMissionVideo.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCommentList(final List<Comment> comments) {
        // Each call makes a new adapter and replaces the one on the list view. onCommentAdded and
        // onDeleteSuccess then notify this adapter.
        commentAdapter = new CommentAdapter(this, comments);
        commentAdapter.setOnCommentItemListener(new CommentAdapter.OnCommentItemListener() {
            @Override
            public void onContentClick(int position, Comment content) {
            }

            @Override
            public void onContentLongClick(final int position, final Comment comment) {

                List<DialogItemInfo> dataList = new ArrayList<>();
                // These labels are later compared by equality with the copy and delete string
                // resources. A label matching neither only closes the dialog.
                dataList.add(new DialogItemInfo(R.color.common_color_333333, "复制", 0, 0));
                dataList.add(new DialogItemInfo(R.color.common_color_f46337, "删除", 0, 0));

                showCommentMenu(comment, dataList);
            }
        });

        lvComments.setAdapter(commentAdapter);
    }

    private void showCommentMenu(final Comment comment, final List<DialogItemInfo> dataList) {
        CommonFragmentDialog.newInstance()
                .setIsListHolder(true)
                .setData(dataList)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int pos, Object o, BaseFragmentDialog fragmentDialog) {
                        DialogItemInfo item = (DialogItemInfo) o;
                        // The dialog is dismissed after every click, including a null item or a
                        // label that matches nothing.
                        if (item != null) {
                            String menu = item.getText();
                            if (menu.equals(getString(R.string.common_delete_text))) {
                                deleteCommentId = comment.getId();
                                // The comment is removed from the shared list in onDeleteSuccess,
                                // once the server confirms the delete.
                                getPresenter().deleteComment("", deleteCommentId, "");
                            } else if (menu.equals(getString(R.string.common_copy_text))) {
                                // A null comment passes null content to copyText.
                                String content = comment != null ? comment.getContext() : null;
                                AppUtil.copyText(mAppContext, content);
                            }
                        }
                        fragmentDialog.dismiss();
                    }
                }).setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reloads the whole detail with the ids from the launch intent. The presenter's show*
        // callbacks repaint the page, and completeRefresh ends the refresh.
        getPresenter().loadMissionDetail(submittedMissionId, studentId, workStateId);
    }

}
