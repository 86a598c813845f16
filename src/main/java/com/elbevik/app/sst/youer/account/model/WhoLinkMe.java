/*
 * A serializable record of one user and a linked user. The first block of fields describes the
 * user: ids, name, relationship, display type, school and class details, phone and account type.
 * The Relation-prefixed block mirrors it for the linked account. Every field is a String with a
 * plain getter and setter and no checks, so unset values stay null.
 */
package com.elbevik.app.sst.youer.account.model;

import java.io.Serializable;

public class WhoLinkMe implements Serializable {

	private String UserId;//用户Id
	private String Avatar;//上传的头像地址
	private String TrueName;//姓名
	private String Relatioship;//关系可能是 父亲、母亲
	private String StrUserType;//前端展示用的身份
	private String School;//学校编号
	private String SchoolName;//学校名称
	private String ClassCode;//班级编号
	private String OldClassCode;//旧的班级Id
	private String ClassName;//所在班级名称
	private String Tel;//手机号码
	/**
	 * Account type, kept separately from StrUserType, which its comment marks as display-only.
	 */
	private String AccountType;

	/**
	 * The Relation fields mirror the user fields one to one. The one naming difference is the
	 * phone, which is RelationAccountTel here rather than RelationTel.
	 */
	private String RelationAvatar;
	private String RelationTrueName;
	private String RelationRelatioship;
	private String RelationStrUserType;
	private String RelationUserId;
	private String RelationAccountTel;
	private String RelationSchool;
	private String RelationSchoolName;
	private String RelationAccountType;
	private String RelationClassCode;
	private String RelationOldClassCode;
	private String RelationClassName;

	public String getUserId() {
		return UserId;
	}

	/**
	 * Setters assign without this because each parameter name differs in case from its field.
	 */
	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getAvatar() {
		return Avatar;
	}

	public void setAvatar(String avatar) {
		Avatar = avatar;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
	}

	/**
	 * The getter and setter keep the field's spelling, so code that finds the property by name
	 * must use Relatioship.
	 */
	public String getRelatioship() {
		return Relatioship;
	}

	public void setRelatioship(String relatioship) {
		Relatioship = relatioship;
	}

	public String getStrUserType() {
		return StrUserType;
	}

	public void setStrUserType(String strUserType) {
		StrUserType = strUserType;
	}

	public String getSchool() {
		return School;
	}

	public void setSchool(String school) {
		School = school;
	}

	public String getSchoolName() {
		return SchoolName;
	}

	public void setSchoolName(String schoolName) {
		SchoolName = schoolName;
	}

	public String getClassCode() {
		return ClassCode;
	}

	public void setClassCode(String classCode) {
		ClassCode = classCode;
	}

	public String getOldClassCode() {
		return OldClassCode;
	}

	public void setOldClassCode(String oldClassCode) {
		OldClassCode = oldClassCode;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getAccountType() {
		return AccountType;
	}

	public void setAccountType(String accountType) {
		AccountType = accountType;
	}

	public String getRelationAvatar() {
		return RelationAvatar;
	}

	public void setRelationAvatar(String relationAvatar) {
		RelationAvatar = relationAvatar;
	}

	public String getRelationTrueName() {
		return RelationTrueName;
	}

	public void setRelationTrueName(String relationTrueName) {
		RelationTrueName = relationTrueName;
	}

	public String getRelationRelatioship() {
		return RelationRelatioship;
	}

	public void setRelationRelatioship(String relationRelatioship) {
		RelationRelatioship = relationRelatioship;
	}

	public String getRelationStrUserType() {
		return RelationStrUserType;
	}

	public void setRelationStrUserType(String relationStrUserType) {
		RelationStrUserType = relationStrUserType;
	}

	public String getRelationUserId() {
		return RelationUserId;
	}

	public void setRelationUserId(String relationUserId) {
		RelationUserId = relationUserId;
	}

	/**
	 * The linked user's phone is read through this name, not a Relation form of getTel.
	 */
	public String getRelationAccountTel() {
		return RelationAccountTel;
	}

	public void setRelationAccountTel(String relationAccountTel) {
		RelationAccountTel = relationAccountTel;
	}

	public String getRelationSchool() {
		return RelationSchool;
	}

	public void setRelationSchool(String relationSchool) {
		RelationSchool = relationSchool;
	}

	public String getRelationSchoolName() {
		return RelationSchoolName;
	}

	public void setRelationSchoolName(String relationSchoolName) {
		RelationSchoolName = relationSchoolName;
	}

	public String getRelationAccountType() {
		return RelationAccountType;
	}

	public void setRelationAccountType(String relationAccountType) {
		RelationAccountType = relationAccountType;
	}

	public String getRelationClassCode() {
		return RelationClassCode;
	}

	public void setRelationClassCode(String relationClassCode) {
		RelationClassCode = relationClassCode;
	}

	public String getRelationOldClassCode() {
		return RelationOldClassCode;
	}

	public void setRelationOldClassCode(String relationOldClassCode) {
		RelationOldClassCode = relationOldClassCode;
	}

	public String getRelationClassName() {
		return RelationClassName;
	}

	public void setRelationClassName(String relationClassName) {
		RelationClassName = relationClassName;
	}

}
