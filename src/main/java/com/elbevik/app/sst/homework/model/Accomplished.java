/*
 * Holds one class's code and name with its submit and join-user counts, each as a String behind a
 * plain getter and setter; nothing is computed or checked.
 */
package com.elbevik.app.sst.homework.model;

public class Accomplished {
	private String ClassCode;
	private String ClassName;
	/**
	 * Both counts are kept as text, so callers must parse them before comparing or summing.
	 */
	private String SubmitCount;
	private String JoinUserCount;
	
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
	public String getSubmitCount() {
		return SubmitCount;
	}
	public void setSubmitCount(String submitCount) {
		SubmitCount = submitCount;
	}
	public String getJoinUserCount() {
		return JoinUserCount;
	}
	public void setJoinUserCount(String joinUserCount) {
		JoinUserCount = joinUserCount;
	}

}
