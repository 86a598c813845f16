/*
 * Shows one submitted homework entry and lets the viewer recommend it, comment on it and manage
 * those comments. The screen opens through start with three ids in the intent; createPresenter
 * reads them and the account cache, and each pull-to-refresh asks the presenter to load with them.
 * The presenter answers through the HomeWorkDetailView callbacks, which show or hide the media,
 * image, praise and comment views using the model from getMissionCompleted. Menu actions store
 * request state in fields (isRecommend, commentContent, deletedComment) that the matching success
 * callbacks read back, so that state must not change until its callback arrives.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.listener.PositionClickListener;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.view.adapter.CommentAdapter;
import com.elbevik.app.sst.common.view.adapter.LikeTextAdapter;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;
import com.elbevik.app.sst.common.widget.inputbox.CommentDialog;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.R2;
import com.elbevik.app.sst.homework.enums.InteractionAction;
import com.elbevik.app.sst.homework.presenter.HomeWorkDetailContract3;
import com.elbevik.app.sst.homework.presenter.MissionCompletedPresenter;
import com.elbevik.app.sst.homework.util.HomeworkUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成作业详情
 */
public class XiaoXueSubmittedMissionDetailAct extends BaseAppMVPActivity<MissionCompletedPresenter>
        implements HomeWorkDetailContract3.HomeWorkDetailView, OnRefreshListener {

    /**
     * schoolCode and userId come from the account cache in createPresenter; submitRecord sends
     * both, and userId also tags locally built comments and picks the avatar load options.
     */
    private String schoolCode;
    private String userId;
    /**
     * These are intent ids read once in createPresenter. submittedMissionId keys the recommend and
     * comment requests, and all three are passed to the refresh load.
     */
    private String submittedMissionId;
    private String studentId;
    private String workStateId;

    /**
     * Each bound field is filled by XiaoXueSubmittedMissionDetailAct_ViewBinding with the view of
     * the matching id; the fields are null before binding and after unbind.
     */
    @BindView(R2.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R2.id.ib_head_back)
    ImageButton headBack;

    @BindView(R2.id.common_head)
    View layoutHead;

    @BindView(R2.id.rootView)
    View rootView;

    @BindView(R2.id.layout_mission_video)
    View layoutMissionVideo;

    @BindView(R2.id.layout_mission_audio)
    View layoutMissionAudio;

    @BindView(R2.id.ll_praisecomment)
    View layoutPraiseAndComment;

    @BindView(R2.id.line)
    View praiseAndCommentDividLine;


    @BindView(R2.id.gv_mission_images)
    MultiImageView gvImages;

    @BindView(R2.id.lv_comment)
    CustomListView lvComments;

    @BindView(R2.id.iv_mission_head)
    CircleImageView ivHead;

    @BindView(R2.id.iv_mission_video_cover)
    ImageView ivCover;

    @BindView(R2.id.iv_mission_play)
    ImageView ivPlay;

    @BindView(R2.id.iv_audio_cover)
    ImageView ivAudioCover;

    @BindView(R2.id.iv_mission_single_image)
    ImageView ivSingleImage;

    @BindView(R2.id.iv_share_pop)
    ImageView ivPop;

    @BindView(R2.id.iv_arrow)
    ImageView ivArrow;

    @BindView(R2.id.iv_mission_recommend)
    ImageView ivRecommend;

    @BindView(R2.id.tv_mission_teacher)
    TextView tvTeacher;

    @BindView(R2.id.tv_share_time)
    TextView tvShareTime;

    @BindView(R2.id.tv_delete)
    TextView tvDelete;

    @BindView(R2.id.flv_trends_like)
    FavortListView flvPraise;

    @BindView(R2.id.layout_operate)
    View layoutOperate;

    @BindView(R2.id.iv_zan_pic)
    ImageView ivZanPic;

    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Holds the text of the last sent comment. It is both submitted and reused in onCommentSuccess
     * to build the local row, so it must stay unchanged until that callback.
     */
    private String commentContent;
    /**
     * Holds the recommend state being requested or, after showWorkContent, the loaded state;
     * onZanSuccess reads it for the toast, the badge and the model flag.
     */
    private boolean isRecommend;
    private CommentAdapter commentAdapter;
    private LikeTextAdapter likeAdapter;
    private CommentDialog commentDialog;
    /**
     * Holds the comment chosen for deletion until onCommentDeleted removes it from the adapter's
     * list.
     */
    private Comment deletedComment;
    /**
     * One player serves the whole screen: the audio cover toggles it and onPause stops it.
     */
    private AudioPlayer audioPlayer = new AudioPlayer();

    @Override
    public MissionCompletedPresenter injectDependencies() {
        // Delegates to createPresenter, which also fills the id fields, so they stay null until
        // this runs.
        return createPresenter();
    }

    /**
     * Stores the three ids under the keys createPresenter reads; request code 1 pairs with the
     * RESULT_OK that the header back button sets.
     */
    public static void start(Activity act, String submittedMissionId, String studentId , String workStateId) {
        Intent intent = new Intent(act, XiaoXueSubmittedMissionDetailAct.class);
        intent.putExtra("submittedMissionId", submittedMissionId);
        intent.putExtra("studentId", studentId);
        intent.putExtra("workStateId", workStateId);
        act.startActivityForResult(intent, 1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.homework_act_mission_detail_of_submitted;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The praise list stays hidden until showCommentAndZan decides what to show.
        flvPraise.setVisibility(View.GONE);
        commentDialog = new CommentDialog(this);
        // With likeAdapter still null, this call only creates and attaches the adapter and never
        // reads the list, which is why null is allowed here.
        updatePraiseList(null);
        // Only pull-down is enabled; each pull runs onRefresh, which reloads the whole entry.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports RESULT_OK to the activity that called start before closing.
                setResult(RESULT_OK);
                finish();
            }
        });

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the video URL from the loaded model, so a tap before the detail has loaded
                // has no URL to play.
                CommonHelper.playVideo(XiaoXueSubmittedMissionDetailAct.this, getPresenter().getMissionCompleted().getVideoUrl(), "", "");
            }
        });

        ivAudioCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 播放声音
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop(true);
                } else {
                    audioPlayer.play(getPresenter().getMissionCompleted().getSoundUrl(), ivAudioCover, false);
                }
            }
        });

        ivPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu has two entries: position 0 is CANCELTOP when the entry is already
                // recommended and TOP otherwise, and position 1 is REVIEW. For an entry not yet
                // recommended, tapping position 0 sets isRecommend to true and sends
                // setZanState(id, true).
                List<InteractionAction> actions = new ArrayList<>();
                actions.add(getPresenter().getMissionCompleted().isIsRecommend() ? InteractionAction.CANCELTOP : InteractionAction.TOP);
                actions.add(InteractionAction.REVIEW);
                HomeworkUtils.showOperateMenu(XiaoXueSubmittedMissionDetailAct.this, ivPop, actions, new PositionClickListener() {
                    @Override
                    public void onClick(int position) {
                        InteractionAction action = actions.get(position);
                        if (InteractionAction.TOP == action) {
                            isRecommend = true;
                            getPresenter().setZanState(submittedMissionId, isRecommend);
                        } else if (InteractionAction.CANCELTOP == action) {
                            isRecommend = false;
                            getPresenter().setZanState(submittedMissionId, isRecommend);
                        } else {
                            // Opens the comment box only while the activity is alive and the box
                            // isn't already showing, so repeated taps open a single box.
                            if (!isFinishing() && !commentDialog.isShowing()) {
                                commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                                    @Override
                                    public void onClickSend(String comment) {
                                        // Null or empty input becomes "", and other input is
                                        // trimmed, so "  good  " is sent as "good".
                                        commentContent = StringUtils.isEmpty(comment) ? "" : comment.trim();
                                        submitRecord();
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
                // FastClickUtils drops rapid repeat taps so the photo viewer opens once. The cast
                // requires the model's image list to be an ArrayList, and the tapped position
                // selects the first photo shown.
                if (!FastClickUtils.isFastClick()) {
                    List<String> urls = getPresenter().getMissionCompleted().getImages();
                    SSTPhotoViewAct.start(XiaoXueSubmittedMissionDetailAct.this, "", null, (ArrayList<String>) urls, position, true, false);
                }
            }
        });

        ivSingleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    List<String> urls = getPresenter().getMissionCompleted().getImages();
                    // A single image always opens the viewer at index 0 of the same list.
                    SSTPhotoViewAct.start(XiaoXueSubmittedMissionDetailAct.this, "", null, (ArrayList<String>) urls, 0, true, false);
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // INVISIBLE hides the delete label but keeps its space in the layout. CommonHelper then
        // starts the refresh layout, whose listener is onRefresh.
        tvDelete.setVisibility(View.INVISIBLE);
        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops audio when the screen leaves the foreground, so playback doesn't continue behind
        // other screens.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void submitRecord() {
        // Both ContentType values are turned into decimal strings by concatenating them with "",
        // and the fourth argument is always empty.
        getPresenter().submitHomeWorkRecord(submittedMissionId, schoolCode, userId, "",
                commentContent, ContentType.USER_HOMEWORK.getValue() + "", ContentType.HOMEWORK.getValue() + "");
    }

    /**
     * Reads the account values, then the intent extras; an extra missing from the intent leaves
     * its field null.
     */
    public MissionCompletedPresenter createPresenter() {
        this.schoolCode = AccountCache.getSchoolCode(mAppContext);
        this.userId = AccountCache.getUserId(mAppContext);
        this.submittedMissionId = getIntent().getStringExtra("submittedMissionId");
        this.studentId = getIntent().getStringExtra("studentId");
        this.workStateId = getIntent().getStringExtra("workStateId");
        MissionCompletedPresenter presenter = new MissionCompletedPresenter(this, this);
        return presenter;
    }

    /**
     * The operate layout and the arrow are shown first and hidden again only when both lists are
     * empty. isPraise is set from commentList and isComment from praiseList. With 2 comments and
     * no praise, isPraise alone is true, so the else branch shows lvComments, hides flvPraise, the
     * like icon and the divider, and keeps the container visible. When both lists have items,
     * everything shows together with the divider.
     */
    @Override
    public void showCommentAndZan(List<Comment> commentList, List<GrowPathLike> praiseList) {
        layoutOperate.setVisibility(View.VISIBLE);
        ivArrow.setVisibility(View.VISIBLE);
        boolean isPraise = false;
        boolean isComment = false;
        if (commentList != null && commentList.size() > 0) {
            isPraise = true;
        }
        if (praiseList != null && praiseList.size() > 0) {
            isComment = true;
        }
        if (isPraise && isComment) {
            lvComments.setVisibility(View.VISIBLE);
            flvPraise.setVisibility(View.VISIBLE);
            ivZanPic.setVisibility(View.VISIBLE);
            updatePraiseList(praiseList);
            praiseAndCommentDividLine.setVisibility(View.VISIBLE);
            layoutPraiseAndComment.setVisibility(View.VISIBLE);

        } else {
            ivZanPic.setVisibility(View.GONE);
            praiseAndCommentDividLine.setVisibility(View.GONE);
            layoutPraiseAndComment.setVisibility(View.VISIBLE);
            if (isPraise) {
                lvComments.setVisibility(View.VISIBLE);
                flvPraise.setVisibility(View.GONE);
            }

            if (isComment) {
                ivZanPic.setVisibility(View.VISIBLE);
                flvPraise.setVisibility(View.VISIBLE);
                updatePraiseList(praiseList);
                lvComments.setVisibility(View.GONE);
            }

            // When both lists are null or empty, the whole block and the arrow are hidden.
            if (!isPraise && !isComment) {
                layoutPraiseAndComment.setVisibility(View.GONE);
                ivArrow.setVisibility(View.GONE);
                ivZanPic.setVisibility(View.GONE);
                flvPraise.setVisibility(View.GONE);
                lvComments.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The first call only creates and attaches the adapter. Every later call reads
     * praiseList.size(), so only that first call may pass null; the adapter then re-renders with
     * the new likes.
     */
    private void updatePraiseList(List<GrowPathLike> praiseList) {
        if (likeAdapter == null) {
            likeAdapter = new LikeTextAdapter(this, 0);
            flvPraise.setAdapter(likeAdapter);
        }else {
            likeAdapter.setLikes(praiseList ,praiseList.size());
            likeAdapter.render();
        }
    }

    @Override
    public void onLoadFailed() {
        // A failed load closes the screen.
        finish();
    }

    @Override
    public void onRefreshComplete() {
        // Ends the refresh indicator started by the pull or by processLogic.
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void onCommentSuccess(String id) {
        // Builds the new row locally from the id the server returned, the sent text and the
        // current account, so no reload is needed.
        Comment model = new Comment();
        model.setId(id);
        model.setContext(commentContent);
        model.setTrueName(AccountCache.getTrueName(mAppContext));
        model.setUserId(userId);
        model.setUserAvatar(AccountCache.getAvatar(mAppContext));

        List<Comment> commentList = getPresenter().getMissionCompleted().getCommentList();
        // With no list yet, the new list is stored on the model and showCommentList creates
        // commentAdapter, which the notify call at the end needs. Otherwise the row goes to index
        // 0 so the newest comment comes first.
        if (commentList == null) {
            commentList = new ArrayList<>();
            commentList.add(model);
            getPresenter().getMissionCompleted().setCommentList(commentList);
            showCommentList(getPresenter().getMissionCompleted().getCommentList());
        } else {
            commentList.add(0, model);
        }
        // Re-evaluates which blocks show; for example, the first comment on an entry with no
        // praise brings the comment list into view.
        showCommentAndZan(commentList, getPresenter().getMissionCompleted().getZanList());
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCommentFailed() {
        // The sent text stays in commentContent and no row is added.
        showToast(R.drawable.bg_prompt_tip, getString(R.string.operation_fail));
    }

    @Override
    public void onCommentDeleted() {
        showToast(getString(R.string.del_data_success), true);
        // The row is removed here once the server confirms, so a zero count means the last
        // comment is gone and the comment area collapses.
        List<Comment> comments = commentAdapter.getComments();
        if (comments != null) {
            // Removal uses the Comment's equality; deletedComment was set in showCommentMenu just
            // before the delete request.
            comments.remove(deletedComment);
        }
        if (commentAdapter.getCount() == 0) {
            showCommentAndZan(new ArrayList<Comment>(), getPresenter().getMissionCompleted().getZanList());
        }
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onZanSuccess() {
        // isRecommend holds the value sent in setZanState, so success shows the matching toast,
        // badge and model flag. The model flag decides TOP versus CANCELTOP the next time the menu
        // opens.
        showToast(isRecommend ? getString(R.string.recommend_success) : getString(R.string.cancel_success), true);
        ivRecommend.setVisibility(isRecommend ? View.VISIBLE : View.GONE);
        getPresenter().getMissionCompleted().setIsRecommend(isRecommend);
    }

    @Override
    public void onZanFailed() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.operation_fail));
    }

    @Override
    public void showDetailView() {
        // Fills the author name and avatar, and builds the page title from the same name.
        tvTeacher.setText(getPresenter().getMissionCompleted().getTrueName());
        ImageLoader.displayImage(mAppContext, getPresenter().getMissionCompleted().getAvater(), ivHead, GlideOptions.getUserAvatarOptions(userId));
        headTitle.setText(getString(R.string.homework_class_work, getPresenter().getMissionCompleted().getTrueName()));
    }

    @Override
    public void showCreateDate(String shareTime) {
        tvShareTime.setText(shareTime);
    }

    @Override
    public void showWorkContent() {
        // Copies the loaded recommend flag so isRecommend and the badge start from the server's
        // state.
        isRecommend = getPresenter().getMissionCompleted().isIsRecommend();
        ivRecommend.setVisibility(isRecommend ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSingleImage(List<String> images) {
        ivSingleImage.setVisibility(View.VISIBLE);
        gvImages.setVisibility(View.GONE);
        String singleAdd = "";
        // With a null or empty list, the single-image view is shown but nothing is loaded into it;
        // otherwise only the first URL is displayed.
        if (images != null && images.size() > 0) {
            singleAdd = images.get(0);
            ImageLoader.displayImage(mAppContext, singleAdd, ivSingleImage, GlideOptions.getBigCropOptions());
        }
    }

    @Override
    public void showMultiImages(List<String> images) {
        ivSingleImage.setVisibility(View.GONE);
        gvImages.setVisibility(View.VISIBLE);
        // images must be non-null, because its size is read directly.
        gvImages.setList(images, images.size());
        // The grid is the screen width less 70dp: if 70dp is 210px on a 1080px-wide screen, the
        // images get 870px, with the height left to content.
        int imgWidth = AppUtils.getScreenWidth(this) - AppUtils.dp2px(this, 70.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        gvImages.setLayoutParams(params);
    }

    @Override
    public void showNoImage(List<String> images) {
        ivSingleImage.setVisibility(View.GONE);
        gvImages.setVisibility(View.GONE);
    }

    @Override
    public void showAudio(boolean isHasAudio) {
        if (isHasAudio) {
            layoutMissionAudio.setVisibility(View.VISIBLE);
        } else {
            layoutMissionAudio.setVisibility(View.GONE);
        }
    }

    @Override
    public void showVideo(boolean isHasVideo, String cover) {
        if (isHasVideo) {
            layoutMissionVideo.setVisibility(View.VISIBLE);
            String videoUrl = getPresenter().getMissionCompleted().getVideoUrl();
            // Without a cover URL, the video URL itself is handed to the image loader for the
            // thumbnail.
            if (!StringUtils.isEmpty(cover)) {
                ImageLoader.displayImage(mAppContext, cover, ivCover, GlideOptions.getBigCropOptions());
            } else {
                ImageLoader.displayImage(mAppContext, videoUrl, ivCover, GlideOptions.getBigCropOptions());
            }
        } else {
            layoutMissionVideo.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCommentList(final List<Comment> comments) {
        // Each call makes a new adapter over the given list and replaces the one on lvComments.
        // Plain clicks do nothing; a long press offers copy and delete.
        commentAdapter = new CommentAdapter(this, comments);
        commentAdapter.setOnCommentListener(new CommentAdapter.CommentListener() {
            @Override
            public void onCommentClick(int position, Comment comment) {

            }

            @Override
            public void onCommentLongClick(int position, Comment comment) {
                final List<DialogItemInfo> timeList = new ArrayList<>();
                timeList.add(new DialogItemInfo(R.color.common_color_333333, "复制", 0, 0));
                timeList.add(new DialogItemInfo(R.color.common_color_f46337, "删除", 0, 0));
                showCommentMenu(comment, timeList);
            }
        });
        lvComments.setAdapter(commentAdapter);
    }

    /**
     * Items are matched by their displayed text against string resources, so the labels built in
     * onCommentLongClick only take effect if they equal those resources. The dialog is dismissed
     * after every tap, whether or not an item matched.
     */
    private void showCommentMenu(final Comment comment, List<DialogItemInfo> menuItems) {
        CommonFragmentDialog.newInstance().setIsListHolder(true).setData(menuItems).setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
            @Override
            public void onItemClick(int i1, Object obj, BaseFragmentDialog baseFragmentDialog) {
                DialogItemInfo info = (DialogItemInfo) obj;
                if (info != null) {
                    String text = info.getText();
                    // The row is removed from the list passed to showComments once the delete
                    // request succeeds; onCommentDeleted then redraws.
                    if (text.equals(getString(R.string.common_delete_text))) {
                        deletedComment = comment;
                        getPresenter().deleteHomeWork("", comment.getId(), "");
                    } else if (text.equals(getString(R.string.common_copy_text))) {
                        String copyText = null;
                        if (comment != null) {
                            copyText = comment.getContext();
                        }
                        // copyText stays null when the comment is null, and that null is what gets
                        // passed to the clipboard helper.
                        AppUtils.copyToClipboard(mAppContext, copyText);
                    }
                }
                baseFragmentDialog.dismiss();
            }
        }).setGravity(Gravity.CENTER).show(getSupportFragmentManager());
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Each pull calls the presenter's addComment with the three intent ids; onRefreshComplete
        // later ends the indicator.
        getPresenter().addComment(submittedMissionId, studentId, workStateId);
    }
}
