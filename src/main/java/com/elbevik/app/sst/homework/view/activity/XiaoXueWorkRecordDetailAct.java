/*
 * Shows the score sheet for one reading homework in one of two modes, depending on whether the
 * intent carries a HomeWorkListInfo. When it does (start), the screen is a read-only record:
 * pull-to-refresh asks CheckDetailPresenter to load it, and the results arrive through the
 * ReadRecordView callbacks. When it doesn't (startForResult), the scores and chosen items come
 * from the intent and the chosen items are handed to the presenter. The submit button then either
 * warns through showRecordState or asks the presenter to upload. Only local mode sets an activity
 * result (position plus isUpdate) through finishWithResult. The mode fields are filled in
 * createPresenter, and initView depends on them.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.homework.enums.QualityLevel;
import com.elbevik.app.sst.homework.util.HomeworkUtils;
import com.elbevik.app.sst.homework.model.CheckDetailStudentInfo;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.HomeWorkStudentDetail;
import com.elbevik.app.sst.homework.model.HomeWorkTeacherDetail;
import com.elbevik.app.sst.homework.model.ReadRecordInfo;
import com.elbevik.app.sst.homework.presenter.CheckDetailPresenter;
import com.elbevik.app.sst.homework.presenter.ReadRecordContract;
import com.elbevik.app.sst.homework.view.adapter.ReadingScoreAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * Serves as the ReadRecordView the presenter reports to and as the refresh listener, but it is
 * registered as that listener only in record mode.
 */
public class XiaoXueWorkRecordDetailAct extends BaseAppMVPActivity<CheckDetailPresenter> implements ReadRecordContract.ReadRecordView,OnRefreshListener {

    @BindView(R.id.headBack)
    ImageButton headBack;
    /**
     * Bound to the head bar's bottom line despite its name; only its background colour changes, to
     * the content background in record mode and to white in local mode.
     */
    @BindView(R.id.headBarBottomLine)
    View layoutRoot;
    @BindView(R.id.headRight)
    Button headRight;
    @BindView(R.id.layoutHeadDetail)
    View layoutHeadDetail;
    @BindView(R.id.llSubmitNow)
    LinearLayout llSubmitNow;
    @BindView(R.id.gvScore)
    CustomGridView gvScore;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRestartAudio)
    TextView tvRestartAudio;
    @BindView(R.id.tvWorkScoreTip)
    TextView tvWorkScoreTip;
    @BindView(R.id.tvWorkScore)
    TextView tvWorkScore;
    @BindView(R.id.tvScoreLevel)
    TextView tvScoreLevel;
    @BindView(R.id.tvLiuLi)
    TextView tvLiuLi;
    @BindView(R.id.tvWanZheng)
    TextView tvWanZheng;
    @BindView(R.id.tvSubmitNow)
    TextView tvSubmitNow;
    @BindView(R.id.tvCheckTitle)
    TextView tvCheckTitle;
    @BindView(R.id.tvPubQuality)
    TextView tvPubQuality;
    @BindView(R.id.tvWorkTitle)
    TextView tvWorkTitle;
    @BindView(R.id.tvFinishTime)
    TextView tvFinishTime;
    @BindView(R.id.tvUseTime)
    TextView tvUseTime;
    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.tvLookOthers)
    TextView tvLookOthers;

    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Non-null only when launched through start; this null check picks the mode in initView, score
     * clicks, handleExit and finishWithResult.
     */
    private HomeWorkListInfo homeWork;
    private String schoolId;
    private String loginUserId;
    private String classCode;
    private String workId;

    private String studentId;//学生id 用于老师查看学生批改记录
    /**
     * Id of the student's homework entry, empty in record mode; passed to loadReadRecordList when
     * submitting.
     */
    private String detailId;
    private String workDescription;
    /**
     * Required quality from the teacher's homework detail, 0 when there is none; the submit click
     * compares score against it.
     */
    private int workQuality;
    /**
     * Overall score from the intent, set only in showLocalDetail, so it stays 0 in record mode.
     */
    private int score;
    /**
     * Sent back to the caller with the result; true only after onSubmitSuccess.
     */
    private boolean isUpdate = false;
    /**
     * Built on the first showRecordList call and reused after that.
     */
    private ReadingScoreAdapter scoreAdapter;

    @Override
    public CheckDetailPresenter injectDependencies() {//提供 presenter 实例
        // Also fills the intent-derived fields as a side effect; see createPresenter.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.homework_act_work_record_detail;
    }

    /**
     * Opens the read-only record. A null or empty studentId means the logged-in user's own record;
     * any other id means viewing that student's record.
     */
    public static void start(Activity activity, HomeWorkListInfo homeWork, String studentId) {
        Intent i = new Intent(activity, XiaoXueWorkRecordDetailAct.class);
        i.putExtra("homework", homeWork);
        i.putExtra("studentId", studentId);
        activity.startActivity(i);
    }

    /**
     * Opens local mode, in which the caller gets back an Intent with position and isUpdate from
     * finishWithResult.
     */
    public static void startForResult(
            Activity activity,
            HomeWorkStudentDetail studentInfo,
            ArrayList<WinChoosableItem> items,
            int score,
            int liuLi,
            int wanZheng,
            int requestCode) {
        Intent i = new Intent(activity, XiaoXueWorkRecordDetailAct.class);
        i.putExtra("studentListInfo", studentInfo);
        i.putExtra("list", items);
        i.putExtra("score", score);
        i.putExtra("liuLi", liuLi);
        i.putExtra("wanZheng", wanZheng);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Cleared here; showStudentInfo sets it in record mode and showLocalDetail sets it in
        // local mode.
        tvTitle.setText("");
        headRight.setVisibility(View.VISIBLE);
        headRight.setText(getString(R.string.homework_score_rule));
        mRefreshLayout.setEnableLoadMore(false);

        if (homeWork != null) {
            layoutRoot.setBackgroundColor(ColorUtils.getColor(mAppContext, R.color.common_content_bg));

            layoutHeadDetail.setVisibility(View.VISIBLE);
            tvCheckTitle.setVisibility(View.GONE);
            llSubmitNow.setVisibility(View.GONE);

            // The listener is registered before the helper is asked to refresh, so a refresh it
            // starts reaches onRefresh; local mode sets no listener and turns refresh off.
            mRefreshLayout.setOnRefreshListener(this);
            CommonHelper.autoRefreshLayout(mRefreshLayout);
        } else {
            showLocalDetail();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button and onBackPressed both go through handleExit, so local mode
                // always asks before leaving.
                handleExit();
            }
        });

        tvLookOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In record mode classCode comes from AccountCache, because there is no student
                // entry to take it from.
                XiaoXueCheckStudentAct.startWithSubmitCount(XiaoXueWorkRecordDetailAct.this,homeWork,classCode,0,false);
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScoreRule();
            }
        });

        tvSubmitNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a score of 60 against a workQuality of 80 opens the warning dialog.
                // With workQuality 0 (no homework detail), any non-negative score goes straight to
                // the submit path.
                if (score < workQuality) {
                    showRecordState(workQuality);
                } else {
                    // Nothing happens unless the presenter reports every item checked; the
                    // trailing 1 is passed through unchanged.
                    if (getPresenter().isAllChecked()) {
                        getPresenter().loadReadRecordList(loginUserId, workId, classCode, detailId,1);
                    }
                }
            }
        });

        tvRestartAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns position 0 to the caller; in record mode the call only finishes.
                finishWithResult(0);
            }
        });
    }

    @Override
    public void showRecordList() {
        // Only the first call builds the adapter from the presenter's checkItems(); later calls
        // just notify, so changes show only if they reach the list the adapter was built with.
        if (scoreAdapter == null) {
            scoreAdapter = new ReadingScoreAdapter(mAppContext, getPresenter().checkItems());
            gvScore.setAdapter(scoreAdapter);
            scoreAdapter
                    .setListener(new ReadingScoreAdapter.OnScoreClickListener() {
                        @Override
                        public void onScoreClick(WinChoosableItem scoreItem, int position) {
                            if (homeWork == null) {//老师读原文
                                // The tapped index becomes the position extra of the result.
                                finishWithResult(position);
                            } else {//学生读原文
                                ReadRecordInfo readRecordInfo = getPresenter().getReadRecord(position);
                                // Positions without a record and unchecked items are ignored; the
                                // total item count is passed along with the position.
                                if (readRecordInfo != null && scoreItem.isChecked() ) {
                                    XiaoXueReadOriginalAct.start(XiaoXueWorkRecordDetailAct.this, readRecordInfo, position, getPresenter().checkItems().size());
                                }
                            }
                        }
                    });
        } else {
            scoreAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showStudentInfo(CheckDetailStudentInfo checkInfo) {
        // homeWork is used here without a null check, so this callback relies on record mode.
        tvWorkTitle.setText(homeWork.getDescription());
        // The last read date must match yyyy-MM-dd HH:mm:ss; only its date part is shown,
        // formatted as yyyy.MM.dd.
        tvFinishTime.setText(getString(
                R.string.homework_work_finish_time,
                DateUtils.format(DateUtils.parse(checkInfo.getLastReadDate(), "yyyy-MM-dd HH:mm:ss"), "yyyy.MM.dd")));
        tvUseTime.setText(getString(R.string.homework_work_use_time, formatUseTime(checkInfo.getTime())));

        if (checkInfo.isWorkTimeOut()) {//作业超时补交
            tvState.setVisibility(View.VISIBLE);
            tvState.setBackgroundResource(R.drawable.homework_bg_homewor_timeout);
            tvState.setText("已补交");
            tvState.setTextColor(ContextCompat.getColor(mAppContext, R.color.common_color_cccccc));
        }else{
            tvState.setVisibility(View.GONE);
        }

        int color =HomeworkUtils.getScoreColor(mAppContext,checkInfo.getScore());
        // The generic record title shows when studentId is empty or equals the logged-in user; any
        // other studentId shows that student's real name.
        tvTitle.setText(StringUtils.isEmpty(studentId) || loginUserId.equals(studentId)?getString(R.string.homework_read_work_record): checkInfo.getTrueName());
        // Browsing other students is offered only when no studentId was passed.
        tvLookOthers.setVisibility(StringUtils.isEmpty(studentId)?View.VISIBLE:View.GONE);
        tvWorkScore.setTextColor(color);
        tvScoreLevel.setTextColor(color);
        tvWorkScoreTip.setTextColor(color);
        // Phones show level text for all three scores and hide the level badge; tablets show the
        // raw numbers and add the overall level text as a rounded badge.
        if(!AppConfig.isTabletDevice(mAppContext)){
            tvWorkScore.setText(HomeworkUtils.getScoreLevelText(checkInfo.getScore()));
            tvLiuLi.setText(HomeworkUtils.getScoreLevelText(checkInfo.getSkilled()));
            tvWanZheng.setText(HomeworkUtils.getScoreLevelText(checkInfo.getCompleteness()));
            tvWorkScoreTip.setText(getString(R.string.achievement_personal_evaluation));
            tvScoreLevel.setVisibility(View.GONE);
        }else{
            tvWorkScore.setText(checkInfo.getScore()+"");
            tvLiuLi.setText(checkInfo.getSkilled()+"");
            tvWanZheng.setText((checkInfo.getCompleteness()+""));
            tvWorkScoreTip.setText(getString(R.string.achievement_personal_average));

            //平板带背景
            GradientDrawable drawableLade = FastClickUtils.createShapeDrawable(mAppContext, 0, AppUtils.dp2px(mAppContext, 20.0F), R.color.common_color_eff1f3, R.color.common_color_eff1f3);
            tvScoreLevel.setBackground(drawableLade);
            tvScoreLevel.setText(HomeworkUtils.getScoreLevelText(checkInfo.getScore()));
            tvScoreLevel.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onLoadComplete() {
        // Stops the refresh indicator started in initView or by a pull.
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void onSubmitSuccess() {
        // Set before finishing so the caller receives isUpdate true along with position -1.
        isUpdate = true;
        finishWithResult(-1);
    }

    @Override
    public void onSubmitFailed() {
        // Keeps the flag false, so a later exit reports no update.
        isUpdate = false;
    }

    @Override
    public void onLoadFailed() {
        // Only restyles the submit button: the filled style with white text when every item is
        // checked, and gray text otherwise.
        if (getPresenter().isAllChecked()) {
            tvSubmitNow.setBackground(ColorUtils.getDrawable(mAppContext, R.drawable.homework_bg_circle_rank_xiaoxue));
            tvSubmitNow.setTextColor(ColorUtils.getColor(mAppContext, R.color.white));
        } else {
            tvSubmitNow.setBackground(ColorUtils.getDrawable(mAppContext, R.drawable.homework_bg_circle_rank_enabled));
            tvSubmitNow.setTextColor(ColorUtils.getColor(mAppContext, R.color.common_color_cccccc));
        }
    }

    @Override
    public void showRecordState(final int workQuality) {

        // A non-negative quality selects the not-up-to-standard message and the submit label; a
        // negative one selects the deletion message and the common confirm text instead.
        String content = workQuality >= 0 ? getString(R.string.homework_work_not_quality) : getString(R.string.homework_oral_work_delete);
        View headView = DialogView.newInstance().getHeaderView(this, true, null, false, R.drawable.homework_task_li_read);
        View footerView = DialogView.newInstance().getFooterView(
                this,
                true,
                workQuality < 0,
                workQuality >= 0 ? "确定提交" : "",
                "再试试",
                workQuality >= 0 ? "" : getString(com.elbevik.app.sst.homework.R.string.common_sure_text));
        View content1 = DialogView.newInstance().getContentView(this, content, true);
        CommonFragmentDialog.newInstance()
                .setHeadView(headView)
                .setFooterView(footerView)
                .setContentView(content1)
                .setBackgroundResource(R.drawable.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        // Each button id is handled on its own, whatever labels the footer was
                        // given.
                        int i = view.getId();
                        if (i == R.id.neutral_btn) {
                            dialog.dismiss();
                            // Posts event code 7 and closes without setResult, so the caller gets
                            // RESULT_CANCELED and no position.
                            RxBus.getInstance().postWithCode(7, true);
                            finish();
                        } else if (i == R.id.cancel_btn) {
                            dialog.dismiss();
                            // Takes the same path as the submit button: nothing is sent unless
                            // every item is checked.
                            if (getPresenter().isAllChecked()) {
                                getPresenter().loadReadRecordList(loginUserId, workId, classCode, detailId,1);
                            }
                        } else if (i == R.id.confirm_btn) {
                            dialog.dismiss();
                            // Returns position 0, as the restart-audio button does.
                            finishWithResult(0);
                        }
                    }
                })
                .setMargin(30)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    private void handleExit() {
        // Record mode closes at once; local mode asks first, since its message says the work is
        // not submitted yet.
        if (homeWork != null) {
            finish();
        } else {
            showExitDialog();
        }
    }

    private void showExitDialog() {

        View contentView = DialogView.newInstance().getContentView(this,getString(R.string.homework_work_no_submit),true);
        View footerView = DialogView.newInstance().getFooterView(this,getString(com.elbevik.app.sst.homework.R.string.common_cancel_text), getString(com.elbevik.app.sst.homework.R.string.common_sure_text));

        CommonFragmentDialog.newInstance()
                .setFooterView(footerView)
                .setContentView(contentView)
                .setBackgroundResource(com.elbevik.app.sst.homework.R.drawable.bg_corner_radius_white)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        int i = view.getId();
                        if (i == com.elbevik.app.sst.homework.R.id.tv_confirm) {
                            dialog.dismiss();
                            // Leaving returns position -1, with isUpdate still false unless a
                            // submit succeeded.
                            finishWithResult(-1);

                        } else if (i == com.elbevik.app.sst.homework.R.id.tv_cancel) {
                            dialog.dismiss();
                        }
                    }
                })
                .setMargin(30)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());

    }

    /**
     * Values used in this file: -1 after a successful submit or a confirmed exit, 0 for restart,
     * and otherwise the index of a tapped score item. In record mode no result is set and the call
     * only finishes.
     */
    private void finishWithResult(int position) {
        if (homeWork == null) {//这里只有老师端才会进入get中读原文
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("isUpdate",isUpdate);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Fills the screen from the intent instead of the network; initView calls it only when
     * homeWork is null.
     */
    private void showLocalDetail() {
        layoutRoot.setBackgroundColor(ColorUtils.getColor(mAppContext,R.color.white));
        layoutHeadDetail.setVisibility(View.GONE);
        tvCheckTitle.setVisibility(View.VISIBLE);
        llSubmitNow.setVisibility(View.VISIBLE);

        //作业要求
        tvPubQuality.setText(getString(R.string.homework_work_quality, QualityLevel.getQualityName(workQuality, false)));
        Drawable drawable = ColorUtils.getDrawable(mAppContext, R.drawable.homework_icon_work_quality_green);
        tvPubQuality.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        // The padding value is in pixels, not dp.
        tvPubQuality.setCompoundDrawablePadding(10);
        tvPubQuality.setTextColor(ColorUtils.getColor(mAppContext, R.color.nav_action_color_xiaoxue));

        tvTitle.setText(getString(R.string.homework_work_read));

        //选中的内容
        ArrayList<WinChoosableItem> chosenItems = (ArrayList<WinChoosableItem>) getIntent().getSerializableExtra("list");
        // workDescription was read in createPresenter and is empty when the intent had no homework
        // detail.
        tvCheckTitle.setText(workDescription);

        //分数设置
        score = getIntent().getIntExtra("score",0);
        // Missing extras default to 0; score is kept in a field because the submit click compares
        // it with workQuality.
        int wanZheng = getIntent().getIntExtra("wanZheng", 0);
        int liuLi = getIntent().getIntExtra("liuLi", 0);

        int color = HomeworkUtils.getScoreColor(mAppContext, score);
        tvWorkScore.setTextColor(color);
        tvWorkScore.setText(HomeworkUtils.getScoreLevelText(score));
        tvLiuLi.setText(HomeworkUtils.getScoreLevelText(liuLi));
        tvWanZheng.setText(HomeworkUtils.getScoreLevelText(wanZheng));
        tvWorkScoreTip.setTextColor(color);
        tvWorkScoreTip.setText(getString(R.string.achievement_personal_evaluation));
        tvScoreLevel.setVisibility(View.GONE);

        // Refresh stays off here, because onRefresh uses homeWork, which is null in this mode.
        mRefreshLayout.setEnableRefresh(false);

        // The intent's list is passed as it is; a missing "list" extra passes null.
        getPresenter().showChoosableItems(chosenItems);

    }

    /**
     * Reads every intent extra and account value into fields before building the presenter.
     * initView and the click handlers depend on these fields, so this must run before them.
     */
    public CheckDetailPresenter createPresenter() {
        loginUserId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        homeWork = (HomeWorkListInfo) getIntent().getSerializableExtra("homework");
        studentId = getIntent().getStringExtra("studentId");

        //作业学生列表条目信息
        HomeWorkStudentDetail studentInfo = (HomeWorkStudentDetail) getIntent().getSerializableExtra("studentListInfo");
        // Without a student entry, workId and detailId are empty strings and the class code comes
        // from the account cache.
        workId =studentInfo == null?"": "" + studentInfo.getWorkId();
        detailId = studentInfo == null ? "" : studentInfo.getId();
        classCode = studentInfo == null ? AccountCache.getClassCode(mAppContext) : studentInfo.getClasscode();

        //作业详情内容
        HomeWorkTeacherDetail homeWorkInfo = studentInfo == null ? null : studentInfo.getHomeWorkInfo();
        workDescription = homeWorkInfo == null ? "" : homeWorkInfo.getDescription();
        // 0 when there is no detail, which makes the check score < workQuality false for any
        // non-negative score.
        workQuality = homeWorkInfo == null ? 0 :  homeWorkInfo.getWorkQuality();
        return new CheckDetailPresenter(this, mAppContext);
    }

    /**
     * Examples: 45 gives seconds only, 120 gives 2 minutes, and 125 gives 2 minutes 5 seconds; 0
     * or any negative input gives an empty string.
     */
    private String formatUseTime(int seconds) {
        int minutes = seconds / 60;
        int second = seconds % 60;
        if (minutes == 0 && second > 0) {
            return getString(R.string.common_text_second, second);
        } else if (minutes > 0 && second == 0) {
            return getString(R.string.common_text_minute, minutes);
        } else if (minutes > 0 && second > 0) {
            return getString(R.string.common_text_minute_second, minutes, second);
        } else {
            return "";
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Without a network the indicator is stopped at once and a toast is shown; no request is
        // made.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            showToast(getString(R.string.network_not_connected));
        } else {
            // A non-empty studentId loads that student's record; otherwise the logged-in user's
            // own record is loaded.
            String userId = StringUtils.isEmpty(studentId) ? loginUserId : studentId;
            // Reached only in record mode, since the refresh listener is set only when homeWork is
            // non-null.
            getPresenter().loadReadRecord(userId, schoolId, homeWork.getId() + "",homeWork.getUserMissionId());
        }
    }

    private void showScoreRule() {
        // Inflated without a parent, so the layout params on the layout's root are not applied.
        View view = LayoutInflater.from(mAppContext).inflate(R.layout.homework_dialog_score_rule, null);
        CommonFragmentDialog
                .newInstance()
                .setBackgroundResource(R.color.transparent)
                .setContentView(view)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager())
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        int i = view.getId();
                        // Only the close icon dismisses the dialog; other taps inside the rule
                        // view are ignored.
                        if (i == R.id.iv_close) {
                            dialog.dismiss();
                        }
                    }
                });
    }
}
