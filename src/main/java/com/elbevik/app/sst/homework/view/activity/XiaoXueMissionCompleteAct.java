/*
 * Shows the completed submissions for one mission in a class as a paged, pull-to-refresh list. It
 * lets the user recommend a submission, comment on it, praise it, copy or delete comments, and
 * open its images, video or audio. Each row action from the adapter listener stores the row in
 * currentPosition (plus isRecommend or commentContent) and then calls the presenter. The presenter
 * answers through showRecommendResult, showMessage or showEmptyView, which read those fields to
 * patch that row of getMissionList() and redraw it. Because the fields hold one pending action, a
 * reply is applied to whichever row was acted on last. Both the header back button and the back
 * key leave through showContent.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.homework.model.MissionCompleted;
import com.elbevik.app.sst.homework.presenter.MissionCompletedContract;
import com.elbevik.app.sst.homework.presenter.MissionCompletedPresenter2;
import com.elbevik.app.sst.homework.view.adapter.MissionCompletedAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：任务完成情况的界面
 */
public class XiaoXueMissionCompleteAct extends BaseAppMVPActivity<MissionCompletedPresenter2> implements MissionCompletedContract.MissionCompletedView, OnRefreshListener, OnLoadMoreListener {

    /**
     * The five bound views are assigned by XiaoXueMissionCompleteAct_ViewBinding and set back to
     * null by its unbind, so they must not be touched after unbinding.
     */
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Created on the first refreshView call and null until then; showError does nothing while it
     * is still null.
     */
    private MissionCompletedAdapter mAdapter;

    /**
     * Filled in createPresenter: the first four and roleCode come from AccountCache, while
     * missionId and classCode come from the launch intent extras.
     */
    private String loginId, userId, identity, missionId, classCode, roleCode;
    /**
     * currentPosition is the list index of the row acted on most recently; every presenter
     * callback that patches a row reads it. totalCount comes from the intent and defaults to 0.
     */
    private int sendUserFlag, currentPosition, totalCount;
    /**
     * needResult starts false and can only become true in showEmptyView, when
     * AccountCache.isCurrentUser accepts userId; showContent reads it to decide whether to return
     * RESULT_OK.
     */
    private boolean isRecommend, needResult = false, isSampling;
    /**
     * commentContent holds the trimmed text of the last sent comment until showMessage copies it
     * into a local Comment. pendingCommentId holds the id returned for that comment.
     */
    private String commentContent, pendingCommentId;
    /**
     * One player is shared by every row, so only one clip sounds at a time; onPause stops it.
     */
    private AudioPlayer audioPlayer = new AudioPlayer();

    /**
     * Delegates to createPresenter, which also fills the account and intent fields, so those
     * fields are set whenever the presenter exists.
     */
    @Override
    public MissionCompletedPresenter2 injectDependencies() {
        return createPresenter();
    }

    /**
     * Puts missionId, classCode and totalCount into the intent. needResult is not passed along; it
     * only chooses the launch call. For example, needResult false means requestCode is ignored and
     * no result reaches the caller.
     */
    public static void start(Activity context,String missionId, String classCode, int totalCount,boolean needResult, int requestCode){
        Intent intent = new Intent(context, XiaoXueMissionCompleteAct.class);
        intent.putExtra("missionId", missionId);
        intent.putExtra("classCode", classCode);
        intent.putExtra("totalCount", totalCount);
        if(needResult){
            context.startActivityForResult(intent,requestCode);
        }else{
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Chooses between the sampling title and the others-work title from isSampling, which
        // createPresenter sets from AppConfig.isTabletDevice.
        headTitle.setText(isSampling ? getString(R.string.homework_sampling_work) : getString(R.string.homework_others_work));
    }

    @Override
    protected void initEvent() {
        // Leaves through showContent instead of a plain finish so that a pending RESULT_OK is
        // still delivered.
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground so audio does not continue behind
        // other screens.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop(true);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called; showContent does the finishing and sets the result first.
        showContent();
    }

    @Override
    protected void processLogic() {
        // Both listeners are registered before the automatic refresh starts, so that refresh
        // reaches onRefresh and the first page loads.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }

    /**
     * Reads the login and role values from AccountCache and the mission arguments from the intent
     * before building the presenter; intent extras that are absent leave missionId or classCode
     * null.
     */
    public MissionCompletedPresenter2 createPresenter() {
        loginId = AccountCache.getSchoolCode(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        identity = AccountCache.getSchoolType(mAppContext);
        roleCode = AccountCache.getFamilyStudentUserId(mAppContext);
        sendUserFlag = AccountCache.getUserAccountType(mAppContext);
        missionId = getIntent().getStringExtra("missionId");
        classCode = getIntent().getStringExtra("classCode");
        totalCount = getIntent().getIntExtra("totalCount", 0);
        isSampling = AppConfig.isTabletDevice(this);
        return new MissionCompletedPresenter2(this, mAppContext);
    }

    @Override
    public void refreshView() {
        // The first call builds the adapter from getMissionList(), sets the layout manager and
        // divider, and attaches the row listener. Later calls pass in no new list and only call
        // notifyDataSetChanged.
        if(mAdapter==null){
            mAdapter = new MissionCompletedAdapter(this, getPresenter().getMissionList(), isSampling);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setListener(new MissionCompletedAdapter.OnMissionActionListener() {
                @Override
                public void onToggleTop(int position, boolean isTop, MissionCompleted missionCompleted) {
                    // The row and the requested state are saved so showRecommendResult can update the
                    // same row and choose its toast.
                    currentPosition = position;
                    isRecommend = isTop;
                    getPresenter().queryMissionStatus(missionCompleted.getId(), isRecommend, 37);
                }

                @Override
                public void onCommentSend(int position, String comment, MissionCompleted missionCompleted) {
                    currentPosition = position;
                    // Stores an empty string when StringUtils.isEmpty reports the text empty;
                    // otherwise stores it trimmed. For example, "  good " becomes "good".
                    commentContent = StringUtils.isEmpty(comment) ? "" : comment.trim();
                    // The two content types are turned into strings by appending "". The reply
                    // arrives in showMessage, which adds the comment to the row at
                    // currentPosition.
                    getPresenter().submitMissionRecord(missionCompleted.getId(), loginId, userId, "", commentContent, ContentType.USER_HOMEWORK.getValue() + "", ContentType.HOMEWORK.getValue() + "", 32);
                }

                @Override
                public void onPraiseClick(int position, MissionCompleted missionCompleted) {
                    currentPosition = position;
                    // The reply to this praise request arrives in showEmptyView, which adds the
                    // current user's like to the row at currentPosition.
                    getPresenter().submitMissionDetail(userId, loginId, missionCompleted.getId(), ContentType.USER_HOMEWORK.getValue(), ContentType.HOMEWORK.getValue(), 34, identity, sendUserFlag, roleCode);
                }

                @Override
                public void onCommentClick(int position, Comment comment) {
                    // The first menu entry is always added. The second is added only when
                    // comment.isCanDelete() is true, so the menu has one or two items.
                    List<DialogItemInfo> mDatas = new ArrayList<>();
                    mDatas.add(new DialogItemInfo(R.color.common_color_333333, "\u590d\u5236", 0, 0));
                    if (comment.isCanDelete()){ 
                        mDatas.add(new DialogItemInfo(R.color.common_color_f46337, "\u5220\u9664", 0, 0));
                    }
                    showCommentMenu(position, comment, mDatas);
                }

                @Override
                public void onImageClick(List<String> images, int position) {
                    // Opens the photo viewer on the tapped image, passing the row's whole image
                    // list so the user can page through it.
                    SSTPhotoViewAct.start(XiaoXueMissionCompleteAct.this, "", null, (ArrayList<String>) images, position, true, false);
                }

                @Override
                public void onVideoClick(String videoPath, String coverPath, String videoName) {
                    CommonHelper.playVideo(XiaoXueMissionCompleteAct.this, videoPath, coverPath, videoName);
                }

                @Override
                public void onSoundClick(String url, ImageView ivAnim) {
                    // A tap while any clip is playing only stops it, even when the clip belongs to
                    // another row, so switching clips takes two taps.
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop(true);
                    } else {
                        audioPlayer.play(url, ivAnim, false);
                    }
                }
            });
        }else{
            mAdapter.notifyDataSetChanged();
        }
    }

    private void showCommentMenu(final int position, final Comment comment, List<DialogItemInfo> mDatas) {
        CommonFragmentDialog.newInstance()
                .setIsListHolder(true)
                .setData(mDatas)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int index, Object obj, BaseFragmentDialog dialog) {
                        // The tapped item is identified by comparing its text with the delete and
                        // copy string resources. Text matching neither, or a null item, only
                        // closes the dialog.
                        DialogItemInfo action = (DialogItemInfo) obj;
                        if (action != null) {
                            String name = action.getText();
                            if (name.equals(getString(R.string.common_delete_text))) {
                                // Delete the comment that was clicked
                                String commentId = comment != null ? comment.getId() : pendingCommentId;
                                // Uses pendingCommentId only when comment is null, which falls
                                // back to the id of the comment sent last.
                                getPresenter().submitCompletion("", commentId, "", 33);
                            } else if (name.equals(getString(R.string.common_copy_text))) {
                                String target = comment != null ? comment.getContext() : null;
                                AppUtils.copyToClipboard(mAppContext, target);
                            }
                        }
                        // Runs after every tap, whatever the item was, so the menu always closes.
                        dialog.dismiss();
                    }
                })
                .setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }

    @Override
    public void showMissionDetail(int position, MissionCompleted missionCompleted) {

    }

    @Override
    public void showList() {
        // Stops both the refresh and the load-more animation once a page has arrived.
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void showRecommendResult() {
        // The toast and the row's new flag both follow isRecommend as stored by onToggleTop.
        // refreshView then redraws the whole list instead of only that row.
        showToast(isRecommend ? getString(R.string.recommend_success) : getString(R.string.cancel_success), true);
        getPresenter().getMissionList().get(currentPosition).setIsRecommend(isRecommend);
        refreshView();
    }

    @Override
    public void showMessage(String result) {
        // The presenter's result is treated as the id of the new comment.
        this.pendingCommentId = result;

        // Appends a locally built comment to the row instead of reloading the list. For example,
        // if row 2 had a null comment list, it gets a new list holding just this comment.
        MissionCompleted completed = getPresenter().getMissionList().get(currentPosition);
        Comment comment = new Comment();
        comment.setContext(commentContent);
        comment.setTrueName(AccountCache.getTrueName(mAppContext));
        comment.setUserId(userId);
        comment.setId(result);
        List<Comment> comments = completed.getCommentList();
        if (comments == null) {
            comments = new ArrayList<>();
        }
        comments.add(comment);
        completed.setCommentList(comments);

        // Only the changed row is redrawn.
        mAdapter.notifyItemChanged(currentPosition);
    }

    @Override
    public void showEmptyView() {
        // Any exception, such as get failing because currentPosition is outside the list, is
        // printed and swallowed, which leaves the list and needResult unchanged.
        try {
            MissionCompleted completed = getPresenter().getMissionList().get(currentPosition);
            List<GrowPathLike> likes = completed.getZanList();
            if (likes == null) {
                likes = new ArrayList<>();
            }
            GrowPathLike like = new GrowPathLike();
            like.setUserId(userId);
            like.setTrueName(AccountCache.getTrueName(mAppContext));
            likes.add(like);
            completed.setZanList(likes);
            // Marks the row as praised with the flag value "1" and adds a like carrying the
            // current user's id and name.
            completed.setIsZan("1");
            mAdapter.notifyItemChanged(currentPosition);
            needResult = AccountCache.isCurrentUser(mAppContext, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showContent() {
        // Without needResult setResult is never called, so the caller receives Android's default
        // RESULT_CANCELED.
        if(needResult){
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    public void showError() {
        // When rows exist the content is shown, otherwise the empty state; nothing happens before
        // the adapter exists.
        if (mProgressLayout != null && mAdapter != null) {
            if (mAdapter.getItemCount() > 0) {
                mProgressLayout.showContent();
            } else {
                mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
            }
        }
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // When offline, the loading animation is stopped and a no-network error is shown. Its
        // retry button restarts the automatic refresh, which leads back to onRefresh and not to
        // another load-more.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(refreshLayout);
                        }
                    });
            return;
        }
        // Same request as onRefresh except for the false flag, which separates loading the next
        // page from reloading.
        getPresenter().queryMissionList(missionId, classCode, isSampling, userId, totalCount, false, 41);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(refreshLayout);
                        }
                    });
            return;
        }
        getPresenter().queryMissionList(missionId, classCode, isSampling, userId, totalCount, true, 41);
    }

    @Override
    public void onDataNoMore() {
        // finishLoadMoreWithNoMoreData puts the footer in its no-more-data state so further
        // load-more gestures stop.
        super.onDataNoMore();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }
}
