/*
 * Plain serializable holder for a parent account linked to a student. It stores the school, the
 * linked student's id and name, the master-account flag, the relationship, a phone number, an
 * avatar and an account status. The fields are set and read only through their accessors, with no
 * derived values or checks.
 */
package com.elbevik.app.sst.common.model;

import java.io.Serializable;

/**
 * @desc 家长对象
 */

public class Family implements Serializable{

	/**
	 * Identifier kept as a String, not a numeric key.
	 */
	private String Id;
	//学校名称
	private String School;
	// 关联学生编号
	private String StudentUserId;
	// 关联学生姓名
	private String StudentTrueName;
	// 是否主帐号
	private int IsMaster;
	// 关系
	private String Relatioship;
	//手机号
	private String Tel;
	private String Pwd;
	private String Avatar;
	//帐号状态
	private int Status;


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

	public void setStudentUserId(String studentUserId) {
		StudentUserId = studentUserId;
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

	/**
	 * Returns the linked student's name exactly as stored, separate from StudentUserId.
	 */
	public String getStudentTrueName() {
		return StudentTrueName;
	}

	public void setStudentTrueName(String studentTrueName) {
		StudentTrueName = studentTrueName;
	}
}
