/*
 * Holds per-class attendance counts: a code, a school, and three int counts with getters and
 * setters.
 */
package com.elbevik.app.sst.module.attendance.model;

import java.io.Serializable;

/**
 * No explicit serialVersionUID, so any change to the class's members changes the computed one and
 * breaks reading older serialized data.
 */
public class Statistic implements Serializable {

	/**
	 * @Fields Code : 班级Code
	 */
	private String Code;

	/**
	 * @Fields School : 学校
	 */
	private String School;
	
	/**
	 * @Fields TotalUserCount : 班级学生人数
	 */
	private int TotalUserCount;
	
	/**
	 * @Fields KqUserCount : 已考勤人数
	 */
	private int KqUserCount;
	
	/**
	 * @Fields NoUserCount : 未考勤人数
	 */
	private int NoUserCount;

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getSchool() {
		return School;
	}

	public void setSchool(String school) {
		School = school;
	}

	public int getTotalUserCount() {
		return TotalUserCount;
	}

	public void setTotalUserCount(int totalUserCount) {
		TotalUserCount = totalUserCount;
	}

	public int getKqUserCount() {
		return KqUserCount;
	}

	public void setKqUserCount(int kqUserCount) {
		KqUserCount = kqUserCount;
	}

	/**
	 * Stored on its own and never derived. For example, after setting the total to 30 and
	 * KqUserCount to 25, this still reads 0 until set, and nothing enforces that the total equals
	 * the sum of the other two.
	 */
	public int getNoUserCount() {
		return NoUserCount;
	}

	public void setNoUserCount(int noUserCount) {
		NoUserCount = noUserCount;
	}

}
