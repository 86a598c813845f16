/*
 * Shows the signed-in user's upload queue as a list with pause, resume, upload and delete actions
 * on each item, plus a tip line about the current network. The presenter owns the queue.
 * refreshQueue builds the adapter from getPresenter().getUploadQueue() on its first call and
 * afterwards only asks the adapter to redraw, then onUploadStarted switches between the list and
 * the empty view by queue size. Row actions first set the item's state and redraw that row, then
 * hand the item to the presenter. Within this class, refreshQueue is called only from
 * onPermissionsGranted, once every storage permission under request code 9 is granted; initView
 * only sets the title, the debug button and the network tip.
 */
package com.elbevik.app.sst.module.queue.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.upload.GroupInfo;
import com.elbevik.app.sst.common.f.queue.UploadQueueHelper;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.module.queue.presenter.UploadQueueListContract;
import com.elbevik.app.sst.module.queue.presenter.UploadQueueListPresenter;
import com.elbevik.app.sst.module.queue.view.adapter.UploadQueueAdapter;

import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 上传队列列表
 *
 */
public class UploadQueueListAct extends BaseAppMVPActivity<UploadQueueListPresenter> implements UploadQueueListContract.View2 {
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.layout_list)
    LinearLayout layoutList;

    @BindView(R.id.rv_queue_list)
    RecyclerView mRecyclerView;
    /**
     * Null until the first refreshQueue call; notifyItemChanged checks for this, so calls made
     * before then do nothing.
     */
    private UploadQueueAdapter adapter;
    @BindView(R.id.tv_quque_tip)
    TextView tvTip;
    /**
     * Set in createPresenter and read by onQueueChanged for the per-user mobile-network setting,
     * so the presenter must be created before onQueueChanged runs.
     */
    private String userId;

    /**
     * Returns a new presenter on each call via createPresenter, which also records userId as a
     * side effect.
     */
    @Override
    public UploadQueueListPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * Opens this screen from any Activity; the intent carries no extras.
     */
    public static void start(Activity context) {
        Intent starter = new Intent(context, UploadQueueListAct.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_uploadqueue_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.queue_list_title));
        // The right header button appears only in debug builds and is hidden everywhere else.
        if (AppConfig.isDebugBuild()) {
            headRight.setVisibility(View.VISIBLE);
            headRight.setText("Test");
            headRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Enqueues an upload job for each group whose completed count differs from its
                    // total: a group with 3 of 5 done is enqueued, and one with 5 of 5 is skipped.
                    List<GroupInfo> groupInfos = getPresenter().getUploadQueue();
                    for (GroupInfo item : groupInfos) {
                        if (item.getCompleteCount() != item.getTotalCount()) {//未上传完成才有效
                            UploadQueueHelper.enqueueUploadJob(getApplication(), item);
                        }
                    }

                }
            });
        } else {
            headRight.setVisibility(View.GONE);
        }

        // Sets the network tip once at start-up.
        onQueueChanged();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    public UploadQueueListPresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        return new UploadQueueListPresenter(this, mAppContext, this);
    }

    /**
     * The first call builds the adapter, attaches it and wires the row listeners; later calls only
     * tell the existing adapter its data changed. Both paths end in onUploadStarted, so the empty
     * view follows the queue size.
     */
    @Override
    public void refreshQueue() {
        if (adapter == null) {
            adapter = new UploadQueueAdapter(this, getPresenter().getUploadQueue());
            adapter.setOnQueueOperationListener(new UploadQueueAdapter.OnQueueOperationListener() {
                @Override
                public void onPause(View v, int position, GroupInfo groupInfo) {
                    // The state is changed and the row redrawn before the presenter pauses the
                    // item, so the row shows the new state at once.
                    groupInfo.setState(4);
                    notifyItemChanged(position);
                    getPresenter().pauseItem(groupInfo);
                }

                @Override
                public void onUpload(View v, int position, GroupInfo groupInfo) {
                    // Upload goes through the same path as resume.
                    onResume(v, position, groupInfo);
                }

                // The row is redrawn with its new state before the presenter is asked to resume
                // the item.
                @Override
                public void onResume(View v, int position, GroupInfo groupInfo) {
                    //已有上传中的任务时与没有时设置不同的状态
                    if (getPresenter().getUploadingCount() > 0) {
                        groupInfo.setState(2);
                    } else {
                        groupInfo.setState(3);
                    }
                    notifyItemChanged(position);
                    getPresenter().resumeItem(groupInfo);
                }

                @Override
                public void onDelete(View v, int position, GroupInfo groupInfo) {
                    // Passes the item straight to the presenter; unlike pause and resume, this
                    // handler sets no state and redraws nothing.
                    getPresenter().deleteItem(groupInfo);
                }

                @Override
                public void onContentClick(View v, int position, GroupInfo groupInfo) {

                }
            });
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            // Any exception from adding the divider or attaching FastClickUtils is caught and
            // ignored, so the list still shows without them.
            try {
                mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
                FastClickUtils.attach(mRecyclerView);
            } catch (Exception e) {
            }
        } else {
            adapter.notifyDataSetChanged();
        }
        onUploadStarted();
    }

    @Override
    public void notifyItemChanged(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Shows the list when the presenter's queue has at least one item; an empty queue hides the
     * list and shows the empty layout with its message and image.
     */
    @Override
    public void onUploadStarted() {
        if (getPresenter().getUploadQueue().size() > 0) {
            layoutList.setVisibility(View.VISIBLE);
            emptyLayout.hideEmptyLayout();
        } else {
            layoutList.setVisibility(View.GONE);
            emptyLayout.showEmptyLayout(R.string.upload_queue_tip_empty, R.drawable.classphoto_detail_empty);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Refreshes only for request code 9, and only when the granted list is as long as
        // STORAGE_PERMISSIONS, so a partial grant leaves the list unfilled.
        if (requestCode == 9 && perms.size() == AppConstants.STORAGE_PERMISSIONS.length) {
            refreshQueue();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Asks again for request code 9 unless some permission was permanently denied, in which
        // case it stops asking.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Uses request code 9, which both permission callbacks above match on.
     */
    private void requestStoragePermission() {
        ensurePermissions(getString(R.string.permission_app_storage),
                9, AppConstants.STORAGE_PERMISSIONS);
    }

    /**
     * Type 1 hides the tip. Types 2 and 3 show a tip chosen by the user's mobile-network setting.
     * Type 0 shows the not-connected text whatever the setting. Any other value leaves the tip as
     * it was.
     */
    @Override
    public void onQueueChanged() {
        int netState = AppUtils.getNetworkType(mAppContext);
        if (netState == 1) {
            tvTip.setVisibility(View.GONE);
        } else if (AppPrefs.isUseNetwork(mAppContext, userId)) {//允许使用移动网络上传
            if (netState == 2 || netState == 3) {
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText(getString(R.string.upload_queue_tip_wifi));
            } else if (netState == 0) {
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText(getString(R.string.network_not_connected));
            }
        } else {//不允许使用移动网络上传
            if (netState == 2 || netState == 3) {
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText(getString(R.string.upload_queue_tip_no_wifi));
            } else if (netState == 0) {
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText(getString(R.string.network_not_connected));
            }
        }
    }
}
