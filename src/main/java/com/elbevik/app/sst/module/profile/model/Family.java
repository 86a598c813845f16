/*
 * Serializable holder of one family member's record: school, student user id and name, phone, pwd,
 * relationship and avatar strings, plus the int flags IsMaster and Status. It has only plain
 * getters and setters, with no validation, and nothing here interprets the int values.
 */
package com.elbevik.app.sst.module.profile.model;

import java.io.Serializable;

public class Family implements Serializable {

	private String Id;

	private String School;

	private String StudentUserId;

	private int IsMaster;

	private String Tel;

	private String Pwd;

	private int Status;

	/**
	 * The accessors keep the spelling "Relatioship". Java serialization also records the field
	 * under this name, so renaming it changes the serialized form.
	 */
	private String Relatioship;

	private String Avatar;

	private String StudentTrueName;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getSchool() {
		return School;
	}

	public void setSchool(String school) {
		School = school;
	}

	public String getStudentUserId() {
		return StudentUserId;
	}

	public void setStudentUserId(String StudentUserId) {
		this.StudentUserId = StudentUserId;
	}

	public int getIsMaster() {
		return IsMaster;
	}

	public void setIsMaster(int isMaster) {
		IsMaster = isMaster;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getPwd() {
		return Pwd;
	}

	public void setPwd(String pwd) {
		Pwd = pwd;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getRelatioship() {
		return Relatioship;
	}

	public void setRelatioship(String relatioship) {
		Relatioship = relatioship;
	}

	public String getAvatar() {
		return Avatar;
	}

	public void setAvatar(String avatar) {
		Avatar = avatar;
	}

	public String getStudentTrueName() {
		return StudentTrueName;
	}

	public void setStudentTrueName(String studentTrueName) {
		StudentTrueName = studentTrueName;
	}

}
