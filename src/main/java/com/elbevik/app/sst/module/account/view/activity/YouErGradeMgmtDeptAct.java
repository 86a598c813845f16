/*
 * Shows a pull-to-refresh list of departments and opens GradeMgmtEmpAct for the tapped one. The
 * intent's listType chooses the mode: 0 shows a header row that reopens this screen with listType
 * 1, and any other value hides that row. Each refresh or load-more sets reqPage, and loadData maps
 * it to one of three presenter requests. setupAdapter builds the adapter from the presenter's
 * getDepartmentList on its first call. Later calls only notify the adapter, and every call updates
 * the empty or content page.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.base.HeaderFooterRecyclerAdapter;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.RecyclerViewUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.module.account.presenter.GradeMgmtDeptContract;
import com.elbevik.app.sst.module.account.presenter.GradeMgmtDeptPresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.account.model.Department;
import com.elbevik.app.sst.module.account.view.adapter.GradeDeptAdapter2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class YouErGradeMgmtDeptAct extends BaseAppMVPActivity implements GradeMgmtDeptContract.View, OnRefreshListener {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    private LinearLayout headerLayout;
    private TextView gradeNameView;
    private TextView gradeClassView;

    /**
     * reqPage is not a page counter. It selects the request: 1 inner list, 2 department list, 3
     * teacher list. Any other value makes loadData send nothing.
     */
    private String title;
    private String userId;
    private String teacherId;
    private String schoolId;
    private String classId;
    private String gradeId;
    private int reqPage = 1;
    private int contactType;
    private int semester;
    private int listType;
    /**
     * Passed with each request. onRefresh sets it to true and onLoadMore sets it to false.
     */
    private boolean isRefreshing = false;

    private GradeDeptAdapter2 adapter;


    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    public static void start(Activity activity, String title, int listType) {
        Intent intent = new Intent(activity, YouErGradeMgmtDeptAct.class);
        intent.putExtra("title", title);
        intent.putExtra("reqListType", listType);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_grade_mgmt_dept;
    }

    /**
     * Besides building the presenter, this caches every request argument and listType.
     * addHeaderView and onRefresh read listType, so this must have run before them.
     */
    public GradeMgmtDeptPresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        contactType = AccountCache.getContactType(mAppContext);
        teacherId = AccountCache.getUserType(mAppContext);
        classId = AccountCache.getUserId(mAppContext);
        semester = AccountCache.getUserType(mAppContext);
        gradeId = AccountHelper.getGradeId(mAppContext);
        // Without the extra the value is 0, which is the mode with the header row.
        listType = getIntent().getIntExtra("reqListType", 0);
        return new GradeMgmtDeptPresenter(this, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // A missing or empty title falls back to the class-management string.
        title = getIntent().getStringExtra("title");
        if (!StringUtils.isEmpty(title)) {
            headTitle.setText(title);
        } else {
            headTitle.setText(getString(R.string.grademgmt_class_manage));
        }
        setupAdapter();
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Load-more from the refresh layout is switched off. onLoadMore here is the view-contract
        // callback, not a layout listener.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, the refresh spinner stops and an error page appears. Its retry button
        // starts a new refresh on the same layout.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected),
                    null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
        } else {
            isRefreshing = true;
            // Worked cases: listType 0 shows the header, sets reqPage to 2 and calls getDeptList.
            // listType 1 hides the header, sets reqPage to 1 and calls getInnerDeptList.
            if (listType == 0) {
                headerLayout.setVisibility(View.VISIBLE);
                reqPage = 2;
                loadData();
            } else {
                headerLayout.setVisibility(View.GONE);
                // Puts the plain adapter in place of the HeaderFooterRecyclerAdapter set in setupAdapter.
                recyclerView.setAdapter(adapter);
                reqPage = 1;
                loadData();
            }
        }
    }

    @Override
    public void stopRefreshing() {
        if (mRefreshLayout != null) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    /**
     * setupAdapter runs on every call. A new request is sent only after an inner-list refresh:
     * reqPage goes from 1 to 3 and getTeacherDeptList is sent with isRefreshing false. Further
     * calls do nothing until onRefresh resets reqPage.
     */
    @Override
    public void onLoadMore() {
        setupAdapter();
        if (reqPage == 1) {
            isRefreshing = false;
            reqPage = 3;
            loadData();
        }
    }

    /**
     * Only the back button is bound here, but the switch leaves room for more ids.
     */
    @OnClick({R.id.ib_head_back})
    public void onClick(View v) {
        if (!FastClickUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.ib_head_back:
                    finish();
                    break;
            }
        }
    }

    private void setupAdapter() {
        // The adapter is created once. Later calls never call getDepartmentList again; they only
        // notify the existing adapter.
        if (adapter == null) {
            adapter = new GradeDeptAdapter2(mAppContext, ((GradeMgmtDeptPresenter) getPresenter()).getDepartmentList());
            // The wrapper is in place before addHeaderView runs, so the header row has something
            // to attach to.
            recyclerView.setAdapter(new HeaderFooterRecyclerAdapter(adapter));
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));

            addHeaderView();

            adapter.setOnItemClickListener(new GradeDeptAdapter2.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Department department) {
                    if (!FastClickUtils.isFastClick()) {
                        GradeMgmtEmpAct.start(YouErGradeMgmtDeptAct.this, department.getContactType(), department.getCode(), department.getName());
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        // Runs on both branches, so the empty or content page follows every data change.
        updateEmptyState();
    }

    /**
     * Returns early while finishing, or when the adapter or the progress layout is not there yet.
     * A count of zero shows the empty page.
     */
    private void updateEmptyState() {
        if (isFinishing()) {
            return;
        }
        if (adapter == null || mProgressLayout == null) {
            return;
        }
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.img_empty, getString(R.string.empty_no_message), null);
        }
    }

    /**
     * Builds the inner-contacts row. It is visible only when listType is 0.
     */
    private void addHeaderView() {
        View headerView = LayoutInflater.from(mAppContext).inflate(R.layout.act_youer_grade_mgmt_dept_header, recyclerView, false);
        headerLayout = (LinearLayout) headerView.findViewById(R.id.layout_internal_contact);
        gradeNameView = (TextView) headerView.findViewById(R.id.tv_grade_name);
        gradeClassView = (TextView) headerView.findViewById(R.id.tv_grade_bj);
        gradeNameView.setText(getString(R.string.grademgmt_inner_contacts));
        gradeClassView.setBackgroundResource(R.drawable.icon_menu1);
        headerLayout.setVisibility(listType == 0 ? View.VISIBLE : View.GONE);
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // Opens another copy of this screen on top, with the same title and in
                    // inner-list mode (listType 1).
                    YouErGradeMgmtDeptAct.start(YouErGradeMgmtDeptAct.this, title, 1);
                }
            }
        });
        RecyclerViewUtils.setHeaderView(recyclerView, headerView);
    }

    /**
     * The request follows reqPage. userId is sent only with request 2, and teacherId only with
     * request 3.
     */
    private void loadData() {
        if (reqPage == 1) {
            ((GradeMgmtDeptPresenter) getPresenter()).getInnerDeptList(reqPage, isRefreshing, schoolId, classId, semester, gradeId);
        } else if (reqPage == 2) {
            ((GradeMgmtDeptPresenter) getPresenter()).getDeptList(reqPage, isRefreshing, userId, schoolId, contactType, classId, semester, gradeId);
        } else if (reqPage == 3) {
            ((GradeMgmtDeptPresenter) getPresenter()).getTeacherDeptList(reqPage, isRefreshing, teacherId, schoolId, contactType, classId, semester, gradeId);
        }
    }

}
