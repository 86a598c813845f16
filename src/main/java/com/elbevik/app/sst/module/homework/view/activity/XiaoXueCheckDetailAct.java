/*
 * Shows a teacher's check detail for one homework: a coloured header with the class, homework
 * name, submit count, average score and stop time, and below it a table of students.
 * createPresenter reads the logged-in account and the HomeWorkListInfo extra, and initView uses
 * both to call loadDetail. The teacher detail comes back through onTeacherDetailLoaded, where
 * fillDetail fills the header and picks the first class, and then a refresh is started. onRefresh
 * asks for the students of the current classCode; onCheckDetailLoaded refills the presenter's
 * student list and onDataLoaded shows it. Changing the class (result code 1) or the stop time
 * (updateStopTime, then onStopTimeSaved) goes back through the same presenter and refresh path.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.account.view.activity.FeedBackAct;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.module.homework.mvp.CheckDetailContract;
import com.elbevik.app.sst.homework.presenter.CheckDetailPresenter;
import com.elbevik.app.sst.homework.model.ChechDetailInfo;
import com.elbevik.app.sst.homework.model.CheckDetailStudentInfo;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.HomeWorkTeacherDetail;
import com.elbevik.app.sst.homework.view.adapter.CheckDetailAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class XiaoXueCheckDetailAct extends BaseAppMVPActivity implements CheckDetailContract.View, OnRefreshListener {

    /**
     * Key under which start stores the HomeWorkListInfo and createPresenter reads it back.
     */
    private static final String EXTRA_DATA_KEY = "extra.data";
    private Account account;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    // 头部
    @BindView(R.id.layout_extra)
    LinearLayout layoutExtra;

    @BindView(R.id.layout_root)
    RelativeLayout layoutRoot;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.ib_head_right)
    ImageButton ibHeadRight;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;

    // 作业提交信息
    @BindView(R.id.complete_layout)
    LinearLayout layoutComplete;

    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.iv_class_arrow)
    ImageView ivClassArrow;
    @BindView(R.id.tv_homework_name)
    TextView tvHomeWorkName;
    @BindView(R.id.view_color_piece)
    View viewColorPiece;
    @BindView(R.id.tv_submit_count)
    TextView tvSubmitCount;
    @BindView(R.id.tv_avg_score)
    TextView tvAvgScore;
    @BindView(R.id.tv_stop_time)
    TextView tvStopTime;
    @BindView(R.id.iv_stop_time_arrow)
    ImageView ivStopTimeArrow;
    @BindView(R.id.tv_stop)
    TextView tvStop;

    @BindView(R.id.tv_homework_check)
    TextView tvHomeWorkCheck;

    @BindView(R.id.tv_check_detail)
    TextView tvCheckDetail;

    @BindView(R.id.sticky_layout)
    RelativeLayout layoutSticky;

    @BindView(R.id.ib_sticky_head_back)
    ImageButton ibStickyHeadBack;

    @BindView(R.id.tv_sticky_head_center_title)
    TextView tvStickyHeadTitle;




    /**
     * currentTime is "now" cut to whole minutes; fillDetail derives selectYear, selectMonth and
     * selectDay from it, and they become the earliest date the stop-time picker offers.
     */
    private Date currentTime;
    private Date stopTime;
    private int selectYear;
    private int selectMonth;
    private int selectDay;

    /**
     * First set from the intent's info in initView, then replaced by the id in the teacher detail
     * inside fillDetail.
     */
    private int homeWorkId;
    private String className;
    /**
     * The class whose students are shown; it is used by loadStudents, the choose-student screen,
     * the check-student screen and the empty-state button, and onActivityResult replaces it.
     */
    private String classCode;
    private int classUserCount;
    private List<String> classNames = new ArrayList<>();
    private List<String> classCodes = new ArrayList<>();

    private HomeWorkListInfo homeWorkInfo;

    private CheckDetailAdapter adapter;
    /**
     * Built by fillDetail with only the first class checked; onActivityResult replaces the whole
     * list with the one the selection screen returns.
     */
    private List<WinChoosableItem> classItems = new ArrayList<WinChoosableItem>();

    @Override
    protected int getLayoutResId() {
        return R.layout.act_xiaoxue_homework_check_detail;
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * The only way the homework reaches this screen; without the extra, homeWorkInfo is null and
     * initView cannot read its id.
     */
    public static void start(Activity activity, HomeWorkListInfo info) {
        Intent intent = new Intent(activity, XiaoXueCheckDetailAct.class);
        intent.putExtra(EXTRA_DATA_KEY, info);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle state) {
        super.initView(state);

        tvHeadTitle.setText(getString(R.string.homework_check_detail_title));
        tvStickyHeadTitle.setText(getString(R.string.homework_check_detail_title));
        this.ibHeadBack.setImageResource(R.drawable.task_btn_return);
        ibStickyHeadBack.setImageResource(R.drawable.task_btn_return);

        // Stays disabled until onCheckDetailLoaded enables it, so the sticky back button does
        // nothing before the first load.
        ibStickyHeadBack.setEnabled(false);


        layoutExtra.setVisibility(View.VISIBLE);
        layoutExtra.requestFocus();
        layoutExtra.setFocusableInTouchMode(true);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                .LayoutParams
                .WRAP_CONTENT);
        // Replaces the complete layout's params with match-parent width, wrap-content height and a
        // 30dp top margin converted to pixels.
        layoutParams.setMargins(0, AppUtils.dp2px(mAppContext, 30.0F), 0, 0);
        layoutComplete.setLayoutParams(layoutParams);

        // Depends on createPresenter having already set homeWorkInfo and account.
        homeWorkId = homeWorkInfo.getId();
        ((CheckDetailPresenter) getPresenter()).loadDetail(homeWorkId, account.getUserId());

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int y, int i2, int i3) {
                // The sticky bar fades in between one and two bar heights of scroll. With a height
                // of 100: y of 99 gives alpha 0, y of 100 gives 0.5, y of 150 gives 0.75, and y of
                // 200 or more gives 1.
                int stickLayoutHeight = layoutSticky.getHeight();
                if (y >= stickLayoutHeight && y <= stickLayoutHeight * 2) {
                    float ratio = (float) y / (stickLayoutHeight * 2);
                    layoutSticky.setAlpha(ratio);
                } else if (y > stickLayoutHeight * 2) {
                    layoutSticky.setAlpha(1f);
                } else {
                    layoutSticky.setAlpha(0f);
                }
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.tv_homework_check, R.id.tv_class, R.id.tv_stop_time,  R.id.tv_check_detail,R.id.tv_submit_count,R.id.ib_sticky_head_back})
    public void onClick(View view) {
        // Taps that come too close together are dropped, so a double tap cannot open two screens
        // or two dialogs.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
            case R.id.ib_sticky_head_back:
                finish();
                break;
            case R.id.tv_submit_count:
                // The id and the class size are passed as strings, and the second argument is
                // empty.
                XiaoXueMissionChooseStudentAct.start(this,
                        homeWorkId + "",
                        "",
                        classCode, className, classUserCount+"", homeWorkInfo);
                break;

            case R.id.tv_homework_check:
                XiaoXueReadingPreviewAct.startWithHomework(this, homeWorkInfo, null);
                break;

            case R.id.tv_class:
                XiaoXueCheckDetailSelectClassAct.start(this, classItems);
                break;

            case R.id.tv_stop_time:
                // The flag array turns on year, month, day, hour and minute but not seconds. The
                // picker opens at stopTime and spans from today to 31 December of next year.
                AppDialogUtil.showTimeSelectDialog(this, getString(R.string.common_select_time_text), true, false, new
                        boolean[]{true, true, true, true, true, false}, stopTime, selectYear, selectMonth, selectDay, (selectYear + 1), 12, 31, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        String selectTime = DateUtils.format(date, "MM月dd日 HH:mm");
                        String dealTime = DateUtils.format(date, "yyyy-MM-dd HH:mm:ss");
                        // "Now" is cut to the minute by formatting and parsing it again, so
                        // seconds do not affect either check below.
                        Date now = DateUtils.parse(DateUtils.formatNow("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
                        if (DateUtils.compare(date, now) < 0) {
                            showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_warn_later_endtime_now));
                        } else if (((DateUtils.diffMillis(now, date) / 1000) / 60) < 5) {
                            showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_starttime_lt_endtime_five));
                        } else {
                            // The field and label change at once, before the server confirms;
                            // onStopTimeSaved only notifies and shows a toast.
                            stopTime = date;
                            tvStopTime.setText(selectTime);
                            ((CheckDetailPresenter) getPresenter()).updateStopTime(homeWorkId, dealTime);
                        }
                    }
                });
                break;

            case R.id.tv_check_detail:
                XiaoXueCheckStudentAct.startWithSubmitCount(this, homeWorkInfo, classCode, 0, false);
                break;

            default:
                break;
        }
    }

    private void fillDetail(HomeWorkTeacherDetail info) {
        if (info != null) {
            // Names and codes are "|"-separated lists matched by index. The loop reads
            // classCodes.get(i) for every name, so there must be at least as many codes as names.
            classNames = StringUtils.splitToList(info.getClassNameList(), "\\|");
            classCodes = StringUtils.splitToList(info.getClassList(), "\\|");

            for (int i = 0; i < classNames.size(); i++) {
                WinChoosableItem item = new WinChoosableItem();
                // Checking the first item keeps the selection list in step with className and
                // classCode set from index 0 below.
                item.setChecked(i == 0);
                item.setName(classNames.get(i));
                item.setCode(classCodes.get(i));
                classItems.add(item);
            }

            homeWorkId = info.getId();

            tvHomeWorkName.setText(info.getDescription().trim());

            // Assumes the split produced at least one class.
            className = classNames.get(0);
            classCode = classCodes.get(0);


            tvClass.setText(className);
            // Choosing a class is only possible when there are two or more classes; otherwise the
            // arrow is hidden but still takes up space.
            tvClass.setEnabled(classNames.size() > 1);
            ivClassArrow.setVisibility(classNames.size() > 1 ? View.VISIBLE : View.INVISIBLE);

            String endTime = info.getEndDate();
            currentTime = DateUtils.parse(DateUtils.formatNow("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");

            // This end date means no stop time has been set
            if (endTime.equals("9999-12-31 23:59:59")) {
                tvStopTime.setText("未设置");
                stopTime = new Date();
            } else {
                tvStopTime.setText(DateUtils.format(DateUtils.parse(endTime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm"));
                // Parsed with a minute-level pattern, while the label above parses the full
                // pattern with seconds.
                stopTime = DateUtils.parse(info.getEndDate(), "yyyy-MM-dd HH:mm");
            }

            // The stop time can be edited, and its arrow shown, only when isAuditStopTime is true.
            tvStopTime.setEnabled(info.isAuditStopTime());

            tvStop.setVisibility(info.isStopState() ? View.VISIBLE : View.GONE);
            ivStopTimeArrow.setVisibility(info.isAuditStopTime() ? View.VISIBLE : View.INVISIBLE);

            Calendar c = Calendar.getInstance();
            c.setTime(currentTime);
            selectYear = c.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so March gives 2 and is stored as 3.
            selectMonth = c.get(Calendar.MONTH) + 1;
            selectDay = c.get(Calendar.DAY_OF_MONTH);

        }
    }


    /**
     * Besides building the presenter, this sets account and homeWorkInfo, which initView and the
     * click handlers read later.
     */
    public CheckDetailPresenter createPresenter() {
        account = AccountCache.getLoginAccount(mAppContext);
        homeWorkInfo = (HomeWorkListInfo) getIntent().getSerializableExtra(EXTRA_DATA_KEY);
        return new CheckDetailPresenter(this, mAppContext, account);
    }

    @Override
    public void stopRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }


    @Override
    public void onCheckDetailLoaded(ChechDetailInfo checkInfo) {
        // Enabled even when checkInfo is null, so the sticky back button works after any load.
        ibStickyHeadBack.setEnabled(true);
        if (checkInfo != null) {
            // Builds "submitted/total", for example "18/40". updateThemeColor colours the part
            // before the slash.
            String score = checkInfo.getSubmitWorkCount() + "/" + checkInfo.getClassUserCount();
            updateThemeColor(checkInfo.getAvgScore(), score);
            tvAvgScore.setText(checkInfo.getAvgScore() + "");
            classUserCount = checkInfo.getClassUserCount();
            List<CheckDetailStudentInfo> studentInfoList = checkInfo.getWorkGroupList();
            ((CheckDetailPresenter) getPresenter()).getStudentList().clear();
            if (!StringUtils.isEmpty(studentInfoList) && studentInfoList.size() > 0) {
                // Header row of the student table
                CheckDetailStudentInfo titleStudent = new CheckDetailStudentInfo();
                titleStudent.setTrueName("姓名");
                titleStudent.setUserId("总分");
                titleStudent.setLastReadDate("用时");
                studentInfoList.add(0, titleStudent);
                ((CheckDetailPresenter) getPresenter()).getStudentList().addAll(studentInfoList.size() > 12 ?studentInfoList.subList(0,12): studentInfoList);
            }
        }
    }

    @Override
    public void onTeacherDetailLoaded(HomeWorkTeacherDetail info) {
        if (info != null) {
            fillDetail(info);
            // Loading the students is left to the refresh, which uses the classCode that
            // fillDetail just chose.
            AppUtil.autoRefreshUI(mRefreshLayout);
            return;
        }
    }

    @Override
    public void onDataLoaded() {
        // The first call creates the adapter over the presenter's list; later calls only tell it
        // that the shared list changed.
        if (adapter == null) {
            adapter = new CheckDetailAdapter(mAppContext, ((CheckDetailPresenter) getPresenter()).getStudentList());
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            // With its own nested scrolling off, the list scrolls together with the header inside
            // the NestedScrollView, which the sticky fade in initEvent depends on.
            recyclerView.setNestedScrollingEnabled(false);
            adapter.setOnStudentClickListener(new CheckDetailAdapter.OnStudentClickListener() {
                @Override
                public void onStudentClick(CheckDetailStudentInfo info, int position) {
                    XiaoXueWorkRecordDetailAct.start(XiaoXueCheckDetailAct.this, homeWorkInfo, info.getUserId());
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        // Runs after each data load so the progress layout shows either the table or the empty
        // state.
        showContentOrEmpty();
    }

    @Override
    public void showLoading() {
        if (adapter.getItemCount() <= 0) {
            mProgressLayout.showLoading();
        }
    }

    @Override
    public void showContentOrEmpty() {
        // An empty table shows the no-submission state, whose button opens FeedBackAct for this
        // homework and the current class.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showError(R.drawable.icon_state_empty,
                    getString(R.string.homework_no_stu_complete),
                    null,
                    getString(R.string.homework_go_urge),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FeedBackAct.start(XiaoXueCheckDetailAct.this,2, homeWorkInfo,classCode);
                        }
                    });
        }
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, the refresh spinner is stopped and an error with a retry button is shown;
        // retry starts the refresh again instead of loading directly.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network,
                    getString(R.string.network_not_connected),
                    null,
                    getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(mRefreshLayout);
                        }
                    });
        } else {
            ((CheckDetailPresenter) getPresenter()).loadStudents(homeWorkId, classCode);
        }
    }

    @Override
    public void onRefreshFailed() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onStopTimeSaved() {
        // Posts code 7 with true on RxBus so subscribers elsewhere can react to the new stop time.
        RxBus.getInstance().postWithCode(7, true);
        showToast(R.drawable.bg_prompt_complete, getString(R.string.homework_setting_success));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are used only when they carry data and RESULT_OK; request code 1 returns the
        // class list under "extra.class.list".
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    classItems = (List<WinChoosableItem>) data.getSerializableExtra
                            ("extra.class.list");
                    if (!StringUtils.isEmpty(classItems)) {
                        if (classItems.size() > 0) {
                            // The first checked item wins: its name goes to the label, its code
                            // becomes classCode, and a refresh reloads the students for it.
                            // className and classUserCount are not changed here.
                            for (WinChoosableItem item : classItems) {
                                if (item.isChecked()) {
                                    tvClass.setText(item.getName());
                                    classCode = item.getCode();
                                    AppUtil.autoRefreshUI(mRefreshLayout);
                                    return;
                                }
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Picks one colour from the average score and applies it to the header, the detail link, the
     * colour piece, the submitted count and the sticky bar. Below 60 uses ff3b30, 60–69 uses
     * ffab33, 70–84 uses 49d1f2, and 85 or more uses 00bf6c; for example, 72 falls in the third
     * branch.
     */
    private void updateThemeColor(int avgScore, String score) {
        if (avgScore < 60) {
            layoutRoot.setBackgroundResource(R.color.common_color_ff3b30);
            tvCheckDetail.setTextColor(ColorUtils.getColor(mAppContext, R.color.common_color_ff3b30));

            viewColorPiece.setBackgroundResource(R.color.common_color_ff3b30);

            // Colours from index 0 up to the slash, so in "18/40" only "18" takes the theme
            // colour.
            AppUtil.setTextViewColor(score, 0, score.indexOf("/"), "#FF3B30", tvSubmitCount);

            layoutSticky.setBackgroundResource(R.color.common_color_ff3b30);
        } else if (60 <= avgScore && avgScore < 70) {
            layoutRoot.setBackgroundResource(R.color.common_color_ffab33);
            tvCheckDetail.setTextColor(ColorUtils.getColor(mAppContext, R.color.common_color_ffab33));
            viewColorPiece.setBackgroundResource(R.color.common_color_ffab33);

            AppUtil.setTextViewColor(score, 0, score.indexOf("/"), "#FFAB33", tvSubmitCount);

            layoutSticky.setBackgroundResource(R.color.common_color_ffab33);
        } else if (70 <= avgScore && avgScore < 85) {
            layoutRoot.setBackgroundResource(R.color.common_color_49d1f2);
            tvCheckDetail.setTextColor(ColorUtils.getColor(mAppContext, R.color.common_color_49d1f2));
            viewColorPiece.setBackgroundResource(R.color.common_color_49d1f2);
            AppUtil.setTextViewColor(score, 0, score.indexOf("/"), "#49D1F2", tvSubmitCount);

            layoutSticky.setBackgroundResource(R.color.common_color_49d1f2);
        } else {
            layoutRoot.setBackgroundResource(R.color.common_color_00bf6c);
            tvCheckDetail.setTextColor(ColorUtils.getColor(mAppContext, R.color.common_color_00bf6c));
            viewColorPiece.setBackgroundResource(R.color.common_color_00bf6c);
            AppUtil.setTextViewColor(score, 0, score.indexOf("/"), "#00BF6C", tvSubmitCount);

            layoutSticky.setBackgroundResource(R.color.common_color_00bf6c);
        }
    }

}
