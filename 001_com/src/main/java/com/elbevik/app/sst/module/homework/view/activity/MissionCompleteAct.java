package com.elbevik.app.sst.module.homework.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.AppPathUtil;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.view.adapter.CommentAdapter;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.video.activity.VideoPlayerAct;
import com.elbevik.app.sst.homework.presenter.MissionCompletedContract;
import com.elbevik.app.sst.homework.presenter.MissionCompletedPresenter2;
import com.elbevik.app.sst.homework.model.MissionCompleted;
import com.elbevik.app.sst.homework.view.adapter.MissionCompletedAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 同学的作业
 * <p>
 */

public class MissionCompleteAct extends BaseAppMVPActivity<MissionCompletedPresenter2> implements com.aspsine.swipetoloadlayout.OnLoadMoreListener,
        com.aspsine.swipetoloadlayout.OnRefreshListener, MissionCompletedContract.MissionCompletedView {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;//头部标题
    @BindView(R.id.ib_head_back)
    ImageButton headBack;//头部返回键
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.swipe_target)
    RecyclerView lvComplete;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    private int position;
    private int totalCount;
    private String missionId;// 作业id
    private String completedId;// 作业批注id
    private String teacherId;// 登陆教师id
    private String userId;// 学生id
    private String classCode;// 点击的班级Code

    private String deleteCommentId;//删除评论时保存当前的评论Id

    private String commentContent;//评论内容
    private boolean isSpotCheck;//是否是抽查作业
    private boolean isRecommend;//是否是推荐

    private MissionCompletedAdapter adapter;
    private ActionBottomDialog actionDialog;

    private Comment pendingComment;//待评论的

    private AudioPlayer audioPlayer = new AudioPlayer();

    private boolean isZanned = false;

    private String schoolCode;
    private String schoolType;
    private int accountType;
    private String familyStudentUserId;

    /**
     * Each call builds a new presenter. Through initPresenter it also refills the ids and flags
     * that initViews and the load methods read.
     */
    @Override
    public MissionCompletedPresenter2 injectDependencies() {
        return initPresenter();
    }

    /**
     * With isLook, the caller gets a result under requestCode. Otherwise no result comes back.
     * totalCount defaults to 0 when absent.
     */
    public static void start(Activity enterActivity, String missionId, String classCode, int totalCount, boolean isLook, int requestCode) {
        Intent intent = new Intent(enterActivity, MissionCompleteAct.class);
        intent.putExtra("missionId", missionId);// 作业id
        intent.putExtra("classCode", classCode);// 班级code
        intent.putExtra("totalCount", totalCount);// 应布置作业总数
        if (isLook) {
            enterActivity.startActivityForResult(intent, requestCode);
        } else {
            enterActivity.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_mission_complete;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // isSpotCheck is set in initPresenter, so the title reflects it only if the presenter was
        // created first.
        String title = isSpotCheck ? "\u62bd\u67e5\u4f5c\u4e1a" : "\u540c\u5b66\u7684\u4f5c\u4e1a";
        headTitle.setText(title);
    }

    /**
     * adapter is created by refreshView and must already exist here, or setListener
     * throws NullPointerException.
     */
    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        adapter.setListener(new MissionCompletedAdapter.OnMissionActionListener() {
            @Override
            public void onToggleTop(int position, boolean isTop, MissionCompleted point) {
                // The index is kept in a field because hideLoading6 and showEmptyView read it
                // later. A second click before the reply arrives makes them update the newer item.
                MissionCompleteAct.this.position = position;
                completedId = point.getId();
                isRecommend = isTop;
                getPresenter().queryMissionStatus(completedId, isRecommend, 37);
            }

            @Override
            public void onCommentSend(int position, String content, MissionCompleted point) {
                MissionCompleteAct.this.position = position;
                completedId = point.getId();
                commentContent = content;
                sendComment(32, point);
            }

            @Override
            public void onPraiseClick(int position, MissionCompleted point) {
                MissionCompleteAct.this.position = position;
                completedId = point.getId();
                getPresenter().submitMissionDetail(userId, schoolCode, completedId, PublishCategory.USER_HOMEWORK.getValue(),
                        ContentType.HOMEWORK.getValue(), 34, schoolType, accountType, familyStudentUserId);
            }

            @Override
            public void onCommentClick(int position, Comment comment) {
                // The first item is always added. The second is added only for deletable comments,
                // and its label must match the text showCommentMenu compares against.
                List<ActionItem> opreationItems = new ArrayList<>();
                opreationItems.add(new ActionItem(R.color.common_color_333333, "\u590d\u5236"));
                if (comment.isCanDelete()) {
                    opreationItems.add(new ActionItem(R.color.common_color_f46337, "\u5220\u9664"));
                }
                showCommentMenu(position, comment, opreationItems);
            }

            @Override
            public void onImageClick(List<String> images, int position) {
                previewImages(images, position);
            }

            @Override
            public void onVideoClick(String videoUrl, String coverUrl, String title) {
                VideoPlayerAct.start(MissionCompleteAct.this, videoUrl, null, null);
            }

            @Override
            public void onSoundClick(String soundUrl, ImageView view) {
                // A tap while anything plays only stops it.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop(true);
                } else {
                    audioPlayer.play(soundUrl, view, false);
                }
            }
        });
    }

    /**
     * Stops playback when the screen leaves the foreground, so audio does not keep playing behind
     * another activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop(true);
        }
    }

    /**
     * System back takes the same path as the header button, so the result is set either way.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void processLogic() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
    }

    /**
     * Reads the account ids from preferences and the mission, class and count from the launch
     * intent. isSpotCheck follows whether the user is a teacher.
     */
    public MissionCompletedPresenter2 initPresenter() {
        teacherId = AccountHelper.getTeacherId(mAppContext);
        userId = AccountHelper.getUserId(mAppContext);
        missionId = getIntent().getStringExtra("missionId");
        classCode = getIntent().getStringExtra("classCode");
        totalCount = getIntent().getIntExtra("totalCount", 0);
        isSpotCheck = AppPathUtil.isTeacher(this);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        schoolType = AccountCache.getSchoolType(mAppContext);
        accountType = AccountCache.getUserAccountType(mAppContext);
        familyStudentUserId = AccountCache.getFamilyStudentUserId(mAppContext);
        return new MissionCompletedPresenter2(this, context);
    }

    @Override
    public void refreshView() {
        // The layout manager and divider are attached only on the first call, so repeated
        // refreshes do not stack decorations.
        if (adapter == null) {
            adapter = new MissionCompletedAdapter(this, getPresenter().getMissionList(), isSpotCheck);
            lvComplete.setLayoutManager(new LinearLayoutManager(context));
            lvComplete.addItemDecoration(new LinearDividerItemDecoration(context));
            lvComplete.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void showCommentMenu(final int position, final Comment comment, List<ActionItem> dataList) {
        // The dialog is created once and reused. A long press while it is showing only closes it.
        if (actionDialog == null)
            actionDialog = new ActionBottomDialog(this);
        if (actionDialog.isShowing()) {
            actionDialog.dismiss();
            return;
        }
        // A null or empty list shows nothing.
        if (dataList != null && dataList.size() > 0) {
            actionDialog.setDataList(dataList);
            actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {

                @Override
                public void onItemClick(int position, ActionItem item) {
                    String title = item.text;
                    if (title.equals("\u5220\u9664")) {
                        deleteCommentId = comment.getId();
                        getPresenter().submitCompletion("", deleteCommentId, "", 33);
                    } else if (title.equals("\u590d\u5236")) {
                        String text = comment != null ? comment.getContext() : null;
                        AppUtil.copyText(context, text);
                    }
                }
            });
            actionDialog.setShowTitle(false);
            actionDialog.setShowCancelBtn(false);
            actionDialog.show(false, Gravity.CENTER);
        }
    }

    @Override
    public void showList() {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void hideLoading6() {
        // Uses the isRecommend value stored when the action was sent, and applies it to the item
        // at the stored position.
        String actionTips = isRecommend ? "\u63a8\u8350\u6210\u529f\uff01" : "\u53d6\u6d88\u6210\u529f\uff01";
        showToast(actionTips, true);

        getPresenter().getMissionList().get(position).setIsRecommend(isRecommend);
        refreshView();
    }

    @Override
    public void showMessage(String newId) {
        showToast(getString(R.string.comment_success), true);
        // pendingComment was built in sendComment, and the server's id is set on it here.
        pendingComment.setId(newId);
        refreshView();
    }

    @Override
    public void showEmptyView() {
        // Marks the item at the stored position as liked. The result flag is set only when that
        // item belongs to the logged-in user.
        MissionCompleted point = getPresenter().getMissionList().get(position);
        point.setIsZan("1");
        isZanned = AccountCache.isCurrentUser(mAppContext, point.getUserId());
        refreshView();
    }

    public void finishWithResult() {
        if (isZanned) {
            setResult(RESULT_OK);
        }
        finish();
    }

    public void sendComment(int type, MissionCompleted point) {
        pendingComment = new Comment();
        pendingComment.setContext(commentContent);
        pendingComment.setTrueName(AccountHelper.getTrueName(mAppContext));
        pendingComment.setUserId(userId);

        List<Comment> commentList = point.getCommentList();
        if (commentList == null) {
            commentList = new ArrayList<>();
        }
        commentList.add(pendingComment);

        getPresenter().submitMissionRecord(
                completedId, schoolCode, userId, "", commentContent, CategoryEnum.USER_HOMEWORK.getValue() + "", ContentType.HOMEWORK.getValue() + "", type);
    }

    @Override
    public void showError() {
        // Requires adapter to have been built by refreshView.
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        }
    }

    /** The list's own state is shown in showError, after every reply. */
    @Override
    public void showContent() {
    }

    /** A submission's detail opens from its row (SubmittedMissionDetailAct), not from here. */
    @Override
    public void showMissionDetail(int position, MissionCompleted item) {
    }

    /**
     * imgPaths must be an ArrayList. Any other List implementation fails the cast with
     * ClassCastException.
     */
    public void previewImages(List<String> imgPaths, int currentIndex) {
        Intent intent = new Intent(this, SSTPhotoViewAct.class);
        intent.putExtra("imgPaths", (ArrayList<String>) imgPaths);
        intent.putExtra("imageRootDir", "/examplecorp/SST/medias/image/");
        intent.putExtra("isView", true);
        intent.putExtra("currentIndex", currentIndex);
        startActivity(intent);
    }

    /**
     * Same call as onRefresh except for the mode argument, 2 here and 1 there.
     */
    @Override
    public void onLoadMore() {
        getPresenter().queryMissionList(missionId, classCode, isSpotCheck, userId, totalCount, false, 41);
    }

    @Override
    public void onRefresh() {
        getPresenter().queryMissionList(missionId, classCode, isSpotCheck, userId, totalCount, true, 41);
    }
}
