/*
 * Lets the user choose who a post is synced to and returns that choice to the caller. The choice
 * is either the whole class, through a checkbox in the list header, or one or more students listed
 * by the presenter. createPresenter reads the caller's extras and the cached account; initView
 * builds the header and asks for storage permission. Once permission is granted, the presenter is
 * initialised and a pull-to-refresh starts, whose onRefresh asks the presenter to load the class.
 * The presenter reports back through showClassList and the other view methods, and the class
 * checkbox and the student selections clear each other.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.base.HeaderFooterRecyclerAdapter;
import com.elbevik.app.library.support.util.RecyclerViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.SingleClassPersonal;
import com.elbevik.app.sst.module.timeline.presenter.SyncObjectContract;
import com.elbevik.app.sst.module.timeline.presenter.SyncObjectPresenter;
import com.elbevik.app.sst.module.timeline.view.adapter.GrowPathSyncObjectAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 同步对象选择
 */

public class YouErGrowPathSyncObjectAct extends BaseAppMVPActivity<SyncObjectPresenter>
        implements SyncObjectContract.View, OnRefreshListener {

    /**
     * Keys for the extras that start() writes and createPresenter reads back; both sides must use
     * these same constants.
     */
    private static final String EXTRA_SYNC_OBJECT_CODE = "extra.sync.object.code";
    private static final String EXTRA_SYNC_OBJECT_NAME = "extra.sync.object.name";
    private static final String EXTRA_CLASS_CODE = "class.code";
    private static final String EXTRA_CLASS_NAME = "class.name";

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private CheckBox classCheckBox;

    private View classHeader;

    private GrowPathSyncObjectAdapter adapter;

    /**
     * Filled in createPresenter from the account cache and the launch intent. addClassHeader and
     * onRefresh read them, so they stay null until createPresenter has run.
     */
    private String schoolId;
    private String userId;
    private String syncObjectCode;
    private String syncObjectName;
    private String classCode;
    private String className;

    @Override
    public SyncObjectPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * Opens the picker for a result under request code 48. The caller reads the extras set in
     * onClick from the result intent it receives for that code.
     */
    public static void start(Activity activity, String syncObjectCode, String syncObjectName, String classCode, String className) {
        Intent intent = new Intent(activity, YouErGrowPathSyncObjectAct.class);
        intent.putExtra(EXTRA_SYNC_OBJECT_CODE, syncObjectCode);
        intent.putExtra(EXTRA_SYNC_OBJECT_NAME, syncObjectName);
        intent.putExtra(EXTRA_CLASS_CODE, classCode);
        intent.putExtra(EXTRA_CLASS_NAME, className);
        activity.startActivityForResult(intent, 48);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_youer;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvHeadTitle.setText(getString(R.string.time_line_publish_object));
        btnHeadRight.setText(getString(R.string.common_sure_text));
        btnHeadRight.setVisibility(View.VISIBLE);

        addClassHeader();
        // The list is loaded only after storage permission is granted, because the first refresh
        // starts in onPermissionsGranted.
        requestStoragePermission();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mRefreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used, since the whole list comes in one load.
        mRefreshLayout.setEnableLoadMore(false);
    }

    private void addClassHeader() {
        // The list's layout manager goes on first: the header is inflated against the list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        // The list is passed as parent only to get its layout params, and the header is not
        // attached here. showClassList adds it as the list header once the adapter exists, so the
        // header does not appear before the first load.
        classHeader = getLayoutInflater().inflate(R.layout.layout_growpath_sync_object_head, mRecyclerView, false);
        classCheckBox = (CheckBox) classHeader.findViewById(R.id.cb_class);
        classCheckBox.setText(className);
        // With no previous choice (a null or empty code) the whole class starts checked. Otherwise
        // the box is checked only when the previous code equals classCode: "" checks it, classCode
        // checks it, and any other code leaves it unchecked.
        if (TextUtils.isEmpty(syncObjectCode)) {
            classCheckBox.setChecked(true);
        } else {
            classCheckBox.setChecked(syncObjectCode.equals(classCode));
        }
        classCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the class clears every selected student, so class and students are
                // never chosen together. Unchecking leaves the students as they are, and the list
                // is redrawn in both cases.
                if (((CheckBox) v).isChecked()) {
                    List<SingleClassPersonal> list = getPresenter().getDataList();
                    for (SingleClassPersonal student : list) {
                        if (student.isSelect()) {
                            student.setSelect(!student.isSelect());
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View v) {
        // A second click inside the fast-click window is ignored, on top of the binding's own
        // debouncing.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                // Nothing is chosen when no student is selected (or the list never loaded) and the
                // class box is unchecked. In that case only a tip is shown and the screen stays
                // open.
                if ((adapter == null || adapter.getSelectNum() == 0) && !classCheckBox.isChecked()) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.time_line_select_publish_object_tip));
                } else {
                    Intent intent = new Intent();
                    // The class box wins: when it is checked the class code and name are returned,
                    // otherwise the adapter's selected codes and names. syncObjectNum always comes
                    // from the adapter, and it is 0 if the list never loaded.
                    intent.putExtra("syncObjectCode", classCheckBox.isChecked() ? classCode : adapter.getSelectCode());
                    intent.putExtra("syncObjectName", classCheckBox.isChecked() ? className : adapter.getSelectName());
                    intent.putExtra("syncObjectNum", adapter == null ? 0 : adapter.getSelectNum());
                    intent.putExtra("isClassChecked", classCheckBox.isChecked());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }

    }

    public SyncObjectPresenter createPresenter() {
        // Reads everything the screen needs before the presenter exists, so the header and the
        // first load have codes to work with.
        schoolId = AccountCache.getSchoolCode(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        syncObjectCode = getIntent().getStringExtra(EXTRA_SYNC_OBJECT_CODE);
        syncObjectName = getIntent().getStringExtra(EXTRA_SYNC_OBJECT_NAME);
        classCode = getIntent().getStringExtra(EXTRA_CLASS_CODE);
        className = getIntent().getStringExtra(EXTRA_CLASS_NAME);
        return new SyncObjectPresenter(this, mAppContext);
    }

    @Override
    public void hideRefresh() {
        // hideRefresh and onRefreshDone both only end the pull-to-refresh animation.
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showClassList() {
        // The adapter, wrapper and divider are set up only on the first call.
        // Later calls just refresh, so the divider is never added twice.
        if (adapter == null) {
            // The adapter is given the presenter's data list once, and later calls only notify it.
            // New data reaches the screen only if it is placed in that same list object.
            adapter = new GrowPathSyncObjectAdapter(this, getPresenter().getDataList());
            adapter.setSyncObjectCode(syncObjectCode);
            mRecyclerView.setAdapter(new HeaderFooterRecyclerAdapter(adapter));
            // The class header goes on once the wrapping adapter is set.
            RecyclerViewUtils.setHeaderView(mRecyclerView, classHeader);
            mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
            adapter.setOnItemClickListener(new GrowPathSyncObjectAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(SingleClassPersonal data, int position) {
                    // A null item is ignored. Otherwise the tap toggles the student, and if any
                    // student is then selected the class box is unchecked; if none is selected,
                    // the class box is left as it is.
                    if (data != null) {
                        data.setSelect(!data.isSelect());
                        List<SingleClassPersonal> list = getPresenter().getDataList();
                        for (int i = 0; i < list.size(); i++) {
                            SingleClassPersonal student = list.get(i);
                            if (student.isSelect()) {
                                classCheckBox.setChecked(false);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            // On later loads the previous choice is applied again to the current data before the
            // list is redrawn.
            adapter.setSyncObjectCode(syncObjectCode);
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    @Override
    public void showLoading2() {
        // The check counts only student rows, so the loading view appears only while no student is
        // listed.
        if (adapter.getItemCount() <= 0) {
            showLoading(getString(R.string.load_data_start));
        }
    }

    @Override
    public void onRefreshDone() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void updateEmptyState() {
        if (!isFinishing()) {
            // getItemCount is the inner adapter's count, which leaves out the class header. A
            // class with no students therefore shows the empty view even though the header exists.
            if (adapter.getItemCount() > 0) {
                mProgressLayout.showContent();
            } else {
                mProgressLayout.showEmpty(R.drawable.img_empty, getString(R.string.empty_title_text), null);
            }
        }
    }

    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        if (isFinishing()) {
            return;
        }
        // When offline, the spinner is stopped and an error view is shown. Its retry starts a new
        // refresh, which passes through this check again.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshlayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(refreshlayout);
                }
            });
        } else {
            // Loads the students for classCode within schoolId; the presenter reports back through
            // showClassList and the refresh callbacks.
            getPresenter().loadData(schoolId, classCode);
        }
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * 请求应用存储卡权限
     */
    public void requestStoragePermission() {
        // Uses request code 9, which both permission callbacks check to recognise this request.
        ensurePermissions(getString(R.string.permission_app_storage),
                9, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);

        // 存储卡读写权限 请求结果
        if (requestCode == 9
                && CommonConst.PERMISSION_STORAGE.length == perms.size()) {
            // Reached only when every storage permission is in the granted list, for example two
            // requested and two granted. A partial grant starts nothing.
            getPresenter().initData();
            AppUtil.autoRefreshUI(mRefreshLayout);
        }
    }

    /**
     * After a denial of request 9 the request is made again, unless some permission was
     * permanently denied. The prompt therefore keeps returning until the user grants or blocks it.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);

        // 存储卡读写权限 拒绝申请
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // 没有权限，重新请求权限
            requestStoragePermission();
        }
    }
}
