/*
 * Shows a list of departments for class management, fetched through GradeMgmtDeptPresenter, and
 * opens the member screen for a tapped department. The intent extras and the account values read
 * in createPresenter are kept in fields and passed unchanged to every department request. A
 * refresh starts loading. The presenter then calls back onDeptLoaded, which refreshes the list and
 * may chain one more request, and stopRefresh ends the refresh animation. The same activity is
 * reused with reqListType 1 for the internal contact list, which hides the internal contact row.
 */
package com.elbevik.app.sst.module.account.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.module.account.manager.AccountHelper;
import com.elbevik.app.sst.module.account.presenter.GradeMgmtDeptContract;
import com.elbevik.app.sst.module.account.presenter.GradeMgmtDeptPresenter;
import com.elbevik.app.sst.module.account.model.Department;
import com.elbevik.app.sst.module.account.view.adapter.GradeDeptAdapter;

/**
 * 班级管理 子项 一级部门
 */
public class GradeMgmtDeptAct extends BaseAppMVPActivity implements OnRefreshListener, GradeMgmtDeptContract.View {
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.layout_internal_contact)
    LinearLayout layoutInternalItem;
    @BindView(R.id.tv_grade_name)
    TextView tvGradeInternal;
    @BindView(R.id.lv_grade)
    CustomListView lvGrade;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mRefreshScrollView;
    @BindView(R.id.line_divider)
    View lineDivider;

    private GradeDeptAdapter deptAdapter;
    private String title;//班级管理
    private int reqListType;//0：部门列表；1：内部通讯录
    /**
     * Page argument sent with each request. onRefresh sets it to 1 or 2, and onDeptLoaded moves it
     * from 1 to 3, which also ends the chain.
     */
    private int pageIndex = 1;
    private boolean loadMore = false;
    private String schoolCode;
    private String userRole;
    private int userType;
    private String userId;
    private String userName;
    private int gradeId;
    private String classCode;

    /**
     * Both extras are read back in createPresenter; a missing reqListType defaults to 0.
     */
    public static void start(Activity context, String title, int reqListType) {
        Intent intent = new Intent(context, GradeMgmtDeptAct.class);
        intent.putExtra("title", title);
        intent.putExtra("reqListType", reqListType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_grade_mgmt_dept;
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Fills every field that loadDepartments sends, so it must run before the first request; the
     * presenter gets this activity for both constructor arguments.
     */
    public GradeMgmtDeptPresenter createPresenter() {
        title = getIntent().getStringExtra("title");
        reqListType = getIntent().getIntExtra("reqListType", 0);
        schoolCode = AccountHelper.getSchoolCode(mAppContext);
        userRole = AccountHelper.getUserRole(mAppContext);
        userType = AccountHelper.getUserType(mAppContext);
        userId = AccountHelper.getUserId(mAppContext);
        userName = AccountHelper.getUserName(mAppContext);
        gradeId = AccountHelper.getGradeId(mAppContext);
        classCode = AccountHelper.getClassCode(mAppContext);
        return new GradeMgmtDeptPresenter(this, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (!StringUtils.isEmpty(title)) {
            headTitle.setText(title);
        } else {
            headTitle.setText("班级管理");
        }
        tvGradeInternal.setText("内部通讯录");

        // The adapter wraps the presenter's department list, so the presenter must already exist
        // when initView runs.
        setupAdapter();
        // The internal contact row is offered only on the department list (type 0); the internal
        // contact list itself hides it.
        layoutInternalItem.setVisibility(reqListType == 0 ? View.VISIBLE : View.GONE);
        CommonHelper.autoRefreshLayout(mRefreshScrollView);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mRefreshScrollView.setOnRefreshListener(this);
        // Only pull-to-refresh is enabled. Extra pages come from the chain in onDeptLoaded, not
        // from load-more.
        mRefreshScrollView.setLoadMoreEnabled(false);
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View v) {
        finish();
    }

    @OnClick(R.id.layout_internal)
    public void clickInternal(View v) {
        if (!FastClickUtils.isFastClick()) {
            // Reopens this screen with reqListType 1 and the same title, so the new instance hides
            // the internal row and requests page 1 and then page 3.
            GradeMgmtDeptAct.start(this, title, 1);
        }
    }

    @OnItemClick(R.id.lv_grade)
    public void onDeptItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (!FastClickUtils.isFastClick()) {
            // The row position indexes straight into the presenter's list, so the adapter must
            // show that list in the same order with no extra rows.
            Department department = (Department) ((GradeMgmtDeptPresenter) getPresenter()).getDepartments().get(position);
            Intent intent = new Intent(GradeMgmtDeptAct.this, GradeMgmtEmpAct.class);
            intent.putExtra("contactType", department.getContactType());
            intent.putExtra("deptCode", department.getCode());
            intent.putExtra("deptName", department.getName());
            startActivity(intent);
        }
    }

    @Override
    public void stopRefresh() {
        CommonHelper.finishRefreshLoad(mRefreshScrollView);
    }

    @Override
    public void onDeptLoaded() {
        setupAdapter();
        // The divider shows only when at least one department is loaded.
        lineDivider.setVisibility(((GradeMgmtDeptPresenter) getPresenter()).getDepartments().size() > 0 ? View.VISIBLE : View.GONE);

        // Chains a second request only after a page-1 load. For reqListType 1, onRefresh asks for
        // page 1 with loadMore true, and this branch then asks for page 3 with loadMore false.
        // When that returns, pageIndex is 3, so the chain stops. A reqListType 0 refresh uses page
        // 2 and never chains.
        if (pageIndex == 1) {
            loadMore = false;
            pageIndex = 3;
            loadDepartments();
        }
    }

    @Override
    public void onRefresh() {
        // Each refresh starts with loadMore true; only the chained request in onDeptLoaded sends
        // false.
        loadMore = true;
        if (reqListType == 0) {
            layoutInternalItem.setVisibility(View.VISIBLE);
            pageIndex = 2;
            loadDepartments();
        } else {
            layoutInternalItem.setVisibility(View.GONE);
            pageIndex = 1;
            loadDepartments();
        }
    }

    /**
     * Creates the adapter on the first call and afterwards only notifies it, so new data appears
     * only if the presenter updates the same list object the adapter was built with.
     */
    private void setupAdapter() {
        if (deptAdapter == null) {
            deptAdapter = new GradeDeptAdapter(GradeMgmtDeptAct.this, ((GradeMgmtDeptPresenter) getPresenter()).getDepartments());
            lvGrade.setAdapter(deptAdapter);
        } else {
            deptAdapter.notifyDataSetChanged();
        }
    }

    private void loadDepartments() {
        ((GradeMgmtDeptPresenter) getPresenter()).requestDepartments(loadMore, pageIndex, userRole, schoolCode, userType, userId, userName, gradeId, classCode);
    }
}
