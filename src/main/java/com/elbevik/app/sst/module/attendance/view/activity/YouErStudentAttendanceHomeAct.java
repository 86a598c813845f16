/*
 * Shows a student's attendance as a month calendar: a seven-column grid inside a ViewFlipper, one
 * month at a time. providePresenter stores the account ids used in requests and sets the dates to
 * today, then initView fills the first grid with blank days from the presenter and loads that
 * month. Moving back or forward, by the arrow buttons or a horizontal fling, builds a new grid,
 * shifts currentDate by one month, loads data and animates the old grid out. Data comes from the
 * presenter's month cache keyed by currentDate or from a request answered through
 * showAttendanceList, which caches months other than the current one. Tapping a day opens a leave
 * detail or a day detail depending on its state.
 */
package com.elbevik.app.sst.module.attendance.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.attendance.presenter.AttendanceHomeContract2;
import com.elbevik.app.sst.module.attendance.presenter.AttendanceHomePresenter2;
import com.elbevik.app.sst.module.attendance.model.YouErAttendance;
import com.elbevik.app.sst.module.attendance.view.adapter.MonthAttendanceAdapter;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 学生考勤
 */
public class YouErStudentAttendanceHomeAct extends BaseAppMVPActivity implements AttendanceHomeContract2.AttendanceHomeView {
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.view_flipper)
    ViewFlipper flipper;
    @BindView(R.id.show_date)
    TextView showDate;
    @BindView(R.id.next_month)
    ImageView nextMonth;
    /**
     * Replaced by a new instance on every month change; the single adapter is reused and set on
     * each new grid.
     */
    private GridView gridView;
    private MonthAttendanceAdapter adapter;
    private GestureDetector gestureDetector = null;
    // 当前日期
    private String currentDate;
    // 当前日期的年月日
    private int currentYear;
    private int currentMonth;
    /**
     * Today's day of month; together with currentYear and currentMonth it stays fixed, while
     * currentDate and the display fields move as the user flips months.
     */
    private int today = 0;
    // 左右偏移的年月日
    private int displayYear;
    private int displayMonth;
    private int extraCounterOne = 0;
    private int extraCounterTwo = 0;
    /**
     * Only ever 0 in this class, so new grids are inserted at flipper index 1.
     */
    private int flipPosition = 0;
    // 登录用户相关信息
    private String schoolId; //当前学校ID
    private String classId; //用户当前班级ID
    private String userId;  //用户ID
    private int userRole;  //用户角色
    private String gradeId; //年级ID

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_student_attendance_home;
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return providePresenter();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, YouErStudentAttendanceHomeAct.class);
        activity.startActivity(intent);
    }


    public AttendanceHomePresenter2 providePresenter() {
        // These ids are read once here and passed to every month request.
        schoolId = AccountCache.getSchoolCode(mAppContext);
        classId = AccountCache.getClassCode(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        userRole = AccountCache.getUserType(mAppContext);
        gradeId = AccountHelper.getGradeId(mAppContext);
        // Runs here so the display year and month exist before initView builds the first grid.
        initDate();
        return new AttendanceHomePresenter2(this, this);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.attendance_text));
        gestureDetector = new GestureDetector(this, new FlingListener());
        // The flipper starts empty so the first grid sits at index 0, which the month changes rely
        // on when they remove index 0.
        flipper.removeAllViews();
        adapter = new MonthAttendanceAdapter(this);
        initGridView();
        // Blank days for the displayed month are shown at once, before any attendance data
        // arrives.
        adapter.setData(((AttendanceHomePresenter2) getPresenter()).buildMonthDays(displayYear, displayMonth));
        gridView.setAdapter(adapter);
        flipper.addView(gridView, 0);
        updateMonthTitle(displayYear, displayMonth);
        if (!hasNetwork()) {
            showToast(R.drawable.bg_prompt_tip, this.getString(R.string.network_not_connected));
        } else {
            // GONE replaces the INVISIBLE that updateMonthTitle set just above for the current
            // month.
            nextMonth.setVisibility(View.GONE);
            loadMonthData();
        }

    }

    @OnClick({R.id.pre_month, R.id.next_month, R.id.ib_head_back})
    public void onClick(View view) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back://返回
                finish();
                break;
            case R.id.pre_month:
                showPreviousMonth(flipPosition);
                break;
            case R.id.next_month:
                showNextMonth(flipPosition);
                break;
        }
    }


    @Override
    public void showAttendanceList(ArrayList<YouErAttendance> list) {
        if (list != null && list.size() > 0) {
            // A null or empty result leaves the blank days in place. The current month is never
            // cached, so returning to it always requests fresh data; other months are stored under
            // currentDate, the same key loadMonthData looks up.
            adapter.setData(list);
            // 非当前月份的数据缓存起来
            if (displayYear != currentYear || displayMonth != currentMonth) {
                ((AttendanceHomePresenter2) getPresenter()).getMonthCache().put(currentDate, list);
            }
        }
    }


    /**
     * Description: 根据今天的时间初始化年，月，日，方便加载日历
     */
    private void initDate() {
        // currentDate starts as today but is overwritten by shiftMonth, so afterwards it holds a
        // date in the displayed month and serves as the cache key.
        currentDate = DateUtils.formatNow("yyyy-MM-dd");
        // 当前年
        currentYear = DateUtils.getCurrentYear();
        // 当前月
        currentMonth = DateUtils.getCurrentMonth();
        // 当前日
        today = DateUtils.getCurrentDay();

        displayYear = currentYear;
        displayMonth = currentMonth;
    }


    /**
     * Description: 初始化月历gridview
     */
    @SuppressLint({"InflateParams", "ResourceAsColor"})
    private void initGridView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A fresh grid per month, because the outgoing grid must stay in the flipper during the
        // flip animation.
        gridView = new GridView(this);
        gridView.setBackgroundColor(Color.WHITE);
        gridView.setNumColumns(7);
        gridView.setVerticalSpacing(20);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setLayoutParams(params);
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning the detector's result lets a recognized gesture consume the event
                // before the grid handles it.
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                try {
                    // position indexes the presenter's data list, which must match the days the
                    // adapter shows; any exception, such as a bad number string or an out-of-range
                    // index, is logged and the tap is ignored.
                    YouErAttendance item = ((AttendanceHomePresenter2) getPresenter()).getDataList().get(position);
                    // Disabled only for days after today in the current month, e.g. with today as
                    // day 10, day 11 of this month is ignored but day 11 of last month is not.
                    boolean isDisable; //是否为无效日期
                    //如果点击的是当前月的，但超过了当天，则不能点击
                    isDisable = Integer.parseInt(item.getYear()) == currentYear &&
                            Integer.parseInt(item.getMonth()) == currentMonth &&
                            Integer.parseInt(item.getDay()) > today;

                    if (item.getIsHoliday() || isDisable)
                        return;
                    // State 2 opens the leave detail with the whole record, state 1 opens the day
                    // detail with only its date string, and any other state does nothing.
                    if (item.getState() == 2) {
                        YouErAttendanceVacateDetailAct.start(YouErStudentAttendanceHomeAct.this, item);
                    } else if (item.getState() == 1) {
                        YouErAttendanceDayDetailAct.start(YouErStudentAttendanceHomeAct.this, item.getDateStr());
                    }
                } catch (Exception ex) {
                    Log.d(TAG, Log.getStackTraceString(ex));
                }
            }
        });
    }


    /**
     * Description: 显示年月标题
     */
    private void updateMonthTitle(int year, int month) {
        // The title joins the year and month with the 年 and 月 characters, without zero padding.
        StringBuffer textDate = new StringBuffer();
        textDate.append(year).append("年").append(month).append("月");
        showDate.setText(textDate.toString());
        //当前月，则不显示"下一月"按钮
        if (year == currentYear && month >= currentMonth) {
            // Hidden for the current month and any later month of the current year; showNextMonth
            // keeps the user from reaching those.
            nextMonth.setVisibility(View.INVISIBLE);
        } else {
            nextMonth.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 上月
     *
     * @param currentFlipView 当前翻页位置
     */
    private void showPreviousMonth(int currentFlipView) {
        // The new grid is created before the shift so loadMonthData sets the shared adapter on it.
        initGridView();
        shiftMonth(currentDate, -1);
        updateMonthTitle(displayYear, displayMonth);
        loadMonthData();
        // With flipPosition at 0 the flipper holds the old grid at index 0 and the new one at
        // index 1; showPrevious wraps from 0 to the last child, so the new grid is shown, and
        // removing index 0 drops the old one, leaving one child again.
        flipper.addView(gridView, currentFlipView + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
        flipper.showPrevious();
        flipper.removeViewAt(0);
    }


    /**
     * Description: 按月偏移日期并更新显示的年月
     */
    private void shiftMonth(String baseDate, int offset) {
        // Shifts from currentDate, not from today, so repeated calls walk month by month;
        // Calendar.add carries into the year, so month 1 with offset -1 gives month 12 of the
        // previous year, and a day past the target month's length is clamped to its last day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.parse(baseDate));
        calendar.add(Calendar.MONTH, offset);

        currentDate = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
        // The display fields are parsed from the formatted string, so they always agree with the
        // cache key in currentDate.
        displayYear = Integer.parseInt(currentDate.split("-")[0]);
        displayMonth = Integer.parseInt(currentDate.split("-")[1]);
    }


    /**
     * 加载月份考勤数据
     */
    private void loadMonthData() {
        // A cached month is shown without a request and also becomes the presenter's data list,
        // which day taps index into.
        ArrayList<YouErAttendance> cacheList = ((AttendanceHomePresenter2) getPresenter()).getMonthCache().get(currentDate);
        if (!StringUtils.isEmpty(cacheList)) {//有数据
            adapter.setData(cacheList);
            gridView.setAdapter(adapter);
            ((AttendanceHomePresenter2) getPresenter()).setDataList(cacheList);
        } else {//无数据
            // On a miss the grid shows blank days at once and is filled later through
            // showAttendanceList.
            adapter.setData(((AttendanceHomePresenter2) getPresenter()).buildMonthDays(displayYear, displayMonth));
            gridView.setAdapter(adapter);
            if (!hasNetwork()) {
                showToast(R.drawable.bg_prompt_tip, this.getString(R.string.network_not_connected));
            } else {
                //请求该月的考勤数据
                String curDate;
                // Only the current month passes today's date; other months pass an empty string.
                // The month start is sent as year-month-1 without padding, e.g. year Y and month 3
                // give Y-3-1.
                if (displayYear == currentYear && displayMonth == currentMonth) {
                    curDate = DateUtils.formatNow("yyyy-MM-dd");
                } else {
                    curDate = "";
                }
                ((AttendanceHomePresenter2) getPresenter()).requestMonthAttendance(displayYear + "-" + displayMonth + "-1", curDate, schoolId, classId, userId, userRole, gradeId);
            }
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Description: 手势监听，切换上一月和下一月
     */
    private class FlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            boolean result = false;
            // A horizontal move of more than 120 pixels to the left shows the next month, and more
            // than 120 to the right the previous one; smaller horizontal moves are not consumed.
            if (e1.getX() - e2.getX() > 120) {
                showNextMonth(flipPosition);
                result = true;
            } else if (e1.getX() - e2.getX() < -120) {// 从左向右滑动（左进右出）
                showPreviousMonth(flipPosition);
                result = true;
            }
            return result;
        }
    }

    /**
     * Description: 显示下一月
     */
    private void showNextMonth(int currentFlipView) {
        // Forward is allowed only for a month before the current one: another year, which here can
        // only be earlier, or an earlier month of this year. E.g. showing month 12 of last year
        // during month 1 moves to month 1, while showing the current month does nothing.
        if (displayYear != currentYear || displayMonth < currentMonth) {
            initGridView();
            shiftMonth(currentDate, 1);
            updateMonthTitle(displayYear, displayMonth);
            loadMonthData();
            flipper.addView(gridView, currentFlipView + 1);
            flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
            // showNext moves from index 0 to the new grid at index 1 before the old grid is
            // removed.
            flipper.showNext();
            flipper.removeViewAt(0);
        }
    }
}
