/*
 * Shows one student's result for a homework assignment: a header with scores, description, submit
 * date and time spent, above a list of chapters whose questions open an answer view. The start
 * method packs the assignment, title, user id and class code into the intent, and createPresenter
 * copies them into fields. initView starts an automatic refresh. onRefresh then asks the presenter
 * to load the work, or shows an offline error. The presenter reports back through showChapters,
 * showWorkInfo, onLoadDone and onLoadFailed. The header views exist only after the first
 * showChapters has built the adapter, so showWorkInfo depends on that call coming first.
 */
package com.elbevik.app.sst.homework.view.activity;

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
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.util.HomeworkUtils;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkQuestionInfo;
import com.elbevik.app.sst.homework.presenter.SubmitEnglishWorkContract;
import com.elbevik.app.sst.homework.presenter.SubmitEnglishWorkPresenter2;
import com.elbevik.app.sst.homework.view.adapter.AchievementListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class XiaoXueAchievementCheckAct extends BaseAppMVPActivity<SubmitEnglishWorkPresenter2> implements SubmitEnglishWorkContract.View2, OnRefreshListener {
    /**
     * Intent keys written by start and read back in createPresenter; both sides must use the same
     * strings.
     */
    private static final String EXTRA_TITLE = "extra.title";
    private static final String EXTRA_USER_ID = "extra.userid";
    private static final String EXTRA_DATA = "extra.data";
    private static final String EXTRA_CLASS_CODE = "extra.class.code";
    @BindView(com.elbevik.app.sst.R.id.btn_head_right)
    Button headRight;
    @BindView(com.elbevik.app.sst.R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(com.elbevik.app.sst.R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(com.elbevik.app.sst.R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(com.elbevik.app.sst.R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(com.elbevik.app.sst.R.id.tv_head_center_title)
    TextView tvHeadTitle;
    /**
     * Header views found in initHeaderView; they stay null until the first showChapters call.
     */
    private TextView tvPersonalAverage;
    private TextView tvScoreDesc;
    private TextView tvComprehensiveFluently;
    private TextView tvOverallIntegrity;
    private TextView tvWorkScoreTip;
    private LinearLayout scoreSynthesizeLayout;
    private LinearLayout layoutWorkDesc;
    private TextView tvDesc;
    private TextView tvCompleteTime;
    private TextView tvConsumeTime;
    private TextView tvWorkState;
    private AchievementListAdapter adapter;
    private String userId;
    private String title;
    private String schoolId;
    private String classCode;
    private String userMissionId;
    /**
     * Copied from homeWorkInfo in createPresenter and passed unchanged to submitWork on every
     * refresh.
     */
    private int workId;
    private HomeWorkListInfo homeWorkInfo;
    /**
     * Set from the tablet check in initHeaderView. True shows raw numeric scores; false shows
     * level text from HomeworkUtils.
     */
    private boolean scoreDescVisible;

    @Override
    public SubmitEnglishWorkPresenter2 injectDependencies() {
        // Creating the presenter also reads the intent extras into fields, so those fields are
        // filled in once this returns.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    /**
     * The assignment travels as a serializable extra; createPresenter dereferences it, so it must
     * not be null.
     */
    public static void start(Activity activity, HomeWorkListInfo homeWorkInfo, String title, String userId, String classCode) {
        Intent intent = new Intent(activity, XiaoXueAchievementCheckAct.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_DATA, homeWorkInfo);
        intent.putExtra(EXTRA_CLASS_CODE, classCode);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The title was stored by createPresenter from EXTRA_TITLE.
        tvHeadTitle.setText(title);

        headRight.setVisibility(View.VISIBLE);
        headRight.setText(getString(R.string.homework_score_rule));

        mRefreshLayout.setOnRefreshListener(this);
        // The automatic refresh calls onRefresh, which performs the first load; load-more is
        // turned off, so only pull-to-refresh reloads.
        CommonHelper.autoRefreshLayout(mRefreshLayout);
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ibHeadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @OnClick(com.elbevik.app.sst.R.id.btn_head_right)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_head_right:
                showScoreRuleDialog();
                break;
        }
    }

    /**
     * 评分规则
     */
    private void showScoreRuleDialog() {
        // The dialog cannot be cancelled by touching outside it; it closes only when the iv_close
        // view is clicked.
        View view = LayoutInflater.from(mAppContext).inflate(R.layout.homework_dialog_score_rule, null);
        CommonFragmentDialog.newInstance()
                .setBackgroundResource(R.color.transparent)
                .setContentView(view)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager())
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        if (view.getId() == R.id.iv_close) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    public SubmitEnglishWorkPresenter2 createPresenter() {
        // Reads every launch parameter; the school id comes from the cached account, not from the
        // intent.
        this.userId = getIntent().getStringExtra(EXTRA_USER_ID);
        this.title = getIntent().getStringExtra(EXTRA_TITLE);
        this.schoolId = AccountCache.getSchoolCode(mAppContext);
        this.classCode = getIntent().getStringExtra(EXTRA_CLASS_CODE);
        this.homeWorkInfo = (HomeWorkListInfo) getIntent().getSerializableExtra(EXTRA_DATA);
        // A missing EXTRA_DATA makes homeWorkInfo null, and this call then throws.
        workId = homeWorkInfo.getId();
        userMissionId = homeWorkInfo.getUserMissionId();
        return new SubmitEnglishWorkPresenter2(XiaoXueAchievementCheckAct.this, mAppContext);
    }

    @Override
    public void onLoadFailed() {
        // The header counts as one item, so a count above 1 means at least one chapter row exists.
        // The adapter is created in showChapters; before the first showChapters the empty state
        // is shown.
        if (adapter != null && adapter.getItemCount() > 1) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(com.elbevik.app.sst.homework.R.drawable.icon_state_empty, getString(com.elbevik.app.sst.homework.R.string.empty_title_text), null);
        }
    }

    /**
     * 初始化adapter，并显示内容
     */
    @Override
    public void showChapters() {
        // The first call builds the adapter over the presenter's chapter list, adds the header,
        // and attaches the adapter to the list. Later calls only notify, so refreshed data shows
        // only if it is in the list object the adapter received.
        if (adapter == null) {
            adapter = new AchievementListAdapter(XiaoXueAchievementCheckAct.this, getPresenter().getChapters());
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            initHeaderView();
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // The listener is set again on every call. A tapped question opens the answer view with
        // its result id, type name and template type, plus the same assignment and user.
        adapter.setOnQuestionClickListener(new AchievementListAdapter.OnQuestionClickListener() {
            @Override
            public void onQuestionClick(int chapterPosition, int questionPosition, SubmitEnglishWorkQuestionInfo question) {
                XiaoXueAnswerSeeAct.start(XiaoXueAchievementCheckAct.this, homeWorkInfo, question.getResultId(), question.getTypeName(), question.getTemplateType(), userId);
            }
        });
        // Chooses between content and the empty state by item count. For example, a result with no
        // chapters leaves only the header, so the count is 1 and the empty state shows.
        onLoadFailed();
    }

    private void initHeaderView() {
        // Inflated against the RecyclerView with attach set to false, so its layout params fit the
        // list but the adapter decides where it goes.
        View headerView = getLayoutInflater().inflate(R.layout.homework_layout_achievement_list_header, recyclerView, false);
        tvPersonalAverage = (TextView) headerView.findViewById(R.id.tv_personal_average);
        tvScoreDesc = (TextView) headerView.findViewById(R.id.tv_score_desc);
        // On tablets, raw numeric scores and the level label are both shown; on other devices the
        // label is hidden and showWorkInfo writes level text instead.
        scoreDescVisible = AppConfig.isTabletDevice(mAppContext);
        tvScoreDesc.setVisibility(scoreDescVisible ? View.VISIBLE : View.GONE);

        tvComprehensiveFluently = (TextView) headerView.findViewById(R.id.tv_comprehensive_fluently);
        tvOverallIntegrity = (TextView) headerView.findViewById(R.id.tv_overall_integrity);
        tvWorkScoreTip = (TextView) headerView.findViewById(R.id.tv_work_score_tip);
        scoreSynthesizeLayout = (LinearLayout) headerView.findViewById(R.id.score_synthesize_layout);
        layoutWorkDesc = (LinearLayout) headerView.findViewById(R.id.layout_work_desc);
        layoutWorkDesc.setVisibility(View.VISIBLE);
        tvDesc = (TextView) headerView.findViewById(R.id.tv_desc);
        tvCompleteTime = (TextView) headerView.findViewById(R.id.tv_complete_time);
        tvConsumeTime = (TextView) headerView.findViewById(R.id.tv_consume_time);
        tvWorkState = (TextView) headerView.findViewById(R.id.tv_work_state);
        // Needs the adapter to exist already, which is why showChapters calls this only after
        // creating it.
        adapter.addHeaderView(headerView);
    }

    @Override
    public void onLoadDone() {
        // Only stops the refresh indicator; choosing between content and empty is left to
        // showChapters and onLoadFailed.
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void showWorkInfo(SubmitEnglishWorkInfo info) {
        // A null info leaves the header exactly as it was.
        if (info != null) {
            if (scoreDescVisible) {
                // The empty-string concatenation turns the numeric score into text.
                tvPersonalAverage.setText("" + info.getTotalScore());
                tvComprehensiveFluently.setText("" + info.getFluency());
                tvOverallIntegrity.setText("" + info.getIntegrity());
                tvWorkScoreTip.setText(getString(R.string.achievement_personal_average));
            } else {
                tvPersonalAverage.setText(HomeworkUtils.getScoreLevelText(info.getTotalScore()));
                tvComprehensiveFluently.setText(HomeworkUtils.getScoreLevelText(info.getFluency()));
                tvOverallIntegrity.setText(HomeworkUtils.getScoreLevelText(info.getIntegrity()));
                tvWorkScoreTip.setText(getString(R.string.achievement_personal_evaluation));
            }

            // The label always gets the level text and colour, even on devices where it is GONE.
            tvScoreDesc.setText(HomeworkUtils.getScoreLevelText(info.getTotalScore()));
            tvPersonalAverage.setTextColor(HomeworkUtils.getScoreColor(this, info.getTotalScore()));
            tvScoreDesc.setTextColor(HomeworkUtils.getScoreColor(this, info.getTotalScore()));
            tvWorkScoreTip.setTextColor(HomeworkUtils.getScoreColor(this, info.getTotalScore()));
            // The work-state view is only ever made visible here, never hidden, so once shown it
            // stays across refreshes.
            if (isSubmittedState(info.getUserWorkState())) {
                tvWorkState.setVisibility(View.VISIBLE);
            }
            // The fluency and integrity block appears only when the flag equals exactly 1; any
            // other value hides it.
            if (info.getIsHasSentence() == 1) {
                scoreSynthesizeLayout.setVisibility(View.VISIBLE);
            } else {
                scoreSynthesizeLayout.setVisibility(View.GONE);
            }
            tvDesc.setText(info.getDescription());
            // The submit date string is parsed and reformatted as year.month.day with dots.
            String submitDate = DateUtils.format(DateUtils.parse(info.getSubmitDate()), "yyyy.MM.dd");
            tvCompleteTime.setText(submitDate);
            tvConsumeTime.setText(info.getConsumeTime());
        }
    }

    private boolean isSubmittedState(int userWorkState) {
        // Only states 2 and 3 count as submitted.
        return userWorkState == 2 || userWorkState == 3;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline, the spinner is stopped and an error view is shown. Its retry button
        // restarts the automatic refresh, which calls this method again and checks the network
        // again.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            mProgressLayout.showError(com.elbevik.app.sst.homework.R.drawable.ic_no_network, getString(com.elbevik.app.sst.homework.R.string.network_not_connected),
                    null, getString(com.elbevik.app.sst.homework.R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(mRefreshLayout);
                        }
                    });
        } else {
            // The results come back asynchronously through the View2 callbacks above.
            getPresenter().submitWork(workId, classCode, userId, schoolId, userMissionId);
        }
    }
}
