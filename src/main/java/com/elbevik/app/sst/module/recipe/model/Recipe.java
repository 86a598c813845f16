/*
 * Room entity for the recipe table, also Serializable. Besides plain getters and setters, it
 * derives display text from the update-date string by cutting it at spaces. getTime and getDate
 * return the part after the last space and the part before the first space. getTimeText and
 * getDateText build labels from the time and from the food type.
 */
package com.elbevik.app.sst.module.recipe.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.elbevik.app.library.support.base.BaseModel;

import java.io.Serializable;

/**
 * Each field below maps to the named column, and Id is the primary key stored under _id.
 */
@Entity(tableName = "recipe")
public class Recipe extends BaseModel implements Serializable {

	/**
	 * Room needs a non-null primary key, so Id has to be set before a row is inserted.
	 */
	@NonNull
	@PrimaryKey
	@ColumnInfo(name = "_id")
	private String Id;

	@ColumnInfo(name = "create_date")
	private String CreateDate;

	@ColumnInfo(name = "update_date")
	private String UpdateDate;

	@ColumnInfo(name = "send_date")
	private String SendDate;


	@ColumnInfo(name = "state")
	private String State;

	@ColumnInfo(name = "title")
	private String Title;

	@ColumnInfo(name = "wcontext")
	private String WContext;

	@ColumnInfo(name = "food_type")
	private String FoodType;

	@ColumnInfo(name = "user_id")
	private String UserId;

	@ColumnInfo(name = "school")
	private String School;

	@ColumnInfo(name = "file_url")
	private String FileUrl;

	@ColumnInfo(name = "user_code")
	private String userCode;

	@ColumnInfo(name = "true_name")
	private String Truename;

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getFileUrl() {
		return FileUrl;
	}

	public void setFileUrl(String fileUrl) {
		FileUrl = fileUrl;
	}

	public String getFoodType() {
		return FoodType;
	}

	public void setFoodType(String foodType) {
		FoodType = foodType;
	}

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

	public String getSendDate() {
		return SendDate;
	}

	public void setSendDate(String sendDate) {
		SendDate = sendDate;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getTruename() {
		return Truename;
	}

	public void setTruename(String truename) {
		Truename = truename;
	}

	public String getUpdateDate() {
		return UpdateDate;
	}

	public void setUpdateDate(String updateDate) {
		UpdateDate = updateDate;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getWContext() {
		return WContext;
	}

	public void setWContext(String WContext) {
		this.WContext = WContext;
	}

	/**
	 * Returns everything from the last space onward, including that leading space; e.g. "D
	 * 12:30:45" gives " 12:30:45". With no space, lastIndexOf returns -1, Math.max clamps it to 0,
	 * and the whole string comes back; null or empty gives "".
	 */
	public String getTime(){
		return TextUtils.isEmpty(getUpdateDate())?"": getUpdateDate().substring(Math.max(0, getUpdateDate().lastIndexOf(" ")));
	}

	/**
	 * Returns the text before the first space, or the whole string if it has no space; null or
	 * empty gives "".
	 */
	public String getDate(){
		return TextUtils.isEmpty(getUpdateDate())?"": getUpdateDate().split(" ")[0];
	}

	/**
	 * Drops the seconds by cutting at the last colon: " 12:30:45" becomes " 12:30". With the added
	 * separator, the label is sendText, two spaces, then 12:30. A time with no colon is appended
	 * unchanged.
	 */
	public String getTimeText(String sendText){
		String time = getTime();
		return sendText + " " + (time.contains(":") ? time.substring(0,time.lastIndexOf(":")) : time);
	}

	/**
	 * Food type "0" shows the caller's text; any other value shows a fixed expected-send label
	 * built around SendDate.
	 */
	public String getDateText(String sendText){
		return getFoodType().equals("0")?sendText:"预计:"+getSendDate()+" 发出";
	}
}
