/*
 * Shows a group's notices in a pull-to-refresh list and lets permitted users open the publish
 * screen. buildPresenter, reached through injectDependencies, reads the account values and the
 * groupId and groupName extras into fields and hands them to a NoticeListPresenter, and every load
 * this screen asks for goes through that presenter. The NoticeListView methods implemented here
 * draw the list, end the refresh or load-more state and toggle the empty placeholder. Loading
 * starts only after checkStoragePermission is granted. Pull-to-refresh, load-more and returning
 * from a successful publish all ask the presenter for notices again. Request code 9 ties together
 * the permission request, the settings dialog and onActivityResult.
 */
package com.elbevik.app.sst.module.notice.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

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
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.base.ItemClickHelper;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.notice.presenter.NoticeListContract;
import com.elbevik.app.sst.notice.presenter.NoticeListPresenter;
import com.elbevik.app.sst.notice.model.Notice;
import com.elbevik.app.sst.module.notice.view.adapter.NoticeAdapter;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.helper.AccountCache;

/**
 * @Description: 通知列表
 */
public class NoticeListAct extends BaseAppMVPActivity implements OnRefreshListener, OnLoadMoreListener,
        NoticeListContract.NoticeListView {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.btn_head_left)
    Button headBack;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * Created on the first showNoticeList call and reused after that; updateEmptyView reads it, so
     * it has to exist before that runs.
     */
    private NoticeAdapter adapter;
    private String schoolCode;
    private String userId;
    private String userRole;
    private String groupId;
    private String groupName;
    private String classId;
    private String gradeId;
    private int identityType;
    /**
     * Id of the notice last chosen through the adapter's select listener, kept after it is passed
     * to handleNotice.
     */
    private String newNoteId;

    /**
     * Opens the list for one group; groupId and groupName travel as extras and are read back in
     * buildPresenter. FLAG_ACTIVITY_NEW_TASK lets the caller pass a Context that is not an
     * Activity.
     */
    public static void start(Context context, String groupId, String groupName) {
        Intent intent = new Intent(context, NoticeListAct.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // Delegates to buildPresenter, which also fills the account and group fields that initView
        // and onClick use.
        return buildPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_pull_refreshistview_xiaoxue;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setText("发布");
        headTitle.setText("通知");
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // groupId is assigned only in buildPresenter. Publishing is offered only for a non-empty
        // group and only when AppPathUtil.isRestrictedUser is false; INVISIBLE still keeps the
        // button's space in the header.
        if (!StringUtils.isEmpty(groupId) && !AppPathUtil.isRestrictedUser(context)) {
            headRight.setVisibility(View.VISIBLE);
        } else {
            headRight.setVisibility(View.INVISIBLE);
        }

        // The offline toast is only a warning; the permission check and the load below still run.
        if (!isNetworkConnected()) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.http_exception_error));
        }
        // Loading begins from the permission callback, not here.
        checkStoragePermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // NoticePublishAct.onSendSuccess sets this flag. It is removed before reloading, so each
        // successful send causes one refresh on the next resume.
        if (getAppPreferences().getBoolean(SharedPrefKey.NOTICE_SEND_SUCCESS_REFRESH, false)) {
            getAppPreferences().edit().remove(SharedPrefKey.NOTICE_SEND_SUCCESS_REFRESH).commit();
            ((NoticeListPresenter) getPresenter()).loadNotices(true);
        }
        // Same one-shot pattern for the reviewed flag; if both flags are set, loadNotices(true)
        // runs twice in one resume.
        if (getAppPreferences().getBoolean(SharedPrefKey.NOTICE_REVIEWED_SUCCESS_REFRESH, false)) {
            getAppPreferences().edit().remove(SharedPrefKey.NOTICE_REVIEWED_SUCCESS_REFRESH).commit();
            ((NoticeListPresenter) getPresenter()).loadNotices(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9 is the request code given to checkPermissions and showPermissionSettingsDialog, so
        // coming back from the settings screen re-runs the check, which loads the list if access
        // was granted meanwhile.
        if (requestCode == 9) {
            checkStoragePermission();
        }
    }

    @Override
    public void onRefresh() {
        // Offline, no request is made, so finishRefreshLoad is called here to end the gesture that
        // started this callback. onRefresh passes true and onLoadMore passes false to the same
        // loadNotices.
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            ((NoticeListPresenter) getPresenter()).loadNotices(true);
        }
    }

    @Override
    public void onLoadMore() {
        // Same offline handling for the load-more gesture; online it asks for loadNotices(false).
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            ((NoticeListPresenter) getPresenter()).loadNotices(false);
        }
    }

    /**
     * Reads the user, school, role, grade, identity and class from the stored account and the
     * group from the launch intent, keeps them in fields and passes them to the presenter. It has
     * to run before initView and onClick read groupId and groupName.
     */
    public NoticeListPresenter buildPresenter() {
        userId = AccountCache.getUserId(getAppPreferences());
        schoolCode = AccountCache.getSchoolCode(getAppPreferences());
        userRole = AccountHelper.getUserRole(mAppContext);
        gradeId = AccountHelper.getGradeId(mAppContext);
        identityType = AccountHelper.getIdentityType(mAppContext);
        classId = AccountHelper.getClassId(mAppContext);
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");
        return new NoticeListPresenter(this, context, userId, schoolCode, userRole, groupId, gradeId, identityType,classId);
    }

    @Override
    public void showNoticeList() {
        if (adapter == null) {
            // The adapter gets the list returned by getNoticeList and the current role. Later
            // calls use refreshData instead of building a new adapter, so the listeners, layout
            // manager and divider are set up only once.
            adapter = new NoticeAdapter(context, ((NoticeListPresenter) getPresenter()).getNoticeList(), userRole);
            adapter.setOnNoticeSelectListener(new NoticeAdapter.OnNoticeSelectListener() {
                @Override
                public void onNoticeSelected(Notice notice) {
                    // Selection, which is separate from the row click below, records the id in
                    // newNoteId and forwards it to the presenter's handleNotice.
                    newNoteId = notice.getNewNoteId();
                    ((NoticeListPresenter) getPresenter()).handleNotice(newNoteId);
                }
            });
            adapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener<Notice>() {
                @Override
                public void onClick(View view, Notice notice) {
                    // A row click opens the detail screen with the notice's own group and id plus
                    // the Notice object.
                    NoticeDetailAct.start(NoticeListAct.this, notice.getGroupId(), notice.getNewNoteId(), notice);
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // Adding the divider only on first creation avoids stacking one extra decoration per
            // refresh.
            recyclerView.addItemDecoration(new LinearDividerItemDecoration(context));
        } else {
            adapter.refreshData();
        }
        // Runs after either branch, so the empty placeholder matches the item count after every
        // list update.
        updateEmptyView();
    }

    @Override
    public void stopRefreshing() {
        // The refresh and load-more endings both use the same finishRefreshLoad call.
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    }

    @Override
    public void stopLoadMore(int mode) {
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
    }

    @Override
    public void showNoMoreData() {
        super.showNoMoreData();
        // Adds a toast to the base handling so the user sees that no further notices came back.
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    @Override
    public void updateEmptyView() {
        // Zero items shows the empty_no_message placeholder; any positive count hides it.
        if (adapter.getDataCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        }
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        // isFastClick returns early on rapid repeats, so one quick double tap cannot open the
        // publish screen twice.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                // Passes the same groupId and groupName the list was opened with, and the publish
                // screen's loadIntentData turns them into its receiver line. The screen is started
                // without a request code, so this list learns of a new notice through the
                // NOTICE_SEND_SUCCESS_REFRESH flag in onResume, not through onActivityResult.
                Intent intent = new Intent(context, NoticePublishAct.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("groupName", groupName);
                startActivity(intent);
                break;
        }
    }

    // Loads the list once storage permission is granted
    private void checkStoragePermission() {
        // Only write access to external storage is requested; 9 is the request code matched in
        // onActivityResult.
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        checkPermissions(getString(R.string.permission_main_frame), 9, permissions, new BaseAppActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                ((NoticeListPresenter) getPresenter()).start();
                // The presenter's start is called before the layout's automatic refresh is
                // triggered.
                CommonHelper.autoRefreshLayout(swipeToLoadLayout);
            }

            @Override
            public void onDenied(Boolean neverAskAgain) {
                // When neverAskAgain is true the system prompt no longer appears, so the user is
                // sent toward settings with request code 9. A plain denial closes the screen,
                // because the list is never loaded without the permission.
                if (neverAskAgain) {
                    showPermissionSettingsDialog(getString(R.string.permission_not_ask_again), 9);
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                    finish();
                }
            }
        });
    }
}
