/*
 * Carries string settings, mostly feature page addresses plus a JSON string for the home carousel,
 * and is reached through ConfigInfo.getUrl. Every field is a plain String with a matching getter
 * and setter. None has an initializer or fallback, so any entry never set reads as null and
 * callers must check it before loading.
 */
package com.elbevik.app.sst.common.model;

import java.io.Serializable;

public class Config implements Serializable{

    private String KlxtCRSUrl;

    /**
     * Holds the JSON text unparsed. Decoding it into carousel items is left to the caller, and a
     * null or malformed value passes through unchanged.
     */
    private String HomeSpaceAD;//轮播图广生成展示内容的json字符串
    private String UserProfile;//个人资料
    private String GrowthManage;//活动
    private String WMH;
    private String TbWristband;//手环绑定
    private String SstAttendance;//班级考勤Url
    private String ChildrenClassIndex;//我的孩子班级目录Url

    /**
     * The seven entries from here on are independent strings with no shared state; each stays null
     * until its setter runs.
     */
    private String OAThreeCompetitionsUrl; // 三赛情况
    private String OASafetyReportUrl; // 安全报告
    private String OAClassAssessmentUrl; // 班级考评
    private String UserCardRecordUrl; // 人卡记录
    private String JIMIUserSchollCardUrl; // 开通门禁卡
    private String OAInterestclassSelectUrl; // 兴趣班选课
    private String OAIncentiveCardUrl; // 激励卡统计

    /**
     * Unlike ConfigInfo.getHeartbeatRate, these getters supply no default, so an unset entry
     * returns null.
     */
    public String getChildrenClassIndex() {
        return ChildrenClassIndex;
    }

    public void setChildrenClassIndex(String childrenClassIndex) {
        this.ChildrenClassIndex = childrenClassIndex;
    }

    public String getWMH() {
        return WMH;
    }

    public void setWMH(String WMH) {
        // The this prefix is required because the parameter WMH shadows the field; without it the
        // assignment would only rewrite the parameter.
        this.WMH = WMH;
    }

    public String getUserProfile() {
        return UserProfile;
    }

    public void setUserProfile(String userProfile) {
        UserProfile = userProfile;
    }

    public String getGrowthManage() {
        return GrowthManage;
    }

    public void setGrowthManage(String growthManage) {
        GrowthManage = growthManage;
    }

    public String getHomeSpaceAD() {
        return HomeSpaceAD;
    }

    public void setHomeSpaceAD(String homeSpaceAD) {
        HomeSpaceAD = homeSpaceAD;
    }

    public String getTbWristband() {
        return TbWristband;
    }

    public void setTbWristband(String tbWristband) {
        TbWristband = tbWristband;
    }

    public String getKlxtCRSUrl() {
        return KlxtCRSUrl;
    }

    public void setKlxtCRSUrl(String klxtCRSUrl) {
        KlxtCRSUrl = klxtCRSUrl;
    }

    public String getSstAttendance() {
        return SstAttendance;
    }

    public void setSstAttendance(String sstAttendance) {
        SstAttendance = sstAttendance;
    }

    public String getOAThreeCompetitionsUrl() {
        return OAThreeCompetitionsUrl;
    }

    /**
     * Parameter names in this and several following setters match their fields exactly, so the
     * this prefix is what stores the value.
     */
    public void setOAThreeCompetitionsUrl(String OAThreeCompetitionsUrl) {
        this.OAThreeCompetitionsUrl = OAThreeCompetitionsUrl;
    }

    public String getOASafetyReportUrl() {
        return OASafetyReportUrl;
    }

    public void setOASafetyReportUrl(String OASafetyReportUrl) {
        this.OASafetyReportUrl = OASafetyReportUrl;
    }

    public String getOAClassAssessmentUrl() {
        return OAClassAssessmentUrl;
    }

    public void setOAClassAssessmentUrl(String OAClassAssessmentUrl) {
        this.OAClassAssessmentUrl = OAClassAssessmentUrl;
    }

    public String getUserCardRecordUrl() {
        return UserCardRecordUrl;
    }

    public void setUserCardRecordUrl(String userCardRecordUrl) {
        UserCardRecordUrl = userCardRecordUrl;
    }

    public String getJIMIUserSchollCardUrl() {
        return JIMIUserSchollCardUrl;
    }

    public void setJIMIUserSchollCardUrl(String JIMIUserSchollCardUrl) {
        this.JIMIUserSchollCardUrl = JIMIUserSchollCardUrl;
    }

    public String getOAInterestclassSelectUrl() {
        return OAInterestclassSelectUrl;
    }

    public void setOAInterestclassSelectUrl(String OAInterestclassSelectUrl) {
        this.OAInterestclassSelectUrl = OAInterestclassSelectUrl;
    }

    public String getOAIncentiveCardUrl() {
        return OAIncentiveCardUrl;
    }

    public void setOAIncentiveCardUrl(String OAIncentiveCardUrl) {
        this.OAIncentiveCardUrl = OAIncentiveCardUrl;
    }
}
