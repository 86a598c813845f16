/*
 * Shows a pull-to-refresh list of departments taken from the presenter, with a header row above
 * them. Title and reqListType come from the intent, and the account values come from AccountCache
 * in createPresenter. With reqListType 0 the header row is visible and opens this same screen with
 * reqListType 1. Tapping a department opens GradeMgmtEmpAct. onRefresh and refreshList together
 * drive loadDepartments through pageState and hasRequested, so reqListType 1 triggers a second,
 * follow-up load.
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
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.module.account.presenter.XiaoXueGradeMgmtContract;
import com.elbevik.app.sst.module.account.presenter.XiaoXueGradeMgmtPresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.model.Department;
import com.elbevik.app.sst.module.account.view.adapter.GradeDeptAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 部门
 */
public class XiaoXueGradeMgmtDeptAct extends BaseAppMVPActivity implements XiaoXueGradeMgmtContract.XiaoXueGradeMgmtView, OnRefreshListener {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    private GradeDeptAdapter adapter;
    /**
     * orgId is a String here, taken from AccountCache.getOrgId.
     */
    private String title, schoolId, orgId, areaId, userType, semesterId;
    private int schoolType, classType;
    /**
     * The values 1, 2 and 3 are passed to the presenter. A value of 1 makes refreshList chain one
     * more load, switching to 3.
     */
    private int pageState = 1;
    private LinearLayout deptLayout;
    private TextView gradeNameView;
    private int reqListType = 0;   //请求数据列表，0:部门列表，1：内部联系人
    /**
     * This is true for a load started by onRefresh and false for the follow-up load started in
     * refreshList.
     */
    private boolean hasRequested = false;

    /**
     * This uses startActivity, so the screen returns no result.
     */
    public static void start(Activity activity, String title, int reqListType) {
        Intent intent = new Intent(activity, XiaoXueGradeMgmtDeptAct.class);
        intent.putExtra("title", title);
        intent.putExtra("reqListType", reqListType);
        activity.startActivity(intent);
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    public XiaoXueGradeMgmtPresenter createPresenter() {
        // The intent extras are read here because createPresenter runs through injectDependencies.
        // A missing reqListType defaults to 0, the department list.
        title = getIntent().getStringExtra("title");
        reqListType = getIntent().getIntExtra("reqListType", 0);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        orgId = AccountCache.getOrgId(mAppContext);
        schoolType = AccountCache.getSchoolType(mAppContext);
        areaId = AccountCache.getAreaId(mAppContext);
        userType = AccountCache.getUserType(mAppContext);
        classType = AccountCache.getClassType(mAppContext);
        semesterId = AccountCache.getSemesterId(mAppContext);
        return new XiaoXueGradeMgmtPresenter(this, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // An empty or missing title falls back to the class-management string.
        if (!StringUtils.isEmpty(title)) {
            headTitle.setText(title);
        } else {
            headTitle.setText(getString(R.string.grademgmt_class_manage));
        }
        setupList();
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mRefreshLayout.setOnRefreshListener(this);
        // Load-more is disabled, so pull-to-refresh is the only trigger for onRefresh.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        // After the base class hides its loading UI, the view switches between content and empty
        // state based on the current list.
        super.hideLoading();
        updateEmptyState();
    }

    @Override
    public void hideRefreshing() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void refreshList() {
        setupList();
        // Worked trace for reqListType 1: onRefresh sets pageState to 1 and hasRequested to true,
        // then loads. The resulting refreshList sees 1, sets hasRequested to false and pageState
        // to 3, and loads again. The next refreshList sees 3 and stops. For reqListType 0,
        // pageState is 2 and no follow-up load is made.
        if (pageState == 1) {
            hasRequested = false;
            pageState = 3;
            loadDepartments();
        }
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
        } else {
            hasRequested = true;
            // deptLayout exists only after setupList has run addHeaderView, which initView does
            // before the first refresh.
            if (reqListType == 0) {
                deptLayout.setVisibility(View.VISIBLE);
                pageState = 2;
                loadDepartments();
            } else {
                deptLayout.setVisibility(View.GONE);
                pageState = 1;
                loadDepartments();
            }
        }
    }

    private void setupList() {
        if (adapter == null) {
            adapter = new GradeDeptAdapter(mAppContext, ((XiaoXueGradeMgmtPresenter) getPresenter()).getDataList());
            // The department adapter is wrapped so that RecyclerViewUtils can place the header row
            // above the departments.
            recyclerView.setAdapter(new HeaderFooterRecyclerAdapter(adapter));
            recyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            addHeaderView();
            adapter.setOnDeptClickListener(new GradeDeptAdapter.OnDeptClickListener() {
                @Override
                public void onDeptClick(View view, Department dept) {
                    // The fast-click guard keeps a double tap from opening two employee screens.
                    // The department's contact type, code and name are passed on.
                    if (!FastClickUtils.isFastClick()) {
                        GradeMgmtEmpAct.start(XiaoXueGradeMgmtDeptAct.this, dept.getContactType(), dept.getCode(), dept.getName());
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    private void updateEmptyState() {
        // Only the inner adapter's items are counted. With no departments, the empty view is shown
        // even when the header row is visible.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_no_message), null);
        }
    }

    private void addHeaderView() {
        // Inflating against recyclerView with attachToRoot false gives the header the list's
        // layout params without adding it directly.
        View headView = LayoutInflater.from(mAppContext).inflate(R.layout.list_item_xiaoxue_grade_dept, recyclerView, false);
        deptLayout = (LinearLayout) headView.findViewById(R.id.layout_grade_dept);
        gradeNameView = (TextView) headView.findViewById(R.id.tv_grade_name);
        View divider_line = headView.findViewById(R.id.view_line1);
        gradeNameView.setText(getString(R.string.grademgmt_inner_contacts));
        // The layout, label and divider are shown only for reqListType 0. For reqListType 1 the
        // header takes no space.
        deptLayout.setVisibility(reqListType == 0 ? View.VISIBLE : View.GONE);
        gradeNameView.setVisibility(reqListType == 0 ? View.VISIBLE : View.GONE);
        divider_line.setVisibility(reqListType == 0 ? View.VISIBLE : View.GONE);
        deptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastClick()) {
                    // 打开内部联系人列表
                    start(XiaoXueGradeMgmtDeptAct.this, title, 1);
                }
            }
        });
        RecyclerViewUtils.setHeaderView(recyclerView, headView);
    }

    /**
     * The current hasRequested and pageState values are sent along with the cached account values,
     * so callers set those two fields first.
     */
    private void loadDepartments() {
        ((XiaoXueGradeMgmtPresenter) getPresenter()).loadData(hasRequested, pageState, orgId, schoolId, schoolType, areaId, userType, classType, semesterId);
    }

    @OnClick({R.id.ib_head_back})
    public void goBack(View view) {
        // A quick repeat tap is ignored instead of calling finish twice.
        if (!FastClickUtils.isFastClick()) {
            finish();
        }
    }
}
