/*
 * Shows a pupil's spoken-English homework as a scrolling list of chapters and questions under a
 * score header, and sends each question to the oral practice screen, XiaoXueOralEnglishAct.
 * SubmitEnglishWorkPresenter holds the data and is built with this activity as its
 * RecordEvaluationPresenter. This class implements those methods by building or refreshing the
 * list, filling the header, switching the empty state, ending the refresh, opening the report
 * screen and showing a submit warning. Loading runs through the pull-to-refresh layout's
 * onRefresh. Results from the practice screen return through onActivityResult, which records
 * scores and may chain to the next incomplete question.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.R2;
import com.elbevik.app.sst.homework.enums.QualityLevel;
import com.elbevik.app.sst.homework.util.HomeworkUtils;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkQuestionInfo;
import com.elbevik.app.sst.homework.presenter.RecordEvaluationContract;
import com.elbevik.app.sst.homework.presenter.SubmitEnglishWorkPresenter;
import com.elbevik.app.sst.homework.view.adapter.AchievementWithHeaderAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 小学英语口语作业
 */
public class XiaoXueSpokenEnglishWorkAct extends BaseAppMVPActivity<SubmitEnglishWorkPresenter> implements RecordEvaluationContract.RecordEvaluationPresenter, OnRefreshListener {
    /**
     * Request code checked in onActivityResult; only results with this code and RESULT_OK are
     * acted on.
     */
    private static final int REQUEST_ORAL_WORK = 1;
    /**
     * Intent extra key that start() writes the HomeWorkListInfo under and createPresenter reads
     * back.
     */
    private static final String EXTRA_DATA = "extra.data";
    @BindView(R2.id.ib_head_back)
    ImageButton ibHeadBack;
    /**
     * Not annotation-bound: assigned from the inflated list header in initRecyclerHeader, so it
     * stays null until the adapter is first built.
     */
    TextView tvRecyclerTitle;
    ImageButton ibRecyclerBack;
    @BindView(R2.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R2.id.tv_mission_pub_quality)
    TextView tvPubQuality;
    @BindView(R2.id.tv_restart_audio)
    TextView tvRestartAudio;
    @BindView(R2.id.tv_submit_now)
    TextView tvSubmitNow;
    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.progress_layout)
    ProgressFrameLayout progressFrameLayout;
    @BindView(R2.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R2.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R2.id.ll_mission_submit_now)
    LinearLayout llSubmitNow;
    /**
     * This and the next three header views are also found in initRecyclerHeader; playRecord writes
     * to them and needs that to have run first.
     */
    private TextView tvCompleteProgress;
    private TextView tvWorkQuality;
    private TextView tvScoreDesc;
    private TextView tvTip;
    /**
     * The three account fields are filled in createPresenter and passed to the presenter's load
     * and submit calls.
     */
    private String userId;
    private String schoolId;
    private String userToken;
    /**
     * Stays 0, and missionId stays null, when the launching intent carries no homework extra.
     */
    private int homeWorkId;
    private HomeWorkListInfo homeWorkInfo;
    private AchievementWithHeaderAdapter adapter;
    private View headerView;
    private String missionId;
    /**
     * Running sum of the list's vertical scroll deltas, which the scroll listener uses to fade in
     * the top bar; 0 means the list is at its top.
     */
    private int scrollOffset = 0;

    /**
     * The homework object must be Serializable, because createPresenter reads it back with
     * getSerializableExtra.
     */
    public static void start(Activity activity, HomeWorkListInfo homeWorkInfo) {
        Intent intent = new Intent(activity, XiaoXueSpokenEnglishWorkAct.class);
        intent.putExtra(EXTRA_DATA, homeWorkInfo);
        activity.startActivity(intent);
    }

    @Override
    public SubmitEnglishWorkPresenter injectDependencies() {
        // Delegates to createPresenter, which also fills the account and homework fields before
        // the presenter exists.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.homework_act_spoken_english_work;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The top bar gets its title now; playRecord sets it again, together with the header
        // title, after data arrives.
        tvHeadTitle.setText(getPresenter().getDescription(homeWorkInfo));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        tvPubQuality.setVisibility(View.GONE);

        getPresenter().hideProgress();
        // Starts the first load through the refresh layout, whose listener is this activity's
        // onRefresh.
        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ibHeadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack();
            }
        });

        tvSubmitNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FastClickUtils filters rapid repeat taps so that one tap does not submit twice.
                if (!FastClickUtils.isFastClick())
                    submitWork();
            }
        });

        tvRestartAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastClick()) {
                    SubmitEnglishWorkInfo workInfo = getPresenter().getWorkInfo();
                    SubmitEnglishWorkQuestionInfo firstQuestionInfo = null;
                    try {
                        // Takes the first question of the first chapter; an empty or missing list
                        // throws here, is logged, and leaves the reference null.
                        firstQuestionInfo = getPresenter().getChapterList().get(0).getQuestionList().get(0);
                    } catch (Exception e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    }
                    // Nothing opens unless both the question and the presenter's work info exist.
                    if(firstQuestionInfo!=null && workInfo!=null) {
                        XiaoXueOralEnglishAct.start(XiaoXueSpokenEnglishWorkAct.this, firstQuestionInfo, homeWorkId, workInfo.getUserWorkId(), workInfo.getEditionId(), true, getPresenter().getAverageScore(), getPresenter().getVoiceSdk(), 1);
                    }

                }
            }
        });
    }

    public SubmitEnglishWorkPresenter createPresenter() {
        // Reads account values as stored: userToken takes the school code and schoolId takes the
        // class code.
        userId = AccountCache.getUserId(mAppContext);
        userToken = AccountCache.getSchoolCode(mAppContext);
        schoolId = AccountCache.getClassCode(mAppContext);
        homeWorkInfo = (HomeWorkListInfo) getIntent().getSerializableExtra(EXTRA_DATA);
        if (homeWorkInfo != null) {
            homeWorkId = homeWorkInfo.getId();
            missionId = homeWorkInfo.getUserMissionId();
        }
        return new SubmitEnglishWorkPresenter(this, this);
    }


    @Override
    public void startRecording() {
        // The first call creates the layout manager, the adapter over the presenter's chapter list
        // and the header. Later calls only tell the existing adapter that its data changed.
        if (adapter == null) {
            LinearLayoutManager xLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(xLayoutManager);
            adapter = new AchievementWithHeaderAdapter(mAppContext, getPresenter().getChapterList());
            initRecyclerHeader();
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The question click listener is set again on every call, replacing the previous one.
        adapter.setOnQuestionClickListener(new AchievementWithHeaderAdapter.OnQuestionClickListener() {
            @Override
            public void onQuestionClick(int chapterIndex, int questionIndex, SubmitEnglishWorkQuestionInfo info) {
                // A completed work blocks entry with a toast, except in debug builds, which let it
                // through.
                if (getPresenter().isCompleted() && !AppConfig.isDebugBuild()) {
                    showToast(R.drawable.bg_prompt_tip, "此题的原音音频出现问题，暂时无法进入！");
                } else {
                    getPresenter().setCurrentQuestion(info);
                    // When the engine is ready the question opens at once through releaseRecorder;
                    // otherwise only the record button is enabled.
                    if (getPresenter().isEngineReady()) {
                        releaseRecorder();
                    } else {
                        getPresenter().setRecordButtonEnabled(true);
                    }
                }
            }
        });
        // Updates the empty or content state after every rebuild or refresh.
        uploadRecording();
    }

    @Override
    public void releaseRecorder() {
        if (getPresenter().getCurrentQuestion() != null) {
            // && binds tighter than ||, so this is (incomplete AND progress == 1) OR progress ==
            // 0. For example, an incomplete question with progress 1 gives true, while a completed
            // question with progress 1 gives false.
            boolean isLast = !getPresenter().getCurrentQuestion().isComplete() && getPresenter().refreshProgress() == 1 || getPresenter().refreshProgress() == 0;
            XiaoXueOralEnglishAct.start(this, getPresenter().getCurrentQuestion(), homeWorkId, getPresenter().getWorkInfo().getUserWorkId(), getPresenter().getWorkInfo().getEditionId(), isLast, getPresenter().getAverageScore(), getPresenter().getVoiceSdk(), 1);
        }
    }

    private void initRecyclerHeader() {
        // Inflated with the list as parent but not attached, so the adapter can hold it as its
        // header.
        headerView = getLayoutInflater().inflate(R.layout.homework_layout_spoken_english_work, recyclerView, false);
        tvCompleteProgress = (TextView) headerView.findViewById(R.id.tv_complete_progress);
        tvWorkQuality = (TextView) headerView.findViewById(R.id.tv_work_quality);
        tvRecyclerTitle = (TextView) headerView.findViewById(R.id.tv_head_center_title_recyclerview);
        ibRecyclerBack = (ImageButton) headerView.findViewById(R.id.ib_head_back_recyclerview);
        tvScoreDesc = (TextView) headerView.findViewById(R.id.tv_score_desc);
        tvTip = (TextView) headerView.findViewById(R.id.tv_tip);
        final RelativeLayout headLayout = (RelativeLayout) headerView.findViewById(R.id.head_layout);
        tvRecyclerTitle.setText(getPresenter().getDescription(homeWorkInfo));
        adapter.addHeaderView(headerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is negative when scrolling up, so the sum follows the list's position.
                scrollOffset += dy;

                int headerHeight = headerView.getHeight();

                // 滚过头部后，标题栏随滚动距离逐渐显示
                if (scrollOffset > headLayout.getHeight() && scrollOffset <= headerHeight) {
                    float alpha = (float) (scrollOffset) / headerHeight;
                    relativeLayout.setAlpha(alpha);
                } else if (scrollOffset <= headLayout.getHeight()) {
                    relativeLayout.setAlpha(0);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ORAL_WORK: {
                    // Missing extras fall back to false or 0, and id 0 and type 0 are still passed
                    // to markQuestionScored.
                    boolean isNext = data.getBooleanExtra("isNext", false);
                    boolean isSuccess = data.getBooleanExtra("isSuccess", false);
                    int score = data.getIntExtra("score", 0);
                    int questionId = data.getIntExtra("id", 0);
                    int type = data.getIntExtra("type", 0);

                    getPresenter().markQuestionScored(questionId, type, score);
                    // Redraws the list so the new score shows before any chaining.
                    adapter.notifyDataSetChanged();
                    SubmitEnglishWorkInfo workInfo = getPresenter().getWorkInfo();
                    // Going to the next question returns early, so no refresh happens on that
                    // path. The last-question flag is true only when progress is 1.
                    if (isNext && workInfo != null) {
                        XiaoXueOralEnglishAct.start(this, getPresenter().findFirstIncomplete(), homeWorkId, workInfo.getUserWorkId(), workInfo.getEditionId(), getPresenter().refreshProgress() == 1, getPresenter().getAverageScore(), getPresenter().getVoiceSdk(), 1);
                        return;
                    }
                    if (isSuccess) {
                        // A successful result reloads everything through the refresh layout.
                        CommonHelper.autoRefreshLayout(mRefreshLayout);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void cancelRecording() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void playRecord() {
        // A positive progress shows the completion percent and a tip and hides the submit bar.
        // Zero or below shows the score level text and the submit bar instead.
        if (getPresenter().refreshProgress() > 0) {
            tvCompleteProgress.setText(getPresenter().getCompletePercent() + "");
            llSubmitNow.setVisibility(View.GONE);
            tvTip.setVisibility(View.VISIBLE);
            tvScoreDesc.setText(getString(R.string.spoken_english_work_complete_desc));
        } else {
            tvCompleteProgress.setText(HomeworkUtils.getScoreLevelText(getPresenter().getTotalScore()));
            llSubmitNow.setVisibility(View.VISIBLE);
            tvTip.setVisibility(View.GONE);
            tvScoreDesc.setText(getString(R.string.achievement_personal_evaluation));
        }
        // The quality line and both titles are refreshed in either branch.
        tvWorkQuality.setText(getString(R.string.homework_work_quality, QualityLevel.getQualityName(getPresenter().getWorkQuality(), false)));
        tvHeadTitle.setText(getPresenter().getDescription(homeWorkInfo));
        tvRecyclerTitle.setText(getPresenter().getDescription(homeWorkInfo));
    }

    @Override
    public void uploadRecording() {
        // A count of 1 or less counts as empty; this adapter also holds the header view added in
        // initRecyclerHeader. The top bar is fully visible in the empty state and hidden over
        // content, where scrolling fades it in.
        if (adapter != null && adapter.getItemCount() > 1) {
            progressFrameLayout.showContent();
            relativeLayout.setAlpha(0);
        } else {
            progressFrameLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
            relativeLayout.setAlpha(1);
        }
    }

    @Override
    public void retryRecord() {
        // Posts event code 8 before switching to the report screen and closing this one.
        RxBus.getInstance().postWithCode(8, true);
        XiaoXueEnglishWorkReportAct.start(this, homeWorkInfo);
        finish();
    }

    @Override
    public void updateVolume(float volume) {
        // Zero or above gives the quality warning with a submit and a retry button. A negative
        // value gives the other message with a neutral confirm button.
        String errorMsg = volume >= 0 ? getString(R.string.homework_work_not_quality) : getString(R.string.homework_oral_work_delete);
        View headView = DialogView.newInstance().getHeaderView(this, true, null, false, R.drawable.homework_task_li_read);
        View contentView = DialogView.newInstance().getContentView(this, errorMsg, true);
        View bottomView = DialogView.newInstance().getFooterView(this, true, volume < 0, volume >= 0 ? "确定提交" : "", "再试试", volume >= 0 ? "" : getString(R.string.common_sure_text));

        CommonFragmentDialog.newInstance()
                .setHeadView(headView)
                .setFooterView(bottomView)
                .setContentView(contentView)
                .setBackgroundResource(R.drawable.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        // Both lookups sit in one try, so if reading the first question fails,
                        // workInfo is still set when getWorkInfo succeeded.
                        SubmitEnglishWorkQuestionInfo info = null;
                        SubmitEnglishWorkInfo workInfo = null;
                        try {
                            workInfo = getPresenter().getWorkInfo();
                            info = getPresenter().getChapterList().get(0).getQuestionList().get(0);
                        } catch (Exception e) {
                            Log.d(TAG, Log.getStackTraceString(e));
                        }
                        int viewId = view.getId();
                        // Neutral posts event code 7 and closes the screen.
                        if (viewId == R.id.neutral_btn) {
                            dialog.dismiss();
                            RxBus.getInstance().postWithCode(7, true);
                            finish();
                        } else if (viewId == R.id.cancel_btn) {
                            dialog.dismiss();
                            if (workInfo != null) {
                                getPresenter().showRecordResult(userId, homeWorkId + "", schoolId, workInfo.getUserWorkId(), 1);
                            }
                        } else if (viewId == R.id.confirm_btn) {
                            dialog.dismiss();
                            if (info != null && workInfo != null) {
                                XiaoXueOralEnglishAct.start(XiaoXueSpokenEnglishWorkAct.this, info, homeWorkId, workInfo.getUserWorkId(), workInfo.getEditionId(), true, getPresenter().getAverageScore(), getPresenter().getVoiceSdk(), 1);
                            }
                        }
                    }
                })
                .setMargin(30).setGravity(Gravity.CENTER)
                .setOutCancel(false).show(getSupportFragmentManager());
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline, the refresh spinner is stopped and an error page is shown whose retry
        // button starts the refresh again.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            progressFrameLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(mRefreshLayout);
                }
            });
        } else {
            getPresenter().showEvaluationResult(homeWorkId, schoolId, userId, userToken, missionId);
        }
    }

    /**
     * 0：确认退出，1：退出或提交作业
     */
    private void showExitDialog(final int type) {
        String title = "";
        String leftText = "";
        String rightText = "";

        // Any other type leaves every text empty.
        if (type == 0) {
            title = getString(R.string.engreport_dialog_info);
            leftText = "退出";
            rightText = "取消";
        } else if (type == 1) {
            title = getString(R.string.homework_publish_tip);
            leftText = "退出";
            rightText = "提交";

        }

        View headView = DialogView.newInstance().getHeaderView(this, true, null, true, R.drawable.homework_task_li_read);
        View contentView = DialogView.newInstance().getContentView(this, title, true);
        View bottomView = DialogView.newInstance().getFooterView(this, leftText, rightText);

        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setFooterView(bottomView)
                .setHeadView(headView)
                .setBackgroundResource(R.drawable.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        int viewId = view.getId();
                        // Confirm submits only for type 1; for type 0 it just closes the dialog.
                        if (viewId == R.id.tv_confirm) {
                            if (type == 1) {
                                submitWork();
                            }
                            dialog.dismiss();
                        } else if (viewId == R.id.tv_cancel) {
                            XiaoXueSpokenEnglishWorkAct.this.finish();
                            dialog.dismiss();
                        }
                    }
                }).setGravity(Gravity.CENTER).show(getSupportFragmentManager());
    }

    private void submitWork() {
        SubmitEnglishWorkInfo workInfo = getPresenter().getWorkInfo();
        if (workInfo != null) {
            // If the work's quality value is above the total score, a warning dialog asks first.
            // Otherwise the work is submitted at once.
            if (workInfo.getWorkQuality() > getPresenter().getTotalScore()) {
                updateVolume(workInfo.getWorkQuality());
            } else {
                getPresenter().showRecordResult(userId, homeWorkId + "", schoolId, workInfo.getUserWorkId(), 1);
            }
        }
    }

    private void handleBack() {
        // Without work info there is nothing to lose, so back exits without a dialog.
        if (getPresenter().getWorkInfo() == null) {
            finish();
        } else {
            if (getPresenter().refreshProgress() > 0) {
                showExitDialog(0);
            } else {
                showExitDialog(1);
            }
        }
    }
}
