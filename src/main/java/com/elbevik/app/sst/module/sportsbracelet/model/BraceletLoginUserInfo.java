/*
 * Flat, serializable copy of a logged-in user's profile, built from an Account, with a toString
 * that renders every field as a JSON-style object. The Account constructor reads each value once
 * and turns several of them into Strings, so later changes to the Account are not reflected here.
 * Some fields share a source: UserType and UserTeacherType both come from the user type, UserAdmin
 * and UserAccountType from the account type, and UserCode and UserId from the user id. Each setter
 * changes only its own field, so these pairs can drift apart after construction.
 */
package com.elbevik.app.sst.module.sportsbracelet.model;

import com.elbevik.app.sst.common.model.Account;

import java.io.Serializable;

/**
 * The keys written by toString are literal strings, so renaming a field does not rename its key in
 * the output.
 */
public class BraceletLoginUserInfo implements Serializable {
    /**
     * Leaves every String field null and every int field 0 until setters fill them.
     */
    public BraceletLoginUserInfo() {
    }

    /**
     * A null account throws NullPointerException at the first getter call, before any field is
     * assigned.
     */
    public BraceletLoginUserInfo(Account account) {
        this.UserTrueName = account.getTrueName();
        // Concatenating with an empty string turns the getter's result into text, so a user type
        // of 2 is stored as "2"; the same value is stored again as UserTeacherType below.
        this.UserType = "" + account.getUserType();
        // UserAdmin holds the account type as text, while UserAccountType further down keeps the
        // same value as an int.
        this.UserAdmin = "" + account.getUserAccountType();
        this.UserGradeName = account.getGradeName();
        // Converted to text here, but toString prints it without quotes.
        this.CommmentState = "" + account.getCommmentState();
        this.UserBirthday = account.getBirthday();
        // Jifen, GrowState and the other int fields can never be null, unlike the String fields.
        this.Jifen = account.getJifen();
        this.GrowState = account.getGrowState();
        this.UserAvatar = account.getAvatar();
        // UserSchool takes the school code; the school name goes to UserSchoolName.
        this.UserSchool = account.getSchoolCode();
        this.OldClassCode = account.getOldClassCode();
        this.UserClassName = account.getClassName();
        this.SSTJsqxdtfx = account.getSSTJsqxdtfx();
        this.UserStudentAndFamilyCode = account.getStudentAndFamilyCode();
        this.IsVip = account.getIsVip();
        this.UserClassCode = account.getClassCode();
        // Same source as UserType, so both fields start with equal text.
        this.UserTeacherType = "" + account.getUserType();
        this.UserSchoolName = account.getSchoolName();
        this.UserMobile = account.getMobile();
        this.SSTJzjp = account.getSSTJzjp();
        this.UserXueQi = account.getXueQi();
        this.SSTJzbjdtfx = account.getSSTJzbjdtfx();
        // Kept as the String the account returns; no date parsing happens here.
        this.EExpDate = account.getEExpDate();
        // UserCode and UserId, set further down, both receive the user id.
        this.UserCode = account.getUserId();
        this.UserSchoolType = account.getSchoolType();
        // UserGradeGBK takes the grade itself, while UserGradeName takes the grade name.
        this.UserGradeGBK = account.getGrade();
        this.UserAccountType = account.getUserAccountType();
        this.UserIdentity = account.getIdentity();
        this.UserMailNum = account.getMailNum();
        this.UserXueNian = account.getXueNian();
        this.UserId = account.getUserId();
        this.IsShowVip = account.getIsShowVip();
        this.SSTJsbjdtfx = account.getSSTJsbjdtfx();
        this.Relationship = account.getRelationship();
        this.SSTJzqxdtfx = account.getSSTJzqxdtfx();
        // Sex is converted to text the same way as the user type, so a value of 1 becomes "1".
        this.UserSex = "" + account.getSex();
    }

    private String UserTrueName;
    private String UserType;
    private String UserAdmin;
    private String UserGradeName;
    /**
     * Holds text even though toString writes it bare, so "1" appears as the number 1 and null
     * appears as the literal null.
     */
    private String CommmentState;
    private String UserBirthday;
    private int Jifen;
    private int GrowState;
    private String UserAvatar;
    private String UserSchool;
    private String OldClassCode;
    private String UserClassName;
    private int SSTJsqxdtfx;
    private String UserStudentAndFamilyCode;
    private int IsVip;
    private String UserClassCode;
    private String UserTeacherType;
    private String UserSchoolName;
    private String UserMobile;
    private int SSTJzjp;
    private String UserXueQi;
    private int SSTJzbjdtfx;
    private String EExpDate;
    private String UserCode;
    private String UserSchoolType;
    private String UserGradeGBK;
    private int UserAccountType;
    private int UserIdentity;
    private String UserMailNum;
    private String UserXueNian;
    private String UserId;
    private int IsShowVip;
    private int SSTJsbjdtfx;
    private String Relationship;
    private int SSTJzqxdtfx;
    private String UserSex;

    public String getUserTrueName() {
        return UserTrueName;
    }

    public void setUserTrueName(String UserTrueName) {
        this.UserTrueName = UserTrueName;
    }

    public String getUserType() {
        return UserType;
    }

    /**
     * Updates only UserType; UserTeacherType keeps the value it got from the Account.
     */
    public void setUserType(String UserType) {
        this.UserType = UserType;
    }

    public String getUserAdmin() {
        return UserAdmin;
    }

    /**
     * Leaves UserAccountType untouched, even though both start from the same account type.
     */
    public void setUserAdmin(String UserAdmin) {
        this.UserAdmin = UserAdmin;
    }

    public String getUserGradeName() {
        return UserGradeName;
    }

    public void setUserGradeName(String UserGradeName) {
        this.UserGradeName = UserGradeName;
    }

    public String getCommmentState() {
        return CommmentState;
    }

    public void setCommmentState(String CommmentState) {
        this.CommmentState = CommmentState;
    }

    public String getUserBirthday() {
        return UserBirthday;
    }

    public void setUserBirthday(String UserBirthday) {
        this.UserBirthday = UserBirthday;
    }

    public int getJifen() {
        return Jifen;
    }

    public void setJifen(int Jifen) {
        this.Jifen = Jifen;
    }

    public int getGrowState() {
        return GrowState;
    }

    public void setGrowState(int GrowState) {
        this.GrowState = GrowState;
    }

    public String getUserAvatar() {
        return UserAvatar;
    }

    public void setUserAvatar(String UserAvatar) {
        this.UserAvatar = UserAvatar;
    }

    public String getUserSchool() {
        return UserSchool;
    }

    public void setUserSchool(String UserSchool) {
        this.UserSchool = UserSchool;
    }

    public String getOldClassCode() {
        return OldClassCode;
    }

    public void setOldClassCode(String OldClassCode) {
        this.OldClassCode = OldClassCode;
    }

    public String getUserClassName() {
        return UserClassName;
    }

    public void setUserClassName(String UserClassName) {
        this.UserClassName = UserClassName;
    }

    public int getSSTJsqxdtfx() {
        return SSTJsqxdtfx;
    }

    public void setSSTJsqxdtfx(int SSTJsqxdtfx) {
        this.SSTJsqxdtfx = SSTJsqxdtfx;
    }

    public String getUserStudentAndFamilyCode() {
        return UserStudentAndFamilyCode;
    }

    public void setUserStudentAndFamilyCode(String UserStudentAndFamilyCode) {
        this.UserStudentAndFamilyCode = UserStudentAndFamilyCode;
    }

    public int getIsVip() {
        return IsVip;
    }

    public void setIsVip(int IsVip) {
        this.IsVip = IsVip;
    }

    public String getUserClassCode() {
        return UserClassCode;
    }

    public void setUserClassCode(String UserClassCode) {
        this.UserClassCode = UserClassCode;
    }

    public String getUserTeacherType() {
        return UserTeacherType;
    }

    /**
     * Changes only UserTeacherType; after construction it no longer follows UserType.
     */
    public void setUserTeacherType(String UserTeacherType) {
        this.UserTeacherType = UserTeacherType;
    }

    public String getUserSchoolName() {
        return UserSchoolName;
    }

    public void setUserSchoolName(String UserSchoolName) {
        this.UserSchoolName = UserSchoolName;
    }

    public String getUserMobile() {
        return UserMobile;
    }

    public void setUserMobile(String UserMobile) {
        this.UserMobile = UserMobile;
    }

    public int getSSTJzjp() {
        return SSTJzjp;
    }

    public void setSSTJzjp(int SSTJzjp) {
        this.SSTJzjp = SSTJzjp;
    }

    public String getUserXueQi() {
        return UserXueQi;
    }

    public void setUserXueQi(String UserXueQi) {
        this.UserXueQi = UserXueQi;
    }

    public int getSSTJzbjdtfx() {
        return SSTJzbjdtfx;
    }

    public void setSSTJzbjdtfx(int SSTJzbjdtfx) {
        this.SSTJzbjdtfx = SSTJzbjdtfx;
    }

    public String getEExpDate() {
        return EExpDate;
    }

    public void setEExpDate(String EExpDate) {
        this.EExpDate = EExpDate;
    }

    public String getUserCode() {
        return UserCode;
    }

    /**
     * Leaves UserId untouched, although both start from the same user id.
     */
    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }

    public String getUserSchoolType() {
        return UserSchoolType;
    }

    public void setUserSchoolType(String UserSchoolType) {
        this.UserSchoolType = UserSchoolType;
    }

    public String getUserGradeGBK() {
        return UserGradeGBK;
    }

    public void setUserGradeGBK(String UserGradeGBK) {
        this.UserGradeGBK = UserGradeGBK;
    }

    public int getUserAccountType() {
        return UserAccountType;
    }

    /**
     * Leaves UserAdmin untouched, so the text and int forms of the account type can differ after
     * this call.
     */
    public void setUserAccountType(int UserAccountType) {
        this.UserAccountType = UserAccountType;
    }

    public int getUserIdentity() {
        return UserIdentity;
    }

    public void setUserIdentity(int UserIdentity) {
        this.UserIdentity = UserIdentity;
    }

    public String getUserMailNum() {
        return UserMailNum;
    }

    public void setUserMailNum(String UserMailNum) {
        this.UserMailNum = UserMailNum;
    }

    public String getUserXueNian() {
        return UserXueNian;
    }

    public void setUserXueNian(String UserXueNian) {
        this.UserXueNian = UserXueNian;
    }

    public String getUserId() {
        return UserId;
    }

    /**
     * Does not change UserCode, which started from the same value.
     */
    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public int getIsShowVip() {
        return IsShowVip;
    }

    public void setIsShowVip(int IsShowVip) {
        this.IsShowVip = IsShowVip;
    }

    public int getSSTJsbjdtfx() {
        return SSTJsbjdtfx;
    }

    public void setSSTJsbjdtfx(int SSTJsbjdtfx) {
        this.SSTJsbjdtfx = SSTJsbjdtfx;
    }

    public String getRelationship() {
        return Relationship;
    }

    public void setRelationship(String Relationship) {
        this.Relationship = Relationship;
    }

    public int getSSTJzqxdtfx() {
        return SSTJzqxdtfx;
    }

    public void setSSTJzqxdtfx(int SSTJzqxdtfx) {
        this.SSTJzqxdtfx = SSTJzqxdtfx;
    }

    public String getUserSex() {
        return UserSex;
    }

    /**
     * Stores any text; the Account constructor fills this field with the sex value converted by
     * empty-string concatenation.
     */
    public void setUserSex(String UserSex) {
        this.UserSex = UserSex;
    }

    @Override
    public String toString() {
        // Built by plain concatenation in field order: String fields are wrapped in double quotes
        // and ints are written bare. For example, a null UserTrueName with Jifen 5 renders as
        // "UserTrueName": "null" and "Jifen": 5.
        return "{" +
                "\"UserTrueName\": \"" + UserTrueName + '\"' +
                ",\"UserType\": \"" + UserType + '\"' +
                ",\"UserAdmin\": \"" + UserAdmin + '\"' +
                ",\"UserGradeName\": \"" + UserGradeName + '\"' +
                ",\"CommmentState\": " + CommmentState +
                ",\"UserBirthday\": \"" + UserBirthday + '\"' +
                ",\"Jifen\": " + Jifen +
                ",\"GrowState\": " + GrowState +
                ",\"UserAvatar\": \"" + UserAvatar + '\"' +
                ",\"UserSchool\": \"" + UserSchool + '\"' +
                ",\"OldClassCode\": \"" + OldClassCode + '\"' +
                ",\"UserClassName\": \"" + UserClassName + '\"' +
                ",\"SSTJsqxdtfx\": " + SSTJsqxdtfx +
                ",\"UserStudentAndFamilyCode\": \"" + UserStudentAndFamilyCode + '\"' +
                ",\"IsVip\": " + IsVip +
                ",\"UserClassCode\": \"" + UserClassCode + '\"' +
                ",\"UserTeacherType\": \"" + UserTeacherType + '\"' +
                ",\"UserSchoolName\": \"" + UserSchoolName + '\"' +
                ",\"UserMobile\": \"" + UserMobile + '\"' +
                ",\"SSTJzjp\": " + SSTJzjp +
                ",\"UserXueQi\": \"" + UserXueQi + '\"' +
                ",\"SSTJzbjdtfx\": " + SSTJzbjdtfx +
                ",\"EExpDate\": \"" + EExpDate + '\"' +
                ",\"UserCode\": \"" + UserCode + '\"' +
                ",\"UserSchoolType\": \"" + UserSchoolType + '\"' +
                ",\"UserGradeGBK\": \"" + UserGradeGBK + '\"' +
                ",\"UserAccountType\": " + UserAccountType +
                ",\"UserIdentity\": " + UserIdentity +
                ",\"UserMailNum\": \"" + UserMailNum + '\"' +
                ",\"UserXueNian\": \"" + UserXueNian + '\"' +
                ",\"UserId\": \"" + UserId + '\"' +
                ",\"IsShowVip\": " + IsShowVip +
                ",\"SSTJsbjdtfx\": " + SSTJsbjdtfx +
                ",\"Relationship\": \"" + Relationship + '\"' +
                ",\"SSTJzqxdtfx\": " + SSTJzqxdtfx +
                ",\"UserSex\": \"" + UserSex + '\"' +
                '}';
    }
}
