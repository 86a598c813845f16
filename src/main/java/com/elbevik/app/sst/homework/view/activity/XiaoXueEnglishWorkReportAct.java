/*
 * Shows one student's English homework report as a pull-to-refresh list of chapters and questions,
 * with a header of scores, description, submit date and time spent, and a footer that opens a
 * per-class student view. injectDependencies calls buildPresenter, which also reads the account
 * ids and the HomeWorkListInfo extra into fields that every later refresh sends to the presenter.
 * onRefresh checks the network and asks the presenter to load the work. The presenter answers
 * through refreshChapterList, showWorkInfo, onLoadComplete and onLoadFailed. The header text views
 * are created only by the first refreshChapterList, so showWorkInfo depends on that call having
 * run before it.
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
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.R2;
import com.elbevik.app.sst.homework.util.HomeworkUtils;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkQuestionInfo;
import com.elbevik.app.sst.homework.presenter.SubmitEnglishWorkContract2;
import com.elbevik.app.sst.homework.presenter.SubmitEnglishWorkPresenter3;
import com.elbevik.app.sst.homework.view.adapter.AchievementAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class XiaoXueEnglishWorkReportAct extends BaseAppMVPActivity<SubmitEnglishWorkPresenter3> implements SubmitEnglishWorkContract2.View2, OnRefreshListener {
    /**
     * Intent key shared by start, which writes the HomeWorkListInfo, and buildPresenter, which
     * reads it back.
     */
    private static final String EXTRA_DATA = "extra.data";
    @BindView(R2.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R2.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R2.id.btn_head_right)
    Button headRight;
    @BindView(R2.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.progress_layout)
    ProgressFrameLayout progressFrameLayout;

    /**
     * Header and footer views, assigned in initHeaderAndFooter; they stay null until
     * refreshChapterList first builds the adapter.
     */
    private LinearLayout layoutWorkDesc;
    private LinearLayout layoutFoot;
    private LinearLayout layoutScoreSynthesize;
    private AchievementAdapter adapter;
    private TextView tvPersonalAverage;
    private TextView tvFluency;
    private TextView tvIntegrity;
    private TextView tvDesc;
    private TextView tvCompleteTime;
    private TextView tvConsumeTime;
    private TextView tvWorkState;
    private TextView tvWorkScoreTip;
    /**
     * Request ids, filled in buildPresenter and passed unchanged to submitEnglishWork on every
     * refresh.
     */
    private String userId;
    private String classId;
    private String schoolId;
    private int workId;
    private HomeWorkListInfo homeWorkInfo;
    private String userMissionId;

    @Override
    public SubmitEnglishWorkPresenter3 injectDependencies() {
        // Besides creating the presenter, buildPresenter fills the id fields, so they are set as
        // soon as the presenter exists.
        return buildPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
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
        // Pull-down gestures and the automatic first refresh both end up in onRefresh.
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.homework_read_work_record));
        headRight.setVisibility(View.VISIBLE);
        headRight.setText(getString(R.string.homework_score_rule));
        // Only pull-to-refresh is enabled, because the report arrives in one request and has no
        // further pages.
        mRefreshLayout.setEnableLoadMore(false);
        // This starts the first load; the no-network retry button in onRefresh calls the same
        // helper.
        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }

    public static void start(Activity context, HomeWorkListInfo homeWorkInfo) {
        Intent intent = new Intent(context, XiaoXueEnglishWorkReportAct.class);
        // HomeWorkListInfo travels as a Serializable extra, which is why buildPresenter casts the
        // result of getSerializableExtra.
        intent.putExtra(EXTRA_DATA, homeWorkInfo);
        context.startActivity(intent);
    }

    @OnClick(R2.id.btn_head_right)
    public void onClick(View view) {
        // The id is checked even though only the right header button is bound to this handler.
        int i = view.getId();
        if (i == R.id.btn_head_right) {
            //规则
            showScoreRuleDialog();
        }
    }

    public SubmitEnglishWorkPresenter3 buildPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        classId = AccountCache.getClassCode(mAppContext);
        homeWorkInfo = (HomeWorkListInfo) getIntent().getSerializableExtra(EXTRA_DATA);
        // Without the extra, workId stays 0 and userMissionId stays null, and these values are
        // still sent on refresh.
        if (homeWorkInfo != null) {
            workId = homeWorkInfo.getId();
            userMissionId = homeWorkInfo.getUserMissionId();
        }
        return new SubmitEnglishWorkPresenter3(this, mAppContext);
    }


    @Override
    public void refreshChapterList() {
        // The first call wraps the presenter's chapter list, sets a vertical layout manager and
        // adds the header and footer before attaching the adapter. Later calls only notify, so new
        // data must arrive in the same list the adapter was built with.
        if (adapter == null) {
            adapter = new AchievementAdapter(mAppContext, getPresenter().getChapters());
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            initHeaderAndFooter();
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The listener is replaced on every call. A question tap opens its answer view using the
        // question's result id, type name and template type.
        adapter.setListener(new AchievementAdapter.OnQuestionClickListener() {
            @Override
            public void onQuestionClick(int chapterPos, int questionPos, SubmitEnglishWorkQuestionInfo info) {
                XiaoXueAnswerSeeAct.start(XiaoXueEnglishWorkReportAct.this, homeWorkInfo, info.getResultId(), info.getTypeName(), info.getTemplateType(), userId);
            }
        });
        // The same check that onLoadFailed makes decides between the list and the empty
        // placeholder after new data arrives.
        onLoadFailed();
    }

    private void initHeaderAndFooter() {
        // Inflating against recyclerView with attachToRoot false gives the header the list's
        // layout params but leaves attaching it to the adapter.
        View header = getLayoutInflater().inflate(R.layout.homework_layout_achievement_list_header, recyclerView, false);
        layoutWorkDesc = (LinearLayout) header.findViewById(R.id.layout_work_desc);
        layoutWorkDesc.setVisibility(View.VISIBLE);
        layoutScoreSynthesize = header.findViewById(R.id.score_synthesize_layout);
        tvPersonalAverage = header.findViewById(R.id.tv_personal_average);
        tvFluency = header.findViewById(R.id.tv_comprehensive_fluently);
        tvIntegrity = header.findViewById(R.id.tv_overall_integrity);
        tvDesc = header.findViewById(R.id.tv_desc);
        tvCompleteTime = header.findViewById(R.id.tv_complete_time);
        tvConsumeTime = header.findViewById(R.id.tv_consume_time);
        tvWorkState = header.findViewById(R.id.tv_work_state);
        tvWorkScoreTip = header.findViewById(R.id.tv_work_score_tip);
        TextView tvScoreDesc = header.findViewById(R.id.tv_score_desc);
        View foot = getLayoutInflater().inflate(R.layout.homework_layout_eng_work_footer, recyclerView, false);
        // The score description line in the shared header layout is hidden on this screen.
        tvScoreDesc.setVisibility(View.GONE);
        layoutFoot = (LinearLayout) foot.findViewById(R.id.layout_foot);
        layoutFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XiaoXueCheckStudentAct.startWithSubmitEng(XiaoXueEnglishWorkReportAct.this, homeWorkInfo, classId, false, true, "2");
            }
        });
        // The adapter now holds two extra views, the footer and the header, beyond the chapter
        // rows.
        adapter.addFooterView(foot);
        adapter.addHeaderView(header);
    }

    private boolean isSubmittedState(int userWorkState) {
        // Only states 2 and 3 count as submitted. For example, state 1 returns false and the tag
        // stays hidden.
        if (userWorkState == 2 || userWorkState == 3) {
            return true;
        }
        return false;
    }

    @Override
    public void onLoadComplete() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }


    @Override
    public void showWorkInfo(SubmitEnglishWorkInfo info) {
        // A null info leaves the header as it was.
        if (info != null) {
            // The total score drives the level text and the colour of both the average and the
            // tip, so they always match.
            tvPersonalAverage.setText(HomeworkUtils.getScoreLevelText(info.getTotalScore()));
            tvPersonalAverage.setTextColor(HomeworkUtils.getScoreColor(this, info.getTotalScore()));
            tvWorkScoreTip.setTextColor(HomeworkUtils.getScoreColor(this, info.getTotalScore()));
            tvWorkScoreTip.setText(getString(R.string.achievement_personal_evaluation));
            tvDesc.setText(info.getDescription());

            // The submit date is parsed and re-formatted as year.month.day with dots.
            String completeTime = DateUtils.format(DateUtils.parse(info.getSubmitDate()), "yyyy.MM.dd");
            tvCompleteTime.setText(completeTime);//完成时间
            tvConsumeTime.setText(info.getConsumeTime());//耗时
            // The tag is only ever made visible here; nothing in this method hides it again on a
            // later refresh.
            if (isSubmittedState(info.getUserWorkState())) {
                tvWorkState.setVisibility(View.VISIBLE);//显示提交标签
            }
            // A value of 1 shows the fluency and integrity levels; any other value hides that
            // block.
            if (info.getIsHasSentence() == 1) {
                layoutScoreSynthesize.setVisibility(View.VISIBLE);
                tvFluency.setText(HomeworkUtils.getScoreLevelText(info.getFluency()));
                tvIntegrity.setText(HomeworkUtils.getScoreLevelText(info.getIntegrity()));
            } else {
                layoutScoreSynthesize.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 评分规则
     */
    private void showScoreRuleDialog() {
        View customView = LayoutInflater.from(mAppContext).inflate(R.layout.homework_dialog_score_rule, null);
        // Tapping outside does not close the dialog; the close icon is the only view whose click
        // dismisses it.
        CommonFragmentDialog.newInstance().setBackgroundResource(R.color.transparent).setContentView(customView).setGravity(Gravity.CENTER).setOutCancel(false).show(getSupportFragmentManager()).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(final BaseFragmentDialog dialog, View v) {
                int i = v.getId();
                if (i == R.id.iv_close) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onLoadFailed() {
        // Content is shown only when the adapter exists and reports more than two items. With no
        // adapter, or a count of 0 to 2 (the count the header and footer alone would give), the
        // empty placeholder is shown.
        if (adapter != null && adapter.getItemCount() > 2) {
            progressFrameLayout.showContent();
        } else {
            progressFrameLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // With no connection, the refresh animation is stopped and an error page with a retry
        // button is shown. The method returns before reaching the presenter, and a retry re-enters
        // this method through the auto refresh.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            progressFrameLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected),
                    null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(mRefreshLayout);
                        }
                    });
            return;
        }
        // The result comes back through the View2 callbacks, not as a return value.
        getPresenter().submitEnglishWork(workId, classId, userId, schoolId, userMissionId);
    }
}
