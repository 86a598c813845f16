/*
 * Serializable holder for one sst_homework message. It keeps ids, sender and recipient fields,
 * type code and name, title, body, read state, send and end dates in two forms, and a file
 * address, all as strings with plain getters and setters.
 */
package com.elbevik.app.sst.model.homework;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "sst_homework")
public class HomeWork implements Serializable {

	/**
	 * No serialVersionUID is declared, so Java derives one from the fields, and any field change
	 * alters it.
	 */
	private String Id;

	private String SID;

	/**
	 * SendMailS and SendNames both carry the sender; they are separate strings, and setting one
	 * leaves the other as it was.
	 */
	private String SendMailS;// 发件人

	private String SendNames;// 发件人

	/**
	 * Recipients are held in two independent strings, like the sender pair above.
	 */
	private String AcceptMailS;// 收件人

	private String AcceptNames;// 收件人

	/**
	 * Code and display name are stored separately; no lookup links them.
	 */
	private String Type;// 消息类型code

	private String TypeName;// 消息类型名称

	private String Title;// 标题

	private String Context;

	/**
	 * A string, not a boolean, so readers compare it as text.
	 */
	private String IsRead; // 是否已读

	/**
	 * Each date has a raw form and a String form with no conversion between them; both must be set
	 * to keep them in step.
	 */
	private String SendDate;

	private String SendDateString;

	private String EndDate;

	private String EndDateString;

	private String FileUrl;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getSID() {
		return SID;
	}

	public void setSID(String sid) {
		SID = sid;
	}

	public String getSendMailS() {
		return SendMailS;
	}

	public void setSendMailS(String sendMailS) {
		SendMailS = sendMailS;
	}

	public String getSendNames() {
		return SendNames;
	}

	public void setSendNames(String sendNames) {
		SendNames = sendNames;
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

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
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

	public String getIsRead() {
		return IsRead;
	}

	public void setIsRead(String isRead) {
		IsRead = isRead;
	}

	public String getSendDate() {
		return SendDate;
	}

	public void setSendDate(String sendDate) {
		SendDate = sendDate;
	}

	public String getSendDateString() {
		return SendDateString;
	}

	public void setSendDateString(String sendDateString) {
		SendDateString = sendDateString;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public String getEndDateString() {
		return EndDateString;
	}

	public void setEndDateString(String endDateString) {
		EndDateString = endDateString;
	}

	public String getFileUrl() {
		return FileUrl;
	}

	public void setFileUrl(String fileUrl) {
		FileUrl = fileUrl;
	}

}
