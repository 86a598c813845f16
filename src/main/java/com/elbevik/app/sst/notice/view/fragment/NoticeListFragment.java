/*
 * Shows one notice list in a pull-to-refresh RecyclerView and lets the user switch between lists
 * through a drop-down in the list header. The adapter, empty view and header are built once, on
 * the first notifyDataChanged, over the presenter's notices. Later calls only notify the adapter
 * and re-pick content or empty view. The first automatic load waits for the storage-permission
 * grant, which loads cached notices and then auto-refreshes. Refresh and load-more both go through
 * loadNoticesOfType, and the presenter reports back through onLoadFinished, onPageLoaded and
 * onDataNoMore. Picking a menu entry rewrites noticeType and restarts at the first page, while
 * returning from a notice's detail screen marks that row read in place.
 */
package com.elbevik.app.sst.notice.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.notice.R;
import com.elbevik.app.sst.notice.model.Notice;
import com.elbevik.app.sst.notice.presenter.NoticeListContract;
import com.elbevik.app.sst.notice.presenter.NoticeListPresenter;
import com.elbevik.app.sst.notice.view.activity.NoticeDetailAct;
import com.elbevik.app.sst.notice.view.adapter.NoticeListRecyclerAdapter;
import com.elbevik.app.sst.notice.view.dialog.NoticeTypePopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 类描述：待签阅的listview,已发布的listview
 */
public class NoticeListFragment extends BaseFragment<NoticeListPresenter> implements
        NoticeListContract.View2, OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NoticeListRecyclerAdapter adapter;
    private ProgressFrameLayout emptyLayout;
    /**
     * Account values read from AccountCache in createPresenter and handed to the presenter's
     * constructor. Of these, only userCode is used again, by the adapter.
     */
    private String schoolId;
    private String userId;// 学校代码
    private String userCode;
    private String classId;// 学校类型
    private int roleType;
    private String trueName;
    private static final String TYPE_KEY = "notice.type";
    /**
     * Filter strings for loadNotices: the first argument is the source (TYPE_SEND, TYPE_ACCEPT or
     * an empty string), the second the category.
     */
    private static final String TYPE_ALL = "all";
    private static final String TYPE_SEND = "send";
    private static final String TYPE_ACCEPT = "accept";
    private static final String TYPE_IMPORTANT = "important";
    private static final String TYPE_SIGN = "sign";
    /**
     * Display label of the current list. It is compared with string resources to choose filters,
     * shown as the header text, and used to tick the matching menu item.
     */
    private String noticeType;
    /**
     * Set on a sign click and passed to searchNotices; nothing else here reads it.
     */
    private String selectedNoteId;
    /**
     * Adapter position of the last opened notice, read back in onActivityResult; the type menu's
     * selection callback also writes its index here.
     */
    private int selectedPosition;
    private TextView typeTextView;
    /**
     * Set to null on every dismiss, so the next showTypeMenu builds a fresh popup.
     */
    private NoticeTypePopup typeDialog;//类型
    /**
     * True on tablets. It adds the sent list to the menu and makes the other lists query with
     * TYPE_ACCEPT instead of an empty source.
     */
    private boolean canSend;

    @Override
    public NoticeListPresenter injectDependencies() {
        // createPresenter also fills the account fields and noticeType as a side effect, so they
        // are set once the presenter exists.
        return createPresenter();
    }

    /**
     * createPresenter reads these arguments without a null check, so the fragment has to be built
     * through this method.
     */
    public static NoticeListFragment newInstance(String noticeType) {
        NoticeListFragment fragment = new NoticeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_KEY, noticeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_include_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // On this first call adapter is still null, so notifyDataChanged builds the adapter, empty
        // view and type header.
        notifyDataChanged();
        refreshLayout.setBackgroundColor(ContextCompat.getColor(mAppContext, R.color.common_color_eff1f3));
        // The grant callback for this request is what loads the cache and starts the first
        // refresh.
        requestStoragePermission();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    public NoticeListPresenter createPresenter() {
        schoolId = AccountCache.getUserId(mAppContext);
        userId = AccountCache.getSchoolCode(mAppContext);
        userCode = AccountCache.getMailNum(mAppContext);
        classId = AccountCache.getSchoolType(mAppContext);
        roleType = AccountCache.getUserAccountType(mAppContext);
        trueName = AccountCache.getFamilyStudentUserId(mAppContext);
        canSend = AppConfig.isTabletDevice(mAppContext);
        Bundle bundle = getArguments();
        // A missing key falls back to the received-list label.
        noticeType = bundle.getString(TYPE_KEY, getString(R.string.notice_already_receive));
        NoticeListPresenter presenter = new NoticeListPresenter(this, mAppContext, schoolId, userId, userCode, classId, roleType, trueName);
        return presenter;
    }

    @Override
    public void notifyDataChanged() {
        if (adapter == null) {
            // The adapter is given the presenter's notices list, so presenter-side changes show
            // after notifyDataSetChanged.
            adapter = new NoticeListRecyclerAdapter(mAppContext, getPresenter().getNotices(), userCode);
            adapter.setListener(new NoticeListRecyclerAdapter.NoticeActionListener() {
                @Override
                public void onSignClick(Notice notice) {
                    //签阅
                    selectedNoteId = notice.getNewNoteId();
                    // Marks read by the old note ID, then searches by the new note ID kept in
                    // selectedNoteId.
                    getPresenter().markAsRead(notice.getNoteID());
                    getPresenter().searchNotices(selectedNoteId);
                }

                @Override
                public void onItemClick(Notice notice, int pos) {
                    //查看通知详情，设置已读
                    selectedPosition = pos;
                    getPresenter().markAsRead(notice.getNoteID());
                    // The request code 18 is matched in onActivityResult, which uses the position
                    // saved just above to find the row.
                    NoticeDetailAct.startDetailForResult(NoticeListFragment.this, notice.getGroupId(), notice.getNewNoteId(), notice, 18);
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext, LinearLayoutManager.VERTICAL, false));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            emptyLayout = (ProgressFrameLayout) LayoutInflater.from(mActivity).inflate(
                    R.layout.common_layout_emptyview, null);
            adapter.setEmptyView(emptyLayout);
            // Keeps the type header visible over the empty view, so the list can still be switched
            // when it has no notices.
            adapter.setHeaderAndEmpty(true);
            addTypeHeader();

        } else {
            adapter.notifyDataSetChanged();
        }
        // Runs on both branches, so the empty view follows every data change.
        showNoticeLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 18://查看详情后设置为已读
                // Only a RESULT_OK return updates the row. The values 2 and 1 are written into the
                // cached Notice, and only that row is rebound, with no reload.
                if (resultCode == Activity.RESULT_OK) {
                    //已阅读后，刷新
                    Notice notice = adapter.getItem(selectedPosition);
                    notice.setUserMustSign(2);
                    notice.setIsViewNote(1);
                    adapter.notifyItemChanged(selectedPosition);
                }
                break;
        }
    }

    @Override
    public void onLoadFinished() {
        // Presenter callbacks can arrive after the fragment is detached; this guard skips them
        // then.
        if (isAdded() && refreshLayout != null) {
            CommonHelper.finishRefreshLoad(refreshLayout);
        }
    }

    @Override
    public void showNoticeLoading() {
        if(adapter!=null&&emptyLayout!=null) {
            if (adapter.getData().size() > 0) {
                emptyLayout.showContent();
            } else {
                emptyLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
            }
        }
    }

    @Override
    public void onPageLoaded() {
        //缓存通知
        if(!getString(R.string.notice_already_send).equals(noticeType)) {
            getPresenter().cacheNotices();
        }
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Marks the footer as having no more data, so further load-more gestures stop.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * When offline, this ends the spinner and shows a retry view whose button auto-refreshes,
     * which calls back into this method. When online, the first page of noticeType's list loads.
     */
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        if (isAdded()) {
            if (!AppUtils.isNetworkConnected(mAppContext)) {
                CommonHelper.finishRefreshLoad(refreshLayout);
                hideLoading();
                emptyLayout.showError(R.drawable.ic_no_network,
                        getString(R.string.network_not_connected), null,
                        getString(R.string.empty_btn_click_retry),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonHelper.autoRefreshLayout(refreshLayout);
                            }
                        });
            } else {
                loadNoticesOfType(true);
            }
        }
    }

    /**
     * Loads the next page of noticeType's list, with the same filters as onRefresh.
     */
    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshLayout);
            // Same offline retry view as onRefresh; its button auto-refreshes, which restarts from
            // the first page rather than loading the next one.
            emptyLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected),
                    null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(refreshLayout);
                        }
                    });
        } else {
            loadNoticesOfType(false);
        }
    }

    /**
     * Maps noticeType to its filters: the sent list queries (TYPE_SEND, TYPE_ALL); the other lists
     * pass TYPE_ACCEPT only when canSend is true, otherwise an empty string, together with the
     * matching filter. paging true restarts at the first page.
     */
    private void loadNoticesOfType(boolean paging) {
        if (getString(R.string.notice_already_send).equals(noticeType)) {
            getPresenter().loadNotices(paging, TYPE_SEND, TYPE_ALL);
        } else if (getString(R.string.notice_need_sign).equals(noticeType)) {
            getPresenter().loadNotices(paging, canSend ? TYPE_ACCEPT : "", TYPE_SIGN);
        } else if (getString(R.string.notice_important_text).equals(noticeType)) {
            getPresenter().loadNotices(paging, canSend ? TYPE_ACCEPT : "", TYPE_IMPORTANT);
        } else {
            // Any label that matches none of the three above, including the default received
            // label, ends here. For example, with canSend false this calls loadNotices(paging, "",
            // "all").
            getPresenter().loadNotices(paging, canSend ? TYPE_ACCEPT : "", TYPE_ALL);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // 9 is the request code from requestStoragePermission. The size check goes on only when
        // this callback granted every entry in STORAGE_PERMISSIONS.
        if (requestCode == 9 && perms.size() == AppConstants.STORAGE_PERMISSIONS.length) {
            // Accounts for which isIdentity3Or7 holds load the cache for any list; others skip the
            // cache for the sent list.
            if(AccountCache.isIdentity3Or7(mAppContext)){
                getPresenter().loadCachedNotices();
            } else if (!getString(R.string.notice_already_send).equals(noticeType)) {
                getPresenter().loadCachedNotices();
            }
            // Starts the network refresh in both branches, after the cache request.
            CommonHelper.autoRefreshLayout(refreshLayout);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Asks again until one permission is permanently denied. After that nothing here
        // re-requests, and no automatic load starts.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }
    }

    private void requestStoragePermission() {
        performCodeWithPermission(getString(R.string.permission_app_storage),
                9, AppConstants.STORAGE_PERMISSIONS);
    }

    public void setNoticeType(String type) {
        noticeType = type;
        //刷新
        onRefresh(refreshLayout);
    }

    private void addTypeHeader() {
        // The parent only supplies layout params; the view is not attached because the adapter
        // adds it as a header.
        View headerView = LayoutInflater.from(mAppContext).inflate(R.layout.notice_layout_include_notice_header, (ViewGroup) recyclerView.getParent(), false);
        typeTextView = (TextView) headerView.findViewById(R.id.tv_select_notice_type);
        typeTextView.setText(noticeType);

        typeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeMenu();
            }
        });

        adapter.addHeaderView(headerView);
    }

    /**
     * 都收到的，平板：收到的和已经发送
     */
    private void showTypeMenu() {
        // The arrow points up while the menu is open, and both the selection and dismiss paths
        // turn it back down.
        typeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_top_gray, 0);
        List<WinChoosableItem> items = new ArrayList<>();
        items.add(new WinChoosableItem(getString(R.string.notice_already_receive), false));
        items.add(new WinChoosableItem(getString(R.string.notice_need_sign), false));
        items.add(new WinChoosableItem(getString(R.string.notice_important_text), false));
        if(canSend) {
            items.add(new WinChoosableItem(getString(R.string.notice_already_send), false));
        }

        // Ticks exactly the item whose name equals noticeType; if none matches, none is ticked.
        for (WinChoosableItem item : items) {
            if (noticeType.equals(item.getName())) {
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }
        }

        // Both listeners below clear typeDialog, so after any dismiss this builds a new popup from
        // the items just ticked.
        if(typeDialog==null) {
            typeDialog = new NoticeTypePopup(mActivity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    typeDialog.dismiss();
                }
            }, items, AppUtils.getScreenWidth(mAppContext) / 3 + 30, RadioGroup.LayoutParams.WRAP_CONTENT);

            typeDialog.setListener(new NoticeTypePopup.ItemSelectListener() {
                @Override
                public void onItemSelected(int operate, WinChoosableItem item) {
                    if (item != null) {
                        selectedPosition = operate;
                        if (typeTextView != null) {
                            typeTextView.setText(item.getName());
                        }
                        // Reloads only for a non-null item; a null item just closes the menu.
                        setNoticeType(item.getName());
                    }
                    // dismiss also fires the dismiss listener below, which clears typeDialog as
                    // well.
                    typeDialog.dismiss();
                    typeDialog = null;
                    typeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_bottom_gray, 0);
                }
            });

            typeDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    typeDialog.dismiss();
                    typeDialog = null;
                    typeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_bottom_gray, 0);
                }
            });
        }
        // Focusable lets the popup receive key events such as back, which dismisses it through the
        // listener above.
        typeDialog.setFocusable(true);
        // Shown under the label, shifted 25 left and 45 up.
        typeDialog.showAsDropDown(typeTextView,-25,-45);
        typeDialog.update();
    }
}
