/*
 * Shows one student's result for a homework: a header with total score, fluency, integrity,
 * description, submit date and time spent, above a list of question groups whose rows open the
 * answer screen. createPresenter reads the launch extras into fields, and initView then starts a
 * refresh. onRefresh either shows a no-network error with a retry or asks
 * AchievementCheckPresenter to load with five ids. setupAdapter builds the adapter from the
 * presenter's data list on its first call and only notifies it afterwards. showAchievement fills
 * the header views that this first call creates.
 */
package com.elbevik.app.sst.module.homework.view.activity;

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

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkQuestionInfo;
import com.elbevik.app.sst.module.homework.mvp.AchievementCheckContract;
import com.elbevik.app.sst.module.homework.mvp.AchievementCheckPresenter;
import com.elbevik.app.sst.module.homework.view.adapter.AchievementCheckAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class XiaoXueAchievementCheckAct extends BaseAppMVPActivity implements AchievementCheckContract.AchievementCheckView, OnRefreshListener {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    private AchievementCheckAdapter adapter;

    private LinearLayout workDescLayout;

    private TextView personalAverageText;
    private TextView fluencyText;
    private TextView integrityText;
    private TextView workScoreTipText;
    private TextView consumeTimeText;
    private TextView descText;
    private TextView completeTimeText;

    private LinearLayout scoreSynthesizeLayout;

    private static final String EXTRA_USER_ID = "extra.userid";
    private static final String EXTRA_TITLE = "extra.title";
    private static final String EXTRA_DATA = "extra.data";
    private static final String EXTRA_CLASS_CODE = "extra.class.code";
    private String studentId;
    private String title;
    private String currentUserId;
    private String classCode;
    private String userMissionId;
    private HomeWorkListInfo workInfo;
    private int homeWorkId;

    /**
     * The presenter comes from createPresenter, which also fills the id and title fields that
     * initView and onRefresh read.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    /**
     * The screen is opened with plain startActivity, so nothing is returned to the caller.
     * workInfo must not be null, because createPresenter calls getId on it.
     */
    public static void start(Activity context, HomeWorkListInfo workInfo, String title, String studentId, String classCode) {
        Intent intent = new Intent(context, XiaoXueAchievementCheckAct.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_USER_ID, studentId);
        intent.putExtra(EXTRA_DATA, workInfo);
        intent.putExtra(EXTRA_CLASS_CODE, classCode);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // title is assigned only in createPresenter, so this relies on injectDependencies having
        // run before initView; otherwise the header shows empty text.
        tvHeadTitle.setText(title);
        headRight.setVisibility(View.VISIBLE);
        headRight.setText(getString(R.string.homework_score_rule));
        // The listener is set before the automatic refresh below, so that the first refresh
        // reaches onRefresh and starts the load.
        mRefreshLayout.setOnRefreshListener(this);
        //进来首次手动刷新
        AppUtil.autoRefreshUI(mRefreshLayout);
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


    /**
     * Only the score rule button is bound here; the back button is wired separately in initEvent.
     */
    @OnClick({R.id.btn_head_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_head_right://评分规则
                showScoreRuleDialog();
                break;
        }
    }

    private void showScoreRuleDialog() {
        View convertView = LayoutInflater.from(mAppContext).inflate(R.layout.dialog_score_rule, null);
        // Inside this listener, only a tap on the view with id iv_close dismisses the dialog; taps
        // on any other clickable view are ignored.
        CommonFragmentDialog.newInstance()
                .setBackgroundResource(R.color.transparent)
                .setContentView(convertView)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager())
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        switch (v.getId()) {
                            case R.id.iv_close:
                                dialog.dismiss();
                                break;
                        }
                    }
                });

    }

    /**
     * Besides building the presenter, this reads every intent extra, plus the signed-in user id
     * from AccountCache. If EXTRA_DATA is missing, workInfo is null and getId throws a
     * NullPointerException.
     */
    public AchievementCheckPresenter createPresenter() {
        studentId = getIntent().getStringExtra(EXTRA_USER_ID);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        currentUserId = AccountCache.getUserId(mAppContext);
        classCode = getIntent().getStringExtra(EXTRA_CLASS_CODE);
        workInfo = (HomeWorkListInfo) getIntent().getSerializableExtra(EXTRA_DATA);
        homeWorkId = workInfo.getId();
        userMissionId = workInfo.getUserMissionId();
        return new AchievementCheckPresenter(this, mAppContext);
    }

    @Override
    public void showContentOrEmpty() {
        // A count of 0 or 1 shows the empty state; content appears only when there are 2 or more
        // items.
        if (adapter.getItemCount() > 1) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    @Override
    public void setupAdapter() {
        // The first call creates the adapter over the presenter's list and attaches the header.
        // Later calls only notify the existing adapter and do not fetch getDataList again.
        if (adapter == null) {
            adapter = new AchievementCheckAdapter(this, ((AchievementCheckPresenter) getPresenter()).getDataList());
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            initHeaderView();
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The listener is set again on every call. A tap opens XiaoXueAnswerSeeAct for that
        // question, with its type name as the screen title and its template type passed along.
        adapter.setOnItemClickListener(new AchievementCheckAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int groupPosition, int childPosition, SubmitEnglishWorkQuestionInfo submitData) {
                XiaoXueAnswerSeeAct.start(XiaoXueAchievementCheckAct.this, workInfo, submitData.getResultId(),
                        submitData.getTypeName(), submitData.getTemplateType(), studentId);
            }
        });
        showContentOrEmpty();
    }

    /**
     * The header's text views are assigned only here, during the first setupAdapter.
     * showAchievement therefore needs that call to have happened first, or it hits null fields.
     */
    private void initHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.layout_achievement_list_header, recyclerView, false);
        personalAverageText = headerView.findViewById(R.id.tv_personal_average);
        fluencyText = headerView.findViewById(R.id.tv_comprehensive_fluently);
        integrityText = headerView.findViewById(R.id.tv_overall_integrity);
        workScoreTipText = headerView.findViewById(R.id.tv_work_score_tip);
        scoreSynthesizeLayout = headerView.findViewById(R.id.score_synthesize_layout);

        workDescLayout = headerView.findViewById(R.id.layout_work_desc);
        workDescLayout.setVisibility(View.VISIBLE);
        descText = headerView.findViewById(R.id.tv_desc);
        completeTimeText = headerView.findViewById(R.id.tv_complete_time);
        consumeTimeText = headerView.findViewById(R.id.tv_consume_time);

        adapter.setHeaderView(headerView);
    }

    /**
     * Ends the refresh spinner. onRefresh also ends it by itself when there is no network.
     */
    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showAchievement(SubmitEnglishWorkInfo data) {
        // A null result leaves the header as it was.
        if (data != null) {
            personalAverageText.setText(data.getTotalScore() + "");

            // The score and the tip text take their color from the same total score, so the two
            // always match.
            personalAverageText.setTextColor(AppUtil.getTextColorByRule(this, data.getTotalScore()));
            fluencyText.setText(data.getFluency() + "");
            integrityText.setText(data.getIntegrity() + "");

            workScoreTipText.setTextColor(AppUtil.getTextColorByRule(this, data.getTotalScore()));

            // Only the value 1 shows scoreSynthesizeLayout; any other value hides it.
            if (data.getIsHasSentence() == 1) {
                scoreSynthesizeLayout.setVisibility(View.VISIBLE);
            } else {
                scoreSynthesizeLayout.setVisibility(View.GONE);
            }

            descText.setText(data.getDescription());

            // The submit date is parsed and written back as year, month and day separated by dots,
            // with no time part.
            String curCreateTime = DateUtils.format(DateUtils.parse(data.getSubmitDate()), "yyyy.MM.dd");
            completeTimeText.setText(curCreateTime);
            consumeTimeText.setText(data.getConsumeTime());

        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // With no network, the spinner is stopped and an error page is shown. Its retry button
        // starts another automatic refresh, which comes back into this method and checks the
        // network again.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network,
                    getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(mRefreshLayout);
                        }
                    });
        } else {
            ((AchievementCheckPresenter) getPresenter()).loadAchievement(homeWorkId, classCode, studentId, currentUserId, userMissionId);

        }

    }
}
