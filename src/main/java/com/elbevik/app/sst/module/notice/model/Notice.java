/*
 * Describes one notice as a Room row. Each stored field maps through @ColumnInfo to a snake_case
 * column of table notice, keyed by _id. XVBaseCategory, GrowingCategory and NoReadCount are marked
 * @Ignore and exist only in memory. The accessors are plain get/set pairs with no checks, so nulls
 * and any int values are kept as given. getSendDateStr is the only derived value: it reads
 * SendDate through a fixed stored pattern and re-formats it in a pattern the caller picks.
 */
package com.elbevik.app.sst.module.notice.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import com.elbevik.app.library.support.base.BaseModel;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * Room entity stored in table "notice". It is Serializable so it can be passed in Intent and
 * Bundle extras.
 */
@SuppressWarnings("serial")
@Entity(tableName = "notice")
public class Notice extends BaseModel implements Serializable {

	/**
	 * A boxed Long, so it stays null until set; Room treats it as the row's primary key.
	 */
	@ColumnInfo(name = "_id")
	@PrimaryKey
	private Long id;

	/**
	 * Held as a Long, unlike NewNoteId, which is a String; the two map to separate columns.
	 */
	@ColumnInfo(name = "notice_id")
	private Long NoteID;

	@ColumnInfo(name = "s_id")
	private String SID;

	@ColumnInfo(name = "sender_usermail")
	private String SenderUserMail;

	@ColumnInfo(name = "send_truename")
	private String SendTrueName;

	@ColumnInfo(name = "accept_mails")
	private String AcceptMailS;

	@ColumnInfo(name = "accept_names")
	private String AcceptNames;

	@ColumnInfo(name = "title")
	private String Title;

	/**
	 * The field Context maps to column "content". Renaming the field leaves the schema as it is,
	 * but changing the name= value changes the column.
	 */
	@ColumnInfo(name = "content")
	private String Context;

	/**
	 * Kept as raw text; getSendDateStr expects it in "yyyy-MM-dd HH:mm:ss" form.
	 */
	@ColumnInfo(name = "send_date")
	private String SendDate;

	/**
	 * Raw text like SendDate, but no method here parses or formats it.
	 */
	@ColumnInfo(name = "end_date")
	private String EndDate;

	/**
	 * A primitive int, so a freshly built object holds 0 here rather than null.
	 */
	@ColumnInfo(name = "is_our")
	private int IsOur;

	@ColumnInfo(name = "is_view_note")
	private int IsViewNote;

	/**
	 * Not stored by Room, so after a load from the database this field is 0 until it is set.
	 */
	@Ignore
	private int XVBaseCategory;

	@Ignore
	private int GrowingCategory;

	/**
	 * Kept as an int with no range check; any value set is stored unchanged.
	 */
	@ColumnInfo(name = "user_must_sign")
	private int UserMustSign;

	@ColumnInfo(name = "file_url")
	private String FileUrl;
	
	
	@ColumnInfo(name = "group_id")
	private String GroupId;
	
	@ColumnInfo(name = "group_name")
	private String GroupName;
	
	@ColumnInfo(name = "img_url")
	private String ImgUrl;

	/**
	 * Not persisted, so a value set here is lost once the object is reloaded from the table.
	 */
	@Ignore
	private int NoReadCount;

	
	/**
	 * A stored count; it and TotalViewUserCount are persisted, while NoReadCount is not.
	 */
	@ColumnInfo(name = "total_user_count")
	private int TotalUserCount;

	@ColumnInfo(name = "total_view_user_count")
	private int TotalViewUserCount;

	@ColumnInfo(name = "new_notice_id")
	private String NewNoteId;

	@ColumnInfo(name = "important")
	private String Important;

	@ColumnInfo(name = "send_avater")
	private String SendAvater;

	/**
	 * The only field named in lower camel case; its accessors are getUserCode and setUserCode, and
	 * its column is user_code.
	 */
	@ColumnInfo(name = "user_code")
	private String userCode;

	/**
	 * Returns the boxed key, which may be null for an object that has not yet been given an id.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getIsViewNote() {
		return IsViewNote;
	}

	public void setIsViewNote(int isViewNote) {
		IsViewNote = isViewNote;
	}

	public String getGroupId() {
		return GroupId;
	}

	public void setGroupId(String groupId) {
		GroupId = groupId;
	}

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public int getNoReadCount() {
		return NoReadCount;
	}

	public void setNoReadCount(int noReadCount) {
		NoReadCount = noReadCount;
	}

	public int getTotalUserCount() {
		return TotalUserCount;
	}

	public void setTotalUserCount(int totalUserCount) {
		TotalUserCount = totalUserCount;
	}

	public int getTotalViewUserCount() {
		return TotalViewUserCount;
	}

	public void setTotalViewUserCount(int totalViewUserCount) {
		TotalViewUserCount = totalViewUserCount;
	}

	public String getNewNoteId() {
		return NewNoteId;
	}

	public void setNewNoteId(String newNoteId) {
		NewNoteId = newNoteId;
	}

	public Long getNoteID() {
		return NoteID;
	}

	public void setNoteID(Long noteID) {
		NoteID = noteID;
	}

	public String getSID() {
		return SID;
	}

	public void setSID(String sID) {
		SID = sID;
	}

	public String getSenderUserMail() {
		return SenderUserMail;
	}

	public void setSenderUserMail(String senderUserMail) {
		SenderUserMail = senderUserMail;
	}

	public String getSendTrueName() {
		return SendTrueName;
	}

	public void setSendTrueName(String sendTrueName) {
		SendTrueName = sendTrueName;
	}

	public String getAcceptMailS() {
		return AcceptMailS;
	}

	public void setAcceptMailS(String acceptMailS) {
		AcceptMailS = acceptMailS;
	}

	public String getAcceptNames() {
		return AcceptNames;
	}

	public void setAcceptNames(String acceptNames) {
		AcceptNames = acceptNames;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContext() {
		return Context;
	}

	public void setContext(String context) {
		Context = context;
	}

	public String getSendDate() {
		return SendDate;
	}

	public void setSendDate(String sendDate) {
		SendDate = sendDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public int getIsOur() {
		return IsOur;
	}

	public void setIsOur(int isOur) {
		IsOur = isOur;
	}

	public String getFileUrl() {
		return FileUrl;
	}

	public void setFileUrl(String fileUrl) {
		FileUrl = fileUrl;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public int getUserMustSign() {
		return UserMustSign;
	}

	public void setUserMustSign(int userMustSign) {
		UserMustSign = userMustSign;
	}

	public int getGrowingCategory() {
		return GrowingCategory;
	}

	public void setGrowingCategory(int growingCategory) {
		GrowingCategory = growingCategory;
	}

	public int getXVBaseCategory() {
		return XVBaseCategory;
	}

	public void setXVBaseCategory(int XVBaseCategory) {
		this.XVBaseCategory = XVBaseCategory;
	}

	public String getImportant() {
		return Important;
	}

	public void setImportant(String important) {
		Important = important;
	}

    public String getSendAvater() {
        return SendAvater;
    }

    public void setSendAvater(String sendAvater) {
        SendAvater = sendAvater;
    }

	/**
	 * Returns "" when there is no send date, or when parsing or formatting fails, so callers never
	 * get null.
	 */
	public String getSendDateStr(String fromatStr) {
		// Starts as the empty string, so the skipped-parse path and every failure path return it.
		String result = "";
		// An empty SendDate skips parsing altogether, and "" is returned.
		if (!StringUtils.isEmpty(getSendDate())) {
			try {
				// Any exception from parsing or formatting is swallowed, and result stays "".
				Date date = DateUtils.parse(getSendDate(), "yyyy-MM-dd HH:mm:ss");
				// Only this output pattern comes from the caller, while the input pattern stays
				// fixed. For example, passing "yyyy-MM-dd" keeps just the date part of the stored
				// value and drops the time.
				result = DateUtils.format(date, fromatStr);
			} catch (Exception e) {

			}
		}
		return result;
	}

}
