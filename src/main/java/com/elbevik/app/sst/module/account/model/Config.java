/*
 * Holds twelve string settings as a plain bean, with one getter and one setter per field and no
 * other logic. Every value is null until its setter runs and is returned exactly as stored, with
 * no check, trim or default. The class is Serializable without a declared serialVersionUID, so the
 * JVM derives one from the class shape, and adding, removing or renaming a field makes older
 * serialized copies unreadable.
 */
package com.elbevik.app.sst.module.account.model;

import java.io.Serializable;

public class Config implements Serializable {
    /**
     * Field names start with a capital letter. Setters whose parameter has the same name as the
     * field, such as setWMH and setKlxtCRSUrl, need this. to reach the field, while the others
     * assign it directly.
     */
    private String TbWristband;
    private String HomeSpaceAD;
    private String KlxtCRSUrl;
    private String ChildrenClassIndex;
    private String WMH;
    private String UserProfile;
    private String AddUserProfile;
    private String GrowthManage;
    private String SstAttendance;
    private String OAThreeCompetitionsUrl;//三赛报名
    private String OASafetyReportUrl;//安全报告
    private String OAClassAssessmentUrl;//常规考核

    public String getChildrenClassIndex() {
        return ChildrenClassIndex;
    }

    public void setChildrenClassIndex(String childrenClassIndex) {
        ChildrenClassIndex = childrenClassIndex;
    }

    public String getWMH() {
        return WMH;
    }

    public void setWMH(String WMH) {
        this.WMH = WMH;
    }

    public String getUserProfile() {
        return UserProfile;
    }

    public void setUserProfile(String UserProfile) {
        this.UserProfile = UserProfile;
    }

    public String getAddUserProfile() {
        return AddUserProfile;
    }

    public void setAddUserProfile(String addUserProfile) {
        AddUserProfile = addUserProfile;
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

    public void setKlxtCRSUrl(String KlxtCRSUrl) {
        this.KlxtCRSUrl = KlxtCRSUrl;
    }

    public String getSstAttendance() {
        return SstAttendance;
    }

    public void setSstAttendance(String SstAttendance) {
        this.SstAttendance = SstAttendance;
    }

    /**
     * The three settings below follow the same pattern: an empty string and null are both kept as
     * given, so callers must check for either before use.
     */
    public String getOAThreeCompetitionsUrl() {
        return OAThreeCompetitionsUrl;
    }

    public void setOAThreeCompetitionsUrl(String oaThreeCompetitionsUrl) {
        OAThreeCompetitionsUrl = oaThreeCompetitionsUrl;
    }

    public String getOASafetyReportUrl() {
        return OASafetyReportUrl;
    }

    public void setOASafetyReportUrl(String oaSafetyReportUrl) {
        OASafetyReportUrl = oaSafetyReportUrl;
    }

    public String getOAClassAssessmentUrl() {
        return OAClassAssessmentUrl;
    }

    public void setOAClassAssessmentUrl(String oaClassAssessmentUrl) {
        OAClassAssessmentUrl = oaClassAssessmentUrl;
    }

}
