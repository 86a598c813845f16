/*
 * Lists the students of one homework and class, loading them through CheckDetailPresenter2 in one
 * of three modes chosen from intent extras. createPresenter, reached through injectDependencies,
 * is where the extras are read into fields, and initView and initEvent read isSampling, so they
 * depend on the presenter already existing. A refresh makes one presenter call, chosen in
 * onRefresh. The presenter then reports back through the View2 methods: showRecording shows
 * loading while the list is empty, onRecordStop builds or updates the adapter over the presenter's
 * student list, and getStudentList and showPlaying end the refresh. onDataNoMore ends paging.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.model.CheckDetailStudentInfo;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.presenter.CheckDetailPresenter2;
import com.elbevik.app.sst.homework.presenter.RecordContract;
import com.elbevik.app.sst.homework.view.adapter.CheckStudentAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class XiaoXueCheckStudentAct extends BaseAppMVPActivity<CheckDetailPresenter2> implements RecordContract.View2, OnRefreshListener, OnLoadMoreListener {

    private static final String EXTRA_SUBMIT_COUNT = "extra.submit.count";
    private static final String EXTRA_DATA = "extra.data";
    private static final String EXTRA_CLASS_CODE = "extra.class.code";
    private static final String EXTRA_LOAD_MORE = "extra.load.more";
    private static final String EXTRA_SUBMIT_ENG = "extra.submit.eng";
    private static final String EXTRA_SUBMIT_ENG_TYPE = "extra.submit.eng.type";
    private CheckStudentAdapter adapter;
    private Account account;
    private String classCode;
    private HomeWorkListInfo homeWorkInfo;
    private int homeworkId;
    /**
     * Read from EXTRA_LOAD_MORE. It turns on load-more, switches the title, and sends refreshes to
     * submitResult.
     */
    private boolean isSampling = false;
    private boolean isSubmitEng = false;
    /**
     * The default "2" holds only until createPresenter runs; getStringExtra then returns null when
     * the extra was not supplied.
     */
    private String submitEngType = "2";
    /**
     * Stays 0 when the screen is opened through startWithSubmitEng, because that path puts no
     * count in the intent.
     */
    private int submitCount;
    // ====== 标题栏 =======
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.ib_head_right)
    ImageButton ibHeadRight;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @Override
    public CheckDetailPresenter2 injectDependencies() {
        return createPresenter();
    }

    /**
     * Opens the student list of a homework, passing the number of submissions.
     */
    public static void startWithSubmitCount(Activity referer, HomeWorkListInfo homeWorkInfo, String classCode, int submitCount, boolean loadMore) {
        // No submit-eng extras are added here, so isSubmitEng reads false and loadMore alone
        // chooses between the submitResult and loadRecord paths.
        Intent intent = new Intent(referer, XiaoXueCheckStudentAct.class);
        intent.putExtra(EXTRA_DATA, homeWorkInfo);
        intent.putExtra(EXTRA_CLASS_CODE, classCode);
        intent.putExtra(EXTRA_LOAD_MORE, loadMore);
        intent.putExtra(EXTRA_SUBMIT_COUNT, submitCount);
        referer.startActivity(intent);
    }

    /**
     * Opens the student list of a homework; with isSubmitEng set, items open the achievement check.
     */
    public static void startWithSubmitEng(Activity referer, HomeWorkListInfo homeWorkInfo, String classCode, boolean loadMore, boolean isSubmitEng, String submitEngType) {
        // This path sets EXTRA_SUBMIT_ENG. When it is true, onRefresh uses loadRecordDetail
        // whatever loadMore says, and loadMore still enables load-more paging.
        Intent intent = new Intent(referer, XiaoXueCheckStudentAct.class);
        intent.putExtra(EXTRA_LOAD_MORE, loadMore);
        intent.putExtra(EXTRA_CLASS_CODE, classCode);
        intent.putExtra(EXTRA_DATA, homeWorkInfo);
        intent.putExtra(EXTRA_SUBMIT_ENG, isSubmitEng);
        intent.putExtra(EXTRA_SUBMIT_ENG_TYPE, submitEngType);
        referer.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Depends on isSampling having been set by createPresenter before initView runs.
        if (isSampling) {
            tvHeadTitle.setText(getString(R.string.homework_sampling_work));
        } else {
            tvHeadTitle.setText(getString(R.string.homework_check_student_title));
        }
        // The retry button in onRefresh calls the same helper, so the first load and a retry start
        // the same way.
        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }


    @Override
    protected void initEvent() {
        super.initEvent();
        mRefreshLayout.setOnRefreshListener(this);
        // Only the sampling mode pages, because onLoadMore always calls submitResult. Other modes
        // switch load-more off.
        if (isSampling) {
            mRefreshLayout.setOnLoadMoreListener(this);
        } else {
            mRefreshLayout.setEnableLoadMore(false);
        }
    }

    // ====== Base Methods End =======

    @OnClick({R.id.ib_head_back})
    public void onClick(View v) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ib_head_back) {
            finish();
        }
    }

    @Override
    public void onRecordStop() {
        // The adapter is created on the first result and wraps the presenter's student list, so
        // later results only need notifyDataSetChanged.
        if (adapter == null) {
            adapter = new CheckStudentAdapter(mAppContext, getPresenter().getStudentList());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new CheckStudentAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(CheckDetailStudentInfo student, int position) {
                    // The mode chosen at start sets the tap target: the achievement check, which
                    // also gets the student's name and classCode, or the work record detail.
                    if (isSubmitEng) {
                        XiaoXueAchievementCheckAct.start(XiaoXueCheckStudentAct.this, homeWorkInfo, student.getTrueName(), student.getUserId(), classCode);
                    } else {
                        XiaoXueWorkRecordDetailAct.start(XiaoXueCheckStudentAct.this, homeWorkInfo, student.getUserId());
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        // Called on both branches, so the content or empty state always matches the current item
        // count.
        showIdle();
    }

    @Override
    public void getStudentList() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void showRecording() {
        // Loading is shown only while the list is empty, so rows already on screen stay visible
        // during a reload.
        if (adapter.getItemCount() <= 0) {
            mProgressLayout.showLoading();
        }
    }

    @Override
    public void showPlaying() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void showIdle() {
        // Example: zero items shows the empty icon and title, and one or more shows the list.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    @Override
    public void onDataNoMore() {
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    public CheckDetailPresenter2 createPresenter() {
        account = AccountCache.loadAccount(mAppContext);
        // When the extra is missing, homeworkId keeps its default of 0 and the refresh calls send
        // that id.
        homeWorkInfo = (HomeWorkListInfo) getIntent().getSerializableExtra(EXTRA_DATA);
        if (homeWorkInfo != null) {
            homeworkId = homeWorkInfo.getId();
        }
        classCode = getIntent().getStringExtra(EXTRA_CLASS_CODE);
        isSampling = getIntent().getBooleanExtra(EXTRA_LOAD_MORE, false);
        submitCount = getIntent().getIntExtra(EXTRA_SUBMIT_COUNT, 0);
        isSubmitEng = getIntent().getBooleanExtra(EXTRA_SUBMIT_ENG, false);
        submitEngType = getIntent().getStringExtra(EXTRA_SUBMIT_ENG_TYPE);
        return new CheckDetailPresenter2(this, account);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Without a network connection the refresh is ended at once, and an error page with a
        // retry button replaces the list.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(mRefreshLayout);
                }
            });
            return;
        }

        // isSubmitEng is checked before isSampling. For example, startWithSubmitCount with count
        // 12 and loadMore true leads to submitResult with the id as a string, the class code, 12
        // and true.
        if (isSubmitEng) {
            // Reads the id from homeWorkInfo directly rather than from homeworkId, so here a
            // missing homework extra fails instead of sending 0.
            getPresenter().loadRecordDetail(homeWorkInfo.getId(), classCode, submitEngType);
        } else if (isSampling) {
            getPresenter().submitResult(homeworkId + "", classCode, submitCount, true);
        } else {
            getPresenter().loadRecord(homeworkId, classCode);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(mRefreshLayout);
                }
            });
            return;
        }
        // The same request as the sampling refresh, except it passes false where onRefresh passes
        // true.
        getPresenter().submitResult(homeworkId + "", classCode, submitCount, false);
    }
}
