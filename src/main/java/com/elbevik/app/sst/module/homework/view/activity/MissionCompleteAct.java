/*
 * Lists the completed homework entries for one mission and class, loaded page by page through
 * MissionCompletePresenter, and lets the user comment on, recommend and praise each entry and
 * delete comments. initPresenter reads the account ids and intent extras while the presenter is
 * built. The presenter owns the list that the adapter shows and calls back into refreshList,
 * stopRefreshing, updateEmptyView and the success methods. The index of the entry last acted on is
 * kept in position, so those callbacks can find the entry to update. Leaving by the back key or
 * the header button returns RESULT_OK only after a praise on an entry owned by the current user.
 */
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
import com.elbevik.app.sst.module.homework.presenter.MissionCompleteContract;
import com.elbevik.app.sst.module.homework.presenter.MissionCompletePresenter;
import com.elbevik.app.sst.homework.model.MissionCompleted;
import com.elbevik.app.sst.module.homework.view.adapter.MissionCompleteAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 同学的作业
 * <p>
 */

public class MissionCompleteAct extends BaseAppMVPActivity implements com.aspsine.swipetoloadlayout.OnLoadMoreListener,
        com.aspsine.swipetoloadlayout.OnRefreshListener, MissionCompleteContract.View {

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

    /**
     * Index into the presenter's completed list of the entry last acted on. onRecommendChanged and
     * onZanSuccess read it, so it must still point at the same entry when the presenter answers.
     */
    private int position;
    /**
     * Read from the intent extra with a default of 0 and passed unchanged to every
     * loadCompletedList call.
     */
    private int totalCount;
    private String missionId;// 作业id
    private String completedId;// 作业批注id
    private String teacherId;// 登陆教师id
    private String userId;// 学生id
    private String classCode;// 点击的班级Code

    private String deleteCommentId;//删除评论时保存当前的评论Id

    private String commentContent;//评论内容
    /**
     * Set from AppPathUtil.isTeacher in initPresenter; it picks the title and is passed to the
     * adapter and to every list load.
     */
    private boolean isSpotCheck;//是否是抽查作业
    /**
     * Holds the flag from the comment last sent to recommend, so onRecommendChanged shows the
     * matching toast and writes that flag back to the entry.
     */
    private boolean isRecommend;//是否是推荐

    private MissionCompleteAdapter adapter;
    private ActionBottomDialog actionDialog;

    /**
     * The comment that sendComment added locally before the server answered; onCommentSuccess
     * expects sendComment to have run first and fills in its id.
     */
    private Comment pendingComment;//待评论的

    private AudioPlayer audioPlayer = new AudioPlayer();

    /**
     * Becomes true only after a successful praise on an entry owned by the current user, and makes
     * finishWithResult report RESULT_OK.
     */
    private boolean isZanned = false;

    /**
     * Builds the presenter through initPresenter, which also fills the id and flag fields that the
     * later steps use.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return initPresenter();
    }

    /**
     * Passes the mission id, class code and expected total as extras. With isLook the caller gets
     * onActivityResult under requestCode; otherwise no result is delivered.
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
        // isSpotCheck must already be set when this runs, so initPresenter has to run before
        // initView.
        String title = isSpotCheck ? "\u62bd\u67e5\u4f5c\u4e1a" : "\u540c\u5b66\u7684\u4f5c\u4e1a";
        headTitle.setText(title);
    }

    @Override
    protected void bindListeners() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        // adapter is used here, so refreshList must have created it before bindListeners runs.
        adapter.setOnCommentActionListener(new CommentAdapter.CommentActionListener() {
            @Override
            public void onCommentClick(int position, Comment comment) {
                // position is saved first because the success callbacks later use it to find the
                // same entry in the presenter's list.
                MissionCompleteAct.this.position = position;
                MissionCompleted point = ((MissionCompletePresenter) getPresenter()).getCompletedList().get(MissionCompleteAct.this.position);
                completedId = point.getId();
                // Dispatches on the comment's category. 32 posts a new comment, 37 calls recommend
                // with the flag the comment carries, 34 praises the entry, and 33 deletes by
                // comment id. Any other category does nothing.
                if (comment.getCategory() == 32) {
                    commentContent = comment.getContent();
                    sendComment(32, point);
                } else if (comment.getCategory() == 37) {
                    isRecommend = comment.getRecommend();
                    ((MissionCompletePresenter) getPresenter()).recommend(completedId, isRecommend, 37);
                } else if (comment.getCategory() == 34) {
                    ((MissionCompletePresenter) getPresenter()).praise(userId, teacherId, completedId, PublishCategory.USER_HOMEWORK.getValue(), 34);
                } else if (comment.getCategory() == 33) {
                    deleteCommentId = comment.getId();
                    ((MissionCompletePresenter) getPresenter()).deleteComment("", deleteCommentId, "", 33);
                }
            }

            @Override
            public void onCommentLongClick(int position, Comment comment) {
                // The first menu item is always added and the second only when the comment can be
                // deleted. The click handler in showCommentMenu matches items by these same texts.
                List<ActionItem> opreationItems = new ArrayList<>();
                opreationItems.add(new ActionItem(R.color.common_color_333333, "\u590d\u5236"));
                if (comment.isCanDelete()) {
                    opreationItems.add(new ActionItem(R.color.common_color_f46337, "\u5220\u9664"));
                }
                showCommentMenu(position, comment, opreationItems);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops audio started from the list, so it does not keep playing after the screen is
        // paused.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop(true);
        }
    }

    /**
     * The back key takes the same path as the header back button, so the praise result is reported
     * either way.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void initSwipeLayout() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // The listeners are attached before CommonHelper.autoRefreshLayout is called, so any
        // refresh it starts reaches this activity.
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
    }

    /**
     * Reads the account's teacher and user ids and the intent extras; a missing totalCount becomes
     * 0 and missing strings become null.
     */
    public MissionCompletePresenter initPresenter() {
        teacherId = AccountHelper.getTeacherId(mAppContext);
        userId = AccountHelper.getUserId(mAppContext);
        missionId = getIntent().getStringExtra("missionId");
        classCode = getIntent().getStringExtra("classCode");
        totalCount = getIntent().getIntExtra("totalCount", 0);
        isSpotCheck = AppPathUtil.isTeacher(this);
        return new MissionCompletePresenter(this, context);
    }

    @Override
    public void refreshList() {
        // The first call creates the adapter over the presenter's own list object, and later calls
        // only notify it. Edits made through getCompletedList therefore show up after
        // notifyDataChanged.
        if (adapter == null) {
            adapter = new MissionCompleteAdapter(this, ((MissionCompletePresenter) getPresenter()).getCompletedList(), getAppPreferences(), isSpotCheck, audioPlayer);
            lvComplete.setLayoutManager(new LinearLayoutManager(context));
            lvComplete.addItemDecoration(new LinearDividerItemDecoration(context));
            lvComplete.setAdapter(adapter);
        } else {
            adapter.notifyDataChanged();
        }
    }

    private void showCommentMenu(final int position, final Comment comment, List<ActionItem> dataList) {
        // The dialog is created once and reused. A call while it is showing only closes it and
        // shows nothing.
        if (actionDialog == null)
            actionDialog = new ActionBottomDialog(this);
        if (actionDialog.isShowing()) {
            actionDialog.dismiss();
            return;
        }
        // A null or empty item list leaves the dialog hidden.
        if (dataList != null && dataList.size() > 0) {
            actionDialog.setDataList(dataList);
            actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {

                @Override
                public void onItemClick(int position, ActionItem item) {
                    String title = item.text;
                    // Matches the clicked item by its text against the literals used in
                    // onCommentLongClick, so both places must use identical texts.
                    if (title.equals("\u5220\u9664")) {
                        deleteCommentId = comment != null ? comment.getId() : null;
                        ((MissionCompletePresenter) getPresenter()).deleteComment("", deleteCommentId, "", 33);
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

    /**
     * Clears both the refresh and the load-more indicators, since either kind of load may have
     * started.
     */
    @Override
    public void stopRefreshing() {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onRecommendChanged() {
        // The toast and the stored flag both come from isRecommend as set by the last recommend
        // request, not from the server reply.
        String actionTips = isRecommend ? "\u63a8\u8350\u6210\u529f\uff01" : "\u53d6\u6d88\u6210\u529f\uff01";
        showToast(actionTips, true);

        ((MissionCompletePresenter) getPresenter()).getCompletedList().get(position).setIsRecommend(isRecommend);
        refreshList();
    }

    @Override
    public void onCommentSuccess(String newId) {
        showToast(getString(R.string.comment_success), true);
        // Gives the locally added comment the id the server returned, so a later delete on it has
        // an id to send.
        pendingComment.setId(newId);
        refreshList();
    }

    @Override
    public void onZanSuccess() {
        // Marks the entry at position as praised in place instead of reloading the list.
        MissionCompleted point = ((MissionCompletePresenter) getPresenter()).getCompletedList().get(position);
        point.setIsZan("1");
        if (AccountHelper.isCurrentUser(mAppContext, point.getUserId())) {
            isZanned = true;
        }
        refreshList();
    }

    @Override
    public void finishWithResult() {
        if (isZanned) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void sendComment(int type, MissionCompleted point) {
        // Builds the comment locally and appends it to the entry's list, creating that list if it
        // is absent, before the post request is sent. The list can show it at once, and
        // onCommentSuccess fills in its id later.
        pendingComment = new Comment();
        pendingComment.setContext(commentContent);
        pendingComment.setTrueName(AccountHelper.getTrueName(mAppContext));
        pendingComment.setUserId(userId);

        List<Comment> commentList = point.getCommentList();
        if (commentList == null) {
            commentList = new ArrayList<>();
            point.setCommentList(commentList);
        }
        commentList.add(pendingComment);

        ((MissionCompletePresenter) getPresenter()).postComment(
                completedId, teacherId, userId, "", commentContent, CategoryEnum.USER_HOMEWORK.getValue() + "", type);
    }

    @Override
    public void updateEmptyView() {
        // Shows the empty placeholder when the adapter holds no entries. This needs the adapter,
        // so it must come after the first refreshList.
        if (adapter.getDataCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        }
    }

    /**
     * imgPaths is cast to ArrayList for the extra, so any other List type throws
     * ClassCastException. The viewer opens at currentIndex.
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
        ((MissionCompletePresenter) getPresenter()).loadCompletedList(missionId, classCode, isSpotCheck, userId, totalCount, 2, 41);
    }

    @Override
    public void onRefresh() {
        ((MissionCompletePresenter) getPresenter()).loadCompletedList(missionId, classCode, isSpotCheck, userId, totalCount, 1, 41);
    }
}
