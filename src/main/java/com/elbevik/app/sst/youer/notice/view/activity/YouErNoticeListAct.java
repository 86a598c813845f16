/*
 * Shows a notice list for a group, with pull-to-refresh and load-more, and lets users open a
 * notice or, where allowed, publish a new one. initPresenter reads account values and the groupId
 * and groupName extras and builds a NoticeListPresenter. Swipe gestures and onResume ask that
 * presenter for data through requestNoticeList, and it answers through view callbacks such as
 * loadNoticeList, onRefreshComplete and onDataNoMore. The adapter is built on the first
 * loadNoticeList and only notified after that. After a successful publish, YouErNoticePublishAct
 * sets a preference flag that onResume consumes to reload the list.
 */
package com.elbevik.app.sst.youer.notice.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.AppPathUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.notice.presenter.NoticeListContract;
import com.elbevik.app.sst.notice.presenter.NoticeListPresenter;
import com.elbevik.app.sst.notice.model.Notice;
import com.elbevik.app.sst.youer.notice.view.adapter.NoticeAdapter;

/**
 * 幼儿通知列表页面
 */
public class YouErNoticeListAct extends BaseAppMVPActivity implements OnRefreshListener, OnLoadMoreListener,
        NoticeListContract.View {
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;

    private NoticeAdapter adapter;

    /**
     * Account values and intent extras captured by initPresenter and passed to the presenter.
     * groupId and groupName are also forwarded to the publish screen.
     */
    private String userId;
    private String token;
    private String selectedIds;
    private String schoolCode;
    private int userType;
    private String roleCode;
    private String groupId;
    private String groupName;
    /**
     * Id of the last notice passed to the presenter's handleNoticeClick.
     */
    private String newNoteId;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return initPresenter();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity. initPresenter
     * reads the extras back.
     */
    public static void start(Context context, String groupId, String groupName) {
        Intent intent = new Intent(context, YouErNoticeListAct.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_pull_refreshistview_youer;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setText("发布");
        headTitle.setText("通知");
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // groupId is set only in initPresenter. The publish button shows only if that ran first,
        // the intent carried a non-empty groupId and publishing is not forbidden. INVISIBLE keeps
        // the button's layout space.
        if (!StringUtils.isEmpty(groupId) && !AppPathUtil.isPublishForbidden(mAppContext)) {
            headRight.setVisibility(View.VISIBLE);
        } else {
            headRight.setVisibility(View.INVISIBLE);
        }
        // Offline only adds a warning here. The auto refresh below still runs, and onRefresh shows
        // its own offline toast.
        if (!isNetworkAvailable()) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.http_exception_error));
        }
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The adapter exists only after the first loadNoticeList, which binds the item listener
        // itself, so at this point there is usually nothing to bind.
        if (adapter != null) {
            bindItemClickListener();
        }
    }

    private void bindItemClickListener() {
        // Item taps open the detail screen with the notice's group id, note id and the notice
        // itself. data is cast to Notice, so the adapter must pass Notice items.
        adapter.setOnItemClickListener((view, data) -> {
            Notice notice = (Notice) data;
            YouErNoticeDetailAct.start(YouErNoticeListAct.this, notice.getGroupId(),
                    notice.getNewNoteId(), notice);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each flag is removed with a synchronous commit before the reload, so each event triggers
        // one refresh. If both flags are set, two refresh requests go out.
        if (getAppPreferences().getBoolean(SharedPrefKey.NOTICE_SEND_SUCCESS_REFRESH, false)) {
            getAppPreferences().edit().remove(SharedPrefKey.NOTICE_SEND_SUCCESS_REFRESH).commit();
            ((NoticeListPresenter) getPresenter()).requestNoticeList(true);
        }
        if (getAppPreferences().getBoolean(SharedPrefKey.NOTICE_REVIEWED_SUCCESS_REFRESH, false)) {
            getAppPreferences().edit().remove(SharedPrefKey.NOTICE_REVIEWED_SUCCESS_REFRESH).commit();
            ((NoticeListPresenter) getPresenter()).requestNoticeList(true);
        }
    }

    @Override
    public void onRefresh() {
        // When offline, the spinner started by the gesture is stopped here, because no presenter
        // callback will come to stop it. When online, true asks for a refresh, while onLoadMore
        // passes false.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
            return;
        }
        ((NoticeListPresenter) getPresenter()).requestNoticeList(true);
    }

    @Override
    public void onLoadMore() {
        // Same offline handling as onRefresh. The false flag marks this request as a load-more.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
            return;
        }
        ((NoticeListPresenter) getPresenter()).requestNoticeList(false);
    }

    /**
     * Reached through injectDependencies. Besides building the presenter, it fills the fields that
     * initView, the adapter and onClick use later.
     */
    public NoticeListPresenter initPresenter() {
        userId = AccountCache.getUserId(getAppPreferences());
        token = AccountHelper.getToken(mAppContext);
        selectedIds = AccountHelper.getSelectedIds(mAppContext);
        schoolCode = AccountCache.getSchoolCode(getAppPreferences());
        userType = AccountCache.getUserType(getAppPreferences());
        roleCode = AccountHelper.getRoleCode(mAppContext);
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");
        return new NoticeListPresenter(this, mAppContext, userId, token, selectedIds, groupId,
                schoolCode, userType, roleCode);
    }

    @Override
    public void loadNoticeList() {
        // The first call builds the adapter over the presenter's data list and wires both click
        // listeners. Later calls pass no data and only call notifyDataChanged.
        if (adapter == null) {
            adapter = new NoticeAdapter(YouErNoticeListAct.this, ((NoticeListPresenter) getPresenter()).getDataList(), selectedIds);
            // A notice click stores its id in newNoteId and hands it to the presenter. This is
            // separate from the item click, which opens the detail screen.
            adapter.setOnNoticeClickListener(new NoticeAdapter.OnNoticeClickListener() {
                @Override
                public void onNoticeClick(Notice notice) {
                    newNoteId = notice.getNewNoteId();
                    ((NoticeListPresenter) getPresenter()).handleNoticeClick(newNoteId);
                }
            });
            bindItemClickListener();
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            recyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
        } else {
            adapter.notifyDataChanged();
        }
        // Runs after every load so the empty view follows the current item count.
        updateEmptyView();
    }

    @Override
    public void onRefreshComplete() {
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    }

    @Override
    public void onLoadFailed(int type) {
        // A failure only stops the refresh or load spinner; type is not used here.
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    @Override
    public void updateEmptyView() {
        // Needs adapter to be non-null, and loadNoticeList creates it before calling here. A count
        // of 0 shows the empty message, and any higher count hides it.
        if (adapter.getDataCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
        }
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        // Taps that FastClickUtils judges too fast are ignored.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                // Publishing gets the same group. The list reloads afterwards through the flag
                // checked in onResume, not through an activity result.
                Intent intent = new Intent(mAppContext, YouErNoticePublishAct.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("groupName", groupName);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
