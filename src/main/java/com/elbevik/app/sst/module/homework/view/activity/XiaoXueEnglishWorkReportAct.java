/*
 * Shows the report for one primary-school English homework: a header with the total score,
 * fluency, integrity, submit date and time used, a list of question results, and a footer that
 * opens the class check screen. createPresenter reads the cached account ids and the
 * HomeWorkListInfo extra, and onRefresh is the one place that asks the presenter to load the
 * report with them. The contract methods showWorkList, showReport, finishRefresh and
 * refreshEmptyState receive the results. showWorkList builds the adapter and the header and footer
 * views on its first call, and the header fields used by showReport are found only there.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import com.elbevik.app.library.support.util.DateUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.homework.mvp.EnglishWorkReportContract;
import com.elbevik.app.sst.module.homework.mvp.EnglishWorkReportPresenter;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkQuestionInfo;
import com.elbevik.app.sst.module.homework.view.adapter.WorkQuestionAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 小学  报告页面
 */
public class XiaoXueEnglishWorkReportAct extends BaseAppMVPActivity implements EnglishWorkReportContract.EnglishWorkReportView, OnRefreshListener {

    /**
     * Intent key shared by start, which stores the HomeWorkListInfo, and createPresenter, which
     * reads it back with getSerializableExtra.
     */
    private static final String EXTRA_DATA = "extra.data";

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout progressFrameLayout;

    private WorkQuestionAdapter adapter;
    private String accountId, schoolId;
    private String classId;
    /**
     * Set from the intent's HomeWorkListInfo in createPresenter; it stays 0 when the extra is
     * absent and is still passed to loadWorkReport on every refresh.
     */
    private int homeWorkId;

    /**
     * 全部
     */
    private LinearLayout layoutWorkDesc;
    private TextView tvPersonalAverage;//个人平均分
    private TextView tvComprehensiveFluently;//综合流利度
    private TextView tvOverallIntegrity;//整体完整度
    private LinearLayout scoreSynthesizeLayout;//分数综合布局
    private TextView tvDesc;//文章保存描述
    private LinearLayout layoutFoot;//脚布局
    private TextView tvCompleteTime;
    private TextView tvConsumeTime;
    private TextView tvWorkState, tvWorkScoreTip;
    /**
     * 作业数据
     */
    private HomeWorkListInfo homeWorkInfo;
    private String userMissionId;//作业ID

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // Delegates to createPresenter, which also fills the id fields that onRefresh and the
        // click handlers read later.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    public static void start(Activity context, HomeWorkListInfo info) {
        Intent intent = new Intent(context, XiaoXueEnglishWorkReportAct.class);
        intent.putExtra(EXTRA_DATA, info);
        context.startActivity(intent);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ibHeadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pull-to-refresh events come back to onRefresh in this class, the only place where the
        // report load is started.
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.homework_read_work_record));
        headRight.setVisibility(View.VISIBLE);
        headRight.setText(getString(R.string.homework_score_rule));
        // Load-more is off, so pull-down refresh is the single way data is fetched here.
        mRefreshLayout.setEnableLoadMore(false);
        // The retry button that onRefresh shows after a network failure calls this same helper.
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @OnClick({R.id.btn_head_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_head_right: {
                showScoreRuleDialog();
                break;
            }
        }
    }

    /**
     * Fills accountId, schoolId and classId from AccountCache, and homeWorkId and userMissionId
     * when the intent carries a HomeWorkListInfo; without it they stay 0 and null.
     */
    public EnglishWorkReportPresenter createPresenter() {
        accountId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        classId = AccountCache.getClassCode(mAppContext);
        homeWorkInfo = (HomeWorkListInfo) getIntent().getSerializableExtra(EXTRA_DATA);
        if (homeWorkInfo != null) {
            homeWorkId = homeWorkInfo.getId();
            userMissionId = homeWorkInfo.getUserMissionId();
        }

        return new EnglishWorkReportPresenter(this, mAppContext);
    }

    @Override
    public void showWorkList() {
        // On the first call the adapter is built over the presenter's data list and gets its
        // header and footer before setAdapter; later calls only notify the adapter that the list
        // changed.
        if (adapter == null) {
            adapter = new WorkQuestionAdapter(mAppContext, ((EnglishWorkReportPresenter) getPresenter()).getDataList());
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // Has to run after the adapter is created, because addListHeaderAndFooter calls
            // addFooterView and addHeaderView on it.
            addListHeaderAndFooter();
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // The listener is set again on every call. A question click opens XiaoXueAnswerSeeAct with
        // the homework, the question's result id, type name and template type, and the current
        // account id.
        adapter.setOnQuestionClickListener(new WorkQuestionAdapter.OnQuestionClickListener() {
            @Override
            public void onQuestionClick(int typeIndex, int questionIndex, SubmitEnglishWorkQuestionInfo item) {
                XiaoXueAnswerSeeAct.start(XiaoXueEnglishWorkReportAct.this, homeWorkInfo, item.getResultId(),
                        item.getTypeName(), item.getTemplateType(), accountId);
            }
        });

        refreshEmptyState();
    }

    /**
     * Inflates the header and footer with the RecyclerView as layout parent but not attached. It
     * keeps their child views in fields for showReport and hands both views to the adapter.
     */
    private void addListHeaderAndFooter() {
        View headerView = getLayoutInflater().inflate(R.layout.layout_achievement_list_header, recyclerView, false);
        //全部
        layoutWorkDesc = (LinearLayout) headerView.findViewById(R.id.layout_work_desc);
        layoutWorkDesc.setVisibility(View.VISIBLE);
        //分数综合布局
        scoreSynthesizeLayout = (LinearLayout) headerView.findViewById(R.id.score_synthesize_layout);

        //个人平均分
        tvPersonalAverage = (TextView) headerView.findViewById(R.id.tv_personal_average);
        //综合流利度
        tvComprehensiveFluently = (TextView) headerView.findViewById(R.id.tv_comprehensive_fluently);
        //整体完整度
        tvOverallIntegrity = (TextView) headerView.findViewById(R.id.tv_overall_integrity);
        //文章保存描述
        tvDesc = (TextView) headerView.findViewById(R.id.tv_desc);
        //完成时间
        tvCompleteTime = (TextView) headerView.findViewById(R.id.tv_complete_time);
        //用时时间
        tvConsumeTime = (TextView) headerView.findViewById(R.id.tv_consume_time);
        tvWorkState = (TextView) headerView.findViewById(R.id.tv_work_state);
        tvWorkScoreTip = (TextView) headerView.findViewById(R.id.tv_work_score_tip);

        View footerView = getLayoutInflater().inflate(R.layout.layout_eng_work_footer, recyclerView, false);
        //脚布局
        layoutFoot = (LinearLayout) footerView.findViewById(R.id.layout_foot);
        //设置点击事件
        layoutFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens XiaoXueCheckStudentAct for the same homework and the cached class code.
                XiaoXueCheckStudentAct.startWithSubmitEng(XiaoXueEnglishWorkReportAct.this, homeWorkInfo, classId, false, true, "2");
            }
        });
        adapter.addFooterView(footerView);
        adapter.addHeaderView(headerView);
    }

    /**
     * True only for states 2 and 3.
     */
    private boolean isCompletedState(int state) {
        return state == 2 || state == 3;
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showReport(SubmitEnglishWorkInfo info) {
        // A null report changes nothing. Otherwise the total score sets the score text, and
        // AppUtil.getTextColorByRule picks the color for both the score and the score tip.
        if (info != null) {
            tvPersonalAverage.setText(info.getTotalScore() + "");
            tvPersonalAverage.setTextColor(AppUtil.getTextColorByRule(this, info.getTotalScore()));
            tvWorkScoreTip.setTextColor(AppUtil.getTextColorByRule(this, info.getTotalScore()));

            tvDesc.setText(info.getDescription());
            // The submit date string is parsed and then written back in the yyyy.MM.dd pattern,
            // with dots between the parts.
            String completeTime = DateUtils.format(DateUtils.parse(info.getSubmitDate()), "yyyy.MM.dd");
            tvCompleteTime.setText(completeTime);
            tvConsumeTime.setText(info.getConsumeTime());
            // Only makes tvWorkState visible; nothing in this class sets it back to hidden.
            if (isCompletedState(info.getUserWorkState())) {
                tvWorkState.setVisibility(View.VISIBLE);
            }

            // Only the value 1 shows the fluency and integrity row; any other value hides it.
            if (info.getIsHasSentence() == 1) {
                scoreSynthesizeLayout.setVisibility(View.VISIBLE);
                //综合流利度,整体完整度。
                tvComprehensiveFluently.setText(info.getFluency() + "");
                tvOverallIntegrity.setText(info.getIntegrity() + "");
            } else {
                scoreSynthesizeLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showScoreRuleDialog() {
        View dialogView = LayoutInflater.from(mAppContext).inflate(R.layout.dialog_score_rule, null);

        // The click listener below dismisses the dialog only for the view with id iv_close.
        CommonFragmentDialog.newInstance()
                .setBackgroundResource(R.color.transparent)
                .setContentView(dialogView)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager())
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog baseFragmentDialog, View view) {
                        switch (view.getId()) {
                            case R.id.iv_close: {
                                baseFragmentDialog.dismiss();
                                break;
                            }
                        }
                    }
                });
    }

    @Override
    public void refreshEmptyState() {
        // A null adapter, before the first showWorkList, counts as empty, and so do two or fewer
        // items: a count of 3 shows the content, while 2 shows the empty icon.
        // addListHeaderAndFooter puts one header and one footer into the adapter.
        if (adapter == null || adapter.getItemCount() <= 2) {
            progressFrameLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        } else {
            progressFrameLayout.showContent();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // With no network the refresh indicator is closed at once and an error page offers a
        // retry. Otherwise the presenter loads the report with the homework id, class, account,
        // school and user mission id.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            progressFrameLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(mRefreshLayout);
                        }
                    });
        } else {
            ((EnglishWorkReportPresenter) getPresenter()).loadWorkReport(homeWorkId, classId, accountId, schoolId, userMissionId);
        }
    }
}
