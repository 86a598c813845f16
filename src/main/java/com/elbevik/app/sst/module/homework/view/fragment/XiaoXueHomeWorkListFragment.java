/*
 * Shows one tab of the homework list, as either a teacher's or a student's view, selected by a
 * state number taken from the fragment arguments. HomeWorkListPresenter loads pages on refresh and
 * load-more and calls back showHomeWorkList, onRefreshComplete and onDataNoMore.
 * HomeWorkListAdapter renders the list read from the presenter. Loading starts only once storage
 * permission is granted, which runs presenter init and then the first refresh. Tapping a row
 * stores its position, so a later RxBus event or the mission detail result can remove or update
 * that row in place.
 */
package com.elbevik.app.sst.module.homework.view.fragment;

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

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.rxbus.SubscribeConsumer;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.homework.presenter.HomeWorkContract;
import com.elbevik.app.sst.module.homework.presenter.HomeWorkListPresenter;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.HomeWorkStudentListInfo;
import com.elbevik.app.sst.module.homework.view.activity.XiaoXueCheckDetailAct;
import com.elbevik.app.sst.module.homework.view.activity.XiaoXueEngCheckDetailAct;
import com.elbevik.app.sst.module.homework.view.activity.XiaoXueEnglishWorkReportAct;
import com.elbevik.app.sst.module.homework.view.activity.XiaoXueParagraphPreviewAct;
import com.elbevik.app.sst.module.homework.view.activity.XiaoXuePublishedMissionDetailAct;
import com.elbevik.app.sst.module.homework.view.activity.XiaoXueReadingPreviewAct;
import com.elbevik.app.sst.module.homework.view.activity.XiaoXueSpokenEnglishWorkAct;
import com.elbevik.app.sst.module.homework.view.activity.XiaoXueWorkRecordDetailAct;
import com.elbevik.app.sst.module.homework.view.adapter.HomeWorkListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 作业中心
 */

public class XiaoXueHomeWorkListFragment extends BaseFragment implements HomeWorkContract.HomeWorkView,
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    /**
     * The three views are filled by the binding class and cleared again when it unbinds.
     */
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Argument keys written by newInstance and read back in createPresenter.
     */
    private static final String EXTRA_ACCOUNT = "extra.account";
    private static final String EXTRA_STATE = "extra.state";
    private static final String EXTRA_FROM = "extra.from";
    /**
     * 作业状态
     * 老师端：1：进行中；2：待发布；3：已检查；4：待检查
     * 学生端：0：未完成；1：已完成；3：未按时完成
     */
    private int state;
    /**
     * 请求来自：true：老师，false：学生
     */
    private boolean fromFlag;
    private Account account;
    private HomeWorkListAdapter adapter;
    /**
     * Animation on the play button of the row that last started playback. It stays null until the
     * first play, and releaseAudio relies on that.
     */
    private AnimationDrawable audioAnimation;
    /**
     * Set in onItemClick and used as an index into the presenter's list by the event 8 handler and
     * by onActivityResult.
     */
    private int clickedPosition;//点击某项的position
    /**
     * A single player is shared by all rows. It is created in createPresenter and stopped and
     * released in releaseAudio.
     */
    private AudioPlayer audioPlayer;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * The arguments exist only when the fragment is built here; createPresenter reads them through
     * getArguments.
     */
    public static XiaoXueHomeWorkListFragment newInstance(Account account, int state, boolean fromFlag) {
        XiaoXueHomeWorkListFragment fragment = new XiaoXueHomeWorkListFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_ACCOUNT, account);
        args.putInt(EXTRA_STATE, state);
        args.putBoolean(EXTRA_FROM, fromFlag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        // Playback and its animation are stopped before the view is torn down, and the RxBus
        // registration from onResume is dropped.
        releaseAudio();
        RxBus.getInstance().unRegister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Event code 7 carrying true forces a pull-to-refresh; false is ignored.
        RxBus.getInstance().register(this, 7, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer() {
            @Override
            public void acceptData(Object obj) throws Exception {
                Boolean isReceiver = (Boolean) obj;
                if (isReceiver) {
                    AppUtil.autoRefreshUI(mRefreshLayout);
                }
            }
        });
        // Event code 8 carrying true patches the row last tapped, found through clickedPosition,
        // instead of reloading teacher lists.
        RxBus.getInstance().register(this, 8, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer() {
            @Override
            public void acceptData(Object obj) throws Exception {
                Boolean isReceiver = (Boolean) obj;
                if (adapter != null && isReceiver) {
                    List<HomeWorkListInfo> homeWorkList = ((HomeWorkListPresenter) getPresenter()).getHomeWorkList();
                    if (homeWorkList != null && homeWorkList.size() > 0) {
                        HomeWorkListInfo homeWorkInfo = homeWorkList.get(clickedPosition);
                        if (null != homeWorkInfo) {
                            if (fromFlag) {
                                // On the teacher's pending-publish tab (state 2) the item leaves
                                // the tab. notifyItemRangeChanged rebinds the rows that move up,
                                // so their click positions stay current; removing index 2 of 5
                                // rebinds positions 2 onward.
                                if (state == 2) {
                                    ((HomeWorkListPresenter) getPresenter()).getHomeWorkList().remove(clickedPosition);
                                    adapter.notifyItemRemoved(clickedPosition);
                                    adapter.notifyItemRangeChanged(clickedPosition, adapter.getItemCount());
                                    updateEmptyState();
                                } else if (homeWorkInfo.getState() == 4) {
                                    homeWorkInfo.setState(3);
                                    adapter.notifyItemChanged(clickedPosition);
                                }
                            } else {
                                // Student lists are reloaded rather than patched.
                                AppUtil.autoRefreshUI(mRefreshLayout);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_include_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // No load starts here; the first refresh comes from onPermissionsGranted.
        requestStoragePermission();
    }

    public HomeWorkListPresenter createPresenter() {
        // Read before the presenter is built, so state and fromFlag are ready for both the
        // presenter and this fragment's callbacks.
        account = (Account) getArguments().getSerializable(EXTRA_ACCOUNT);
        state = getArguments().getInt(EXTRA_STATE);
        fromFlag = getArguments().getBoolean(EXTRA_FROM);
        audioPlayer = new AudioPlayer();
        return new HomeWorkListPresenter(this, context, account, state, fromFlag);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline, the refresh animation is stopped and an error page is shown. Its retry
        // triggers an automatic refresh, which leads back here.
        if (!AppUtils.isNetworkConnected(context)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(mRefreshLayout);
                        }
                    });
        } else {
            ((HomeWorkListPresenter) getPresenter()).loadHomeWorkList(true, state);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(context)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retrying a failed load-more restarts with a refresh instead of
                            // requesting the next page.
                            onRefresh(mRefreshLayout);
                        }
                    });
        } else {
            ((HomeWorkListPresenter) getPresenter()).loadHomeWorkList(false, state);
        }
    }

    @Override
    public void onRefreshComplete() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showHomeWorkList() {
        // The adapter and its click listener are created on the first call only; later calls just
        // notify the adapter of changes.
        if (null == adapter) {
            adapter = new HomeWorkListAdapter(context, ((HomeWorkListPresenter) getPresenter()).getHomeWorkList(), state);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mRecyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new HomeWorkListAdapter.OnItemClickListener() {
                @Override
                public void onPictureClick(ArrayList<String> pictureList, int position) {
                    SSTPhotoViewAct.start(activity, "", null, pictureList, position, true, false);
                }

                @Override
                public void onAudioClick(HomeWorkListInfo homeWorkInfo, int position, ImageButton chatting_play_btn) {
                    // Any playing audio is stopped by this tap, whichever row started it.
                    // audioAnimation still refers to the animation from that earlier play, and
                    // this row's icon is reset.
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                        audioPlayer.release();
                        audioAnimation.stop();
                        chatting_play_btn.setImageResource(R.drawable.chatfrom_voice_playing);
                    } else {
                        // The animated drawable is set before getDrawable so that the cast to
                        // AnimationDrawable holds.
                        chatting_play_btn.setImageResource(R.drawable.voice_from_icon_anim);
                        audioAnimation = (AnimationDrawable) chatting_play_btn.getDrawable();
                        audioAnimation.start();
                        audioPlayer.play(homeWorkInfo.getSoundUrl());

                        // On completion the animation stops and the icon goes back to its still
                        // image.
                        audioPlayer.setOnPlayListener(new AudioPlayer.OnPlayListener() {
                            @Override
                            public void onPlayComplete() {
                                audioAnimation.stop();
                                chatting_play_btn.setImageResource(R.drawable.chatfrom_voice_playing);
                            }

                            @Override
                            public void onPlayError(MediaPlayer mp) {

                            }
                        });

                    }
                }

                @Override
                public void onItemClick(HomeWorkListInfo homeWorkListInfo, int position) {
                    // Saved before branching so the event 8 handler and request 18 can act on this
                    // row later.
                    clickedPosition = position;
                    List<HomeWorkStudentListInfo> studentHomeList = ((HomeWorkListPresenter) getPresenter()).getStudentHomeWorkList();
                    // For reading homework, a teacher's pending-publish item opens the preview
                    // with no student record; otherwise the check detail opens and the homework
                    // unread count is synced.
                    if (homeWorkListInfo.isReadHomeWork()) {//读课文作业
                        if (fromFlag) {
                            if (homeWorkListInfo.getState() == 2) {
                                XiaoXueReadingPreviewAct.startWithHomework(activity, homeWorkListInfo, null);
                            } else {
                                XiaoXueCheckDetailAct.start(activity, homeWorkListInfo);
                                AppUtil.syncModuleUnreadMessage(context, CategoryEnum.USER_HOMEWORK);
                            }
                        } else {
                            // A finished student item opens its record detail. An unfinished one
                            // needs a student entry with the same id, and nothing opens if none
                            // matches or the student list is empty.
                            if (null != studentHomeList && studentHomeList.size() > 0) { //预览详情
                                HomeWorkStudentListInfo homeWorkStudentListInfo = null;
                                for (HomeWorkStudentListInfo works : studentHomeList) {
                                    if (works.getHomeWorkInfo().getId() == (homeWorkListInfo.getId())) {
                                        homeWorkStudentListInfo = works;
                                        break;
                                    }
                                }

                                if (homeWorkListInfo.isFinishState()) {
                                    XiaoXueWorkRecordDetailAct.start(activity, homeWorkListInfo, "");
                                } else {
                                    if (null != homeWorkStudentListInfo) {
                                        XiaoXueReadingPreviewAct.startWithHomework(activity, homeWorkListInfo, homeWorkStudentListInfo);
                                    }
                                }
                            }
                        }
                    } else if (homeWorkListInfo.isSpokenEnglish()) {//口语作业
                        // For spoken homework, a teacher's pending-publish item opens the
                        // paragraph preview from this fragment, and other teacher items open the
                        // check detail. Students see the report once finished and the work screen
                        // before that.
                        if (fromFlag) {
                            if (homeWorkListInfo.getState() == 2) {
                                XiaoXueParagraphPreviewAct.startWithHomeworkInfo(XiaoXueHomeWorkListFragment.this, homeWorkListInfo, 1);
                            } else {
                                XiaoXueEngCheckDetailAct.start(activity, homeWorkListInfo);
                            }
                        } else {
                            if (homeWorkListInfo.isFinishState()) {
                                XiaoXueEnglishWorkReportAct.start(activity, homeWorkListInfo);
                            } else {
                                XiaoXueSpokenEnglishWorkAct.start(activity, homeWorkListInfo);
                            }
                        }
                    } else {
                        // Any other homework type opens the mission detail with request 18, which
                        // onActivityResult handles. Students with a loaded student list also pass
                        // userMissionId.
                        Intent intent = new Intent(activity, XiaoXuePublishedMissionDetailAct.class);
                        intent.putExtra("missionId", "" + homeWorkListInfo.getId());
                        if (!fromFlag && null != studentHomeList && studentHomeList.size() > 0) { //预览详情
                            intent.putExtra("userMissionId", homeWorkListInfo.getUserMissionId());
                        }
                        startActivityForResult(intent, 18);
                    }
                }

                @Override
                public void onDeleteClick(HomeWorkListInfo homeWorkInfo, int position) {
                    // The adapter position at tap time is passed on so the confirm button can
                    // remove the same row.
                    showDeleteDialog(homeWorkInfo.getId(), position);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        // Rows leaving the window release any video player they hold.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                VideoPlayerAware.releaseOnChildViewDetachedFromWindow(view);
            }
        });
        // Runs on both branches so the empty page matches the current item count.
        updateEmptyState();
    }

    @Override
    public void updateEmptyState() {
        // Uses adapter without a null check, so it expects showHomeWorkList to have run first.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            // The empty message includes the tab label; a teacher's state 2 tab fills in 待发布.
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.homework_list_empty, getStateText()), null);
        }
    }

    /**
     * 获取作业状态文字
     */
    private String getStateText() {
        // A state with no case keeps the empty label; for example, student state 2.
        String stateTxt = "";
        if (fromFlag) {
            switch (state) {
                case 1:
                    stateTxt = "进行中";
                    break;
                case 2:
                    stateTxt = "待发布";
                    break;
                case 3:
                    stateTxt = "已检查";
                    break;
                case 4:
                    stateTxt = "待检查";
                    break;

                default:
                    break;
            }

        } else {
            switch (state) {
                case 0:
                    stateTxt = "未完成";
                    break;
                case 1:
                    stateTxt = "已完成";
                    break;
                case 3:
                    stateTxt = "未按时完成";
                    break;
                default:
                    break;
            }
        }
        return stateTxt;
    }

    @Override
    public boolean isViewAdded() {
        return isAdded();
    }

    @Override
    public void onDataNoMore() {
        // Tells the refresh layout that the last page has been reached.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without an intent are ignored.
        if (null != data && resultCode == Activity.RESULT_OK) {
            if (requestCode == 18) {
                // Same removal as event 8 for a teacher's pending-publish tab; other request 18
                // results and all other request codes reload the list.
                if (fromFlag && state == 2) {
                    ((HomeWorkListPresenter) getPresenter()).getHomeWorkList().remove(clickedPosition);
                    adapter.notifyItemRemoved(clickedPosition);
                    adapter.notifyItemRangeChanged(clickedPosition, adapter.getItemCount());
                    updateEmptyState();
                } else {
                    AppUtil.autoRefreshUI(mRefreshLayout);
                }
            } else {
                AppUtil.autoRefreshUI(mRefreshLayout);
            }
        }
    }

    /**
     * 申请文件读取权限
     */
    public void requestStoragePermission() {
        // Request code 9 links this request to the two permission callbacks below.
        requestPermissions(getString(R.string.permission_app_storage), 9, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Loading starts only when the granted list is as long as PERMISSION_STORAGE. The
        // presenter init comes before the first refresh.
        if (requestCode == 9 && CommonConst.PERMISSION_STORAGE.length == perms.size()) {
            ((HomeWorkListPresenter) getPresenter()).init();
            onRefresh(mRefreshLayout);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial asks again at once unless some permission is permanently denied, in which case
        // the list is not loaded from here.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }
    }

    /**
     * 释放音频播放
     */
    private void releaseAudio() {
        // A null animation means playback never started, so the player is left alone.
        if (null != audioAnimation) {
            audioAnimation.stop();
            audioPlayer.stop();
            audioPlayer.release();
        }
    }

    /**
     * On confirm, the row leaves the list and the view before the presenter's delete call, so it
     * disappears at once. notifyItemRangeChanged rebinds the rows after it so their positions stay
     * current.
     */
    private void showDeleteDialog(final int homeWorkId, final int position) {
        View contentView = DialogView.newInstance().getContentView(activity, getString(R.string.homework_list_del), false);
        View headView = DialogView.newInstance().getHeaderView(activity, false, getString(R.string.prompt), false, -1);
        View footView = DialogView.newInstance().getFooterView(activity, false, false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance().setContentView(contentView).setHeadView(headView).setFooterView(footView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                ((HomeWorkListPresenter) getPresenter()).getHomeWorkList().remove(position);
                                adapter.notifyItemRemoved(position);
                                adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                                ((HomeWorkListPresenter) getPresenter()).deleteHomeWork(homeWorkId);
                                updateEmptyState();
                                break;
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                }).show(getActivity().getSupportFragmentManager());
    }
}
