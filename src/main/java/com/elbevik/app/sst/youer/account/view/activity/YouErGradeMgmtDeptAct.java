/*
 * Lists departments, grade classes or custom groups for the current account in a pull-to-refresh
 * list. An optional header row is the entry to the internal contact list. The reqListType extra
 * picks the first request. With 0, the header is shown and grade classes are loaded. With any
 * other value, the header is hidden and departments are loaded, and loadMoreData then sends one
 * follow-up for custom groups. The presenter's list backs the adapter. Tapping a row opens
 * YouErGradeMgmtEmpAct, and tapping the header opens this screen again with list type 1.
 */
package com.elbevik.app.sst.youer.account.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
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

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.library.support.base.HeaderFooterRecyclerAdapter;
import com.elbevik.app.library.support.util.RecyclerViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Department;
import com.elbevik.app.sst.youer.account.presenter.GradeMgmtDeptContract;
import com.elbevik.app.sst.youer.account.presenter.GradeMgmtDeptPresenter;
import com.elbevik.app.sst.youer.account.view.adapter.YouErGradeDeptListAdapter;

public class YouErGradeMgmtDeptAct extends BaseAppMVPActivity implements OnRefreshListener, GradeMgmtDeptContract.GradeMgmtDeptView {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;

    /**
     * Created once in initAdapter over the presenter's list and first shown inside a
     * HeaderFooterRecyclerAdapter so the header row can be added.
     */
    private YouErGradeDeptListAdapter deptAdapter;
    //为0时显示头部内部通讯录入口
    private int listType;
    //页面状态,决定loadData发出的请求(1、2、3)
    private int pageState = 1;
    private String title;
    /**
     * Passed with each request: true for the one started by a refresh, false for the follow-up
     * sent from loadMoreData.
     */
    private boolean loading = false;

    /**
     * These account values are read from AccountCache when the presenter is created.
     */
    private String userCode;
    private String schoolId;
    private String mailNum;

    private int userType;

    /**
     * Header views created in initHeader; onRefresh toggles internalContactLayout, so initAdapter
     * must have run before any refresh.
     */
    private LinearLayout internalContactLayout;
    private TextView gradeNameView;
    private TextView gradeBjView;


    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return newPresenter();
    }

    /**
     * reqListType 0 shows the internal contact entry; the header click starts a new instance with
     * 1.
     */
    public static void start(Activity activity, String title, int reqListType) {
        Intent intent = new Intent(activity, YouErGradeMgmtDeptAct.class);
        intent.putExtra("title", title);
        intent.putExtra("reqListType", reqListType);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_grade_mgmt_dept;
    }

    public GradeMgmtDeptPresenter newPresenter() {
        userCode = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        userType = AccountCache.getUserType(mAppContext);
        mailNum = AccountCache.getMailNum(mAppContext);
        // initHeader and onRefresh read listType, so it has to be set before either runs.
        listType = getIntent().getIntExtra("reqListType", 0);

        return new GradeMgmtDeptPresenter(this, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        title = getIntent().getStringExtra("title");
        // A null or empty title falls back to the default heading.
        if (!StringUtils.isEmpty(title)) {
            headTitle.setText(title);
        } else {
            headTitle.setText("班级管理");
        }

        initAdapter();
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Only pull-to-refresh is enabled; the follow-up load is started from loadMoreData
        // instead.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            loading = true;
            // Example: started with reqListType 0, the state becomes 2 and grade classes are
            // requested. With 1, the state becomes 1 and departments are requested, and
            // loadMoreData later moves it to 3.
            if (listType == 0) {
                internalContactLayout.setVisibility(View.VISIBLE);
                pageState = 2;
                loadData();
            } else {
                //隐藏头部内部通讯录入口
                internalContactLayout.setVisibility(View.GONE);
                // The list then shows deptAdapter directly, in place of the header wrapper set in
                // initAdapter.
                swipeTarget.setAdapter(deptAdapter);
                pageState = 1;
                loadData();
            }
        }
    }

    @Override
    public void onRefreshComplete() {
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void loadMoreData() {
        // The adapter already exists here, so initAdapter only notifies it of the changed list.
        initAdapter();
        // A follow-up request for the custom groups is sent only after a department load. The state
        // moves 1 to 3, so a later call sends nothing. After state 2 nothing is sent.
        if (pageState == 1) {

            // loading false marks the custom-group request as not coming from a refresh.
            loading = false;
            pageState = 3;
            loadData();
        }
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
        }
    }

    private void initAdapter() {
        // The item click listener is attached only on creation; later calls just notify.
        if (deptAdapter == null) {
            deptAdapter = new YouErGradeDeptListAdapter(context, ((GradeMgmtDeptPresenter) getPresenter()).getDataList());
            swipeTarget.setAdapter(new HeaderFooterRecyclerAdapter(deptAdapter));
            swipeTarget.setLayoutManager(new LinearLayoutManager(context));
            initHeader();
            deptAdapter.setOnGradeDeptItemClickListener(new YouErGradeDeptListAdapter.OnGradeDeptItemClickListener() {
                @Override
                public void onGradeDeptItemClickListener(View view, Department dept) {
                    if (!FastClickUtils.isFastClick()) {
                        // Fast repeat taps are ignored; the row's contact type, code and name are
                        // passed to the next screen.
                        YouErGradeMgmtEmpAct.launch(YouErGradeMgmtDeptAct.this, dept.getContactType(), dept.getCode(), dept.getName());
                    }
                }
            });
        } else {
            deptAdapter.notifyDataSetChanged();
        }
    }

    private void initHeader() {
        // Inflated with the list as parent but not attached, so the list's layout params apply
        // until RecyclerViewUtils adds it as a header.
        View headerView = LayoutInflater.from(context).inflate(R.layout.act_youer_grade_mgmt_dept_header, swipeTarget, false);
        internalContactLayout = (LinearLayout) headerView.findViewById(R.id.layout_internal_contact);
        gradeNameView = (TextView) headerView.findViewById(R.id.tv_grade_name);
        gradeBjView = (TextView) headerView.findViewById(R.id.tv_grade_bj);

        gradeNameView.setText("内部通讯录");
        gradeBjView.setBackgroundResource(R.drawable.icon_menu1);
        //仅listType为0时显示内部通讯录入口
        internalContactLayout.setVisibility(listType == 0 ? View.VISIBLE : View.GONE);

        internalContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastClick()) {
                    // Reopens this screen with the same title and list type 1, so the new instance
                    // hides the header and loads departments.
                    YouErGradeMgmtDeptAct.start(YouErGradeMgmtDeptAct.this, title, 1);
                }
            }
        });

        RecyclerViewUtils.setHeaderView(swipeTarget, headerView);
    }

    private void loadData() {
        // pageState picks the request: 1 departments, 2 grade classes, 3 custom groups. Any other
        // value sends nothing.
        if (pageState == 1) {
            ((GradeMgmtDeptPresenter) getPresenter()).requestDepartments(pageState, loading, userCode, schoolId);
        } else if (pageState == 2) {
            ((GradeMgmtDeptPresenter) getPresenter()).requestGradeClasses(pageState, loading, userCode, userType, schoolId);
        } else if (pageState == 3) {
            ((GradeMgmtDeptPresenter) getPresenter()).requestOtherClasses(pageState, loading, mailNum, userCode, userType, schoolId);
        }
    }
}
