/*
 * Shows a teacher the check results for one homework: a header with the average score, a completed
 * and an uncompleted student list, a class selector and a deadline picker. injectDependencies
 * builds the presenter and loads the account and the HomeWorkListInfo extra, then initView asks
 * the presenter for the check result. showTeacherDetail fills the class list and deadline and
 * starts a refresh, and onRefresh asks for data for the selected classCode, which comes back
 * through showCheckDetail and the two list callbacks. refreshAchieveList must run before
 * refreshNoAchieveList, because the latter calls refreshContentView, which reads both adapters.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.DialogHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.util.HomeworkUtils;
import com.elbevik.app.sst.homework.model.ChechDetailInfo;
import com.elbevik.app.sst.homework.model.CheckDetailStudentInfo;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.HomeWorkTeacherDetail;
import com.elbevik.app.sst.homework.presenter.StudentCheckDetailContract;
import com.elbevik.app.sst.homework.presenter.StudentCheckDetailPresenter;
import com.elbevik.app.sst.homework.view.adapter.CheckDetailAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Implements the View2 contract of StudentCheckDetailPresenter and is also the pull-to-refresh
 * listener, so every refresh, whether the user pulls, a retry or a class change, ends in
 * onRefresh.
 */
public class XiaoXueCheckDetailAct extends BaseAppMVPActivity<StudentCheckDetailPresenter> implements StudentCheckDetailContract.View2, OnRefreshListener {

    /**
     * Intent key for the HomeWorkListInfo passed by start and read back with getSerializableExtra
     * in createPresenter.
     */
    private static final String EXTRA_DATA = "extra.data";

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.ib_head_right)
    ImageButton ibHeadRight;
    @BindView(R.id.tv_head_title)
    TextView tvHeadTitle;

    @BindView(R.id.mProgressLayout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.mRelativeLayout)
    RelativeLayout mRelativeLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerView_unAchieve)
    RecyclerView recyclerViewUnAchieve;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    @BindView(R.id.tv_homework_name)
    TextView tvHomeWorkName;
    @BindView(R.id.tv_stop_time)
    TextView tvStopTime;
    @BindView(R.id.iv_stop_time_arrow)
    ImageView ivStopTimeArrow;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.iv_class_arrow)
    ImageView ivClassArrow;
    @BindView(R.id.tv_submit_count)
    TextView tvSubmitCount;
    @BindView(R.id.tv_stop)
    TextView tvStop;

    @BindView(R.id.tv_avg_score)
    TextView tvAvgScore;
    @BindView(R.id.tv_score_desc)
    TextView tvScoreDesc;

    @BindView(R.id.view_color_piece)
    View viewColorPiece;
    @BindView(R.id.tv_check_detail)
    TextView tvCheckDetail;
    @BindView(R.id.view_unAchieve_color_piece)
    View viewUnAchieveColorPiece;
    @BindView(R.id.tv_check_detail_unachieve)
    TextView tvUnAchieveCheckDetail;
    @BindView(R.id.layout_homework_complete)
    LinearLayout layoutComplete;
    @BindView(R.id.layout_homework_uncomplete)
    LinearLayout layoutUnAchieve;
    @BindView(R.id.back_layout)
    View backView;
    private Account account;
    private HomeWorkListInfo homeWorkInfo;
    /**
     * Class headcount from the last showCheckDetail, passed as text to the student chooser.
     */
    private int classUserCount;
    /**
     * Adapters are created lazily by the refresh list callbacks and stay null until then;
     * showLoadingLayout and refreshContentView dereference both.
     */
    private CheckDetailAdapter studentAdapter;
    private CheckDetailAdapter unAchieveAdapter;

    private List<String> classNames = new ArrayList<>();
    private List<String> classCodes = new ArrayList<>();
    /**
     * Class options built by bindDetail and replaced by the list returned from the class selector;
     * exactly one item is expected to be checked.
     */
    private List<WinChoosableItem> chooseItems = new ArrayList<>();

    /**
     * Currently selected class; every onRefresh requests data for classCode, so it must be set
     * before the first refresh.
     */
    private String className;
    private String classCode;

    /**
     * Start date of the deadline picker, set from today in bindDetail; the month is 1-based,
     * unlike Calendar.MONTH.
     */
    private int pickerYear, pickerMonth, pickerDay;
    private Date minDate;
    /**
     * Date the picker opens on; when no deadline is set it holds the time bindDetail ran.
     */
    private Date stopTime;
    /**
     * Starts as the list item's id and is overwritten by the id in the teacher detail.
     */
    private int homeWorkId;

    @Override
    public StudentCheckDetailPresenter injectDependencies() {
        // createPresenter also assigns account and homeWorkInfo, which initView reads, so this
        // call has to happen before initView.
        return createPresenter();
    }

    /**
     * Launches the screen for one homework; the info object travels as a Serializable extra.
     */
    public static void start(Activity context, HomeWorkListInfo info) {
        Intent splashIntent = new Intent(context, XiaoXueCheckDetailAct.class);
        splashIntent.putExtra(EXTRA_DATA, info);
        context.startActivity(splashIntent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.homework_act_xiaoxue_homework_check_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.homework_check_detail_title));
        tvHeadTitle.setTextColor(ColorUtils.getColor(mAppContext, R.color.white));
        ibHeadBack.setImageResource(R.drawable.homework_task_btn_return);

        //layoutComplete加边距
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Replaces the layout params entirely to add a 30dp top margin above the completed
        // section.
        mLayoutParams.setMargins(0, AppUtils.dp2px(mAppContext, 30), 0, 0);
        layoutComplete.setLayoutParams(mLayoutParams);

        homeWorkId = homeWorkInfo.getId();
        // The first request; its results arrive through the View2 callbacks, not as a return
        // value.
        getPresenter().requestCheckResult(homeWorkId, account.getUserId());
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        mRefreshLayout.setOnRefreshListener(this);
        // Only pull-down refresh is used; the lists are not paged.
        mRefreshLayout.setEnableLoadMore(false);

        // Fades the header once the content scrolls past 52dp.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (mRelativeLayout != null) {
                    int py = AppUtils.dp2px(mAppContext, 52);
                    if (scrollY >= py) {
                        // Alpha shrinks as py divided by scrollY, e.g. with py 104px, scrollY 104
                        // gives 1.0 and scrollY 208 gives 0.5; it never reaches zero.
                        float progress = (float) py / scrollY;
                        mRelativeLayout.setAlpha(progress);
                    } else {
                        mRelativeLayout.setAlpha(1f);
                    }
                }
            }
        });

        // While the refresh header is dragged or released, the header fades in step with the pull.
        mRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int height, int maxDragHeight) {
                if (mRelativeLayout != null) {
                    // percent is clamped to 1, so half a pull gives alpha 0.5 and a full or
                    // overshooting pull gives 0.
                    mRelativeLayout.setAlpha(1 - Math.min(percent, 1));
                }
            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int height, int maxDragHeight) {
                if (mRelativeLayout != null) {
                    mRelativeLayout.setAlpha(1 - Math.min(percent, 1));
                }
            }
        });
    }

    public StudentCheckDetailPresenter createPresenter() {
        // Account and intent extra are loaded here, at presenter creation, rather than in
        // initView.
        account = AccountCache.loadAccount(mAppContext);
        homeWorkInfo = (HomeWorkListInfo) getIntent().getSerializableExtra(EXTRA_DATA);
        return new StudentCheckDetailPresenter(this, mAppContext, account);
    }

    @Override
    public void onLoadComplete() {
        // Ends the refresh animation once the presenter reports loading is done.
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void refreshAchieveList() {
        // First call builds the adapter from the presenter's current list of students who
        // completed; later calls only notify the existing adapter and do not fetch the list again.
        if (studentAdapter == null) {
            studentAdapter = new CheckDetailAdapter(mAppContext, getPresenter().getAchieveStudents());
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            recyclerView.setAdapter(studentAdapter);
            recyclerView.setHasFixedSize(true);
            // Turns off the list's own nested scrolling so the outer NestedScrollView scrolls the
            // whole page.
            recyclerView.setNestedScrollingEnabled(false);
            studentAdapter.setOnItemClickListener(new CheckDetailAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(CheckDetailStudentInfo info, int pos) {
                    // Tapping a student opens that student's record for this homework.
                    XiaoXueWorkRecordDetailAct.start(XiaoXueCheckDetailAct.this, homeWorkInfo, info.getUserId());
                }
            });
        } else {
            studentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshNoAchieveList() {
        // Same lazy setup as refreshAchieveList, for students who have not completed.
        if (unAchieveAdapter == null) {
            unAchieveAdapter = new CheckDetailAdapter(mAppContext, getPresenter().getNoAchieveStudents());
            recyclerViewUnAchieve.setLayoutManager(new LinearLayoutManager(mAppContext));
            recyclerViewUnAchieve.setAdapter(unAchieveAdapter);
            recyclerViewUnAchieve.setHasFixedSize(true);
            recyclerViewUnAchieve.setNestedScrollingEnabled(false);
            unAchieveAdapter.setOnItemClickListener(new CheckDetailAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(CheckDetailStudentInfo info, int pos) {
                    XiaoXueWorkRecordDetailAct.start(XiaoXueCheckDetailAct.this, homeWorkInfo, info.getUserId());
                }
            });
        } else {
            unAchieveAdapter.notifyDataSetChanged();
        }
        // Updates the empty state and section visibility after this list changes; needs
        // studentAdapter to exist already.
        refreshContentView();
    }

    @Override
    public void showLoadingLayout() {
        // The full-screen loader only appears when both lists are empty, so a refresh over
        // existing rows keeps them on screen.
        if (studentAdapter.getItemCount() <= 0 && unAchieveAdapter.getItemCount() <= 0) {
            mProgressLayout.showLoading();
        }
    }

    @Override
    public void onCheckDetailFailed() {
        // On failure only the refresh animation stops; the content already shown stays as it is.
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void showCheckDetail(ChechDetailInfo info) {
        if (info != null) {
            // Builds the submitted-over-total text, e.g. 12 of 30 gives "12/30".
            String scores = info.getSubmitWorkCount() + "/" + info.getClassUserCount();

            // 背景颜色
            applyScoreColor(info.getAvgScore(), scores);
            tvAvgScore.setText(info.getAvgScore() + "");
            // Average score and its level text come from the same value as the colors, so they
            // always match.
            tvScoreDesc.setText(HomeworkUtils.getScoreLevelText(info.getAvgScore()));
            // Kept for the student chooser opened from tv_submit_count.
            classUserCount = info.getClassUserCount();

        }
    }

    @Override
    public void onCheckResultSuccess() {
        // Broadcasts code 7 with true on RxBus to any subscriber, then shows a success toast.
        RxBus.getInstance().postWithCode(7, true);
        showToast(R.drawable.bg_prompt_complete, getString(R.string.homework_setting_success));

    }

    @Override
    public void showTeacherDetail(HomeWorkTeacherDetail detail) {
        if (detail != null) {
            // bindDetail runs first so that classCode holds the first class before the refresh
            // requests class data.
            bindDetail(detail);
            CommonHelper.autoRefreshLayout(mRefreshLayout);
        }
    }

    @Override
    public void refreshContentView() {
        // With no students in either list, shows an empty state whose button opens the reminder
        // screen for the current class.
        if (studentAdapter.getItemCount() <= 0 && unAchieveAdapter.getItemCount() <= 0) {
            mProgressLayout.showError(R.drawable.icon_state_empty, getString(R.string.homework_no_stu_complete),
                    null, getString(R.string.homework_go_urge), new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            HomeWorkRemindAct.start(XiaoXueCheckDetailAct.this, homeWorkInfo, classCode);
                        }
                    });
        } else {
            // Otherwise each section is shown only if its list has rows, and the progress layout
            // switches to content.
            layoutComplete.setVisibility(studentAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(studentAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            layoutUnAchieve.setVisibility(unAchieveAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            mProgressLayout.showContent();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Without a network, stops the spinner and shows an error whose retry button starts
        // another refresh, which runs this check again.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            CommonHelper.autoRefreshLayout(mRefreshLayout);
                        }
                    });
            return;
        }
        // Requests detail for the selected class; results come back through showCheckDetail and
        // the list callbacks.
        getPresenter().requestCheckDetail(homeWorkId, classCode);
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Load-more is disabled in initEvent; this still marks the footer as having no more data.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @OnClick({R.id.ib_head_back, R.id.layout_homework_check, R.id.tv_submit_count, R.id.layout_homework_time,
            R.id.tv_check_detail, R.id.tv_check_detail_unachieve, R.id.layout_homework_class})
    public void onClick(android.view.View view) {
        // Repeated taps within the debounce window are ignored for every button, including back.
        if (FastClickUtils.isFastClick()) {
            return;
        }

        int viewId = view.getId();
        if (viewId == R.id.ib_head_back) {
            // 返回
            finish();
        } else if (viewId == R.id.layout_homework_check) {
            // 作业预览
            XiaoXueReadingPreviewAct.startFromHomework(this, homeWorkInfo, null);
        } else if (viewId == R.id.tv_submit_count) {
            // 选择学生
            XiaoXueMissionChooseStudentAct.startMission(this, homeWorkId + "", "", classCode, className, classUserCount + "",
                    homeWorkInfo);
        } else if (viewId == R.id.layout_homework_time) {
            // 截止时间
            DialogHelper.showTimePicker(this, getString(R.string.common_select_time_text), true, false,
                    new boolean[] { true, true, true, true, true, false }, stopTime, pickerYear, pickerMonth, pickerDay,
                    pickerYear + 1, 12, 31, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, android.view.View v) {
                            String time = DateUtils.format(date, "MM月dd日 HH:mm");
                            String time00 = DateUtils.format(date, "yyyy-MM-dd HH:mm:ss");

                            // Now, cut to whole minutes by formatting and parsing back, is the
                            // reference for both checks.
                            String beginTimeStr = DateUtils.formatNow("yyyy-MM-dd HH:mm");
                            Date beginDate = DateUtils.parse(beginTimeStr, "yyyy-MM-dd HH:mm");
                            // Rejects a deadline earlier than now.
                            if (DateUtils.compare(date, beginDate) < 0) {
                                showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_warn_later_endtime_now));
                            } else if (DateUtils.diffMillis(beginDate, date) / 60000 < 5) {
                                showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_starttime_lt_endtime_five));
                            } else {
                                stopTime = date;
                                tvStopTime.setText(time);

                                // Only an accepted date is stored, shown and sent to the presenter
                                // with seconds, as yyyy-MM-dd HH:mm:ss.
                                getPresenter().requestTeacherDetail(homeWorkId, time00);
                            }
                        }
                    });
        } else if (viewId == R.id.tv_check_detail) {
            // 完成作业
            XiaoXueCheckStudentAct.startWithSubmitCount(this, homeWorkInfo, classCode, 0, false);
        } else if (viewId == R.id.layout_homework_class) {
            // 选班级
            XiaoXueCheckDetailSelectClassAct.start(this, chooseItems);
        } else if (viewId == R.id.tv_check_detail_unachieve) {
            // 未完成作业
            XiaoXueCheckStudentAct.startWithSubmitCount(XiaoXueCheckDetailAct.this, homeWorkInfo, classCode,0, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored, whatever the result code.
        if (data == null) {
            return;
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The returned list replaces chooseItems even when no item in it is checked.
                    chooseItems = (List<WinChoosableItem>) data.getSerializableExtra("extra.class.list");
                    if (!StringUtils.isEmpty((Collection<?>) chooseItems) && chooseItems.size() > 0) {
                        // 只在找到选中的班级时刷新
                        for (WinChoosableItem item : chooseItems) {
                            // The first checked item becomes the selected class and triggers a
                            // refresh; with none checked, the class and the screen stay as they
                            // were.
                            if (item.isChecked()) {
                                tvClass.setText(item.getName());
                                classCode = item.getCode();
                                className = item.getName();
                                CommonHelper.autoRefreshLayout(mRefreshLayout);
                                break;
                            }
                        }
                    }
                    break;
            }
        }
    }

    private void bindDetail(HomeWorkTeacherDetail detail) {
        if (detail != null) {
            // Names and codes come as pipe-separated strings and are paired by index, so there
            // must be at least as many codes as names, and at least one name, since index 0 is
            // read below.
            classNames = StringUtils.splitToList(detail.getClassNameList(), "\\|");
            classCodes = StringUtils.splitToList(detail.getClassList(), "\\|");
            chooseItems.clear();
            for (int i = 0; i < classNames.size(); i++) {
                WinChoosableItem item = new WinChoosableItem();
                // The first class starts checked, matching the className and classCode set below.
                item.setChecked(i == 0);
                item.setName(classNames.get(i));
                item.setCode(classCodes.get(i));
                chooseItems.add(item);
            }

            homeWorkId = detail.getId();
            tvHomeWorkName.setText(detail.getDescription().trim());
            className = classNames.get(0);
            classCode = classCodes.get(0);
            tvClass.setText(className);
            // The class selector is active, and its arrow shown, only when there is more than one
            // class.
            tvClass.setEnabled(classNames.size() > 1);
            ivClassArrow.setVisibility(classNames.size() > 1 ? View.VISIBLE : View.INVISIBLE);

            String endDate = detail.getEndDate();

            String beginTimeStr = DateUtils.formatNow("yyyy-MM-dd HH:mm");
            minDate = DateUtils.parse(beginTimeStr, "yyyy-MM-dd HH:mm");
            // 该值表示未设置截止时间
            if (endDate.equals("9999-12-31 23:59:59")) {
                tvStopTime.setText("未设置");
                stopTime = new Date();
            } else {
                tvStopTime.setText(DateUtils.format(DateUtils.parse(endDate, "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm"));
                stopTime = DateUtils.parse(detail.getEndDate(), "yyyy-MM-dd HH:mm");
            }
            // The deadline can be edited, and its arrow shown, only when the detail allows
            // changing the stop time.
            tvStopTime.setEnabled(detail.isAuditStopTime());
            tvStop.setVisibility(detail.isStopState() ? View.VISIBLE : View.GONE);
            ivStopTimeArrow.setVisibility(detail.isAuditStopTime() ? View.VISIBLE : View.INVISIBLE);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(minDate);
            pickerYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is 0-based, so March gives 2 and is stored as 3.
            pickerMonth = calendar.get(Calendar.MONTH) + 1;
            pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
        }
    }

    private void applyScoreColor(int score, String scores) {
        // One drawable and one text color, both derived from the average score, are applied to
        // every score-themed view so they stay consistent.
        int type = HomeworkUtils.getScoreColorRes((float) score);
        int textColor = HomeworkUtils.getScoreColor(mAppContext, score);

        tvCheckDetail.setTextColor(textColor);
        tvUnAchieveCheckDetail.setTextColor(textColor);
        viewColorPiece.setBackgroundResource(type);
        viewUnAchieveColorPiece.setBackgroundResource(type);
        // Colors the text before the slash, e.g. in "12/30" indexOf gives 2, so "12" is colored.
        CommonHelper.setColorSpan(scores, 0, scores.indexOf("/"), textColor, tvSubmitCount);
        mRelativeLayout.setBackgroundResource(type);
        tvScoreDesc.setTextColor(textColor);
        backView.setBackgroundResource(type);
    }
}
