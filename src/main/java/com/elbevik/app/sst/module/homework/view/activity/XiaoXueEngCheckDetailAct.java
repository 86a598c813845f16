/*
 * Shows the grading detail of one primary-school spoken English homework for one class at a time,
 * including submission count, average score and two switchable lists. The homework arrives in the
 * launching Intent, and createPresenter reads it together with the cached account and class before
 * initView runs. initView asks the presenter for the teacher detail, which fills the class list,
 * the stop time and the date-picker bounds through bindTeacherDetail. Each refresh in onRefresh
 * loads the check summary, the student completion list and the per-question score list. The
 * presenter reports back through the show* callbacks, which bind adapters lazily and only draw the
 * list that belongs to the selected tab.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import com.elbevik.app.library.support.util.DateUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.ColorUtils;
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
import com.elbevik.app.sst.module.homework.presenter.HomeWorkCheckContract;
import com.elbevik.app.sst.module.homework.presenter.HomeWorkCheckPresenter;
import com.elbevik.app.sst.homework.model.ChechDetailInfo;
import com.elbevik.app.sst.homework.model.EngWorkAnswerStuDetailInfo;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.HomeWorkTeacherDetail;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkQuestionInfo;
import com.elbevik.app.sst.module.homework.view.adapter.EngWorkAnswerAdapter;
import com.elbevik.app.sst.module.homework.view.adapter.QuestionScoreAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 小学口语作业批改详情
 */
public class XiaoXueEngCheckDetailAct extends BaseAppMVPActivity implements HomeWorkCheckContract.View2, QuestionScoreAdapter.OnQuestionClickListener, OnRefreshListener {

    /**
     * Intent extra key under which start stores the serialized HomeWorkListInfo and
     * createPresenter reads it back.
     */
    private static final String EXTRA_DATA = "extra.data";

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;

    @BindView(R.id.ib_head_right)
    ImageButton ibHeadRight;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    @BindView(R.id.sticky_layout)
    RelativeLayout relativeLayout;

    @BindView(R.id.ib_sticky_head_back)
    ImageButton ibStickyHeadBack;

    @BindView(R.id.tv_sticky_head_center_title)
    TextView tvStickyHeadTitle;

    @BindView(R.id.tv_homework_name)
    TextView tvHomeWorkName;

    @BindView(R.id.tv_homework_check)
    TextView tvHomeWorkCheck;

    @BindView(R.id.tv_submit_count)
    TextView tvSubmitCount;

    @BindView(R.id.tv_class)
    TextView tvClass;

    @BindView(R.id.iv_class_arrow)
    ImageView ivClassArrow;

    @BindView(R.id.tv_stop_time)
    TextView tvStopTime;

    @BindView(R.id.iv_stop_time_arrow)
    ImageView ivStopTimeArrow;

    @BindView(R.id.tv_stop)
    TextView tvStop;

    @BindView(R.id.tv_avg_score)
    TextView tvAvgScore;

    @BindView(R.id.layout_extra)
    LinearLayout layoutExtra;

    @BindView(R.id.tv_student_complete)
    RadioButton rbStudentComplete;

    @BindView(R.id.tv_subject_score)
    RadioButton rbSubjectScore;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.spoken_english_layout)
    LinearLayout spokenEnglishLayout;

    @BindView(R.id.layout_root)
    RelativeLayout layoutRoot;

    @BindView(R.id.view_color_piece)
    View viewColorPiece;

    @BindView(R.id.tv_check_detail)
    TextView tvCheckDetail;

    @BindView(R.id.complete_layout)
    LinearLayout completeLayout;

    /**
     * Name and code of the class being shown; every presenter load and every child screen is
     * scoped by classCode.
     */
    private String className;
    private String classCode;
    private Account account;
    private HomeWorkListInfo homeWorkInfo;
    /**
     * Current time truncated to minutes, set in bindTeacherDetail and used only to fill year,
     * month and day.
     */
    private Date today;
    /**
     * Stop time the picker opens on; when no stop time is set it holds the moment the detail was
     * bound.
     */
    private Date stopTime;
    /**
     * Adapters are created on first data and then reused, so each tab can swap back to its own
     * adapter without reloading.
     */
    private EngWorkAnswerAdapter adapter;
    private QuestionScoreAdapter scoreAdapter;

    /**
     * Class size from the last check summary, passed as a string to the submitted-students screen.
     */
    private int classUserCount;
    /**
     * Seeded from the Intent in createPresenter, then replaced by the id in the teacher detail.
     */
    private int homeWorkId;
    /**
     * Lower bound of the stop-time picker, with month 1-based (Calendar.MONTH plus one), so the
     * picker cannot go earlier than today.
     */
    private int year, month, day;

    /**
     * Parallel lists from the teacher detail; classItems is what the class selector receives and
     * returns.
     */
    private List<String> classNames = new ArrayList<>();
    private List<String> classCodes = new ArrayList<>();
    private List<WinChoosableItem> classItems = new ArrayList<>();

    /**
     * Gates showCompleteList and showScoreList, so a presenter result for the hidden tab does not
     * replace the visible adapter.
     */
    private int currentTab = 1;//tab 1: 学生完成情况, 2: 小题得分率

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // createPresenter is used here because it also fills account, classCode, homeWorkInfo and
        // homeWorkId, which initView needs next.
        return createPresenter();
    }

    /**
     * Passes the homework as a Serializable extra; onCreate-side code reads it back under
     * EXTRA_DATA.
     */
    public static void start(Activity activity, HomeWorkListInfo homeWorkInfo) {
        Intent intent = new Intent(activity, XiaoXueEngCheckDetailAct.class);
        intent.putExtra(EXTRA_DATA, homeWorkInfo);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_xiaoxue_homework_check_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.homework_check_detail_title));
        tvStickyHeadTitle.setText(getString(R.string.homework_check_detail_title));

        ibHeadBack.setImageResource(R.drawable.task_btn_return);
        ibStickyHeadBack.setImageResource(R.drawable.task_btn_return);
        // Sticky back button stays disabled until onLoadComplete, after the first presenter
        // result.
        ibStickyHeadBack.setEnabled(false);


        layoutExtra.setVisibility(View.VISIBLE);
        spokenEnglishLayout.setVisibility(View.VISIBLE);//口语英语

        //SetAdapter
        recyclerview.setHasFixedSize(true);
        // Nested scrolling is turned off so the outer NestedScrollView scrolls the header and the
        // list as one page.
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Focus is placed on the header block so it lands there rather than on a child further
        // down the page.
        layoutExtra.setFocusableInTouchMode(true);
        layoutExtra.requestFocus();
        // The sticky header starts fully transparent; the scroll listener in initEvent fades it
        // in.
        relativeLayout.setAlpha(0);

        // Starts the pull-to-refresh; the actual data requests are issued in onRefresh.
        AppUtil.autoRefreshUI(mRefreshLayout);

        ((HomeWorkCheckPresenter) getPresenter()).loadTeacherDetail(homeWorkId, account.getUserId());//获取老师headshow
    }


    @Override
    protected void initEvent() {
        super.initEvent();

        mRefreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used; all lists load in one go in onRefresh.
        mRefreshLayout.setEnableLoadMore(false);

        ibStickyHeadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Fades the sticky header over the second header height of scrolling. With a
                // height of 100, scrollY 150 gives alpha 150/200 = 0.75, scrollY 250 gives 1, and
                // scrollY 99 gives 0; at exactly 100 alpha jumps from 0 to 0.5.
                int stickyHeight = relativeLayout.getHeight();

                if (scrollY >= stickyHeight && scrollY <= (stickyHeight * 2)) {
                    float scale = (float) scrollY / (stickyHeight * 2);
                    relativeLayout.setAlpha(scale);
                } else if (scrollY > stickyHeight * 2) {
                    relativeLayout.setAlpha(1);
                } else {
                    relativeLayout.setAlpha(0);
                }
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.tv_homework_check, R.id.tv_class, R.id.tv_submit_count, R.id.tv_stop_time,
            R.id.tv_student_complete, R.id.tv_subject_score, R.id.tv_check_detail})
    public void onClick(View view) {
        // Clicks that FastClickUtils reports as too quick after the last one are dropped, so child
        // screens are not opened twice.
        if (!FastClickUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.ib_head_back:
                case R.id.ib_sticky_head_back:
                    finish();
                    break;
                case R.id.tv_homework_check:
                    // The homework id is turned into a string by concatenating with an empty
                    // string.
                    XiaoXueParagraphPreviewAct.start(this, "" + homeWorkInfo.getId(), homeWorkInfo.getDescription(), homeWorkInfo.getWorkQuality());
                    break;
                case R.id.tv_class:
                    // onActivityResult reads back a class list under request code 1 and the extra
                    // "extra.class.list".
                    XiaoXueCheckDetailSelectClassAct.start(this, classItems);
                    break;
                case R.id.tv_submit_count:
                    // Opens the submitted-students screen for the current class; classUserCount is
                    // whatever the last check summary set, 0 before one arrives.
                    XiaoXueMissionChooseStudentAct.start(this, "" + homeWorkId, "", classCode, className, classUserCount + "", homeWorkInfo, true);
                    break;
                case R.id.tv_stop_time:
                    // The boolean array turns on year, month, day, hour and minute but not
                    // seconds; selectable dates run from today to the last day of next year.
                    AppDialogUtil.showTimeSelectDialog(this,
                            getString(R.string.common_select_time_text),
                            true,
                            false,
                            new boolean[]{true, true, true, true, true, false},
                            stopTime,
                            year, month, day,
                            year + 1, 12, 31,
                            new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    // One format is for the label and one is sent to the
                                    // presenter; the local stopTime string shadows the Date field.
                                    String stopTimeS = DateUtils.format(date, "MM月dd日 HH:mm");
                                    String stopTime = DateUtils.format(date, "yyyy-MM-dd HH:mm:ss");
                                    // Now is parsed back from a minute-precision string, so
                                    // seconds are dropped before comparing.
                                    Date today = DateUtils.parse(DateUtils.formatNow("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
                                    // A time earlier than the current minute is refused with a
                                    // toast, and nothing is saved.
                                    if (DateUtils.compare(date, today) < 0) {
                                        showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_warn_later_endtime_now));
                                    } else if ((DateUtils.diffMillis(today, date) / (60 * 1000)) < 5) {
                                        showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_starttime_lt_endtime_five));
                                    } else {
                                        // Qualified with the outer class because the local
                                        // stopTime String shadows the Date field.
                                        XiaoXueEngCheckDetailAct.this.stopTime = date;
                                        tvStopTime.setText(stopTimeS);
                                        ((HomeWorkCheckPresenter) getPresenter()).updateStopTime(homeWorkId, stopTime);
                                    }
                                }
                            }
                    );
                    break;


                case R.id.tv_student_complete://学生完成情况 tab
                    currentTab = 1;
                    // The tab being shown is disabled and the other enabled, so tapping the active
                    // tab again does nothing.
                    rbStudentComplete.setEnabled(false);
                    rbSubjectScore.setEnabled(true);
                    // The completion header block belongs to the student tab only.
                    completeLayout.setVisibility(View.VISIBLE);
                    if (adapter != null) {
                        // swapAdapter with false discards the recycled views, since the two
                        // adapters build different rows.
                        recyclerview.swapAdapter(adapter, false);
                    }


                    break;

                case R.id.tv_subject_score://小题得分率 tab

                    currentTab = 2;
                    rbStudentComplete.setEnabled(true);
                    rbSubjectScore.setEnabled(false);
                    completeLayout.setVisibility(View.GONE);
                    // The first visit with no score adapter asks the presenter, and showScoreList
                    // binds it; later visits just swap the cached adapter in.
                    if (scoreAdapter == null) {
                        ((HomeWorkCheckPresenter) getPresenter()).loadQuestionScoreList(homeWorkId, classCode);
                    } else {
                        recyclerview.swapAdapter(scoreAdapter, false);
                    }
                    break;


                case R.id.tv_check_detail:
                    // Opens the student check screen for this homework and class with fixed flags
                    // and type "2".
                    XiaoXueCheckStudentAct.start(XiaoXueEngCheckDetailAct.this, homeWorkInfo, classCode, false, true, "2");
                    break;
            }


        }
    }

    /**
     * Builds the class choices from the pipe-separated name and code strings and picks the first
     * class as current. It also fills the stop-time label, its enabled state and the picker lower
     * bound.
     */
    private void bindTeacherDetail(HomeWorkTeacherDetail teacherdetail) {

        if (teacherdetail != null) {
            // Split on a literal pipe; names and codes are matched by index, so both strings must
            // list classes in the same order.
            classNames = StringUtils.split(teacherdetail.getClassNameList(), "\\|");
            classCodes = StringUtils.split(teacherdetail.getClassList(), "\\|");

            // Only the first class starts checked, matching className and classCode set below.
            for (int i = 0; i < classNames.size(); i++) {
                WinChoosableItem item = new WinChoosableItem();
                // classItems is appended to, not cleared, so a second call adds the classes again.
                item.setChecked(i == 0);
                item.setName(classNames.get(i));
                item.setCode(classCodes.get(i));
                classItems.add(item);
            }

            // From here on the id from the server replaces the one from the Intent.
            homeWorkId = teacherdetail.getId();
            tvHomeWorkName.setText(teacherdetail.getDescription().trim());
            className = classNames.get(0);
            classCode = classCodes.get(0);

            tvClass.setText(className);
            // With a single class the selector is disabled and its arrow hidden but kept in
            // layout.
            tvClass.setEnabled(classNames.size() > 1);
            ivClassArrow.setVisibility(classNames.size() > 1 ? View.VISIBLE : View.INVISIBLE);

            String responseStopTime = teacherdetail.getEndDate();

            today = DateUtils.parse(DateUtils.formatNow("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
            // This sentinel end date means no stop time is set; the label shows "未设置" and the
            // picker opens at now.
            if (responseStopTime.equals("9999-12-31 23:59:59")) {
                tvStopTime.setText("未设置");
                stopTime = new Date();
            } else {
                // The label is reformatted to month, day and minute.
                tvStopTime.setText(DateUtils.format(DateUtils.parse(responseStopTime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm"));
                stopTime = DateUtils.parse(teacherdetail.getEndDate(), "yyyy-MM-dd HH:mm");
            }

            // Whether the stop time can be changed comes from the server flag; the arrow follows
            // the same flag.
            tvStopTime.setEnabled(teacherdetail.isAuditStopTime());

            tvStop.setVisibility(teacherdetail.isStopState() ? View.VISIBLE : View.GONE);
            ivStopTimeArrow.setVisibility(teacherdetail.isAuditStopTime() ? View.VISIBLE : View.INVISIBLE);
            Calendar calendarToday = Calendar.getInstance();
            calendarToday.setTime(today);
            year = calendarToday.get(Calendar.YEAR);
            month = calendarToday.get(Calendar.MONTH) + 1;
            day = calendarToday.get(Calendar.DAY_OF_MONTH);
        }
    }

    public HomeWorkCheckPresenter createPresenter() {
        // Runs from injectDependencies, so the account, class code and homework are in place
        // before initView uses them.
        account = AccountCache.loadAccount(mAppContext);
        classCode = AccountCache.getClassCode(mAppContext);
        homeWorkInfo = (HomeWorkListInfo) getIntent().getSerializableExtra(EXTRA_DATA);

        // Without the extra, homeWorkId stays 0 until the teacher detail provides one.
        if (homeWorkInfo != null) {
            homeWorkId = homeWorkInfo.getId();
        }
        return new HomeWorkCheckPresenter(this, account);
    }

    @Override
    public void onLoadComplete() {
        // Ends the refresh spinner and unlocks the sticky back button disabled in initView.
        AppUtil.onRefreshComplete(mRefreshLayout);
        ibStickyHeadBack.setEnabled(true);
    }

    @Override
    public void showCompleteList() {
        // Binds the student list only while the completion tab is selected; the adapter holds the
        // presenter's list, so later loads just notify it.
        if (currentTab == 1) {
            if (adapter == null) {
                adapter = new EngWorkAnswerAdapter(mAppContext, ((HomeWorkCheckPresenter) getPresenter()).getStudentList());
                recyclerview.setAdapter(adapter);
                adapter.setOnStudentClickListener(new EngWorkAnswerAdapter.OnStudentClickListener() {
                    @Override
                    public void onStudentClick(EngWorkAnswerStuDetailInfo info, int position) {

                        // The student is taken again from the presenter list by position, not from
                        // the info argument.
                        EngWorkAnswerStuDetailInfo stuDetailInfo = (EngWorkAnswerStuDetailInfo) ((HomeWorkCheckPresenter) getPresenter()).getStudentList().get(position);
                        // Opens that student's result screen with name, user id and the current
                        // class code.
                        XiaoXueAchievementCheckAct.start(XiaoXueEngCheckDetailAct.this, homeWorkInfo, stuDetailInfo.getTrueName(), stuDetailInfo.getUserId(), classCode);
                    }
                });
            } else {
                adapter.notifyDataSetChanged();
            }
            // Shows the list or an empty state offering to urge students.
            showContentState();
        }
    }


    @Override
    public void showScoreList() {
        // The score list is bound only on tab 2 and does not change the progress layout state.
        if (currentTab == 2) {
            if (scoreAdapter == null) {
                scoreAdapter = new QuestionScoreAdapter(this, ((HomeWorkCheckPresenter) getPresenter()).getQuestionList());
                recyclerview.setAdapter(scoreAdapter);
                scoreAdapter.setOnQuestionClickListener(this);
            } else {
                scoreAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showLoading() {

        // The loading view appears only while the student adapter has no rows.
        if (adapter.getItemCount() <= 0) {
            mProgressLayout.showLoading();
        }
    }

    @Override
    public void finishRefresh() {

        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    /**
     * 提示
     */
    @Override
    public void showOperationFail() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.operation_fail));
    }

    /**
     * 加载错误
     */
    @Override
    public void showLoadFailure() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_failure));
    }


    @Override
    public void showSettingSuccess() {
        // Notifies RxBus subscribers registered for code 7 before showing the success toast.
        RxBus.getInstance().postWithCode(7, true);
        showToast(R.drawable.bg_prompt_complete, getString(R.string.homework_setting_success));
    }

    @Override
    public void showCheckInfo(ChechDetailInfo checkInfo) {

        if (checkInfo != null) {

            // The average score is shown as a plain number and also picks the theme in
            // setScoreColor.
            tvAvgScore.setText(checkInfo.getAvgScore() + "");//得分率
            classUserCount = checkInfo.getClassUserCount();

            // Builds "submitted/total", for example "12/30"; the part before the slash is colored.
            String tvSubmitCountStr = checkInfo.getSubmitWorkCount() + "/" + checkInfo.getClassUserCount();

            // Colors the submitted count; setScoreColor then recolors the same part with the theme
            // color.
            AppUtil.setTextViewColor(tvSubmitCountStr, 0,
                    tvSubmitCountStr.indexOf("/"), "#42D297", tvSubmitCount);

            setScoreColor(checkInfo.getAvgScore(), tvSubmitCountStr);
        }
    }

    @Override
    public void showTeacherDetail(HomeWorkTeacherDetail homeWorkTeacherDetail) {

        if (homeWorkTeacherDetail != null) {
            bindTeacherDetail(homeWorkTeacherDetail);
        }

    }


    @Override
    public void showContentState() {
        // An empty student list shows an error view whose button opens the feedback screen to urge
        // students.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showError(R.drawable.icon_state_empty, getString(R.string.homework_no_stu_complete), null, getString(R.string.homework_go_urge), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedBackAct.start(XiaoXueEngCheckDetailAct.this, 2, homeWorkInfo, classCode);
                }
            });
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        // Offline, the spinner stops and a retry view is shown; retrying starts another refresh,
        // which checks the network again.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(mRefreshLayout);
                }
            });
            return;
        }

        ((HomeWorkCheckPresenter) getPresenter()).loadCheckDetail(homeWorkId, classCode);//批改详情

        ((HomeWorkCheckPresenter) getPresenter()).loadStudentCompleteList(homeWorkId, classCode); //口语英语学生完成情况
        ((HomeWorkCheckPresenter) getPresenter()).loadQuestionScoreList(homeWorkId, classCode);
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Load-more is disabled in initEvent, so this only marks the footer as finished.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only a successful class selection under request code 1; the returned list
        // replaces classItems.
        if (data != null && resultCode == RESULT_OK && requestCode == 1) {
            classItems = (List<WinChoosableItem>) data.getSerializableExtra("extra.class.list");

            if (!StringUtils.isEmpty(classItems) && classItems.size() > 0) {
                // The first checked item becomes the current class and triggers a refresh; if none
                // is checked nothing changes.
                for (WinChoosableItem choosableItem : classItems) {
                    if (choosableItem.isChecked()) {
                        tvClass.setText(choosableItem.getName());
                        className = choosableItem.getName();
                        classCode = choosableItem.getCode();
                        AppUtil.autoRefreshUI(mRefreshLayout);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onQuestionClick(int groupPosition, int childPosition, SubmitEnglishWorkQuestionInfo questionInfo) {
        // Opens the dialogue detail for the tapped question, scoped to the current class.
        XiaoXueSituationalDialogueAct.start(this, homeWorkInfo, questionInfo.getQuestionId(), questionInfo.getAnswerModelType(), questionInfo.getTypeName(), classCode);
    }

    /**
     * Picks one of four color themes by score: below 60, 60 to 69, 70 to 84, and 85 or more. For
     * example 72 fails the first two tests and takes the third, while 85 falls to the last branch.
     * Each branch sets the same views, so a later call fully replaces an earlier theme.
     */
    private void setScoreColor(int scoreRate, String tvSubmitCountStr) {
        if (scoreRate < 60) {
            layoutRoot.setBackgroundResource(R.color.common_color_ff3b30);
            tvCheckDetail.setTextColor(ColorUtils.getColor(mAppContext, R.color.common_color_ff3b30));
            viewColorPiece.setBackgroundResource(R.color.common_color_ff3b30);
            rbStudentComplete.setBackgroundResource(R.drawable.bg_student_complete_excellent_red);
            rbStudentComplete.setTextColor(ContextCompat.getColorStateList(mAppContext, R.color.btn_workpaper_tab_excellent_select_red));
            rbSubjectScore.setBackgroundResource(R.drawable.bg_subject_score_excellent_red);
            rbSubjectScore.setTextColor(ContextCompat.getColorStateList(mAppContext, R.color.btn_workpaper_tab_excellent_select_red));
            AppUtil.setTextViewColor(tvSubmitCountStr, 0, tvSubmitCountStr.indexOf("/"), "#FF3B30", tvSubmitCount);
            relativeLayout.setBackgroundResource(R.color.common_color_ff3b30);

        } else if (60 <= scoreRate && scoreRate < 70) {
            layoutRoot.setBackgroundResource(R.color.common_color_ffab33);
            tvCheckDetail.setTextColor(ColorUtils.getColor(mAppContext, R.color.common_color_ffab33));
            viewColorPiece.setBackgroundResource(R.color.common_color_ffab33);
            rbStudentComplete.setBackgroundResource(R.drawable.bg_student_complete_excellent_yellow);
            rbStudentComplete.setTextColor(ContextCompat.getColorStateList(mAppContext, R.color.btn_workpaper_tab_excellent_select_yellow));
            rbSubjectScore.setBackgroundResource(R.drawable.bg_subject_score_excellent_yellow);
            rbSubjectScore.setTextColor(ContextCompat.getColorStateList(mAppContext, R.color.btn_workpaper_tab_excellent_select_yellow));
            AppUtil.setTextViewColor(tvSubmitCountStr, 0, tvSubmitCountStr.indexOf("/"), "#FFAB33", tvSubmitCount);
            relativeLayout.setBackgroundResource(R.color.common_color_ffab33);

        } else if (70 <= scoreRate && scoreRate < 85) {
            layoutRoot.setBackgroundResource(R.color.common_color_49d1f2);
            tvCheckDetail.setTextColor(ColorUtils.getColor(mAppContext, R.color.common_color_49d1f2));
            viewColorPiece.setBackgroundResource(R.color.common_color_49d1f2);
            rbStudentComplete.setBackgroundResource(R.drawable.bg_student_complete_excellent_blue);
            rbStudentComplete.setTextColor(ContextCompat.getColorStateList(mAppContext, R.color.btn_workpaper_tab_excellent_select_blue));
            rbSubjectScore.setBackgroundResource(R.drawable.bg_subject_score_excellent_blue);
            rbSubjectScore.setTextColor(ContextCompat.getColorStateList(mAppContext, R.color.btn_workpaper_tab_excellent_select_blue));
            AppUtil.setTextViewColor(tvSubmitCountStr, 0, tvSubmitCountStr.indexOf("/"), "#49D1F2", tvSubmitCount);
            relativeLayout.setBackgroundResource(R.color.common_color_49d1f2);

        } else {
            layoutRoot.setBackgroundResource(R.color.common_color_00bf6c);
            tvCheckDetail.setTextColor(ColorUtils.getColor(mAppContext, R.color.common_color_00bf6c));
            viewColorPiece.setBackgroundResource(R.color.common_color_00bf6c);
            rbStudentComplete.setBackgroundResource(R.drawable.bg_student_complete_excellent_green);
            rbStudentComplete.setTextColor(ContextCompat.getColorStateList(mAppContext, R.color.btn_workpaper_tab_excellent_select_green));
            rbSubjectScore.setBackgroundResource(R.drawable.bg_subject_score_excellent_green);
            rbSubjectScore.setTextColor(ContextCompat.getColorStateList(mAppContext, R.color.btn_workpaper_tab_excellent_select_green));
            AppUtil.setTextViewColor(tvSubmitCountStr, 0, tvSubmitCountStr.indexOf("/"), "#00BF6C", tvSubmitCount);
            relativeLayout.setBackgroundResource(R.color.common_color_00bf6c);
        }
    }
}
