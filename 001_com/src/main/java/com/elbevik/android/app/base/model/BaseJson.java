package com.elbevik.android.app.base.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * Holds the common response envelope read from the ResultCode, ResultMessage, Value and SynDate
 * keys.
 */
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
			// fastjson getIntValue gives 0 for a missing code, which is not RETCODE_SUCCESS;
			// getString gives null for missing keys.
			this.resultCode = jsonObject.getIntValue("ResultCode");
			this.resultMessage = jsonObject.getString("ResultMessage");
			this.value = jsonObject.getString("Value");
			this.syncDate = jsonObject.getString("SynDate");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public BaseJson(org.json.JSONObject jsonObject) {
		try {
			// org.json getInt and getString throw on a missing key; the error is dropped, leaving
			// that field and the later ones at their defaults.
			this.resultCode = jsonObject.getInt("ResultCode");
			this.resultMessage = jsonObject.getString("ResultMessage");
			this.value = jsonObject.getString("Value");
			this.syncDate = jsonObject.getString("SynDate");
		} catch (Exception e) {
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
