/*
 * Holds four strings for one person and a time, with plain getters and setters.
 */
package com.elbevik.app.sst.module.attendance.model;

import java.io.Serializable;

public class AttendanceResign implements Serializable {
	/**
	 * Fixed at 1L, so serialized data keeps matching this class as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String School;
	private String TrueName;
	private String UserCode;
	private String KTime;
	public String getSchool() {
		return School;
	}
	public void setSchool(String school) {
		School = school;
	}
	public String getTrueName() {
		return TrueName;
	}
	public void setTrueName(String trueName) {
		TrueName = trueName;
	}
	public String getUserCode() {
		return UserCode;
	}
	public void setUserCode(String userCode) {
		UserCode = userCode;
	}
	public String getKTime() {
		return KTime;
	}
	public void setKTime(String kTime) {
		KTime = kTime;
	}
	
}
