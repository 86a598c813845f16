/*
 * Holds one attendance summary: a person's identifying strings, a time, an int state, and a list
 * of LogList records. It is a plain mutable holder: setters store whatever they are given,
 * including null.
 */
package com.elbevik.app.sst.module.attendance.model;

import java.util.ArrayList;
import java.util.List;

public class AttendanceHome {

	/**
	 * Declared as a primitive int, so it reads 0 until set, and an unset value cannot be told
	 * apart from a real 0.
	 */
	private int KqState;

	private String TrueName;
	private String StoreType;
	private String MyUserCode;
	private String Time;
	private String Avatar;
	private String UserCode;
	private String School;
	private String ClassName;
	private String ClassCode;
	
	private String id;
	private String logs;
	/**
	 * Starts as an empty list, so getLogList returns a non-null list until setLogList replaces it,
	 * possibly with null. The field shares the name LogList with its element type; Java keeps the
	 * two apart.
	 */
	private List<LogList> LogList = new ArrayList<>();

	public AttendanceHome() {
		super();
	}

	/**
	 * Sets only the name and the time; every other field keeps its default.
	 */
	public AttendanceHome(String TrueName, String Time) {
		super();
		this.Time = Time;
		this.TrueName = TrueName;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
	}

	public String getClassCode() {
		return ClassCode;
	}

	public void setClassCode(String classCode) {
		ClassCode = classCode;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public String getSchool() {
		return School;
	}

	public void setSchool(String school) {
		School = school;
	}

	public String getUserCode() {
		return UserCode;
	}

	public void setUserCode(String userCode) {
		UserCode = userCode;
	}

	public String getAvatar() {
		return Avatar;
	}

	public void setAvatar(String avatar) {
		Avatar = avatar;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getMyUserCode() {
		return MyUserCode;
	}

	public void setMyUserCode(String myUserCode) {
		MyUserCode = myUserCode;
	}

	public String getStoreType() {
		return StoreType;
	}

	public void setStoreType(String storeType) {
		StoreType = storeType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getKqState() {
		return KqState;
	}

	public void setKqState(int kqState) {
		KqState = kqState;
	}

	public String getLogs() {
		return logs;
	}

	public void setLogs(String logs) {
		this.logs = logs;
	}

	/**
	 * Returns the list itself, not a copy, so adding to it changes this object.
	 */
	public List<LogList> getLogList() {
		return LogList;
	}

	/**
	 * Stores the given reference as it is, so later changes to the caller's list show up here.
	 */
	public void setLogList(List<LogList> logList) {
		LogList = logList;
	}
}
