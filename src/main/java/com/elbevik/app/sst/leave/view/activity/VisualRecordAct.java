/*
 * Shows the history list of open classrooms for the class named in the launch intent, through an
 * OpenClassroomPresenter. Pull-to-refresh and load-more check the network and then ask the
 * presenter for page data, and the presenter calls back to show the list, end the refresh, or
 * start an automatic refresh. The adapter is built on the first list callback over the presenter's
 * own list, so later callbacks only redraw it. Tapping a row opens PlayBackVideoPlayAct with that
 * classroom.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.leave.model.OpenClassroom;
import com.elbevik.app.sst.leave.presenter.OpenClassroomContract;
import com.elbevik.app.sst.leave.presenter.OpenClassroomPresenter;
import com.elbevik.app.sst.leave.view.adapter.OpenClassroomAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class VisualRecordAct extends BaseAppMVPActivity implements OpenClassroomContract.OpenClassroomView, OnRefreshListener, OnLoadMoreListener {

    private OpenClassroomAdapter adapter;
    private String schoolId;
    private String userId;
    private String selectedClassCode;
    private String selectedClassName;

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.head_title)
    TextView headTitle;
    @BindView(R.id.progressLayout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.pulltorefreshlayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected int getLayoutResId() {
        return com.elbevik.app.sst.leave.R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }


    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Runs from injectDependencies, so the user, school and selected class fields are set here,
     * before the views use them.
     */
    public OpenClassroomPresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        selectedClassCode = getIntent().getStringExtra("selectClassCode");
        selectedClassName = getIntent().getStringExtra("selectClassName");
        schoolId = AccountCache.getSchoolCode(mAppContext);
        return new OpenClassroomPresenter(this, mAppContext, schoolId, selectedClassCode, selectedClassName, userId);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(com.elbevik.app.sst.leave.R.string.videoclass_historical_record));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Adds the hasPreviousRecord extra only when it is non-null. The class code and name are
     * always added, even when null.
     */
    public static void start(Activity activity, Boolean hasPreviousRecord, String classCode, String classNmae) {
        Intent intent = new Intent(activity, VisualRecordAct.class);
        if (hasPreviousRecord != null) {
            intent.putExtra("hasPreviousRecord", hasPreviousRecord);
        }
        intent.putExtra("selectClassCode", classCode);
        intent.putExtra("selectClassName", classNmae);
        activity.startActivity(intent);
    }

    /**
     * Passes on the class from this screen's intent, and puts the tapped classroom under the
     * "openDate" key.
     */
    private void openPlayback(OpenClassroom item) {
        Intent intent = new Intent(mAppContext, PlayBackVideoPlayAct.class);
        intent.putExtra("selectClassCode", selectedClassCode);
        intent.putExtra("selectClassName", selectedClassName);
        intent.putExtra("openDate", item);
        startActivity(intent);
    }

    /**
     * Only stops the refresh and load-more animations. The empty view is set by finishRefreshing.
     */
    @Override
    public void showEmptyState() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void showClassroomList() {
        // The adapter is built once over the presenter's list, so later calls only redraw it. The
        // divider and layout manager are also added only here, so they are not added twice.
        if (adapter == null) {
            adapter = new OpenClassroomAdapter(this, ((OpenClassroomPresenter) getPresenter()).getClassrooms());
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            adapter.setItemClickListener(new OpenClassroomAdapter.OnClassroomClickListener() {
                @Override
                public void onClassroomClick(int position) {
                    // Reads the item from the presenter's list when the row is tapped, so it
                    // matches the list as it is now.
                    OpenClassroom item = ((OpenClassroomPresenter) getPresenter()).getClassrooms().get(position);
                    openPlayback(item);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishLoadingMore() {
        // Called only after the cached list is shown: refresh it from the server.
        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Without a network, load-more ends the footer's loading, shows a toast and sends no
        // request.
        if (!AppUtils.isNetworkConnected(this)) {
            CommonHelper.finishRefreshLoad(refreshLayout);
            showToast(com.elbevik.app.sst.leave.R.drawable.bg_prompt_tip,
                    getString(com.elbevik.app.sst.leave.R.string.network_not_connected));
        } else {
            ((OpenClassroomPresenter) getPresenter()).loadPage(false);
        }
    }

    /**
     * Without a network it stops the refresh and shows an error view. Its retry button starts the
     * same refresh again through autoRefreshLayout.
     */
    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshlayout);
            mProgressLayout.showError(com.elbevik.app.sst.leave.R.drawable.ic_no_network,
                    getString(com.elbevik.app.sst.leave.R.string.network_not_connected), null,
                    getString(com.elbevik.app.sst.leave.R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(refreshlayout);
                        }
                    });
        } else {
            ((OpenClassroomPresenter) getPresenter()).loadPage(true);
        }
    }

    @Override
    public void finishRefreshing() {
        // Reads adapter, so it relies on showClassroomList having run first. No items shows the
        // empty view with the visual_hint text.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            int visual_hint = com.elbevik.app.sst.leave.R.string.visual_hint;
            mProgressLayout.showEmpty(com.elbevik.app.sst.leave.R.drawable.icon_state_empty, getString(visual_hint), null);
        }
    }
}
