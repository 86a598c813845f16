/*
 * Holds one user's account profile as a Serializable bean of private fields with getter and setter
 * pairs, plus a public isMine flag. Most accessors pass values through unchanged. The exceptions
 * are getUserCode, which falls back to UserId, and the two UserCode helpers, which read its
 * leading character. GrowState and CommmentState start at 0, other int fields at Java's default 0
 * and Strings at null until set. Field and accessor names do not always match: the school code
 * lives in ScholCode, and Mobile is declared at the end of the class.
 */
package com.elbevik.app.sst.model.account;

import com.elbevik.app.library.support.util.StringUtils;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes a default one from the class's members.
 * Adding, removing or renaming members changes it, and instances serialized before the change then
 * fail to deserialize.
 */
public class PersonalInfo implements Serializable {

    private String UserId;
    private String UserCode; //用户ID或用户编码
    private int UserType;
    private String UserName;
    private String TrueName;
    private String Avatar;
    private int Sex;
    private String SchoolFunCode;
    private String XueNian;
    private String XueQi;
    private String ClassCode;
    private String OldClassCode;
    private String ClassName;
    private String StudentAndFamilyCode;//关联学生&家长家长Code
    private String StudentAndFamilyTrueName;//关联学生&家长家长名字
    private String VIP;
    private String Birthday;
    private String Blood;
    private String XingGe;
    /**
     * Public, yet also reached through isMine() and setMine; both routes read and write this same
     * field.
     */
    public boolean isMine;              //是否为我自己

    /**
     * The explicit 0 equals the int default, so an object built without setGrowState or
     * setCommmentState reports 0 for both.
     */
    private int GrowState = 0;
    private int CommmentState = 0;

    public int getGrowState() {
        return GrowState;
    }

    public void setGrowState(int growState) {
        GrowState = growState;
    }

    public int getCommmentState() {
        return CommmentState;
    }

    public void setCommmentState(int commmentState) {
        CommmentState = commmentState;
    }

    /**
     * Reads the raw UserCode field, without the UserId fallback of getUserCode. Returns 0 when
     * StringUtils.isEmpty(UserCode) holds; otherwise it parses the first character, e.g. "3012" gives 3. A first
     * character that is not a digit makes Integer.valueOf throw NumberFormatException.
     */
    public int getUserCodeFirstLetter() {
        if (!StringUtils.isEmpty(UserCode)) {
            return Integer.valueOf(UserCode.substring(0, 1));
        } else {
            return 0;
        }
    }

    /**
     * Static, so it uses only the code passed in, never an instance's own UserCode. Returns false
     * when StringUtils.isEmpty(UserCode) holds; otherwise true only for codes starting with "3" or "4", e.g.
     * "4001" gives true and "2001" gives false.
     */
    public static boolean showTopItem(String UserCode) {
        if (StringUtils.isEmpty(UserCode)) {
            return false;
        } else {
            return UserCode.startsWith("3") || UserCode.startsWith("4");
        }
    }

    /**
     * Each date is kept in two independent String fields with separate setters; nothing in this
     * class keeps CreateDate and CreateDateString, or the two Update fields, in step.
     */
    private String CreateDate;
    private String CreateDateString;
    private String UpdateDate;
    private String UpdateDateString;
    private String Dream;
    private int DreamViewCount;

    private int GradeCodeGbk;

    public String getDream() {
        return Dream;
    }

    public void setDream(String dream) {
        Dream = dream;
    }

    public int getDreamViewCount() {
        return DreamViewCount;
    }

    public void setDreamViewCount(int dreamViewCount) {
        DreamViewCount = dreamViewCount;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getCreateDateString() {
        return CreateDateString;
    }

    public void setCreateDateString(String createDateString) {
        CreateDateString = createDateString;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public String getUpdateDateString() {
        return UpdateDateString;
    }

    public void setUpdateDateString(String updateDateString) {
        UpdateDateString = updateDateString;
    }

    private String Schools;

    public String getSchools() {
        return Schools;
    }

    public void setSchools(String schools) {
        Schools = schools;
    }

    /**
     * Java serialization records this field under the name ScholCode, while its accessors are
     * getSchoolCode and setSchoolCode.
     */
    private String ScholCode;

    public String getSchoolCode() {
        return ScholCode;
    }

    public void setSchoolCode(String schoolCode) {
        ScholCode = schoolCode;
    }

    private String SchoolName;

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    private String MailNum;

    public String getMailNum() {
        return MailNum;
    }

    public void setMailNum(String mailNum) {
        MailNum = mailNum;
    }

    /**
     * Declared here but read and written through getSchoolType and setSchoolType further down.
     */
    private String SchoolType;

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    /**
     * Returns UserId when StringUtils.isEmpty(UserCode) holds, so the result can be the UserId, and null when that
     * is unset too. storePersonalInfo caches this result, not the raw field.
     */
    public String getUserCode() {
        return StringUtils.isEmpty(UserCode) ? UserId : UserCode;
    }

    /**
     * Stores the raw value; an empty string here makes getUserCode return UserId instead.
     */
    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getUserId() {
        return UserId;
    }

    /**
     * Changing UserId also changes what getUserCode returns whenever UserCode is empty.
     */
    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getSchoolFunCode() {
        return SchoolFunCode;
    }

    public void setSchoolFunCode(String schoolFunCode) {
        SchoolFunCode = schoolFunCode;
    }

    public String getXueNian() {
        return XueNian;
    }

    public void setXueNian(String xueNian) {
        XueNian = xueNian;
    }

    public String getXueQi() {
        return XueQi;
    }

    public void setXueQi(String xueQi) {
        XueQi = xueQi;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public String getOldClassCode() {
        return OldClassCode;
    }

    public void setOldClassCode(String oldClassCode) {
        OldClassCode = oldClassCode;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    /**
     * Reads Mobile, which is declared at the bottom of the class; methods may use fields declared
     * after them.
     */
    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getSchoolType() {
        return SchoolType;
    }

    public void setSchoolType(String schoolType) {
        SchoolType = schoolType;
    }

    public String getStudentAndFamilyCode() {
        return StudentAndFamilyCode;
    }

    public void setStudentAndFamilyCode(String studentAndFamilyCode) {
        StudentAndFamilyCode = studentAndFamilyCode;
    }

    public String getStudentAndFamilyTrueName() {
        return StudentAndFamilyTrueName;
    }

    public void setStudentAndFamilyTrueName(String studentAndFamilyTrueName) {
        StudentAndFamilyTrueName = studentAndFamilyTrueName;
    }

    public String getVIP() {
        return VIP;
    }

    /**
     * The parameter has the same name as the field, so this.VIP is needed to assign the field
     * rather than the parameter.
     */
    public void setVIP(String VIP) {
        this.VIP = VIP;
    }

    /**
     * Named isMine with a boolean result, so JavaBeans-style tools see a property called mine
     * backed by the public field.
     */
    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getBlood() {
        return Blood;
    }

    public void setBlood(String blood) {
        Blood = blood;
    }

    public String getXingGe() {
        return XingGe;
    }

    public void setXingGe(String xingGe) {
        XingGe = xingGe;
    }

    public int getGradeCodeGbk() {
        return GradeCodeGbk;
    }

    public void setGradeCodeGbk(int gradeCodeGbk) {
        GradeCodeGbk = gradeCodeGbk;
    }

    /**
     * Declared last, but used by getMobile and setMobile above; its position has no effect on
     * behaviour.
     */
    private String Mobile;//手机号码
}
