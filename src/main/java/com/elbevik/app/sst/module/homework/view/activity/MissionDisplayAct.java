/*
 * Lists homework missions loaded page by page through MissionDisplayPresenter. Whether these are
 * the user's own published missions or others depends on isMyPublish, set in initPresenter. The
 * presenter owns the mission list that the adapter shows and calls back into refreshList,
 * stopRefreshing, onItemDeleted and updateEmptyView. Item clicks open PublishedMissionDetailAct
 * for a result, and RESULT_OK from it marks the clicked mission as submitted. Deletes go through a
 * confirm dialog, and the entry at position is removed once the presenter reports success.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.AppPathUtil;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.homework.presenter.MissionDisplayContract;
import com.elbevik.app.sst.module.homework.presenter.MissionDisplayPresenter;
import com.elbevik.app.sst.model.mission.MissionDetail;
import com.elbevik.app.sst.module.homework.view.adapter.MissionDisplayAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

/**
 * 老师布置的作业/我发表的作业
 */
public class MissionDisplayAct extends BaseAppMVPActivity implements com.aspsine.swipetoloadlayout.OnLoadMoreListener,
        com.aspsine.swipetoloadlayout.OnRefreshListener, MissionDisplayContract.View {

@BindView(R.id.tv_head_center_title)
TextView headTitle;//头部标题
    @BindView(R.id.ib_head_back)
    ImageButton headBack;//头部返回键
    @BindView(R.id.btn_head_right)
    Button headRight;//头部按钮
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.swipe_target)
    RecyclerView lvMissions;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Index of the mission last clicked or confirmed for deletion. onActivityResult and
     * onItemDeleted use it, so it must still match the list when they run.
     */
    private int position;
    private String userId;
    /**
     * Set from AppPathUtil.isTeacher. It picks the title and the presenter's data, and it decides
     * whether a clicked item also sends userMissionId.
     */
    private boolean isMyPublish;
    private MissionDisplayAdapter adapter;
    private AudioPlayer audioPlayer = new AudioPlayer();

    /**
     * Set once a delete is confirmed; only the header back button turns it into RESULT_OK.
     */
    private boolean isDataChanged = false;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return initPresenter();
    }

    public static void start(Activity enterActivity) {
        Intent intent = new Intent(enterActivity, MissionDisplayAct.class);
        enterActivity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_mission_display;
    }

    @Override
    protected void bindListeners() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDataChanged) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
        // adapter is used here, so refreshList must have created it before bindListeners runs.
        adapter.setOnItemActionListener(new MissionDisplayAdapter.ItemActionListener() {
            @Override
            public void onItemDelete(final int position) {
                // Shows no dialog if the activity is already finishing.
                if (!isFinishing()) {
                    new CommonDialogUtils(MissionDisplayAct.this, 1, false, Gravity.CENTER,
                            "\u63d0\u793a", "\u786e\u5b9a\u8981\u5220\u9664\u5417\uff1f", -1,
                            "\u53d6\u6d88", "\u786e\u5b9a", "",
                            new OnClickListener() {
                                @Override
                                public void onClick(DialogPlus dialog, View v) {
                                    switch (v.getId()) {
                                        case R.id.confirm_btn:
                                            // position is written only on confirm, so a cancelled
                                            // dialog leaves the previous index in place for
                                            // onActivityResult and onItemDeleted.
                                            MissionDisplayAct.this.position = position;
                                            ((MissionDisplayPresenter) getPresenter()).deleteMission(36, userId, ((MissionDisplayPresenter) getPresenter()).getMissionList().get(MissionDisplayAct.this.position).getId());
                                            // Marked as changed as soon as the request is sent,
                                            // before the presenter confirms the delete.
                                            isDataChanged = true;
                                            dialog.dismiss();
                                            break;
                                        case R.id.cancel_btn:
                                            dialog.dismiss();
                                            break;
                                    }
                                }
                            }, false, true);
                }
            }

            @Override
            public void onItemClick(int itemPosition) {
                // Taps that FastClickUtils counts as too quick are ignored, so the detail screen
                // opens only once.
                if (!FastClickUtils.isFastClick()) {
                    position = itemPosition;
                    MissionDetail mission = ((MissionDisplayPresenter) getPresenter()).getMissionList().get(position);
                    Intent intent = new Intent(MissionDisplayAct.this, PublishedMissionDetailAct.class);
                    // For missions that are not the user's own, the detail also gets an id from
                    // the presenter's student list at the same index, so that list must line up
                    // with the mission list.
                    if (!isMyPublish) {
                        intent.putExtra("userMissionId", ((MissionDisplayPresenter) getPresenter()).getStudentList().get(position).getId());
                    }
                    intent.putExtra("missionId", mission.getId());
                    // Request code 18 is matched in onActivityResult.
                    startActivityForResult(intent, 18);
                }
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        String title = isMyPublish ? "\u6211\u53d1\u5e03\u7684\u4f5c\u4e1a" : "\u8001\u5e08\u5e03\u7f6e\u7684\u4f5c\u4e1a";
        headTitle.setText(title);
    }

    @Override
    protected boolean isRefreshable() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop(true);
        }
    }

    @Override
    protected void initSwipeLayout() {
        // Stores a true flag in the app preferences each time the swipe layout is set up; commit
        // writes it synchronously.
        getAppPreferences().edit().putBoolean("isXiaoXueRead", true).commit();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 18:
                // Only RESULT_OK from the detail screen counts. The mission at position is then
                // marked as submitted in place and redrawn without a reload.
                boolean isChanged = resultCode == Activity.RESULT_OK;
                if (isChanged) {
                    MissionDetail missionDetail = ((MissionDisplayPresenter) getPresenter()).getMissionList().get(position);
                    missionDetail.setIsSubmited(true);
                    adapter.notifyDataChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the user id and the publish mode before the presenter is built, since the presenter
     * takes isMyPublish in its constructor.
     */
    public MissionDisplayPresenter initPresenter() {
        userId = AccountHelper.getUserId(mAppContext);
        isMyPublish = AppPathUtil.isTeacher(this);
        return new MissionDisplayPresenter(this, context, isMyPublish);
    }

    @Override
    public void refreshList() {
        // The adapter is created once over the presenter's list object; later calls only notify
        // it.
        if (adapter == null) {
            adapter = new MissionDisplayAdapter(this, ((MissionDisplayPresenter) getPresenter()).getMissionList(), isMyPublish, audioPlayer);
            lvMissions.setLayoutManager(new LinearLayoutManager(context));
            lvMissions.setAdapter(adapter);
        } else {
            adapter.notifyDataChanged();
        }
    }

    @Override
    public void stopRefreshing() {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    /**
     * Removes the entry at position locally after the server delete, relying on the index set in
     * the confirm handler.
     */
    @Override
    public void onItemDeleted() {
        ((MissionDisplayPresenter) getPresenter()).getMissionList().remove(position);
        refreshList();
    }

    @Override
    public void updateEmptyView() {
        // Needs the adapter, so it must come after the first refreshList.
        if (adapter.getDataCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        }
    }

    /**
     * Same call as onLoadMore() except for the last argument, 1 here and 2 there.
     */
    @Override
    public void onRefresh() {
        ((MissionDisplayPresenter) getPresenter()).loadMissionList(41, userId, isMyPublish, 1);
    }

    @Override
    public void onLoadMore() {
        ((MissionDisplayPresenter) getPresenter()).loadMissionList(41, userId, isMyPublish, 2);
    }
}
