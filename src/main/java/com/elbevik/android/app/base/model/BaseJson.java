/*
 * Holds the common envelope of a server JSON reply: a numeric result code, a message, a value
 * string and a sync date. It can be built empty and filled through setters, or read from a
 * fastjson or an org.json object. Both parsing constructors print and swallow any exception and
 * leave unread fields at 0 or null.
 */
package com.elbevik.android.app.base.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class BaseJson implements Serializable {

	/**
	 * 成功
	 */
	public static final int RETCODE_SUCCESS = 1;

	
	private int resultCode;
	private String resultMessage;
	private String value;
	private String syncDate;
	
	public BaseJson(){
		
	}
	
	public BaseJson(JSONObject jsonObject) {
		try {
			// getIntValue yields 0 for a missing ResultCode, which is not RETCODE_SUCCESS, so a
			// reply without a code counts as unsuccessful.
			this.resultCode = jsonObject.getIntValue("ResultCode");
			this.resultMessage = jsonObject.getString("ResultMessage");
			this.value = jsonObject.getString("Value");
			// The key read is SynDate, while the field and its accessors are named syncDate.
			this.syncDate = jsonObject.getString("SynDate");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public BaseJson(org.json.JSONObject jsonObject) {
		try {
			// org.json optInt gives 0 and optString(key, null) gives null for a missing key,
			// so each field is read on its own, as in the fastjson constructor.
			this.resultCode = jsonObject.optInt("ResultCode");
			this.resultMessage = jsonObject.optString("ResultMessage", null);
			this.value = jsonObject.optString("Value", null);
			this.syncDate = jsonObject.optString("SynDate", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	public String getSyncDate() {
		return syncDate;
	}

	public void setSyncDate(String syncDate) {
		this.syncDate = syncDate;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	
}
