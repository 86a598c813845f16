/*
 * Shows a child's attendance as a month calendar: a seven-column, 42-cell grid inside a
 * ViewFlipper, changed by arrow taps or horizontal flings. Each month change builds a fresh grid
 * of blank cells from SpecialCalendarUtil and animates to it. It then either reuses a cached month
 * list or asks AttendancePresenter to load one, which comes back through showAttendances.
 * displayYear, displayMonth and currentDateStr track the shown month, while todayYear and
 * todayMonth stop forward moves at the current month. processLogic must run before any navigation,
 * because it sets up the calendar state, the gesture detector and the adapter.
 */
package com.elbevik.app.sst.youer.attendance.view.activity;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.elbevik.app.sst.common.util.SpecialCalendarUtil;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.youer.attendance.presenter.AttendanceContract;
import com.elbevik.app.sst.youer.attendance.presenter.AttendancePresenter;
import com.elbevik.app.sst.module.attendance.model.YouErAttendance;
import com.elbevik.app.sst.youer.attendance.view.adapter.CalendarAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @Desc 学龄前儿童考勤主界面
 * 
 */
public class YouErStudentAttendanceHomeAct extends BaseAppMVPActivity implements AttendanceContract.AttendanceView {

	/**
	 * No extras are passed; the school, user and student identifiers are read from the account in
	 * processLogic.
	 */
	public static void start(Activity mActivity) {
		Intent intent = new Intent(mActivity, YouErStudentAttendanceHomeAct.class);
		mActivity.startActivity(intent);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_youer_student_attendance_home;
	}

	@BindView(R.id.tv_head_center_title)
	TextView tvHeadTitle;

	@BindView(R.id.view_flipper)
	ViewFlipper flipper;

	@BindView(R.id.show_date)
	TextView showDate;

	@BindView(R.id.next_month)
	ImageView nextMonth;

	/**
	 * Holds one entry per grid cell of the shown month, in grid order, so an item click maps
	 * position straight to a cell.
	 */
	private ArrayList<YouErAttendance> attendances = new ArrayList<YouErAttendance>();
	/**
	 * Keys are currentDateStr values in yyyy-MM-dd form; values are month lists received in
	 * showAttendances.
	 */
	private Map<String, ArrayList<YouErAttendance>> monthCache;
	private CalendarAdapter adapter;
	private YouErAttendance tempAttendance;
	private SimpleDateFormat dateFormat;
	private String currentDateStr;
	private GridView gridView;
	private GestureDetector gestureDetector = null;
	private int todayYear;
	private int todayMonth;
	private int todayDay = 0;
	private int displayYear;
	private int displayMonth;
	private SpecialCalendarUtil calendarUtil = null;
	/**
	 * These three are overwritten by every buildMonthAttendances call and describe the last month
	 * built.
	 */
	private boolean isLeapYear = false;
	private int daysInMonth = 0;
	private int firstWeekday = 0;

	private String userCode;
	private String schoolId;
	private String studentId;
	private int roleType;
	private String accountId;

	/**
	 * The month arrows act only when FastClickUtils.isFastClick() reports false, so rapid repeat taps
	 * move at most one month.
	 */
	@OnClick({ R.id.pre_month, R.id.next_month, R.id.ib_head_back })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pre_month:
			if (!FastClickUtils.isFastClick()) {
				showPreviousMonth(flipperIndex);
			}
			break;
		case R.id.next_month:
			if (!FastClickUtils.isFastClick()) {
				showNextMonth(flipperIndex);
			}
			break;
		case R.id.ib_head_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public MvpContract.PresenterLifecycle injectDependencies() {
		return createPresenter();
	}

	@Override
	protected void processLogic() {
		tvHeadTitle.setText("考勤");
		schoolId = AccountHelper.getSchoolId(getAccount());
		userCode = AccountHelper.getUserCode(getAccount());
		studentId = AccountHelper.getStudentId(getAccount());
		roleType = AccountHelper.getRoleType(getAccount());
		accountId = AccountHelper.getUserId(getAccount());
		// The grid is filled with blank cells before any request, so the calendar shows at once
		// and data fills it in later.
		initCalendarState();
		gestureDetector = new GestureDetector(this, new FlingListener());
		flipper.removeAllViews();
		adapter = new CalendarAdapter(this);
		initGridView();
		adapter.setAttendances(buildMonthAttendances(displayYear, displayMonth));
		gridView.setAdapter(adapter);
		flipper.addView(gridView, 0);
		showMonthTitle(displayYear, displayMonth);

		if (!isNetworkAvailable()) {
			showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
		} else {
			// The first month shown is the current one, so the next arrow is taken out of the
			// layout before the data is requested.
			nextMonth.setVisibility(View.GONE);
			loadMonthData();
		}
	}

	private void initCalendarState() {
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		currentDateStr = dateFormat.format(new Date());
		todayYear = DateUtils.getCurrentYear();
		// The +1 puts todayMonth in the 1–12 range that shiftMonth parses from the MM part of
		// currentDateStr, so the two can be compared.
		todayMonth = (DateUtils.getCurrentMonth() + 1);
		todayDay = DateUtils.getCurrentDay();
		calendarUtil = new SpecialCalendarUtil();
		displayYear = todayYear;
		displayMonth = todayMonth;

		monthCache = new HashMap<String, ArrayList<YouErAttendance>>();
	}

	@Override
	public void showAttendances(ArrayList<YouErAttendance> data) {
		// A reply for a month the user has already left is dropped, so it cannot overwrite the
		// grid now on screen.
		if (!isForDisplayedMonth(data)) {
			return;
		}
		adapter.setAttendances(data);
		attendances = data;

		// Only months other than the current one are cached, so the current month is requested
		// again on every visit.
		if (displayYear != todayYear || displayMonth != todayMonth) {
			monthCache.put(currentDateStr, attendances);
		}
	}

	public AttendancePresenter createPresenter() {
		return new AttendancePresenter(this);
	}

	/**
	 * Decides by the first item that has a year and a month; a null list, or one with no such
	 * item, counts as a match.
	 */
	private boolean isForDisplayedMonth(ArrayList<YouErAttendance> data) {
		if (data != null) {
			for (YouErAttendance item : data) {
				if (item != null && item.getYear() != null && item.getMonth() != null) {
					return Integer.parseInt(item.getYear()) == displayYear
							&& Integer.parseInt(item.getMonth()) == displayMonth;
				}
			}
		}
		return true;
	}

	@SuppressLint({ "InflateParams", "ResourceAsColor" })
	private void initGridView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		gridView = new GridView(this);
		gridView.setBackgroundColor(Color.WHITE);
		// Seven columns, one per weekday, so the 42 cells form six rows.
		gridView.setNumColumns(7);
		gridView.setVerticalSpacing(20);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setLayoutParams(params);
		// Touches go to the gesture detector so a horizontal fling changes month; its result says
		// whether the touch was consumed.
		gridView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

		gridView.setOnItemClickListener(new OnItemClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Padding cells have no year, so Integer.parseInt(null) throws
				// NumberFormatException and the catch swallows it; blank cells therefore do
				// nothing when tapped.
				try {
					YouErAttendance youErAttendance = attendances.get(position);
					// Only later days of the current month count as future, because forward
					// navigation never goes past the current month.
					boolean isFutureAttendance = Integer.parseInt(youErAttendance.getYear()) == todayYear 
						&& Integer.parseInt(youErAttendance.getMonth()) == todayMonth 
						&& Integer.parseInt(youErAttendance.getDay()) > todayDay;
					if (!youErAttendance.getIsHoliday() && !isFutureAttendance) {
						// State 2 opens the leave detail and state 1 opens the day detail; any
						// other state does nothing.
						if (youErAttendance.getState() == 2) {
							AttendanceVacateDetailAct.start(YouErStudentAttendanceHomeAct.this, youErAttendance);
						}else if (youErAttendance.getState() == 1) {
							AttendanceDayDetailAct.start(YouErStudentAttendanceHomeAct.this,youErAttendance);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Example: if firstWeekday is 3 and the month has 30 days, cells 0–2 get day "0", cells 3–32
	 * get days "01" to "30" with a dateStr of year-MM-dd, and cells 33–41 get day "0" again.
	 */
	private ArrayList<YouErAttendance> buildMonthAttendances(int year, int month) {
		ArrayList<YouErAttendance> itemList = new ArrayList<>();
		itemList.clear();
		int j = 0;
		isLeapYear = calendarUtil.isLeapYear(year);
		daysInMonth = calendarUtil.getDaysOfMonth(isLeapYear, month);
		firstWeekday = calendarUtil.getWeekdayOfMonth(year, month);
		for (int i = 0; i < 42; i++) {
			if (i < firstWeekday) {
				tempAttendance = new YouErAttendance();
				tempAttendance.setDay("0");
				itemList.add(i, tempAttendance);
			} else if (i < daysInMonth + firstWeekday) {
				tempAttendance = new YouErAttendance();
				int day = i - firstWeekday + 1;
				tempAttendance.setDay(day < 10 ? ("0" + day) : ("" + day));
				tempAttendance.setYear(year + "");
				tempAttendance.setMonth((month < 10 ? ("0" + month):(month + "")));
				tempAttendance.setIsToday(false);
				tempAttendance.setDateStr(tempAttendance.getYear()+ "-"+ tempAttendance.getMonth() + "-"+ tempAttendance.getDay());
				// Only the cell matching today's year, month and day is flagged.
				if (todayYear == year && todayMonth == month
						&& todayDay == Integer.parseInt(tempAttendance.getDay())) {
					tempAttendance.setIsToday(true);
				}
				itemList.add(i, tempAttendance);
				// i超过月天数时需要显示blank
			} else {
				tempAttendance = new YouErAttendance();
				tempAttendance.setDay("0");
				itemList.add(i, tempAttendance);
				j++;
			}
		}

		return itemList;
	}

	private void showMonthTitle(int year, int month) {
		StringBuffer displayDate = new StringBuffer();
		displayDate.append(year).append("年").append(month).append("月");
		showDate.setText(displayDate.toString());
		// The next arrow is hidden for the current month, or any later month of this year.
		if (year == todayYear && month >= todayMonth) {
			nextMonth.setVisibility(View.INVISIBLE);
		} else {
			nextMonth.setVisibility(View.VISIBLE);
		}
	}

	private void showNextMonth(int currentFlipper) {
		// This repeats the arrow's limit because a fling reaches this method even while the arrow
		// is hidden.
		if (displayYear == todayYear && displayMonth >= todayMonth) {
			return;
		}
		initGridView();
		// The month shift comes before the title and the load, because both read displayYear,
		// displayMonth and currentDateStr.
		shiftMonth(currentDateStr, 1);
		showMonthTitle(displayYear, displayMonth);
		loadMonthData();

		// With flipperIndex 0 the children become [old, new]; showNext moves to index 1, and
		// removing index 0 leaves only the new grid, again at index 0.
		flipper.addView(gridView, currentFlipper + 1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_out));
		flipper.showNext();
		flipper.removeViewAt(0);
	}

	private void showPreviousMonth(int currentFlipper) {
		initGridView();
		shiftMonth(currentDateStr, -1);
		showMonthTitle(displayYear, displayMonth);
		loadMonthData();

		flipper.addView(gridView, currentFlipper + 1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.push_right_out));
		// Showing the previous child from index 0 wraps to the last child, which is the new grid;
		// removing index 0 then leaves just that grid.
		flipper.showPrevious();
		flipper.removeViewAt(0);
	}

	/**
	 * The month is shifted from the stored date, not only from displayMonth, so year changes
	 * follow from Calendar. Example: shifting "Y-01-15" by -1 gives "(Y-1)-12-15". From a 31st,
	 * Calendar clamps to the new month's last day.
	 */
	private void shiftMonth(String dateStr, int offset) {
		Calendar calendar = Calendar.getInstance();
		Date date = DateUtils.parse(dateStr);
		calendar.setTime(date);
		calendar.add(Calendar.MONTH, offset);
		Date newDate = calendar.getTime();
		currentDateStr = dateFormat.format(newDate);
		displayYear = Integer.parseInt(currentDateStr.split("-")[0]);
		displayMonth = Integer.parseInt(currentDateStr.split("-")[1]);
	}

	private void loadMonthData() {
		// On a cache hit the list is shown without any request. On a miss a blank grid is shown
		// first, then the presenter gets the month's first day as year-M-1 with an unpadded month,
		// plus today's date only when the current month is shown.
		ArrayList<YouErAttendance> list = monthCache.get(currentDateStr);
		if (!StringUtils.isEmpty(list)) {
			adapter.setAttendances(list);
			gridView.setAdapter(adapter);
			attendances = list;
		} else {
			attendances = buildMonthAttendances(displayYear, displayMonth);
			adapter.setAttendances(attendances);
			gridView.setAdapter(adapter);
			if (!isNetworkAvailable()) {
				showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
			} else {
				String queryStr = "";
				if (displayYear == todayYear && displayMonth == todayMonth) {
					queryStr = dateFormat.format(new Date());
				}
				((AttendancePresenter) getPresenterInstance()).getAttendanceData(displayYear
						+ "-" + displayMonth + "-" + 1, queryStr, schoolId,
						userCode, studentId, roleType, accountId, attendances);
			}
		}
	}

	/**
	 * The flipper is passed this as the displayed child's index; each move leaves a single grid in
	 * the flipper, at index 0.
	 */
	private int flipperIndex;

	private class FlingListener extends SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
			// A horizontal drag of more than 120 pixels to the left moves to the next month, and
			// the same to the right moves to the previous one; vertical movement and velocity are
			// ignored.
			if (e1.getX() - e2.getX() > 120) {
				showNextMonth(flipperIndex);
				return true;
			} else if (e1.getX() - e2.getX() < -120) {
				showPreviousMonth(flipperIndex);
				return true;
			}
			return false;
		}
	}
}
