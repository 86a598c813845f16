/*
 * Lists notices for the account cached on the device, with pull-to-refresh and load-more, and lets
 * the user open or sign a notice. The presenter is built from cached account values plus the type
 * and group arguments, and it owns the notice list that NoticeListAdapter shows. Storage
 * permission is requested when the view is set up; once it is granted, the presenter reloads and
 * an automatic refresh starts. Admin accounts load all notices, while others load sent or received
 * notices depending on the type argument. Opening a notice starts the detail screen with request
 * 18, and an OK result marks that row as viewed.
 */
package com.elbevik.app.sst.module.notice.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.module.account.manager.AccountManager;
import com.elbevik.app.sst.module.notice.presenter.YouErNoticeContract;
import com.elbevik.app.sst.module.notice.presenter.YouErNoticePresenter;
import com.elbevik.app.sst.notice.model.Notice;
import com.elbevik.app.sst.module.notice.view.adapter.NoticeListAdapter;
import com.elbevik.app.sst.module.notice.view.activity.YouErNoticeDetailAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.common.helper.AccountCache;

import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class YouErNoticeListFragment extends BaseFragment implements YouErNoticeContract.View2, OnRefreshListener, OnLoadMoreListener {


    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Compared with the notice_already_send_youer string to tell the sent tab from the received
     * tab.
     */
    private String noticeType;
    private String schoolId;
    private String userId;
    private String userCode;
    private String groupId;
    /**
     * Set when a notice is signed, and then marked read alongside the notice's own id.
     */
    private String newNoteId;
    private NoticeListAdapter adapter;
    /**
     * The row opened last; onActivityResult updates this row when the detail screen returns OK.
     */
    private int clickedPosition;
    /**
     * The Bundle key for the type argument. The TYPE_ constants below are the values passed to the
     * presenter's loadNotices.
     */
    private static final String NOTICE_TYPE_KEY = "notice.type";
    private static final String TYPE_SEND = "send";
    private static final String TYPE_ACCEPT = "accept";
    private static final String TYPE_ALL = "all";
    private String roleId;//角色id
    private int userType;//用户类型
    private String orgId;//机构code

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_include_refresh_recyclerview_youer;
    }

    public static YouErNoticeListFragment newInstance(String type, String groupId) {
        YouErNoticeListFragment noticeListFragment = new YouErNoticeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(YouErNoticeListFragment.NOTICE_TYPE_KEY, type);
        bundle.putString("groupId", groupId);
        noticeListFragment.setArguments(bundle);
        return noticeListFragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setupAdapter();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // No automatic refresh starts here; onPermissionsGranted starts it once storage access is
        // granted.
        requestStoragePermission();
    }

    @Override
    protected void onLazyLoad() {
        // Adds nothing beyond the base class behaviour.
        super.onLazyLoad();
    }

    public YouErNoticePresenter createPresenter() {
        // userCode and userId both come from getUserId, so they hold the same value.
        userCode = AccountCache.getUserId(context);
        userId = AccountCache.getUserId(context);
        schoolId = AccountCache.getSchoolCode(context);
        roleId = AccountManager.getRoleId(context);
        userType = AccountCache.getUserType(context);
        orgId = AccountCache.getClassCode(context);
        // The type and group id are read from the arguments here, so the presenter receives the
        // group id when it is constructed.
        noticeType = this.getArguments().getString(NOTICE_TYPE_KEY);
        groupId = this.getArguments().getString("groupId");
        return new YouErNoticePresenter(this, context, userCode, userId, schoolId, groupId, roleId, userType, orgId);
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void setupAdapter() {
        if (adapter == null) {
            // The adapter is built on the presenter's notice list, so the presenter's loads reach
            // the rows, and notifyDataSetChanged on later calls redraws them.
            adapter = new NoticeListAdapter(context, ((YouErNoticePresenter) getPresenter()).getNotices(), schoolId, true);
            adapter.setOnNoticeClickListener(new NoticeListAdapter.OnNoticeClickListener() {
                @Override
                public void onSignClick(Notice notice) {
                    // Signing marks read both the notice's own id and its new note id.
                    newNoteId = notice.getNewNoteId();
                    ((YouErNoticePresenter) getPresenter()).markRead(notice.getNoteID());
                    ((YouErNoticePresenter) getPresenter()).markRead(newNoteId);
                }

                @Override
                public void onNoticeClick(Notice notice, int position) {
                    // The position is remembered so that onActivityResult can patch this row; 18
                    // is the request code that onActivityResult checks.
                    clickedPosition = position;
                    ((YouErNoticePresenter) getPresenter()).markRead(notice.getNoteID());
                    YouErNoticeDetailAct.startDetail(YouErNoticeListFragment.this, notice.getGroupId(), notice.getNewNoteId(), notice, 18);
                }
            });
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mRecyclerView.setHasFixedSize(true);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Runs on every call, so the empty view tracks the list after each reload.
        updateEmptyState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 18:
                // Only an OK result counts. The clicked row gets userMustSign 2 and isViewNote 1,
                // and only that row is redrawn, with no reload.
                if (resultCode == Activity.RESULT_OK) {
                    Notice notice = (Notice) adapter.getItem(clickedPosition);
                    notice.setUserMustSign(2);
                    notice.setIsViewNote(1);
                    adapter.notifyItemChanged(clickedPosition);
                }
                break;
            default:
        }
    }

    @Override
    public void onCountLoaded(int count) {
        // The count itself is not used here; only the spinner is stopped.
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void updateEmptyState() {
        // Does nothing until setupAdapter has created the adapter.
        if (adapter != null) {
            if (adapter.getItemCount() > 0) {
                mProgressLayout.showContent();
            } else {
                mProgressLayout.showEmpty(R.drawable.img_empty, getString(R.string.empty_no_message), null);
            }
        }
    }

    @Override
    public void loadNotices() {
        // Status loading is skipped on the sent tab.
        if (!getString(R.string.notice_already_send_youer).equals(noticeType)) {
            ((YouErNoticePresenter) getPresenter()).loadStatus();
        }
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Marks the list as complete so the layout stops offering load-more.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, the spinner is stopped and an error is shown whose retry button starts
        // another automatic refresh.
        if (!AppUtils.isNetworkConnected(context)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
        } else {
            // Admins pass an empty type with TYPE_ALL. Other users pass TYPE_SEND on the sent tab
            // and TYPE_ACCEPT otherwise. The first argument is true here and false in onLoadMore.
            if (AccountManager.isAdminRole(context)) {
                ((YouErNoticePresenter) getPresenter()).loadNotices(true, "", TYPE_ALL);
            } else {
                if (getString(R.string.notice_already_send_youer).equals(noticeType)) {
                    ((YouErNoticePresenter) getPresenter()).loadNotices(true, TYPE_SEND, TYPE_ALL);
                } else {
                    ((YouErNoticePresenter) getPresenter()).loadNotices(true, TYPE_ACCEPT, TYPE_ALL);
                }
            }
        }
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(context)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
        } else {
            // Same branching as onRefresh, with false as the first argument.
            if (AccountManager.isAdminRole(context)) {
                ((YouErNoticePresenter) getPresenter()).loadNotices(false, "", TYPE_ALL);
            } else {
                if (getString(R.string.notice_already_send_youer).equals(noticeType)) {
                    ((YouErNoticePresenter) getPresenter()).loadNotices(false, TYPE_SEND, TYPE_ALL);
                } else {
                    ((YouErNoticePresenter) getPresenter()).loadNotices(false, TYPE_ACCEPT, TYPE_ALL);
                }
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Proceeds only for request 9 when every permission in CommonConst.PERMISSION_STORAGE was
        // granted; for example, 1 of 2 granted does nothing.
        if (requestCode == 9 && perms.size() == CommonConst.PERMISSION_STORAGE.length) {
            // refreshAll is skipped only for non-admins on the sent tab; the automatic refresh
            // below runs in either case.
            if (AccountManager.isAdminRole(context)) {
                ((YouErNoticePresenter) getPresenter()).refreshAll();
            } else if (!getString(R.string.notice_already_send_youer).equals(noticeType)) {
                ((YouErNoticePresenter) getPresenter()).refreshAll();
            }
            AppUtil.autoRefreshUI(mRefreshLayout);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Asks again after a denial unless a permission was permanently refused, so the prompt
        // repeats until access is granted or permanently refused.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }
    }


    private void requestStoragePermission() {
        // 9 is the request code that both permission callbacks check.
        performCodeWithPermission(getString(R.string.permission_app_storage), 9, CommonConst.PERMISSION_STORAGE);
    }
}
