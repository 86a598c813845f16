/*
 * Lists homework for one account and one list state, either in a home context or not. Arguments go
 * in through newInstance, and injectDependencies reads them to build the presenter. initView asks
 * for storage permission, and once it is granted the presenter loads the list and a refresh
 * starts. Refresh and load-more go to presenter.loadPage, and the presenter calls back loadList,
 * finishLoadingState, onDataNoMore, refreshEmptyState and updateItemState. The HomeWorkAdapter is
 * built on the presenter's own list, so deletions and state changes edit that list and then notify
 * the adapter. Item taps open a detail screen chosen by homework kind, fromHome and state; one
 * shared AudioPlayer plays voice clips, and media is released when the view is destroyed.
 */
package com.elbevik.app.sst.homework.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;

import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.HomeWorkStudentListInfo;
import com.elbevik.app.sst.homework.presenter.HomeWorkListContract2;
import com.elbevik.app.sst.homework.presenter.XiaoXueHomeWorkListPresenter;
import com.elbevik.app.sst.homework.view.activity.XiaoXueCheckDetailAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueEngCheckDetailAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueEnglishWorkReportAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueParagraphPreviewAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXuePublishedMissionDetailAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueReadingPreviewAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueSpokenEnglishWorkAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueWorkRecordDetailAct;
import com.elbevik.app.sst.homework.view.adapter.HomeWorkAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class XiaoXueHomeWorkListFragment extends BaseFragment<XiaoXueHomeWorkListPresenter> implements HomeWorkListContract2.HomeWorkListView, OnRefreshListener, OnLoadMoreListener {
    /**
     * Bundle keys written by newInstance and read back in createPresenter.
     */
    private static final String ARG_ACCOUNT = "extra.account";
    private static final String ARG_STATE = "extra.state";
    private static final String ARG_FROM = "extra.from";

    @BindView(R.id.progressLayout)
    ProgressFrameLayout mProgressLayout;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private HomeWorkAdapter adapter;
    private Account account;
    /**
     * The list category passed to the presenter and the adapter; its values mean different things
     * depending on fromHome, as getEmptyHint shows.
     */
    private int state;
    private boolean fromHome;
    private AudioPlayer audioPlayer;

    /**
     * Animation of the audio button that last started playing; it stays null until the first
     * playback, and releaseMedia treats non-null as a sign the player was used.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Set on each item tap so updateItemState and onActivityResult can patch that same row once
     * the user comes back.
     */
    private int clickedPosition;

    @Override
    public XiaoXueHomeWorkListPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * Stores the account, the category and the home flag as arguments, so they survive when the
     * fragment is recreated and are read in createPresenter.
     */
    public static XiaoXueHomeWorkListFragment newInstance(Account account, int cate, boolean isFromHome) {
        XiaoXueHomeWorkListFragment fragment = new XiaoXueHomeWorkListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_ACCOUNT, account);
        bundle.putInt(ARG_STATE, cate);
        bundle.putBoolean(ARG_FROM, isFromHome);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        // Media is released before the super call, while the row views still exist.
        releaseMedia();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_include_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(View view) {
        RouterInjector.inject(this);
        super.initView(view);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        // The first load is started from onPermissionsGranted, not here.
        requestStoragePermission();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Releases the video player in a row as it scrolls off screen, so playback does
                // not go on in a detached view.
                VideoPlayerAware.releaseOnChildViewDetachedFromWindow(view);
            }
        });
    }

    private void showDeleteConfirm(final int homeworkId, final int position) {

        View headView = DialogView.newInstance().getHeaderView(mActivity, false,
                getString(R.string.prompt), false,
                -1);
        View contentView = DialogView.newInstance().getContentView(mActivity,
                getString(R.string.homework_list_del),
                false);

        View footerView = DialogView.newInstance().getFooterView(mActivity, false,
                false, getString(R.string.cancel),
                getString(R.string.sure), "");

        CommonFragmentDialog.newInstance().setContentView(contentView)
                .setHeadView(headView).setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {

                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        int viewId = view.getId();
                        if (viewId == R.id.cancel_btn) {
                            dialog.dismiss();
                        } else if (viewId == R.id.confirm_btn) {
                            dialog.dismiss();
                            // Removing from the presenter's list also removes the row, because the
                            // adapter was built on that same list; the server delete follows the
                            // local removal.
                            getPresenter().getHomeworkList().remove(position);
                            adapter.notifyItemRemoved(position);
                            // Rows after the removed one must be rebound because their click
                            // listeners captured their old positions; deleting position 2 of 5
                            // shifts rows 3 and 4 to 2 and 3.
                            adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                            getPresenter().deleteHomework(homeworkId);
                            // Shows the empty layout if that was the last item.
                            refreshEmptyState();
                        }
                    }
                }).show(getActivity().getSupportFragmentManager());
    }

    /**
     * Reads the arguments into fields and creates a new AudioPlayer each time it runs.
     */
    public XiaoXueHomeWorkListPresenter createPresenter() {
        account = (Account) getArguments().getSerializable(ARG_ACCOUNT);
        state = getArguments().getInt(ARG_STATE);
        fromHome = getArguments().getBoolean(ARG_FROM);
        audioPlayer = new AudioPlayer();
        return new XiaoXueHomeWorkListPresenter(this, mAppContext, account, state, fromHome);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // When offline, the refresh spinner stops and an error is shown; its retry button starts
        // the refresh again through CommonHelper.autoRefreshLayout.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(mRefreshLayout);
                }
            });

        } else {
            // true comes from pull-to-refresh and false from load-more, so the presenter can tell
            // a reload from a next page.
            getPresenter().loadPage(true, state);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Offline handling matches onRefresh; the retry starts a full refresh, not another
        // load-more.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(mRefreshLayout);
                }
            });
        } else {
            getPresenter().loadPage(false, state);
        }
    }

    @Override
    public void finishLoadingState() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void loadList() {
        // The first call creates the adapter on the presenter's list and wires the listener; later
        // calls only need notifyDataSetChanged, because the adapter already holds that list.
        if (adapter == null) {
            adapter = new HomeWorkAdapter(mAppContext, getPresenter().getHomeworkList(), state);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.setAdapter(adapter);

            adapter.setListener(new HomeWorkAdapter.HomeWorkListener() {
                @Override
                public void onMenuClick(HomeWorkListInfo homeworkInfo, int position) {
                    // The delete menu only asks for confirmation; the removal happens in the
                    // dialog's confirm branch.
                    showDeleteConfirm(homeworkInfo.getId(), position);
                }

                @Override
                public void onItemClick(HomeWorkListInfo homeworkInfo, int position) {
                    clickedPosition = position;
                    List<HomeWorkStudentListInfo> studentList = getPresenter().getStudentList();

                    // Routing has three kinds: reading homework, spoken English, and everything
                    // else. In the home context, state 2 opens a preview and other states open a
                    // check view. Outside it, a finished item opens its record or report.
                    if (homeworkInfo.isReadHomeWork()) {
                        if (fromHome) {
                            if (homeworkInfo.getState() == 2) {
                                XiaoXueReadingPreviewAct.startFromHomework(mActivity, homeworkInfo, null);
                            } else {
                                XiaoXueCheckDetailAct.start(mActivity, homeworkInfo);
                            }
                        } else {
                            // Outside the home context, a reading item opens nothing when the
                            // student list is empty, and an unfinished item also needs a student
                            // entry with the same homework id.
                            if (studentList != null && studentList.size() > 0) {
                                HomeWorkStudentListInfo student = null;
                                for (HomeWorkStudentListInfo item : studentList) {
                                    HomeWorkListInfo info = item.getHomeWorkInfo();
                                    if (info != null && info.getId() == homeworkInfo.getId()) {
                                        student = item;
                                        break;
                                    }
                                }

                                if (homeworkInfo.isFinishState()) {
                                    XiaoXueWorkRecordDetailAct.start(mActivity, homeworkInfo, "");
                                } else if (student != null) {
                                    XiaoXueReadingPreviewAct.startFromHomework(mActivity, homeworkInfo, student);
                                }
                            }
                        }
                    } else if (homeworkInfo.isSpokenEnglish()) {
                        if (fromHome) {
                            if (homeworkInfo.getState() == 2) {
                                XiaoXueParagraphPreviewAct.start(XiaoXueHomeWorkListFragment.this, homeworkInfo, 1);
                            } else {
                                XiaoXueEngCheckDetailAct.start(mActivity, homeworkInfo);
                            }
                        } else {
                            if (homeworkInfo.isFinishState()) {
                                XiaoXueEnglishWorkReportAct.start(mActivity, homeworkInfo);
                            } else {
                                XiaoXueSpokenEnglishWorkAct.start(mActivity, homeworkInfo);
                            }
                        }
                    } else {
                        Intent intent = new Intent(mActivity, XiaoXuePublishedMissionDetailAct.class);
                        intent.putExtra("missionId", homeworkInfo.getId() + "");
                        // userMissionId is added only outside the home context and only when a
                        // student list is loaded.
                        if (!fromHome && studentList != null && studentList.size() > 0) {
                            intent.putExtra("userMissionId", homeworkInfo.getUserMissionId());
                        }
                        // Request code 18 is handled in onActivityResult.
                        startActivityForResult(intent, 18);
                    }
                }

                @Override
                public void onImageClick(ArrayList<String> imageList, int position) {
                    // Opens the photo viewer at the tapped image index within the item's list.
                    SSTPhotoViewAct.start(mActivity, "", null, imageList, position, true, false);
                }

                @Override
                public void onAudioClick(final HomeWorkListInfo homeworkInfo, int position, ImageButton audioButton) {
                    // There is a single player, so tapping any audio button while something plays
                    // stops and releases it instead of starting this item; the animation stopped
                    // is the one from the button that began playback.
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                        audioPlayer.release();
                        animationDrawable.stop();
                        audioButton.setImageResource(R.drawable.chatfrom_voice_playing);
                    } else {
                        audioButton.setImageResource(R.drawable.voice_from_icon_anim);
                        // The cast needs voice_from_icon_anim to be an AnimationDrawable.
                        animationDrawable = (AnimationDrawable) audioButton.getDrawable();
                        animationDrawable.start();
                        audioPlayer.playPath(homeworkInfo.getSoundUrl());
                        // The listener is set after playback starts; onFinished stops the
                        // animation and restores the idle icon on the button that started playing.
                        audioPlayer.setListener(new AudioPlayer.PlaybackListener() {
                            @Override
                            public void onProgress(MediaPlayer mediaPlayer) {

                            }

                            @Override
                            public void onFinished() {
                                animationDrawable.stop();
                                audioButton.setImageResource(R.drawable.chatfrom_voice_playing);
                            }
                        });
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }

        // Runs after every load, so the empty layout shows whenever the list ends up empty.
        refreshEmptyState();
    }

    @Override
    public void refreshEmptyState() {
        // Expects loadList to have created the adapter first.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            // The empty message has the state label from getEmptyHint put into it.
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.homework_list_empty, getEmptyHint()), null);
        }
    }

    @Override
    public boolean isFragmentAdded() {
        return this.isAdded();
    }

    @Override
    public void finishRefreshing() {
        // Despite its name, this starts a new refresh instead of ending one.
        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }

    @Override
    public void updateItemState() {
        // Patches the last tapped row. In the home context with state 2 the row is removed. In
        // other home tabs a state 4 item becomes state 3, which getEmptyHint labels as moving from
        // "to check" to "checked". Outside the home context the whole list is refreshed.
        if (adapter != null) {
            List<HomeWorkListInfo> list = getPresenter().getHomeworkList();
            if (list != null && list.size() > 0) {
                // clickedPosition must still be inside the list, since it was recorded at the last
                // tap.
                HomeWorkListInfo homeworkInfo = list.get(clickedPosition);
                if (homeworkInfo != null) {
                    if (fromHome) {
                        if (state == 2) {
                            getPresenter().getHomeworkList().remove(clickedPosition);
                            adapter.notifyItemRemoved(clickedPosition);
                            adapter.notifyItemRangeChanged(clickedPosition, adapter.getItemCount());
                            refreshEmptyState();
                        } else {
                            if (homeworkInfo.getState() == 4) {
                                homeworkInfo.setState(3);
                                adapter.notifyItemChanged(clickedPosition);
                            }
                        }
                    } else {
                        CommonHelper.autoRefreshLayout(mRefreshLayout);
                    }
                }
            }
        }
    }

    @Override
    public void onDataNoMore() {
        // Stops further load-more calls once the presenter reports the last page.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results that carry data cause any update; cancelled or empty results leave the
        // list alone.
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == 18) {
                // Mirrors updateItemState: a home-context item in state 2 leaves the list, and any
                // other return from the mission screen refreshes.
                if (fromHome && state == 2) {
                    getPresenter().getHomeworkList().remove(clickedPosition);
                    adapter.notifyItemRemoved(clickedPosition);
                    adapter.notifyItemRangeChanged(clickedPosition, adapter.getItemCount());
                    refreshEmptyState();
                } else {
                    CommonHelper.autoRefreshLayout(mRefreshLayout);
                }
            } else {
                CommonHelper.autoRefreshLayout(mRefreshLayout);
            }
        }
    }

    public void requestStoragePermission() {
        // Request code 9 is matched in onPermissionsGranted and onPermissionsDenied.
        performCodeWithPermission(getString(R.string.permission_app_storage), 9, AppConstants.STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        switch (requestCode) {
            case 9:
                // Loading starts only when the number of granted permissions equals the number
                // requested, so a partial grant loads nothing.
                if (AppConstants.STORAGE_PERMISSIONS.length == perms.size()) {
                    getPresenter().loadHomeworkList();
                    CommonHelper.autoRefreshLayout(mRefreshLayout);
                }
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        switch (requestCode) {
            case 9:
                // A denial asks again, unless a permission was permanently denied.
                if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    requestStoragePermission();
                }
                break;
        }
    }

    private void releaseMedia() {
        VideoPlayerAware.releaseAll();
        // A non-null animation means audio was started at least once, so only then are the
        // animation and the player stopped and released.
        if (animationDrawable != null) {
            animationDrawable.stop();
            audioPlayer.stop();
            audioPlayer.release();
        }
    }

    /**
     * Maps state to the label shown in the empty message. In the home context: 1 in progress, 2 to
     * publish, 3 checked, 4 to check. Outside it: 0 not completed, 1 completed, 3 not completed on
     * time. Any other state gives an empty string.
     */
    private String getEmptyHint() {
        String hint = "";
        if (fromHome) {
            switch (state) {
                case 2:
                    hint = "待发布";
                    break;
                case 3:
                    hint = "已检查";
                    break;
                case 4:
                    hint = "待检查";
                    break;
                case 1:
                    hint = "进行中";
                    break;
                default:
                    break;
            }
        } else {
            switch (state) {
                case 0:
                    hint = "未完成";
                    break;
                case 1:
                    hint = "已完成";
                    break;
                case 3:
                    hint = "未按时完成";
                    break;
                default:
                    break;
            }
        }
        return hint;
    }
}
