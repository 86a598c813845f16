/*
 * Represents one calendar day of attendance: a date in several string forms, holiday and today
 * flags, a description, and an int State. getDayBackground maps State to a drawable for the day
 * cell.
 */
package com.elbevik.app.sst.module.attendance.model;

import com.elbevik.app.sst.R;

import java.io.Serializable;

public class YouErAttendance implements Serializable {

	private String id;
	private String Year;
	private int State;
	private String Date; // 日期
	private String DateStr;
	private boolean IsHoliday;// 是否节假日
	private String Day;// 日
	private String Month;// 月
	private String Desc;
	private boolean IsToday;

	// 按考勤状态取日期背景，其他状态无背景
	public int getDayBackground() {
		// The comparisons run in order 1, 2, 3, so State 2 returns public_roubig_org. Any other
		// value, including the default 0, returns 0. Android never issues 0 as a resource id, so
		// callers can test for 0 to skip setting a background.
		if (State == 1)
			return R.drawable.public_roubig_blue;
		else if (State == 2)
			return R.drawable.public_roubig_org;
		else if (State == 3)
			return R.drawable.public_roubig_red;
		else
			return 0;
	}

	@Override
	public String toString() {
		// Leaves out id, so two days that differ only in id print the same.
		return "YouErAttendance{Year='" + Year + "', State=" + State + ", Date='" + Date + "', DateStr='" + DateStr
				+ "', IsHoliday=" + IsHoliday + ", Day='" + Day + "', Month='" + Month + "', Desc='" + Desc
				+ "', IsToday=" + IsToday + "}";
	}

	public YouErAttendance() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getYear() {
		return Year;
	}

	public void setYear(String year) {
		Year = year;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public String getDateStr() {
		return DateStr;
	}

	public void setDateStr(String dateStr) {
		DateStr = dateStr;
	}

	/**
	 * Named getIsHoliday rather than isHoliday, so tools that derive property names from accessors
	 * see a property called isHoliday.
	 */
	public boolean getIsHoliday() {
		return IsHoliday;
	}

	public void setIsHoliday(boolean isHoliday) {
		IsHoliday = isHoliday;
	}

	public String getDay() {
		return Day;
	}

	public void setDay(String day) {
		Day = day;
	}

	public String getMonth() {
		return Month;
	}

	public void setMonth(String month) {
		Month = month;
	}

	public String getDesc() {
		return Desc;
	}

	public void setDesc(String desc) {
		Desc = desc;
	}

	public boolean getIsToday() {
		return IsToday;
	}

	public void setIsToday(boolean isToday) {
		IsToday = isToday;
	}
}
