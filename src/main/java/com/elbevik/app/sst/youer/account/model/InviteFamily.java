/*
 * A serializable record of one family-member entry tied to a student. It holds relationship,
 * phone, school, status flags, parent id and create and update times. Fields are plain values with
 * no validation; the trailing comments show sample values.
 */
package com.elbevik.app.sst.youer.account.model;

import java.io.Serializable;

public class InviteFamily implements Serializable {

	/**
	 * Identifier kept as a string with no format check.
	 */
	private String Id;
	private String School;// "000001",
	private String Avatar;// "",
	/**
	 * Times are kept as text in year-month-day hour:minute:second form, so callers must parse
	 * them.
	 */
	private String CreateDate;// "2016-12-22 11:42:36",
	/**
	 * IsMaster is a separate int flag from isManager below; the two names differ in case as well
	 * as in word.
	 */
	private int IsMaster;// 0,
	private String Pwd;// "",
	/**
	 * The property name keeps this spelling in both getter and setter, so anything looking it up
	 * by name must match it.
	 */
	private String Relatioship;// "爸爸",
	private int Status;// 1,
	private String StudentTrueName;
	private String StudentUserId;
	private String Tel;
	private String UpdateDate;// "1970-01-01 00:00:00",
	private String ParentUserId;
	/**
	 * Lower-case field with its own accessors; it defaults to 0 when never set.
	 */
	private int isManager;

	public void setIsManager(int isManager) {
		this.isManager = isManager;
	}

	public int getIsManager() {
		return isManager;
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getId() {
		return Id;
	}

	public void setSchool(String School) {
		this.School = School;
	}

	public String getSchool() {
		return School;
	}

	public void setAvatar(String Avatar) {
		this.Avatar = Avatar;
	}

	public String getAvatar() {
		return Avatar;
	}

	public void setCreateDate(String CreateDate) {
		this.CreateDate = CreateDate;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setIsMaster(int IsMaster) {
		this.IsMaster = IsMaster;
	}

	public int getIsMaster() {
		return IsMaster;
	}

	public void setPwd(String Pwd) {
		this.Pwd = Pwd;
	}

	public String getPwd() {
		return Pwd;
	}

	public void setRelatioship(String Relatioship) {
		this.Relatioship = Relatioship;
	}

	public String getRelatioship() {
		return Relatioship;
	}

	public void setStatus(int Status) {
		this.Status = Status;
	}

	public int getStatus() {
		return Status;
	}

	public void setStudentTrueName(String StudentTrueName) {
		this.StudentTrueName = StudentTrueName;
	}

	public String getStudentTrueName() {
		return StudentTrueName;
	}

	public void setStudentUserId(String StudentUserId) {
		this.StudentUserId = StudentUserId;
	}

	public String getStudentUserId() {
		return StudentUserId;
	}

	public void setTel(String Tel) {
		this.Tel = Tel;
	}

	public String getTel() {
		return Tel;
	}

	public void setUpdateDate(String UpdateDate) {
		this.UpdateDate = UpdateDate;
	}

	public String getUpdateDate() {
		return UpdateDate;
	}

	public String getParentUserId() {
		return ParentUserId;
	}

	/**
	 * Assigns without this because the parameter name differs in case from the field.
	 */
	public void setParentUserId(String parentUserId) {
		ParentUserId = parentUserId;
	}

}
