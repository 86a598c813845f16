/*
 * Holds one attendance log entry: card number and time, error and attendance codes, a media link,
 * a signature and a temperature. It extends BaseModel and has no table annotation; AttendanceHome
 * keeps these entries in its logs list. The accessors store and return values as given, without
 * checks.
 */
package com.elbevik.app.sst.model.attendance;

import com.elbevik.app.library.support.base.BaseModel;

/**
 * 考勤统计model
 */
public class LogList extends BaseModel {
    /**
     * A fixed version id for Java serialization of this model.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 打卡时间,格式：yyyy-MM-dd hh:mm:ss
     */
    private String CardDayTime;
    /**
     * 卡号
     */
    private String CardNumber;
    /**
     * 错误类型 0正常 1迟到 2早退 3进入安全区未考勤（进园未打卡） 4客户端没有记录（离园未打卡）
     *     1000预计入园时间未打卡
     */
    private int ErrType;
    /**
     * 考勤类型，0进园 1离园,2补打进园卡 3补打离园卡
     */
    private String KaoqingType;
    /**
     * 打卡人code
     */
    private String UserId;
    /**
     * 图片/视频Url
     */
    private String VideoOrImgUrl;
    /**
     * 签名
     */
    private String Sign;
    private String UnixTime;
    /**
     * 考勤id
     */
    private String MathId;
    /**
     * 体温值
     */
    private float Temperature;
    /**
     * 体温值(字符串，用于客户端判断体温解绑情况,空表示无体温,-1表示有体温，但与用户无绑定关系)
     */
    private String StrTemperature;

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
     * ErrType is an int while KaoqingType is a String. Error codes such as 1 or 1000 are therefore
     * compared as numbers, but attendance types must be compared as text such as "0" or "1".
     */
    public int getErrType() {
        return ErrType;
    }

    public void setErrType(int errType) {
        ErrType = errType;
    }

    public String getKaoqingType() {
        return KaoqingType;
    }

    public void setKaoqingType(String kaoqingType) {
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

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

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
     * Temperature is a primitive float, so an entry with no reading still returns 0.0 here. Check
     * getStrTemperature first to tell a missing or unbound reading from a real value.
     */
    public float getTemperature() {
        return Temperature;
    }

    public void setTemperature(float temperature) {
        Temperature = temperature;
    }

    public String getStrTemperature() {
        return StrTemperature;
    }

    /**
     * The parameter has the same name as the field, so this. is required; without it, the
     * assignment would only change the parameter.
     */
    public void setStrTemperature(String StrTemperature) {
        this.StrTemperature = StrTemperature;
    }
}
