/*
 * Lists the students for one homework and class, in one of three modes chosen by intent extras:
 * English submissions, a paged sampling list, or the plain check list. buildPresenter, returned
 * from injectDependencies, reads every extra into fields and creates the presenter. initView and
 * initEvent then use isSampling to set the title and decide whether load-more is enabled. A
 * refresh calls the presenter method for the current mode, and the presenter reports back through
 * onDataLoaded, stopRefresh and onDataNoMore. Tapping a student opens either the achievement check
 * or the work record detail, depending on isSubmitEng.
 */
package com.elbevik.app.sst.module.homework.view.activity;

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
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.homework.mvp.XiaoXueCheckStudentContract;
import com.elbevik.app.sst.module.homework.mvp.XiaoXueCheckStudentPresenter;
import com.elbevik.app.sst.homework.model.CheckDetailStudentInfo;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.module.homework.view.adapter.XiaoXueCheckStudentAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class XiaoXueCheckStudentAct extends BaseAppMVPActivity implements XiaoXueCheckStudentContract.View, OnLoadMoreListener, OnRefreshListener {

    private static final String extraClassCode = "extra.class.code";
    private static final String extraSubmitCount = "extra.submit.count";
    /**
     * The extra under this key carries the isSampling flag, not a load-more setting.
     */
    private static final String extraLoadMore = "extra.load.more";
    private static final String extraData = "extra.data";
    private static final String extraSubmitEng = "extra.submit.eng";
    private static final String extraSubmitEngType = "extra.submit.eng.type";

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.ib_head_right)
    ImageButton ibHeadRight;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private String classCode;
    private Account account;
    private XiaoXueCheckStudentAdapter adapter;
    private int homeWorkId;
    private int submitCount;
    /**
     * isSampling, isSubmitEng and submitEngType are set only in buildPresenter. initView and
     * initEvent therefore rely on injectDependencies having already run.
     */
    private boolean isSampling = false;
    private HomeWorkListInfo homeWorkInfo;
    private boolean isSubmitEng = false;
    /**
     * This default lasts only until buildPresenter, which overwrites it with getStringExtra. That
     * returns null when the extra was not supplied.
     */
    private String submitEngType = "2";

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    /**
     * Puts no English-submission flag in the intent, so isSubmitEng reads false. The refresh then
     * picks the sampling or check list based on isSampling.
     */
    public static void startWithSubmitCount(Activity activity, HomeWorkListInfo data, String classCode, int submitCount, boolean isSampling) {
        Intent intent = new Intent(activity, XiaoXueCheckStudentAct.class);
        intent.putExtra(extraData, data);
        intent.putExtra(extraClassCode, classCode);
        intent.putExtra(extraLoadMore, isSampling);
        intent.putExtra(extraSubmitCount, submitCount);
        activity.startActivity(intent);
    }

    /**
     * Puts no submit count in the intent, so submitCount reads 0. With isSubmitEng true, the
     * English list is chosen whatever isSampling is.
     */
    public static void startWithSubmitEng(Activity activity, HomeWorkListInfo homeWorkListInfo, String classCode, boolean isSampling,
                                          boolean isSubmitEng, String submitEngType) {
        Intent intent = new Intent(activity, XiaoXueCheckStudentAct.class);
        intent.putExtra(extraLoadMore, isSampling);
        intent.putExtra(extraClassCode, classCode);
        intent.putExtra(extraData, homeWorkListInfo);
        intent.putExtra(extraSubmitEng, isSubmitEng);
        intent.putExtra(extraSubmitEngType, submitEngType);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        if (isSampling) {
            tvHeadTitle.setText(getString(R.string.homework_sampling_work));
        } else {
            tvHeadTitle.setText(getString(R.string.homework_check_student_title));
        }

        // 自动刷新
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    /**
     * Only sampling mode pages its results. Other modes turn off load-more, so onLoadMore is
     * reached only for sampling.
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        mRefreshLayout.setOnRefreshListener(this);
        if (isSampling) {
            mRefreshLayout.setOnLoadMoreListener(this);
        } else {
            mRefreshLayout.setEnableLoadMore(false);
        }
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View view) {
        if (FastClickUtils.isFastClick()) return;

        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The adapter is created once over the presenter's own list. Later loads change that list in
     * place, so they only need notifyDataSetChanged.
     */
    @Override
    public void onDataLoaded() {
        if (adapter == null) {
            adapter = new XiaoXueCheckStudentAdapter(mAppContext, ((XiaoXueCheckStudentPresenter) getPresenter()).getDataList());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new XiaoXueCheckStudentAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(CheckDetailStudentInfo bean, int position) {
                    if (isSubmitEng) {
                        XiaoXueAchievementCheckAct.start(XiaoXueCheckStudentAct.this, homeWorkInfo, bean.getTrueName(), bean.getUserId(), classCode);
                    } else {
                        XiaoXueWorkRecordDetailAct.start(XiaoXueCheckStudentAct.this, homeWorkInfo, bean.getUserId());
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        showContentOrEmpty();
    }

    @Override
    public void stopRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    /**
     * Shows the full-screen loading state only while the list is empty, so a refresh over existing
     * rows keeps them visible.
     */
    @Override
    public void showLoading() {
        if (adapter.getItemCount() <= 0) {
            mProgressLayout.showLoading();
        }
    }

    @Override
    public void onRefreshFailed() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    /**
     * Chooses between the list and the empty placeholder using the adapter's count after each
     * load.
     */
    @Override
    public void showContentOrEmpty() {
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    /**
     * Tells the refresh layout that paging has ended, so further pulls up no longer request pages.
     */
    @Override
    public void onDataNoMore() {
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * homeWorkId stays 0 when no homework extra is present, and that 0 is then sent in the check
     * and sampling requests.
     */
    public XiaoXueCheckStudentPresenter buildPresenter() {
        account = AccountCache.loadAccount(mAppContext);
        homeWorkInfo = (HomeWorkListInfo) getIntent().getSerializableExtra(extraData);
        if (homeWorkInfo != null) {
            homeWorkId = homeWorkInfo.getId();
        }
        classCode = getIntent().getStringExtra(extraClassCode);
        isSampling = getIntent().getBooleanExtra(extraLoadMore, false);
        submitCount = getIntent().getIntExtra(extraSubmitCount, 0);
        isSubmitEng = getIntent().getBooleanExtra(extraSubmitEng, false);
        submitEngType = getIntent().getStringExtra(extraSubmitEngType);
        return new XiaoXueCheckStudentPresenter(this, account);
    }

    /**
     * When offline, the spinner is stopped and an error page is shown. Its retry button starts the
     * auto refresh again, which comes back into this method.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected),
                null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtil.autoRefreshUI(mRefreshLayout);
                    }
                });
        } else {
            // The mode is chosen in a fixed order: English submissions first, then sampling, then
            // the check list. For sampling, homeWorkId is sent as text (for example, 42 becomes
            // "42"), and the final flag is true here but false in onLoadMore.
            if (isSubmitEng) {
                ((XiaoXueCheckStudentPresenter) getPresenter()).getEnglishSubmitStudents(homeWorkInfo.getId(), classCode, submitEngType);
            } else if (isSampling) {
                ((XiaoXueCheckStudentPresenter) getPresenter()).getSamplingStudents(homeWorkId + "", classCode, submitCount, true);
            } else {
                ((XiaoXueCheckStudentPresenter) getPresenter()).getCheckStudents(homeWorkId, classCode);
            }
        }
    }

    /**
     * Offline handling is the same as in onRefresh. When online, it asks for the next sampling
     * page with the final flag set to false.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected),
                null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtil.autoRefreshUI(mRefreshLayout);
                    }
                });
        } else {
            ((XiaoXueCheckStudentPresenter) getPresenter()).getSamplingStudents(homeWorkId + "", classCode, submitCount, false);
        }
    }
}
