/*
 * Shows the reading-homework record of one student, in one of two modes picked by which extras
 * started the activity. With a "homework" extra (list mode), pull-to-refresh asks
 * WorkRecordPresenter for the record, and the presenter calls back into showCheckDetail,
 * refreshScoreGrid and finishRefresh. Without it (unsubmitted mode), the scores and answer items
 * passed in by startForResult are shown directly, and the user can submit the work. In that mode
 * the activity ends with a result holding the tapped item position and whether a submit happened.
 * createPresenter must run before initView, because it fills homeWork and the intent-derived
 * fields that initView uses to choose the layout.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.MissionQuality;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.module.homework.mvp.WorkRecordContract;
import com.elbevik.app.sst.module.homework.mvp.WorkRecordPresenter;
import com.elbevik.app.sst.homework.model.CheckDetailStudentInfo;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.HomeWorkStudentDetail;
import com.elbevik.app.sst.homework.model.HomeWorkTeacherDetail;
import com.elbevik.app.sst.homework.model.ReadRecordInfo;
import com.elbevik.app.sst.module.homework.view.adapter.WorkScoreAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * Implements the presenter's View2 callbacks and the refresh listener; the refresh listener is
 * only registered in list mode.
 */
public class XiaoXueWorkRecordDetailAct extends BaseAppMVPActivity implements WorkRecordContract.View2, OnRefreshListener {

    @BindView(R.id.tv_head_center_title)
    TextView tvTitle;

    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.layout_work_record_root)
    View layoutRoot;

    @BindView(R.id.layout_head_detail)
    View layoutHeadDetail;

    @BindView(R.id.tv_work_title)
    TextView tvWorkTitle;

    @BindView(R.id.tv_finish_time)
    TextView tvFinishTime;

    @BindView(R.id.tv_use_time)
    TextView tvUseTime;

    @BindView(R.id.tv_mission_state)
    TextView tvState;

    @BindView(R.id.tv_work_score)
    TextView tvWorkScore;

    @BindView(R.id.tv_work_score_tip)
    TextView tvWorkScoreTip;

    @BindView(R.id.gv_pager_score)
    CustomGridView gvScore;

    @BindView(R.id.tv_look_others)
    TextView tvLookOthers;

    @BindView(R.id.tv_all_liuli)
    TextView tvLiuLi;

    @BindView(R.id.tv_all_wanzheng)
    TextView tvWanZheng;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.ll_mission_pub_now)
    LinearLayout llPubNow;

    @BindView(R.id.tv_mission_willpub_time)
    TextView tvWillPubTime;

    @BindView(R.id.tv_publish_now)
    TextView tvPublishNow;

    @BindView(R.id.tv_work_check_title)
    TextView tvCheckTitle;

    /**
     * userId and schoolId come from the account cache; the rest come from the intent. Without
     * studentListInfo, workId and recordId are empty strings and classCode falls back to the
     * cached account class.
     */
    private String workId, classCode, recordId, studentId, schoolId, userId;

    /**
     * Minimum standard score needed to submit, read from the teacher detail; it is 0 when that
     * detail is absent, so any non-negative score passes the check.
     */
    private int workQuality;

    private String workDescription;

    /**
     * Non-null only in list mode; almost every branch in this class tests it to tell the two modes
     * apart.
     */
    private HomeWorkListInfo homeWork;

    /**
     * Set only in unsubmitted mode from the "score" extra; in list mode it stays 0 and is only
     * read by the publish click.
     */
    private int score;  // 我的分数

    private WorkScoreAdapter adapter;


    /**
     * Copied into the "isUpdate" result extra; becomes true only after a successful submit.
     */
    private boolean updated = false;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // Building the presenter also reads all intent extras into fields, which is why it has to
        // happen before the views are set up.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_work_record_detail;
    }

    /**
     * 从作业列表进入
     *
     * @param fromActivity 调用Activity
     * @param homeworkInfo 作业信息
     * @param studentId    查看学生ID
     */
    public static void start(Activity fromActivity, HomeWorkListInfo homeworkInfo, String studentId) {
        // List-mode entry: the activity is started without a result, so finishWithResult never
        // sets one on this path.
        Intent intent = new Intent(fromActivity, XiaoXueWorkRecordDetailAct.class);
        intent.putExtra("homework", homeworkInfo);
        intent.putExtra("studentId", studentId);
        fromActivity.startActivity(intent);
    }

    /**
     * 从数据查看页面进入
     *
     * @param fromActivity 调用Activity
     * @param studentInfo  学生作业记录信息，包含HomeWorkTeacherDetail
     * @param items        作业答题项列表
     * @param localScore   标准分数
     * @param localLiuli   流利度
     * @param localWanzheng 完整度
     */
    public static void startForResult(Activity fromActivity, HomeWorkStudentDetail studentInfo,
                                      ArrayList<WinChoosableItem> items, int localScore, int localLiuli,
                                      int localWanzheng, int requestCode) {
        // Unsubmitted-mode entry: leaves out "homework", which switches the activity to the local
        // layout and to returning a result under requestCode.
        Intent intent = new Intent(fromActivity, XiaoXueWorkRecordDetailAct.class);
        intent.putExtra("studentListInfo", studentInfo);
        intent.putExtra("list", items);
        intent.putExtra("score", localScore);
        intent.putExtra("liuLi", localLiuli);
        intent.putExtra("wanZheng", localWanzheng);
        fromActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Cleared here and set later: by showCheckDetail in list mode, or by initUnsubmittedLayout
        // in unsubmitted mode.
        tvTitle.setText("");

        headRight.setVisibility(View.VISIBLE);
        headRight.setText(getString(R.string.homework_score_rule));

        mRefreshLayout.setEnableLoadMore(false);

        if (homeWork != null) {
            layoutRoot.setBackgroundColor(ColorUtils.getColor(mAppContext, R.color.common_content_bg));
            layoutHeadDetail.setVisibility(View.VISIBLE);
            tvCheckTitle.setVisibility(View.GONE);
            llPubNow.setVisibility(View.GONE);

            // The listener is set before auto-refresh so that the triggered refresh reaches
            // onRefresh, which starts the first load.
            mRefreshLayout.setOnRefreshListener(this);
            AppUtil.autoRefreshUI(mRefreshLayout);
        } else {
            // 未提交作业，进入查看页面
            initUnsubmittedLayout();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        tvLookOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the class's student list for this homework; the control is only visible
                // when viewing one's own record.
                XiaoXueCheckStudentAct.startWithSubmitCount(XiaoXueWorkRecordDetailAct.this,
                        homeWork, classCode, 0, false);
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScoreRule();
            }
        });

        tvPublishNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: score 60 with workQuality 80 shows the quality dialog with 80; score 85
                // goes on to the presenter's canPublish check, and only then submits with flag 1.
                if (score < workQuality) {
                    showNotQualityDialog(workQuality);
                } else if (((WorkRecordPresenter) getPresenter()).canPublish()) {
                    // 标准分数达到作业质量
                    ((WorkRecordPresenter) getPresenter()).submit(userId, workId, classCode, recordId, 1);
                }
            }
        });
    }

    public WorkRecordPresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);

        // These keys must match the extras written by start and startForResult.
        homeWork = (HomeWorkListInfo) getIntent().getSerializableExtra("homework");
        studentId = getIntent().getStringExtra("studentId");

        HomeWorkStudentDetail studentInfo = (HomeWorkStudentDetail) getIntent().getSerializableExtra("studentListInfo");
        workId = studentInfo == null ? "" : (studentInfo.getWorkId() + "");
        recordId = studentInfo == null ? "" : studentInfo.getId();
        // Falls back to the cached class code when the activity came from the homework list.
        classCode = studentInfo == null ? AccountCache.getClassCode(mAppContext) : studentInfo.getClasscode();

        HomeWorkTeacherDetail teacherInfo = studentInfo == null ? null : studentInfo.getHomeWorkInfo();
        workDescription = teacherInfo == null ? "" : teacherInfo.getDescription();
        // When there is no teacher detail, the quality threshold becomes 0 and the description is
        // empty.
        workQuality = teacherInfo == null ? 0 : teacherInfo.getWorkQuality();
        return new WorkRecordPresenter(this, mAppContext);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline, the spinner is stopped at once, so it does not wait for a presenter
        // callback that never comes.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            showToast(getString(R.string.network_not_connected));
        } else {
            ((WorkRecordPresenter) getPresenter()).loadDetail(StringUtils.isEmpty(studentId) ? userId : studentId,
                    schoolId, homeWork.getId() + "", homeWork.getUserMissionId());
        }
    }

    private void handleBack() {
        // In list mode back just closes the page; in unsubmitted mode the user must confirm
        // leaving without submitting.
        if (homeWork != null) {
            finish();
        } else {
            showNoSubmitDialog();
        }
    }

    @Override
    public void showCheckDetail(CheckDetailStudentInfo readDetailInfo) {
        tvWorkTitle.setText(homeWork.getDescription());
        // Parses the server timestamp as "yyyy-MM-dd HH:mm:ss" and shows only the date as
        // "yyyy.MM.dd"; for example "2020-03-05 14:22:10" becomes "2020.03.05".
        tvFinishTime.setText(getString(R.string.homework_work_finish_time, DateUtils.format(DateUtils.parse(
                readDetailInfo.getLastReadDate(), "yyyy-MM-dd HH:mm:ss"), "yyyy.MM.dd")));
        tvUseTime.setText(getString(R.string.homework_work_use_time, formatUseTime(readDetailInfo.getTime())));
        // A student work state of 2 shows a grey late-submission tag; every other state hides the
        // tag.
        if (homeWork.getStudentWorkState() == 2) {
            tvState.setVisibility(View.VISIBLE);
            tvState.setBackgroundResource(R.drawable.bg_homewor_timeout);
            tvState.setText("已补交");
            tvState.setTextColor(ContextCompat.getColor(mAppContext, R.color.common_color_cccccc));
        } else {
            tvState.setVisibility(View.GONE);
        }
        // One rule-based colour is shared by the score number and its tip, so the two always
        // match.
        int textColor = AppUtil.getTextColorByRule(mAppContext, readDetailInfo.getScore());
        tvLookOthers.setVisibility(StringUtils.isEmpty(studentId) ? View.VISIBLE : View.GONE);
        // The generic record title is shown when viewing one's own work, whether no studentId was
        // given or it equals userId. Otherwise the viewed student's real name is shown.
        tvTitle.setText(StringUtils.isEmpty(studentId) || userId.equals(studentId)
                ? getString(R.string.homework_read_work_record)
                : readDetailInfo.getTrueName());
        tvWorkScore.setTextColor(textColor);
        tvWorkScore.setText(readDetailInfo.getScore() + "");
        tvLiuLi.setText(readDetailInfo.getSkilled() + "");
        tvWanZheng.setText(readDetailInfo.getCompleteness() + "");
        tvWorkScoreTip.setTextColor(textColor); // 同数字的颜色
        tvWorkScoreTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void onSubmitted() {
        // Set before finishing so the result extra "isUpdate" reports true; position -1 means no
        // score item was picked.
        updated = true;
        finishWithResult(-1);
    }

    @Override
    public void onNotUpdated() {
        // Resets the flag so that a later finish does not report a submit.
        updated = false;
    }

    @Override
    public void updatePublishButton() {
        // Changes only the look of the button. The click handler checks canPublish again, so the
        // grey style is not the only thing stopping a submit.
        if (((WorkRecordPresenter) getPresenter()).canPublish()) {
            tvPublishNow.setBackground(ColorUtils.getDrawable(mAppContext, R.drawable.bg_circle_rank_xiaoxue));
            tvPublishNow.setTextColor(ColorUtils.getColor(mAppContext, R.color.white));
        } else {
            // 禁用态
            tvPublishNow.setBackground(ColorUtils.getDrawable(mAppContext, R.drawable.bg_circle_rank_enabled));
            tvPublishNow.setTextColor(ColorUtils.getColor(mAppContext, R.color.common_color_cccccc));
        }
        tvPublishNow.setText(getString(R.string.homework_submit_work));
    }

    @Override
    public void refreshScoreGrid() {
        // The adapter is built once from the presenter's score items; later calls only ask the
        // grid to redraw.
        if (adapter == null) {
            adapter = new WorkScoreAdapter(mAppContext, ((WorkRecordPresenter) getPresenter()).getScoreItems());
            gvScore.setAdapter(adapter);

            adapter.setOnScoreClickListener(new WorkScoreAdapter.OnScoreClickListener() {
                @Override
                public void onScoreClick(WinChoosableItem scoreItem, int position) {
                    // In unsubmitted mode, tapping an item ends the activity and returns that
                    // item's position to the caller.
                    if (homeWork == null) {
                        finishWithResult(position);
                    } else if (homeWork != null) {
                        // In list mode, the original text opens only when the presenter has a read
                        // record at that position and the item is checked. The total item count is
                        // passed along with the position.
                        ReadRecordInfo info = ((WorkRecordPresenter) getPresenter()).getReadRecord(position);
                        if (info != null && scoreItem.isChecked()) {
                            XiaoXueReadOriginalAct.startWithRecord(XiaoXueWorkRecordDetailAct.this,
                                    info, position, ((WorkRecordPresenter) getPresenter()).getScoreItems().size());
                        }
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 标准分数太低提示
     */
    @Override
    public void showNotQualityDialog(final int quality) {
        // A non-negative quality shows the minimum-score message; a negative value shows the
        // deleted-work message instead.
        String mess = quality >= 0 ? getString(R.string.homework_work_not_quality, quality)
                : getString(R.string.homework_oral_work_delete);

        View headView = DialogView.newInstance().getHeaderView(XiaoXueWorkRecordDetailAct.this, true, null, false, R.drawable.task_li_read);
        View contentView = DialogView.newInstance().getContentView(XiaoXueWorkRecordDetailAct.this, mess, true);
        View footerView = DialogView.newInstance().getFooterView(XiaoXueWorkRecordDetailAct.this, 
                true, false, true, "", "", getString(R.string.common_sure_text));
        CommonFragmentDialog.newInstance()
                .setHeadView(headView).setFooterView(footerView).setContentView(contentView)
                .setBackgroundResource(R.drawable.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        switch (v.getId()) {
                            case R.id.neutral_btn:
                                dialog.dismiss();
                                // For the deleted-work case, confirming also closes the page,
                                // since there is nothing left to act on.
                                if (quality < 0) {
                                    finish();
                                }
                                break;
                            default:
                                break;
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
        // The system back key follows the same mode rule as the header back button.
        handleBack();
    }

    /**
     * Splits a count of seconds into minutes and seconds. For example, 125 gives "2 min 5 s", 120
     * gives "2 min", and 45 gives "45 s". Zero, and any input where both parts are zero or
     * negative, gives an empty string.
     */
    private String formatUseTime(int startTime) {
        int minutes = startTime / 60;
        int seconds = startTime % 60;
        if (minutes == 0 && seconds > 0) { // 秒
            return getString(R.string.common_text_second, seconds);
        } else if (minutes > 0 && seconds == 0) { // 分
            return getString(R.string.common_text_minute, minutes);
        } else if (minutes > 0 && seconds > 0) { // 分秒
            return getString(R.string.common_text_minute_second, minutes, seconds);
        }
        return "";
    }

    private void finishWithResult(int position) {
        // A result is only set in unsubmitted mode, where the caller started this page for a
        // result; list mode just finishes.
        if (homeWork == null) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("isUpdate", updated);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    private void initUnsubmittedLayout() {
        // Hides the fetched-record header and shows the description title and the quality/submit
        // bar instead.
        layoutRoot.setBackgroundColor(ColorUtils.getColor(mAppContext, R.color.white));
        layoutHeadDetail.setVisibility(View.GONE);
        tvCheckTitle.setVisibility(View.VISIBLE);
        llPubNow.setVisibility(View.VISIBLE);
        // Shows the required quality by its MissionQuality name, with a green icon to its left.
        tvWillPubTime.setText(getString(R.string.homework_work_quality, MissionQuality.getQualityName(workQuality)));
        tvWillPubTime.setCompoundDrawablesRelativeWithIntrinsicBounds(ColorUtils.getDrawable(mAppContext,
                R.drawable.icon_work_quality_green), null, null, null);
        tvWillPubTime.setCompoundDrawablePadding(10);
        tvWillPubTime.setTextColor(ColorUtils.getColor(mAppContext, R.color.nav_action_color_xiaoxue));
        tvTitle.setText(getString(R.string.homework_work_read));

        ArrayList<WinChoosableItem> items = (ArrayList<WinChoosableItem>) getIntent().getSerializableExtra("list");
        tvCheckTitle.setText(workDescription);

        // All three values default to 0 when the caller did not supply them.
        score = getIntent().getIntExtra("score", 0);
        int wanZheng = getIntent().getIntExtra("wanZheng", 0);
        int liuLi = getIntent().getIntExtra("liuLi", 0);

        int textColor = AppUtil.getTextColorByRule(mAppContext, score);
        tvWorkScore.setText(score + "");
        tvLiuLi.setText(liuLi + "");
        tvWanZheng.setText(wanZheng + "");
        tvWorkScore.setTextColor(textColor);
        tvWorkScoreTip.setTextColor(textColor); // 同数字的颜色
        tvWorkScoreTip.setVisibility(View.VISIBLE);

        // Refresh is turned off because every value here comes from the intent, not from the
        // network.
        mRefreshLayout.setEnableRefresh(false);

        ((WorkRecordPresenter) getPresenter()).setScoreItems(items);
        // The guide appears only while the per-user preference flag is still set; it is cleared
        // when the second guide page is dismissed.
        if (AppSpUtil.getShowWorkRecordGuide(mAppContext, userId)) {
            showWorkGuide(true);
        }
    }

    private void showScoreRule() {
        // 标准、流利度、完整度
        View contentView = LayoutInflater.from(mAppContext).inflate(R.layout.dialog_score_rule, null);

        // The score-rule dialog can only be closed with its close icon, because outside taps are
        // turned off.
        CommonFragmentDialog.newInstance()
                .setBackgroundResource(R.color.transparent)
                .setContentView(contentView)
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
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * 提示用户标准分
     *
     * @param first 是否第一张图
     */
    private void showWorkGuide(final boolean first) {
        // Each call inflates a new dialog; the first page shows images 1 and 2, and the second
        // page shows images 3 and 4.
        View contentView = LayoutInflater.from(mAppContext).inflate(R.layout.dialog_work_guide, null);
        final ImageView iv1, iv2, iv3, iv4;
        iv1 = (ImageView) contentView.findViewById(R.id.iv_work_guide1);
        iv2 = (ImageView) contentView.findViewById(R.id.iv_work_guide2);
        iv3 = (ImageView) contentView.findViewById(R.id.iv_work_guide3);
        iv4 = (ImageView) contentView.findViewById(R.id.iv_work_guide4);
        iv1.setVisibility(first ? View.VISIBLE : View.GONE);
        iv2.setVisibility(first ? View.VISIBLE : View.GONE);
        iv3.setVisibility(first ? View.GONE : View.VISIBLE);
        iv4.setVisibility(first ? View.GONE : View.VISIBLE);

        CommonFragmentDialog.newInstance()
                .setBackgroundResource(R.color.transparent)
                .setContentView(contentView)
                .setGravity(Gravity.TOP)
                .setAnimStyle(0)
                .setOutCancel(true)
                .show(getSupportFragmentManager())
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        switch (v.getId()) {
                            // Tapping the background or any guide image dismisses the dialog, and
                            // the dismiss listener then moves the flow on.
                            case R.id.layout_dialog_guide:
                            case R.id.iv_work_guide1:
                            case R.id.iv_work_guide2:
                            case R.id.iv_work_guide4:
                            case R.id.iv_work_guide3:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                }).setOnDisMissListener(new BaseFragmentDialog.OnDisMissListener() {
            @Override
            public void onDismiss() {
                // Dismissing the first page opens the second. Dismissing the second stores the
                // flag, so this user does not see the guide again.
                if (first) {
                    showWorkGuide(false);
                } else {
                    AppSpUtil.setShowWorkRecordGuide(mAppContext, userId, false);
                }
            }
        });
    }

    private void showNoSubmitDialog() {
        // Confirmation shown when leaving unsubmitted mode without submitting.
        View contentView = DialogView.newInstance().getContentView(mAppContext, getString(R.string.homework_work_no_submit), true);
        View footerView = DialogView.newInstance().getFooterView(XiaoXueWorkRecordDetailAct.this, 
                getString(R.string.common_cancel_text), getString(R.string.common_sure_text));
        CommonFragmentDialog.newInstance().setFooterView(footerView).setContentView(contentView)
                .setBackgroundResource(R.drawable.bg_corner_radius_white)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        switch (v.getId()) {
                            case R.id.tv_cancel:
                                dialog.dismiss();
                                break;
                            case R.id.tv_confirm:
                                dialog.dismiss();
                                // Leaving returns position -1, and isUpdate keeps its current
                                // value, which is false unless a submit already succeeded.
                                finishWithResult(-1);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setMargin(30)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }
}
