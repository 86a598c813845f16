/*
 * Shows a teacher's marking summary for a primary English homework and lets the teacher change the
 * class shown and the deadline. The HomeWorkListInfo arrives in the intent; the presenter then
 * loads the teacher detail (class list, end date, editability) and afterwards the check detail
 * (average score, submitted/total counts). bindDetail stores the selected class and calls
 * onRefresh, which reloads the summary and the list in whichever of the two stacked fragments is
 * visible. The fragments list is indexed by the TAB_ constants, and currentTabIndex,
 * selectedClassCode and detailLoaded are shared by the click handlers, the refresh path and the
 * activity result.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.DialogHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.homework.util.HomeworkUtils;
import com.elbevik.app.sst.homework.model.ChechDetailInfo;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.HomeWorkTeacherDetail;
import com.elbevik.app.sst.homework.presenter.ChapterListPresenter;
import com.elbevik.app.sst.homework.presenter.TeacherDetailContract;
import com.elbevik.app.sst.homework.presenter.TeacherDetailPresenter;
import com.elbevik.app.sst.homework.view.fragment.XiaoXueStuScoreListFragment;
import com.elbevik.app.sst.homework.view.fragment.XiaoXueStuSubScoreListFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 描述：小学英语批改详情活动
 */
public class XiaoXueEngCheckDetailAct extends BaseAppMVPActivity<TeacherDetailPresenter> implements TeacherDetailContract.View2, OnRefreshListener {
    /**
     * Key that start() writes the homework info under and createPresenter reads it back from.
     */
    private static final String EXTRA_DATA = "extra.data";
    /**
     * The tab constants double as positions in fragments, so they must match the order
     * initFragments adds them in.
     */
    private static final int TAB_STUDENT_COMPLETE = 0;
    private static final int TAB_SUBJECT_SCORE = 1;
    @BindView(R.id.layout_header)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.fl_content)
    FrameLayout mFrameLayout;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.ib_head_right)
    ImageButton ibHeadRight;
    @BindView(R.id.tv_avg_score)
    TextView tvAvgScore;
    @BindView(R.id.tv_score_desc)
    TextView tvScoreDesc;
    @BindView(R.id.backview)
    View backView;
    @BindView(R.id.scroll_view)
    android.support.v4.widget.NestedScrollView nestedScrollView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_homework_name)
    TextView tvHomeWorkName;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.tv_submit_count)
    TextView tvSubmitCount;
    @BindView(R.id.tv_stop_time)
    TextView tvStopTime;
    @BindView(R.id.tv_stop)
    TextView tvStop;
    @BindView(R.id.iv_class_arrow)
    ImageView ivClassArrow;
    @BindView(R.id.iv_stop_time_arrow)
    ImageView ivStopTimeArrow;
    @BindView(R.id.tv_student_complete)
    RadioButton rbStudentComplete;
    @BindView(R.id.tv_subject_score)
    RadioButton rbSubjectScore;


    /**
     * Null if the intent carried no extra, in which case homeWorkId keeps its default of 0.
     */
    private HomeWorkListInfo homeWorkInfo;
    private Account account;

    /**
     * Starting value for the deadline picker: set from the server's end date, to the current
     * moment when none is set, and replaced by each accepted pick.
     */
    private Date endTime;
    /**
     * Starts as the id from the intent and is overwritten by the id in the teacher detail once it
     * loads.
     */
    private int homeWorkId;
    /**
     * Total class size from the latest check detail, passed as a string to the choose-student
     * screen.
     */
    private int classUserCount;

    /**
     * classNames and classCodes are parallel lists split from the teacher detail, so index i of
     * one pairs with index i of the other.
     */
    private List<String> classNames = new ArrayList<>(); //班级名称集合
    private List<String> classCodes = new ArrayList<>(); //班级ID
    /**
     * Stays null until bindDetail defaults it or the class-selection result sets it.
     */
    private String selectedClassCode; //选择的班级
    private String selectedClassName; //选择的班级

    /**
     * Once true, onRefresh stops requesting the teacher detail again.
     */
    private boolean detailLoaded=false;//课程详情是否已加载过
    /**
     * Handed to the class-selection screen and replaced wholesale by the list it returns.
     */
    private List<WinChoosableItem> classItems=new ArrayList<>();//班级数据

    /**
     * Current time truncated to the minute; its year, 1-based month and day become the picker's
     * lower bound.
     */
    private Date nowTime; //当前系统时间
    private int year;   //当前系统时间的年
    private int month;  //当前系统时间的月
    private int dayOfMonth; //当前系统时间的日

    /**
     * Starts on the student-completion tab, matching initTabState and the fragment left visible by
     * initFragments.
     */
    private int currentTabIndex = TAB_STUDENT_COMPLETE;
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Besides building the presenter, createPresenter fills account, homeWorkInfo and homeWorkId,
     * which initView reads.
     */
    @Override
    public TeacherDetailPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * The info travels as a Serializable extra and is read back with getSerializableExtra.
     */
    public static void start(Activity activity, HomeWorkListInfo homeWorkInfo) {
        Intent intent = new Intent(activity, XiaoXueEngCheckDetailAct.class);
        intent.putExtra(EXTRA_DATA, homeWorkInfo);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.homework_act_xiaoxue_eng_homework_check_detail;
    }

    public TeacherDetailPresenter createPresenter() {
        // initView and onRefresh call account.getUserId(), so they rely on this being set.
        account = AccountCache.loadAccount(mAppContext);
        homeWorkInfo = (HomeWorkListInfo) getIntent().getSerializableExtra(EXTRA_DATA);
        if (homeWorkInfo != null) {
            homeWorkId = homeWorkInfo.getId();
        }
        return new TeacherDetailPresenter(this, account);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initHeader();
        initTabState();
        initFragments();

        getPresenter().requestTeacherDetail(homeWorkId, account.getUserId());
    }

    /**
     * 默认是学生完成情况
     */
    private void initTabState() {
        // A disabled button marks the selected tab; the other is enabled so it can be tapped. The
        // click handlers flip the pair the same way.
        rbStudentComplete.setEnabled(false);
        rbSubjectScore.setEnabled(true);
    }

    /**
     * 初始化Fragment，并添加到内容容器
     */
    private void initFragments() {
        // Both fragments get selectedClassCode while it is still null; the real class code reaches
        // them later through loadScores.
        XiaoXueStuScoreListFragment fragment1 = XiaoXueStuScoreListFragment.newInstance(homeWorkId, selectedClassCode, homeWorkInfo);
        XiaoXueStuSubScoreListFragment fragment2 = XiaoXueStuSubScoreListFragment.newInstance(homeWorkId, selectedClassCode, homeWorkInfo);
        fragments.add(fragment1);
        fragments.add(fragment2);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Both fragments share one container and the second starts hidden, so switching tabs only
        // toggles visibility and each fragment keeps its state.
        fragmentTransaction.add(R.id.fl_content, fragment1);
        fragmentTransaction.add(R.id.fl_content, fragment2);
        fragmentTransaction.hide(fragment2);
        fragmentTransaction.commit();
    }

    /**
     * 切换Tab
     */
    private void switchTab(int tabIndex) {
        // Does nothing when the tab is already current; otherwise it hides the old fragment and
        // shows the new one by their positions in fragments.
        if (currentTabIndex != tabIndex) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(fragments.get(currentTabIndex));
            fragmentTransaction.show(fragments.get(tabIndex));
            fragmentTransaction.commit();
            currentTabIndex = tabIndex;
        }
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        tvHeadTitle.setText(getString(R.string.homework_check_detail_title));
        tvHeadTitle.setTextColor(ColorUtils.getColor(mAppContext, R.color.white));
        ibHeadBack.setImageResource(R.drawable.homework_task_btn_return);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        // Fades the header once the scroll passes 52dp: alpha = threshold / scrollY. At density 3
        // the threshold is 156px, so scrollY 312 gives 0.5. Below the threshold the header is
        // opaque.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (mRelativeLayout != null) {
                    int py = AppUtils.dp2px(mAppContext, 52.0f);
                    if (scrollY >= py) {
                        float alpha = (float) py / scrollY;
                        mRelativeLayout.setAlpha(alpha);
                    } else {
                        mRelativeLayout.setAlpha(1.0f);
                    }
                }
            }
        });
        mRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader refreshHeader, float percent, int offset, int headerHeight, int extendHeight) {
                if (mRelativeLayout != null) {
                    // Fades the header while the refresh header is pulled: percent 0.4 gives alpha
                    // 0.6, and any percent of 1 or more gives 0.
                    float alpha = 1.0F - Math.min(percent, 1.0F);
                    mRelativeLayout.setAlpha(alpha);
                }
            }

            // The same formula while the header springs back, so the bar fades back in.
            @Override
            public void onHeaderReleasing(RefreshHeader refreshHeader, float percent, int offset, int headerHeight, int extendHeight) {
                if (mRelativeLayout != null) {
                    float alpha = 1.0F - Math.min(percent, 1.0F);
                    mRelativeLayout.setAlpha(alpha);
                }
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.layout_homework_check, R.id.tv_submit_count, R.id.layout_homework_time, R.id
            .layout_homework_class, R.id.tv_student_complete, R.id.tv_subject_score})
    public void onClick(View view) {
        // The whole handler is skipped for clicks that FastClickUtils reports as too rapid.
        if (!FastClickUtils.isFastClick()) {
            int i = view.getId();
            if (i == R.id.ib_head_back) {
                finish();
            }else if (i == R.id.layout_homework_check) {
                // The preview gets the homework id as a string, plus the description and quality
                // from the intent's info.
                XiaoXueParagraphPreviewAct.start(this,"" + homeWorkInfo.getId(),homeWorkInfo.getDescription(), homeWorkInfo.getWorkQuality());
            }else if (i == R.id.tv_submit_count) {
                // Counts and ids are passed as strings, together with the currently selected
                // class.
                XiaoXueMissionChooseStudentAct.startMissionFromEngReport(this, "" + homeWorkId,"", selectedClassCode,selectedClassName,"" +
                        classUserCount, homeWorkInfo, true);
            }else if (i == R.id.layout_homework_time) {
                // The picker opens at endTime and is bounded from today up to December 31 of the
                // following year.
                DialogHelper.showTimePicker(this,getString(R.string.common_select_time_text),true,false,new boolean[]{true, true,
                                true, true, true, false},endTime,year,month,dayOfMonth,year+1,12,31, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {

                        // Two renderings of the pick: a month-day-time text for the label and a
                        // full timestamp for the request.
                        String shwoTime = DateUtils.format(date, "MM月dd日 HH:mm");
                        String upLoadTime = DateUtils.format(date, "yyyy-MM-dd HH:mm:ss");
                        //系统当前时间
                        Date date1 = DateUtils.parse(DateUtils.formatNow("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
                        //判断选中的时间是否大于当前时间
                        if (DateUtils.compare(date, date1) < 0) {
                            showToast(com.elbevik.app.sst.homework.R.drawable.bg_prompt_tip, getString(R.string.homework_warn_later_endtime_now));
                        } else if (DateUtils.diffMillis(date1, date) / (1000 * 60) < 5) { //与当前时间相差不足5分钟
                            showToast(com.elbevik.app.sst.homework.R.drawable.bg_prompt_tip, getString(R.string.homework_starttime_lt_endtime_five));
                        } else {
                            // Only an accepted time updates endTime and the label and is sent to
                            // the presenter.
                            endTime = date;
                            tvStopTime.setText(shwoTime);
                            getPresenter().requestCheckResult(homeWorkId, upLoadTime);
                        }

                    }
                });
            } else if (i == R.id.layout_homework_class) {
                // The chosen class comes back through onActivityResult.
                XiaoXueCheckDetailSelectClassAct.start(this,classItems);
            } else if (i == R.id.tv_student_complete) {
                // The enabled flags are flipped before switching so the tapped tab shows as
                // selected.
                rbStudentComplete.setEnabled(false);
                rbSubjectScore.setEnabled(true);
                switchTab(TAB_STUDENT_COMPLETE);
            } else if (i == R.id.tv_subject_score) {
                rbStudentComplete.setEnabled(true);
                rbSubjectScore.setEnabled(false);
                switchTab(TAB_SUBJECT_SCORE);
                // After the switch, the subject-score fragment's scores are loaded only when its
                // presenter's chapter list is empty. Any exception from the cast or the load is
                // logged and swallowed, and the tab switch stays.
                try {
                    XiaoXueStuSubScoreListFragment fm = (XiaoXueStuSubScoreListFragment)fragments.get(currentTabIndex);
                    ChapterListPresenter presenter = fm.getPresenter();
                    if (presenter.getChapterList().size() <= 0) {
                        fm.loadScores(selectedClassCode,mRefreshLayout);
                    }
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * 绑定详情数据
     */
    private void bindDetail(HomeWorkTeacherDetail teacherDetail) {
        // A null detail shows a failure toast and closes the screen.
        if (teacherDetail != null) {
            classNames = StringUtils.splitToList(teacherDetail.getClassNameList(), "\\|");
            classCodes = StringUtils.splitToList(teacherDetail.getClassList(), "\\|");
            classItems.clear();
            // With no previous selection only the first class is checked; otherwise the entry
            // matching both the selected name and the selected code is checked. For names "A|B"
            // with B selected, only index 1 is checked. The loop reads classCodes at each index of
            // classNames.
            for (int i=0;i<classNames.size();i++){
                WinChoosableItem item=new WinChoosableItem();
                boolean checked;
                if (TextUtils.isEmpty(selectedClassName)) {
                    checked = i==0;
                } else {
                    checked = classNames.get(i).equals(selectedClassName) && classCodes.get(i).equals(selectedClassCode);
                }
                item.setChecked(checked);
                item.setName(classNames.get(i));
                item.setCode(classCodes.get(i));
                classItems.add(item);
            }
            homeWorkId = teacherDetail.getId();
            tvHomeWorkName.setText(teacherDetail.getDescription().trim());
            // The first load defaults the selection to the first class; later loads keep the
            // user's choice.
            selectedClassName = TextUtils.isEmpty(selectedClassName)? classNames.get(0) : selectedClassName;
            selectedClassCode = TextUtils.isEmpty(selectedClassCode)? classCodes.get(0) : selectedClassCode;
            tvClass.setText(selectedClassName);
            // The class row is enabled only for more than one class; the arrow becomes INVISIBLE,
            // not GONE, so the layout keeps its space.
            tvClass.setEnabled(classNames.size() > 1);
            ivClassArrow.setVisibility((classNames.size() > 1) ? View.VISIBLE : View.INVISIBLE);
            String date = teacherDetail.getEndDate();
            nowTime = DateUtils.parse(DateUtils.formatNow("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
            // This fixed sentinel end date is displayed as "未设置", and the picker then starts from
            // the current moment.
            if (date.equals("9999-12-31 23:59:59")) {
                tvStopTime.setText("未设置");
                endTime = new Date();
            } else {
                tvStopTime.setText(DateUtils.format(DateUtils.parse(date, "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm"));
                endTime = DateUtils.parse(teacherDetail.getEndDate(), "yyyy-MM-dd HH:mm");
            }
            // isAuditStopTime decides whether the deadline can be edited, and its arrow shows only
            // in that case.
            tvStopTime.setEnabled(teacherDetail.isAuditStopTime());
            tvStop.setVisibility(teacherDetail.isStopState() ? View.VISIBLE : View.GONE);
            ivStopTimeArrow.setVisibility(teacherDetail.isAuditStopTime() ? View.VISIBLE : View.INVISIBLE);

            //获取系统时间的年、月、日，用以判断当前时间
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(nowTime);
            this.year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based; adding 1 gives 1–12, the same scale as the picker's
            // upper bound of 12.
            this.month = calendar.get(Calendar.MONTH) + 1;   //初始化月份
            this.dayOfMonth = calendar.get(Calendar.DATE);

            // detailLoaded is already true here, so this refresh reloads the summary and list
            // without requesting the teacher detail again.
            onRefresh(mRefreshLayout);

        } else {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_failure));
            finish();
        }
    }

    @Override
    public void refreshData() {
        // Also used after a class is picked, to start a refresh through the refresh layout.
        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }

    @Override
    public void showContentView() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void onCheckResultFailed() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.operation_fail));
    }

    @Override
    public void onTeacherDetailFailed() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_failure));
    }

    @Override
    public void onCheckResultSuccess() {
        // Posts code 7 with true on the app's RxBus before showing the success toast.
        RxBus.getInstance().postWithCode(7, true);
        showToast(R.drawable.bg_prompt_complete, getString(R.string.homework_setting_success));
    }

    @Override
    public void onCheckDetailFailed() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_failure));
    }

    @Override
    public void showCheckDetail(ChechDetailInfo chechDetailInfo) {
        if (chechDetailInfo != null) {
            // The average score is shown as a number and converted to a level text.
            tvAvgScore.setText("" + chechDetailInfo.getAvgScore());
            tvScoreDesc.setText(HomeworkUtils.getScoreLevelText(chechDetailInfo.getAvgScore()));
            classUserCount = chechDetailInfo.getClassUserCount();
            // For 18 submitted out of 25 the text is "18/25", and the colour span covers the
            // characters before the '/', here "18". showScore later recolours the same span with
            // the score-level colour.
            String submitInfo = chechDetailInfo.getSubmitWorkCount() + "/" + chechDetailInfo.getClassUserCount();
            CommonHelper.setColorSpan(submitInfo, 0, submitInfo.indexOf("/"), ColorUtils.getColor(mAppContext , R.color
                    .nav_action_color_xiaoxue), tvSubmitCount);
            // A sticky post, so subscribers that register later still receive the latest average.
            RxBus.getInstance().postSticky(chechDetailInfo.getAvgScore());
            showScore(chechDetailInfo.getAvgScore(), submitInfo);
        }
    }

    @Override
    public void showTeacherDetail(HomeWorkTeacherDetail teacherDetail) {
        if (teacherDetail != null) {
            // Set before binding so the onRefresh call inside bindDetail skips a second
            // teacher-detail request.
            detailLoaded=true;
            bindDetail(teacherDetail);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The teacher detail is requested on each refresh until it first succeeds. The check
        // detail and the visible tab's scores are reloaded every time with the current class.
        if (!detailLoaded) {
            getPresenter().requestTeacherDetail(homeWorkId, account.getUserId());
        }
        getPresenter().requestCheckDetail(homeWorkId, selectedClassCode);
        if (currentTabIndex == TAB_STUDENT_COMPLETE) {
            // The casts depend on fragments holding the student list at index 0 and the subject
            // list at index 1.
            XiaoXueStuScoreListFragment fm = (XiaoXueStuScoreListFragment)fragments.get(currentTabIndex);
            fm.loadScores(selectedClassCode, refreshLayout);
        } else {
            XiaoXueStuSubScoreListFragment fm = (XiaoXueStuSubScoreListFragment)fragments.get(currentTabIndex);
            fm.loadScores(selectedClassCode,refreshLayout);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only results with request code 1 and RESULT_OK are handled. The returned list
            // replaces classItems even if no entry is checked.
            if (resultCode == RESULT_OK && requestCode == 1) {
                classItems= (List<WinChoosableItem>) data.getSerializableExtra("extra.class.list");
                if (!StringUtils.isEmpty(classItems) && classItems.size() > 0) {
                    // The first checked entry becomes the selection and starts a refresh; break
                    // stops any later checked entry from overriding it.
                    for (WinChoosableItem item : classItems) {
                        if (item.isChecked()) {
                            tvClass.setText(item.getName());
                            selectedClassCode = item.getCode();
                            selectedClassName = item.getName();
                            CommonHelper.autoRefreshLayout(mRefreshLayout);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Colours the header, back view, level text, submitted count and both tab buttons by score
     * band: below 60 red, 60–69 yellow, 70–84 blue, 85 and above green. For example, 72 falls in
     * the blue band.
     */
    private void showScore(int score, String submitInfo) {
        int scoreLevelRes = HomeworkUtils.getScoreColorRes((float) score);
        int scoreLevelColor = HomeworkUtils.getScoreColor(mAppContext, score);
        // This reapplies the span over the submitted count, replacing the fixed colour set in
        // showCheckDetail with the level colour.
        CommonHelper.setColorSpan(submitInfo, 0, submitInfo.indexOf("/"), scoreLevelColor, tvSubmitCount);
        mRelativeLayout.setBackgroundResource(scoreLevelRes);

        tvScoreDesc.setTextColor(scoreLevelColor);
        backView.setBackgroundResource(scoreLevelRes);

        if (score < 60) {
            //不及格
            rbStudentComplete.setBackgroundResource(R.drawable.homework_bg_student_complete_excellent_red);
            rbStudentComplete.setTextColor(ContextCompat.getColorStateList(mAppContext,R.color.homework_btn_workpaper_tab_excellent_select_red));
            rbSubjectScore.setBackgroundResource(R.drawable.homework_bg_subject_score_excellent_red);
            rbSubjectScore.setTextColor(ContextCompat.getColorStateList(mAppContext,R.color.homework_btn_workpaper_tab_excellent_select_red));

        } else if (score < 70) {
            //及格
            rbStudentComplete.setBackgroundResource(R.drawable.homework_bg_student_complete_excellent_yellow);
            rbStudentComplete.setTextColor(ContextCompat.getColorStateList(mAppContext,R.color.homework_btn_workpaper_tab_excellent_select_yellow));
            rbSubjectScore.setBackgroundResource(R.drawable.homework_bg_subject_score_excellent_yellow);
            rbSubjectScore.setTextColor(ContextCompat.getColorStateList(mAppContext,R.color.homework_btn_workpaper_tab_excellent_select_yellow));

        } else if (score < 85) {
            //良好
            rbStudentComplete.setBackgroundResource(R.drawable.homework_bg_student_complete_excellent_blue);
            rbStudentComplete.setTextColor(ContextCompat.getColorStateList(mAppContext,R.color.homework_btn_workpaper_tab_excellent_select_blue));
            rbSubjectScore.setBackgroundResource(R.drawable.homework_bg_subject_score_excellent_blue);
            rbSubjectScore.setTextColor(ContextCompat.getColorStateList(mAppContext,R.color.homework_btn_workpaper_tab_excellent_select_blue));

        } else {
            //优秀
            rbStudentComplete.setBackgroundResource(R.drawable.homework_bg_student_complete_excellent_green);
            rbStudentComplete.setTextColor(ContextCompat.getColorStateList(mAppContext,R.color.homework_btn_workpaper_tab_excellent_select_green));
            rbSubjectScore.setBackgroundResource(R.drawable.homework_bg_subject_score_excellent_green);
            rbSubjectScore.setTextColor(ContextCompat.getColorStateList(mAppContext,R.color.homework_btn_workpaper_tab_excellent_select_green));

        }

    }

}
