/*
 * Serializable record describing two linked users side by side. One set of fields covers the user
 * and a matching set prefixed Relation covers the linked user: id, avatar, name, relationship,
 * user type, school, class codes, phone and account type. Every field is a String with a plain
 * getter and setter, so unset fields stay null and no value is checked or converted.
 */
package com.elbevik.app.sst.account.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure; adding, removing
 * or renaming fields changes it, and copies serialized before the change will not load.
 */
public class WhoLinkMe implements Serializable {

	/**
	 * Identity and display fields of the user the record is about.
	 */
	private String UserId;
	private String Avatar;
	private String TrueName;
	private String Relatioship;
	
	/**
	 * The same four fields for the linked user; each has its own accessor, and setting one side
	 * never changes the other.
	 */
	private String RelationUserId;
	private String RelationAvatar;
	private String RelationTrueName;
	private String RelationRelatioship;
	
	/**
	 * School, class and contact details of the user; both a current and an old class code are
	 * stored, and nothing here relates them.
	 */
	private String StrUserType;
	private String School;
	private String SchoolName;
	private String ClassCode;
	private String OldClassCode;
	private String ClassName;
	private String Tel;
	private String AccountType;
	
	
	/**
	 * The linked user's counterparts of the fields above; the phone field is named
	 * RelationAccountTel rather than RelationTel, so the names do not follow a single prefix rule.
	 */
	private String RelationStrUserType;
	private String RelationSchool;
	private String RelationSchoolName;
	private String RelationAccountTel;
	private String RelationClassCode;
	private String RelationClassName;
	private String RelationOldClassCode;
	private String RelationAccountType;

	/**
	 * Accessors for the user's own fields come first; those for the Relation fields follow below,
	 * in a different order from their declarations.
	 */
	public String getUserId() {
		return UserId;
	}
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

	
	
/**
 * From here on, the accessors serve the Relation fields.
 */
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
