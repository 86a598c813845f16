/*
 * Models one leave request as a Room entity stored in the vacate table, and as a Serializable
 * object that can be handed whole between components. Every column is held as a String, including
 * dates, counts and flags, so nothing here parses or validates values and callers decide their
 * format. Room builds instances with the implicit no-argument constructor, fills each private
 * field through its matching public setter and reads it back through the getter.
 */
package com.elbevik.app.sst.module.vacate.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.elbevik.app.library.support.base.BaseModel;

import java.io.Serializable;

@Entity(tableName = "vacate")
public class Vacate extends BaseModel implements Serializable {

	@PrimaryKey
	@NonNull
	@ColumnInfo(name = "_id")
	private String Id;
	@ColumnInfo(name = "school")
	private String School;

	@ColumnInfo(name = "user_id")
	private String UserId;

	@ColumnInfo(name = "true_name")
	private String Truename;

	@ColumnInfo(name = "avatar")
	private String Avatar;

	@ColumnInfo(name = "class_code")
	private String ClasssCode;

	@ColumnInfo(name = "class_name")
	private String ClassName;

	@ColumnInfo(name = "teacher_code")
	private String TeaherCode;

	@ColumnInfo(name = "teacher_name")
	private String TeaherName;

	@ColumnInfo(name = "reason")
	private String Reason;

	/**
	 * Card1 to Card4 are four independent nullable columns; this class keeps no count or order
	 * among them.
	 */
	@ColumnInfo(name = "card1")
	private String Card1;

	@ColumnInfo(name = "card2")
	private String Card2;

	@ColumnInfo(name = "card3")
	private String Card3;

	@ColumnInfo(name = "card4")
	private String Card4;

	/**
	 * IfhaveLunch and IsAudit are Strings rather than booleans, so any text or null is accepted
	 * and readers must compare against the same literals the writer stored.
	 */
	@ColumnInfo(name = "if_have_lunch")
	private String IfhaveLunch;

	@ColumnInfo(name = "is_audit")
	private String IsAudit;

	@ColumnInfo(name = "qj_source")
	private String QJSource;

	/**
	 * LeaveDay is text too, so any arithmetic on it needs parsing by the caller.
	 */
	@ColumnInfo(name = "leave_day")
	private String LeaveDay;

	/**
	 * Each date comes as a pair of columns, such as LvStartDate and LvStartDateString; nothing
	 * here keeps the two in step, and setting one leaves the other unchanged.
	 */
	@ColumnInfo(name = "lv_start_date")
	private String LvStartDate;      //对应请假开始时间

	@ColumnInfo(name = "lv_start_date_string")
	private String LvStartDateString;

	@ColumnInfo(name = "lv_end_date")
	private String LvEndDate;      //对应请假结束时间

	@ColumnInfo(name = "lv_end_date_string")
	private String LvEndDateString;

	/**
	 * CreateDate and CreateDateString follow the same pairing, each written only by its own
	 * setter.
	 */
	@ColumnInfo(name = "create_date")
	private String CreateDate;     //对应请假时间

	@ColumnInfo(name = "create_date_string")
	private String CreateDateString;

	/**
	 * userCode has its own user_code column and is not linked to UserId in any way here.
	 */
	@ColumnInfo(name = "user_code")
	private String userCode;

	/**
	 * Accessors are plain reads and writes, and Room needs them because every field is private;
	 * renaming an accessor without its field can break Room's mapping.
	 */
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

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getTruename() {
		return Truename;
	}

	public void setTruename(String truename) {
		Truename = truename;
	}

	public String getAvatar() {
		return Avatar;
	}

	public void setAvatar(String avatar) {
		Avatar = avatar;
	}

	public String getClasssCode() {
		return ClasssCode;
	}

	public void setClasssCode(String classsCode) {
		ClasssCode = classsCode;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public String getTeaherCode() {
		return TeaherCode;
	}

	public void setTeaherCode(String teaherCode) {
		TeaherCode = teaherCode;
	}

	public String getTeaherName() {
		return TeaherName;
	}

	public void setTeaherName(String teaherName) {
		TeaherName = teaherName;
	}

	public String getReason() {
		return Reason;
	}

	public void setReason(String reason) {
		Reason = reason;
	}

	public String getCard1() {
		return Card1;
	}

	public void setCard1(String card1) {
		Card1 = card1;
	}

	public String getCard2() {
		return Card2;
	}

	public void setCard2(String card2) {
		Card2 = card2;
	}

	public String getCard3() {
		return Card3;
	}

	public void setCard3(String card3) {
		Card3 = card3;
	}

	public String getCard4() {
		return Card4;
	}

	public void setCard4(String card4) {
		Card4 = card4;
	}

	public String getIfhaveLunch() {
		return IfhaveLunch;
	}

	public void setIfhaveLunch(String ifhaveLunch) {
		IfhaveLunch = ifhaveLunch;
	}

	public String getIsAudit() {
		return IsAudit;
	}

	public void setIsAudit(String isAudit) {
		IsAudit = isAudit;
	}

	public String getQJSource() {
		return QJSource;
	}

	/**
	 * The parameter has the same name as the field, so this. is required; without it the parameter
	 * would be assigned to itself and the field would stay unchanged.
	 */
	public void setQJSource(String QJSource) {
		this.QJSource = QJSource;
	}

	public String getLvStartDate() {
		return LvStartDate;
	}

	public void setLvStartDate(String lvStartDate) {
		LvStartDate = lvStartDate;
	}

	public String getLvStartDateString() {
		return LvStartDateString;
	}

	public void setLvStartDateString(String lvStartDateString) {
		LvStartDateString = lvStartDateString;
	}

	public String getLvEndDate() {
		return LvEndDate;
	}

	public void setLvEndDate(String lvEndDate) {
		LvEndDate = lvEndDate;
	}

	public String getLvEndDateString() {
		return LvEndDateString;
	}

	public void setLvEndDateString(String lvEndDateString) {
		LvEndDateString = lvEndDateString;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getCreateDateString() {
		return CreateDateString;
	}

	public void setCreateDateString(String createDateString) {
		CreateDateString = createDateString;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getLeaveDay() {
		return LeaveDay;
	}

	public void setLeaveDay(String leaveDay) {
		LeaveDay = leaveDay;
	}
}
