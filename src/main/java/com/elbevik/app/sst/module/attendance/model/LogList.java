/*
 * Holds one attendance record. Its fields are strings for times, ids, URLs and devices, ints for
 * type, error and sign codes, and a double temperature, each with a getter and setter and no
 * checks.
 */
package com.elbevik.app.sst.module.attendance.model;

import java.io.Serializable;

/**
 * 考勤信息
 */
public class LogList implements Serializable {
	
	/**
	 * Leaves every field at its default: null for the strings, 0 for the ints and 0.0 for the
	 * temperature.
	 */
	public LogList() {
		super();
	}

	/**
	 * Fixed, so serialized data keeps matching this class while its fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @Fields CardDayTime : 打卡时间
	 */
	private String CardDayTime;

	/**
	 * @Fields CardNumber : 刷卡卡号
	 */
	private String CardNumber;

	/**
	 * @Fields KaoqingType : 考勤类型
	 */
	private int KaoqingType;

	/**
	 * @Fields ErrType : 错误类型
	 */
	private int ErrType;

	/**
	 * @Fields UserId : 考勤人
	 */
	private String UserId;

	/**
	 * @Fields VideoOrImgUrl : 考勤抓拍视频或图片
	 */
	private String VideoOrImgUrl;

	/**
	 * @Fields Sign : 考勤标识
	 */
	private int Sign;

	/**
	 * @Fields UnixTime: 打卡时间戳
	 */
	private String UnixTime;

	/**
	 * @Fields MathId : 考勤课堂ID
	 */
	private String MathId;

	/**
	 * @Fields Temperature : 温度
	 */
	private double Temperature;

	/**
	 * @Fields StrTemperature : 字符类型的温度显示
	 */
	private String StrTemperature;

	/**
	 * @Fields DengHoneMac : 打卡记录对应的设备MAC地址
	 */
	private String DengHoneMac;

	/**
	 * @Fields DenghongCNo : 打卡记录对应的设备编号
	 */
	private String DenghongCNo;

	/**
	 * The day time and UnixTime are stored separately as strings, and nothing keeps them
	 * consistent with each other.
	 */
	public String getCardDayTime() {
		return CardDayTime;
	}

	public void setCardDayTime(String cardDayTime) {
		CardDayTime = cardDayTime;
	}

	public String getCardNumber() {
		return CardNumber;
	}

	public void setCardNumber(String cardNumber) {
		CardNumber = cardNumber;
	}

	/**
	 * ErrType, KaoqingType and Sign are primitive ints that read 0 when never set, so an absent
	 * value looks the same as code 0.
	 */
	public int getErrType() {
		return ErrType;
	}

	public void setErrType(int errType) {
		ErrType = errType;
	}

	public int getKaoqingType() {
		return KaoqingType;
	}

	public void setKaoqingType(int kaoqingType) {
		KaoqingType = kaoqingType;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}


	public String getVideoOrImgUrl() {
		return VideoOrImgUrl;
	}

	public void setVideoOrImgUrl(String videoOrImgUrl) {
		VideoOrImgUrl = videoOrImgUrl;
	}

	public int getSign() {
		return Sign;
	}

	public void setSign(int sign) {
		Sign = sign;
	}

	/**
	 * Kept as a String, so the caller has to parse it to a number before doing any time
	 * arithmetic.
	 */
	public String getUnixTime() {
		return UnixTime;
	}

	public void setUnixTime(String unixTime) {
		UnixTime = unixTime;
	}

	public String getMathId() {
		return MathId;
	}

	public void setMathId(String mathId) {
		MathId = mathId;
	}

	/**
	 * Reads 0.0 when never set, which cannot be told apart from a measured zero.
	 */
	public double getTemperature() {
		return Temperature;
	}

	public void setTemperature(double temperature) {
		Temperature = temperature;
	}

	/**
	 * Independent of Temperature: setting one leaves the other unchanged, so the caller must keep
	 * both in step.
	 */
	public String getStrTemperature() {
		return StrTemperature;
	}

	public void setStrTemperature(String strTemperature) {
		StrTemperature = strTemperature;
	}

	/**
	 * The device MAC and device number are separate plain strings with no format check.
	 */
	public String getDengHoneMac() {
		return DengHoneMac;
	}

	public void setDengHoneMac(String dengHoneMac) {
		DengHoneMac = dengHoneMac;
	}

	public String getDenghongCNo() {
		return DenghongCNo;
	}

	public void setDenghongCNo(String denghongCNo) {
		DenghongCNo = denghongCNo;
	}
}
