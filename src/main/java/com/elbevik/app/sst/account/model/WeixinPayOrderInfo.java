/*
 * Serializable bundle of string fields for a payment order, plus expiry and VIP fields and an int
 * IsVip flag. Values are stored exactly as given, with no parsing or checks.
 */
package com.elbevik.app.sst.account.model;

import java.io.Serializable;

public class WeixinPayOrderInfo  implements Serializable{

	private String AppId;
	private String PartnerId;
	/**
	 * The setter's parameter is named packageStr because package is a reserved word in Java.
	 */
	private String Package;
	private String AppScert;
	private String AppKey;
	private String Prepayid;
	/**
	 * Kept as a string; nothing here parses it into a number or time.
	 */
	private String Timestamp;
	private String NonceStr;
	private String Sign;
	private String EExpDate;
	private String VIP;
	/**
	 * IsVip is the only int field and defaults to 0 when never set, while every String field
	 * defaults to null.
	 */
	private int IsVip;
	public String getAppId() {
		return AppId;
	}
	public void setAppId(String appId) {
		AppId = appId;
	}
	public String getPartnerId() {
		return PartnerId;
	}
	public void setPartnerId(String partnerId) {
		PartnerId = partnerId;
	}
	public String getPackage() {
		return Package;
	}
	public void setPackage(String packageStr) {
		Package = packageStr;
	}
	public String getAppScert() {
		return AppScert;
	}
	public void setAppScert(String appScert) {
		AppScert = appScert;
	}
	public String getAppKey() {
		return AppKey;
	}
	public void setAppKey(String appKey) {
		AppKey = appKey;
	}
	public String getPrepayid() {
		return Prepayid;
	}
	public void setPrepayid(String prepayid) {
		Prepayid = prepayid;
	}
	public String getTimestamp() {
		return Timestamp;
	}
	public void setTimestamp(String timestamp) {
		Timestamp = timestamp;
	}
	public String getNonceStr() {
		return NonceStr;
	}
	public void setNonceStr(String nonceStr) {
		NonceStr = nonceStr;
	}
	public String getSign() {
		return Sign;
	}
	public void setSign(String sign) {
		Sign = sign;
	}
	public String getEExpDate() {
		return EExpDate;
	}
	public void setEExpDate(String eExpDate) {
		EExpDate = eExpDate;
	}
	public String getVIP() {
		return VIP;
	}
	public void setVIP(String vIP) {
		VIP = vIP;
	}
	public int getIsVip() {
		return IsVip;
	}
	public void setIsVip(int isVip) {
		IsVip = isVip;
	}

}
