/*
 * Shows a student's attendance as a month calendar in a seven-column grid. The user pages back
 * through months with the arrow buttons or with horizontal swipes, but never past the current
 * month. Each month is first built locally as a 42-cell skeleton and shown at once, then a server
 * request merges that month's day records into a copy off the UI thread, matching them by date
 * string. attendanceList is the shared state: item clicks index into it, and a finished request
 * applies its merge only if attendanceList is still the skeleton it started with. Past months that
 * load are cached by currentDate, and the current month is never put in the cache.
 */
package com.elbevik.app.sst.youer.attendance.view.activity;

import com.elbevik.app.library.support.util.DateUtils;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseSkinActivity;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.module.attendance.model.YouErAttendance;
import com.elbevik.app.sst.youer.attendance.view.adapter.CalendarAdapter;
import com.elbevik.app.sst.youer.attendance.view.adapter.SpecialCalendar;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 签到日历（学生考勤）
 */
@SuppressLint("SimpleDateFormat") @ContentView(R.layout.act_youer_atten_home) public class YouErAttendanceAct extends BaseSkinActivity {

    @ViewInject(R.id.view_flipper)
    private ViewFlipper flipper;//用于装载日历主界面
    @ViewInject(R.id.show_date)
    private TextView showDate;//标题日期
    @ViewInject(R.id.next_month) private ImageView nextMonth;
    @ViewInject(R.id.tv_head_center_title)
    private TextView tvHeadTitle;

    /**
     * The list behind the visible grid, one entry per cell in grid order. Item clicks read it by
     * position, and its reference identity tells a finished request whether its month is still on
     * screen.
     */
    private ArrayList<YouErAttendance> attendanceList = new ArrayList<YouErAttendance>();
    /**
     * Scratch holder that getWeek reuses for each cell it creates; it carries nothing between
     * calls.
     */
    private YouErAttendance attendance;

    private GestureDetector gestureDetector = null;

    /**
     * Today's year, 1-based month and day, fixed in initCons. They limit forward paging and mark
     * today and future days.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private SpecialCalendar sc = null;
    private CalendarAdapter calendarAdapter;

    private boolean isLeapyear = false; //是否为闰年
    private int daysOfMonth = 0;      //某月的天数
    private int dayOfWeek = 0;        //具体某一天是星期几
    private GridView gridView;
    /**
     * Nothing in this class assigns gvFlag, so it stays 0 and each new grid goes in at flipper
     * index 1, beside the old one at index 0.
     */
    private int gvFlag;

    /**
     * The yyyy-MM-dd string of the shown month, moved one month at a time from today's date; it is
     * also the key into monthAttendanceMap.
     */
    private String currentDate;
    private int showYear;
    private int showMonth;
    private String userCode;
    private SimpleDateFormat sdf;

    /**
     * Sent with each request together with userCode and other account values read from
     * mPreferences.
     */
    private String schoolCode, schoolType;
    //按月份日期缓存已加载的考勤数据
    private Map<String, ArrayList<YouErAttendance>> monthAttendanceMap;

    public static void start(Activity context) {
        Intent intent = new Intent(context, YouErAttendanceAct.class);
        context.startActivity(intent);
    }

    /**
     * An arrow tap is ignored when FastClickUtils.isFastClick returns true, so no paging happens
     * for that tap.
     */
    @OnClick({ R.id.pre_month, R.id.next_month, R.id.ib_head_back }) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_month:
                if (!FastClickUtils.isFastClick()) {
                    enterPrevMonth(gvFlag);
                }
                break;
            case R.id.next_month:
                if (!FastClickUtils.isFastClick()) {
                    enterNextMonth(gvFlag);
                }
                break;
            case R.id.ib_head_back:
                finish();
                break;
        }
    }

    /**
     * Order matters here. initCons sets showYear, showMonth and the cache before getWeek and
     * getAttendanceData read them, and the gesture detector must exist before the grid's touch
     * listener can fire. The first grid shows an empty skeleton at once; without a network it
     * stays that way and only a toast appears.
     */
    @Override protected void processLogic() {
        tvHeadTitle.setText("考勤");
        userCode = AccountLogic.getUserCode(mPreferences);
        schoolCode = AccountLogic.getSchoolCode(mPreferences);
        schoolType = AccountLogic.getSchoolType(mPreferences);
        initCons();
        gestureDetector = new GestureDetector(this, new MyGestureListener());
        flipper.removeAllViews();
        calendarAdapter = new CalendarAdapter(this);
        addGridView();
        calendarAdapter.setAttendances(getWeek(showYear, showMonth));
        gridView.setAdapter(calendarAdapter);
        flipper.addView(gridView, 0);
        addTopTextView(showYear, showMonth);
        if (!hasNetwork()) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
        } else {
            // addTopTextView already made the arrow invisible for the current month; GONE also
            // drops its space from the layout.
            nextMonth.setVisibility(View.GONE);
            getAttendanceData();
        }
    }

    private void initCons() {
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = sdf.format(new Date());
        year_c = DateUtils.getCurrentYear();
        // The +1 makes month_c 1-based like showMonth, which is parsed from the sdf string,
        // because the two are compared directly.
        month_c = (DateUtils.getCurrentMonth() + 1);
        day_c = DateUtils.getCurrentDay();
        sc = new SpecialCalendar();
        showYear = year_c;
        showMonth = month_c;
        monthAttendanceMap = new HashMap<>();
    }

    /**
     * Fetches the server's days for one month and merges them into a copy of the given skeleton.
     * The attendances list itself is never changed, so a late result can be recognised by
     * comparing it with attendanceList.
     */
    private void getSyncState(final String startDate, String endDate, final ArrayList<YouErAttendance> attendances) {
        OnSyncListener mListener = new OnSyncListener() {

            @Override public void onSyncStart(int requestCode) {
                showLoading("加载数据中..");
            }

            @Override public void onSyncSuccess(int requestType, final String jsonVal) {
                // An empty reply counts as no records, and the skeleton stays on screen.
                if (StringUtils.isEmpty(jsonVal)) {
                    hideLoading();
                    showToast(R.drawable.bg_prompt_tip, "暂无考勤记录!");
                } else {
                    AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {

                        // The merge works on a copy, so it never changes the list the grid is
                        // drawing during the background work.
                        private final ArrayList<YouErAttendance> merged = new ArrayList<YouErAttendance>(attendances);
                        private boolean failed;

                        @Override protected void onPreExecute() {
                            super.onPreExecute();
                            showLoading("加载数据中..");
                        }

                        @Override protected Void doInBackground(Void... params) {
                            try {
                                JSONObject obj = JSONObject.parseObject(jsonVal);
                                ArrayList<YouErAttendance> as = (ArrayList<YouErAttendance>) JSONArray.parseArray(obj.getString("KqDays"), YouErAttendance.class);
                                // Each server day replaces the skeleton cell with the same dateStr
                                // at the same index, so the grid layout is kept. Padding cells
                                // have a null dateStr and are skipped. An exception stops the
                                // merge, and the shown skeleton is kept.
                                for (int i = 0; i < as.size(); i++) {
                                    for (int j = 0; j < merged.size(); j++) {
                                        // Matching is exact string equality, so a server dateStr
                                        // written in another form, such as without zero padding,
                                        // matches no cell and is dropped.
                                        if (merged.get(j).getDateStr() != null && as.get(i).getDateStr().equals(merged.get(j).getDateStr())) {
                                            merged.remove(j);
                                            merged.add(j, as.get(i));
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception ee) {
                                failed = true;
                                ee.printStackTrace();
                            }
                            return null;
                        }

                        @Override protected void onPostExecute(Void result) {
                            super.onPostExecute(result);
                            hideLoading();
                            // The user has paged since this request began and getAttendanceData
                            // replaced attendanceList, so this result belongs to a grid no longer
                            // shown and is discarded.
                            if (attendances != attendanceList) {
                                return;
                            }
                            // On a parse failure the toast appears and the skeleton already shown
                            // is left in place.
                            if (failed || StringUtils.isEmpty(merged) || merged.size() <= 0) {
                                showToast(R.drawable.bg_prompt_tip, "暂无考勤记录!");
                            } else {
                                calendarAdapter.setAttendances(merged);
                                attendanceList = merged;
                                // Only months other than the current one are cached, so the
                                // current month is requested again each time it is shown.
                                if (showYear != year_c || showMonth != month_c) {
                                    monthAttendanceMap.put(currentDate, attendanceList);
                                }
                            }
                        }
                    };
                    asyncTask.execute();
                }
            }

            @Override public void onSyncError(int requestType) {
                hideLoading();
                showToast(R.drawable.bg_prompt_tip, "暂无考勤记录!");
            }

            @Override public boolean isShowErrorMsg() {
                return false;
            }
        };
        // startdate carries no zero padding: month 3 gives year-3-1. enddate is sent empty.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("startdate", startDate);
        jsonParam.put("enddate", endDate);
        jsonParam.put("userId", userCode);
        jsonParam.put("school", schoolCode);
        jsonParam.put("schoolType", schoolType);
        jsonParam.put("userAccountType", AccountLogic.getUserAccountType(mPreferences));
        jsonParam.put("studentUserId", AccountLogic.getFamilyStudentUserId(mPreferences));
        request("KaoqingCalendar", jsonParam, mListener);
    }

    //创建GridView
    @SuppressLint({ "InflateParams", "ResourceAsColor" }) private void addGridView() {
        // Builds a fresh grid and stores it in gridView. Callers must still give it the adapter,
        // which getAttendanceData does, and add it to the flipper.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        gridView = new GridView(this);
        gridView.setBackgroundColor(Color.WHITE);
        gridView.setNumColumns(7);
        gridView.setVerticalSpacing(20);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setLayoutParams(params);
        // Touches go to the gesture detector so that flings on the grid page months; only touches
        // the detector reports as handled are consumed.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("NewApi") public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                try {
                    // position indexes attendanceList directly, because the adapter was given that
                    // same list.
                    YouErAttendance yad = (YouErAttendance) YouErAttendanceAct.this.attendanceList.get(position);
                    boolean beforeTime = false;
                    // beforeTime is true for a day after today in the current month. Such days,
                    // like holidays, open nothing.
                    if (Integer.parseInt(yad.getYear()) == year_c && Integer.parseInt(yad.getMonth()) == month_c && Integer.parseInt(yad.getDay()) > day_c) {
                        beforeTime = true;
                    }
                    if (!yad.getIsHoliday() && !beforeTime) {
                        // State 2 opens AttendanceVacateDetailAct and state 1 opens
                        // AttendanceDayDetailAct, each passed the whole record; any other state
                        // does nothing.
                        if (yad.getState() == 2) {
                            startActivity(new Intent(YouErAttendanceAct.this, AttendanceVacateDetailAct.class).putExtra("dayAttendance", yad));
                        } else if (yad.getState() == 1) {
                            startActivity(new Intent(YouErAttendanceAct.this, AttendanceDayDetailAct.class).putExtra("dayAttendance", yad));
                        }
                    }
                } catch (Exception e) {
                    // Any exception is swallowed, for example from parsing a padding cell whose
                    // year and month getWeek never sets, so the tap simply does nothing.
                    e.printStackTrace();
                }
            }
        });
    }

    //根据日期获得星期列表
    private ArrayList<YouErAttendance> getWeek(int year_c, int month_c) {
        // Builds the 42-cell skeleton (6 rows of 7): dayOfWeek leading blank cells with day "0",
        // one cell per day, then trailing blanks. For dayOfWeek 3 and 31 days, blanks fill 0–2,
        // days 1–31 fill 3–33 and blanks fill 34–41. The parameters hide the fields of the same
        // name, so this.year_c and this.month_c mean today.
        ArrayList<YouErAttendance> monthAttendances = new ArrayList<YouErAttendance>();
        monthAttendances.clear();

        // These calls also overwrite the isLeapyear, daysOfMonth and dayOfWeek fields as a side
        // effect.
        isLeapyear = sc.isLeapYear(year_c);              //检查是否为闰年
        daysOfMonth = sc.getDaysOfMonth(isLeapyear, month_c);  //获取某月份的天数
        dayOfWeek = sc.getWeekdayOfMonth(year_c, month_c);     //具体某一天是星期几
        for (int i = 0, j = 0; i < 42; i++) {
            if (i < dayOfWeek) {      //前面的空格
                attendance = new YouErAttendance();
                attendance.setDay("0");
                monthAttendances.add(i, attendance);
            } else if (i < daysOfMonth + dayOfWeek) {
                attendance = new YouErAttendance();
                // For example, i = 7 with dayOfWeek 3 gives day 5, stored as "05". The zero-padded
                // dateStr is the key the server merge matches on.
                int day = (i - dayOfWeek + 1);
                attendance.setDay(day < 10 ? ("0" + day) : ("" + day));
                attendance.setYear("" + year_c);
                attendance.setMonth(month_c < 10 ? ("0" + month_c) : ("" + month_c));
                attendance.setIsToday(false);
                attendance.setDateStr(attendance.getYear() + "-" + attendance.getMonth() + "-" + attendance.getDay());
                // A cell is flagged as today only when the built month is today's year and month.
                if (year_c == this.year_c && month_c == this.month_c && day_c == Integer.parseInt(attendance.getDay())) {
                    attendance.setIsToday(true);
                }
                monthAttendances.add(i, attendance);
            } else {
                attendance = new YouErAttendance();
                attendance.setDay("0");
                monthAttendances.add(i, attendance);
                j++;
            }
        }
        return monthAttendances;
    }

    //根据年 月，设置日历显示
    private void addTopTextView(int year_c, int month_c) {
        StringBuffer textDate = new StringBuffer();
        // Month and year are not padded, so month 3 shows as 3月. The parameters hide the fields,
        // and this.year_c and this.month_c mean today.
        textDate.append(year_c).append("年").append(month_c).append("月");
        showDate.setText(textDate.toString());
        // The next arrow is hidden on the current month; >= also covers later months, which paging
        // never reaches.
        if (year_c == this.year_c && month_c >= this.month_c) {
            nextMonth.setVisibility(View.INVISIBLE);
        } else {
            nextMonth.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Steps run in order: make a new grid, move currentDate, update the header, then fill the new
     * grid through getAttendanceData. The grid is then added after the old one and shown with a
     * slide, and the old grid at index 0 is removed so the flipper holds one grid. All grids share
     * calendarAdapter.
     */
    private void enterNextMonth(int gvFlag) {
        //已到当前月份，不能再往后翻
        if (showYear == year_c && showMonth >= month_c) {
            return;
        }

        addGridView();
        getNextOrPreMonth(currentDate, 1);
        addTopTextView(showYear, showMonth);
        getAttendanceData();
        flipper.addView(gridView, gvFlag + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
        flipper.showNext();
        flipper.removeViewAt(0);
    }

    /**
     * Same steps as enterNextMonth in the other direction, with no lower limit on how far back it
     * goes.
     */
    private void enterPrevMonth(int gvFlag) {
        addGridView();
        getNextOrPreMonth(currentDate, -1);
        addTopTextView(showYear, showMonth);
        getAttendanceData();
        flipper.addView(gridView, gvFlag + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
        flipper.showPrevious();
        flipper.removeViewAt(0);
    }

    /**
     * Calendar.add keeps the day where it can and clamps it to the end of a shorter month: day 31
     * moved into a 30-day month becomes day 30. showYear and showMonth are then parsed back from
     * the new string.
     */
    private void getNextOrPreMonth(String date, int addMoth) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(DateUtils.parse(date));
        ca.add(Calendar.MONTH, addMoth);
        Date resultDate = ca.getTime();
        currentDate = sdf.format(resultDate);
        showYear = Integer.parseInt(currentDate.split("-")[0]);
        showMonth = Integer.parseInt(currentDate.split("-")[1]);
    }

    private void getAttendanceData() {
        // A cached month is shown as is. Otherwise a new skeleton becomes attendanceList before
        // the request starts, so getSyncState's identity check compares against the right list.
        ArrayList<YouErAttendance> attendances = monthAttendanceMap.get(currentDate);
        if (!StringUtils.isEmpty(attendances)) {
            calendarAdapter.setAttendances(attendances);
            gridView.setAdapter(calendarAdapter);
            attendanceList = attendances;
        } else {
            attendanceList = getWeek(showYear, showMonth);
            calendarAdapter.setAttendances(attendanceList);
            gridView.setAdapter(calendarAdapter);
            if (!hasNetwork()) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            } else {
                getSyncState(showYear + "-" + showMonth + "-" + 1, "", attendanceList);
            }
        }
    }

    /**
     * 手势滑动监听
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * A fling pages when the horizontal travel exceeds 120 pixels. A start x more than 120
         * greater than the end x means a leftward swipe and the next month; the reverse means the
         * previous month. Velocity is not used, and shorter flings are not consumed.
         */
        @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean isGesture = false;
            if (e1.getX() - e2.getX() > 120) {
                isGesture = true;
                enterNextMonth(gvFlag);
            } else if (e1.getX() - e2.getX() < -120) {
                isGesture = true;
                enterPrevMonth(gvFlag);
            }
            return isGesture;
        }
    }
}
