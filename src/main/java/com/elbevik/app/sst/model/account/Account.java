/*
 * Account holds one user's profile and login data as plain fields, each with its own getter and
 * setter, plus a static lookup from a role code to a default avatar resource. Values are stored as
 * given: nothing is checked, trimmed or copied, and any field never set reads as null, or as 0 for
 * the ints. getSchoolCode is the only accessor that combines fields, falling back to ScholCode
 * while SchoolCode is null. The object is written whole when serialized, so every field here is
 * part of its stored form.
 */
package com.elbevik.app.sst.model.account;

import com.elbevik.app.sst.R;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so the default one is derived from the class shape.
 * Adding, removing or renaming fields or methods makes previously serialized instances fail to
 * deserialize.
 */
public class Account implements Serializable {


    /**
     * Role codes 1 to 4, written as hex literals. getUserAvatarByRole relies on these exact
     * values.
     */
    public static final int USER_ROLE_ADMIN = 0x01;
    public static final int USER_ROLE_TEACHER = 0x02;
    public static final int USER_ROLE_STUDENT = 0x03;
    public static final int USER_ROLE_PARENTS = 0x04;

    /**
     * Returns a default avatar resource id. Admin and teacher get stud_head_teach_default.
     * Student, parent and any other value, including 0 or an unknown role, get stud_head_default.
     */
    public static int getUserAvatarByRole(int userRole) {
        // The case labels must be compile-time constants, so the USER_ROLE_* fields have to stay
        // static final primitives. For example, getUserAvatarByRole(0x02) matches the teacher
        // case, while 5 falls through to default.
        switch (userRole) {
            case USER_ROLE_ADMIN:
                return R.mipmap.stud_head_teach_default;
            case USER_ROLE_TEACHER:
                return R.mipmap.stud_head_teach_default;
            case USER_ROLE_STUDENT:
                return R.mipmap.stud_head_default;
            case USER_ROLE_PARENTS:
                return R.mipmap.stud_head_default;
            default:
                return R.mipmap.stud_head_default;
        }
    }


    private String yhm;
    private String mm;
    /**
     * These are four separate slots. Nothing links them, fills them in order, or checks how many
     * are set.
     */
    private String Card1;
    private String Card2;
    private String Card3;
    private String Card4;
    private String SchoolType;//学校类型
    /**
     * Only null counts as unset. An empty string stored here is returned by getSchoolCode as it is
     * and hides ScholCode.
     */
    private String SchoolCode;
    private String SchoolName;
    private String SchoolFunCode;//学校功能代码
    /**
     * This defaults to 0 when never set, and setSex accepts any int without a range check.
     */
    private int Sex;
    private String VIP;
    /**
     * Nothing in this class ties UserType to the USER_ROLE_* codes. A caller that wants the
     * default avatar must pass a role value to getUserAvatarByRole itself.
     */
    private int UserType;
    private String TrueName;
    private String Avatar;// 用户头像
    private String MailNum;// 邮箱
    /**
     * This is an ordinary non-transient field, so it is written out with the rest of the account
     * on serialization.
     */
    private String MailPass;// 邮箱密码
    private String UserId;
    private String ClassCode;
    private String ClassName;
    private String Mobile;//手机号码
    private String XueQi; // 学期代码
    private String XueNian; // 学年代码
    private String Birthday;
    private String Blood;
    private String Grade;// 年级代码
    private String GradeName;// 年级名称
    /**
     * gradeCode is a separate field from Grade and GradeGBK. Setting one of them leaves the other
     * two unchanged.
     */
    private String gradeCode;

    /**
     * These arrays are stored and returned by reference, so a caller that changes elements changes
     * this account.
     */
    private String[] StudentTimeList;
    private String[] TeacherTimeList;

    private String CreateDate; // 创建日期
    private String UpdateDate; // 更新日期

    /**
     * These five ints, like Identity, default to 0 when never set, so a stored 0 cannot be told
     * apart from a missing value.
     */
    private int SSTJsqxdtfx;
    private int SSTJsbjdtfx;
    private int SSTJzqxdtfx;
    private int SSTJzbjdtfx;
    private int SSTJzjp;
    private int Identity;
    /**
     * GrowState and CommmentState start at 0 unless set.
     */
    private int GrowState = 0;

    private int CommmentState = 0;

    /**
     * This int is not derived from the Grade string, and the two can disagree unless a caller sets
     * both.
     */
    private int GradeGBK; //国标grade

    private String StudentAndFamilyCode;//关联学生&家长家长Code
    /**
     * setJifen stores any int, including negatives. Arithmetic on the value is up to the caller.
     */
    private int Jifen;
    /**
     * setClassCode does not copy the previous ClassCode into this field, so a caller must set it
     * explicitly.
     */
    private String oldClassCode;//老的班级code
    /**
     * ScholCode is the field getSchoolCode returns until setSchoolCode sets SchoolCode.
     */
    private String ScholCode;//学校Code

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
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

    public String getMailNum() {
        return MailNum;
    }

    public void setMailNum(String mailNum) {
        MailNum = mailNum;
    }

    public String getMailPass() {
        return MailPass;
    }

    public void setMailPass(String mailPass) {
        MailPass = mailPass;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getXueQi() {
        return XueQi;
    }

    public void setXueQi(String xueQi) {
        XueQi = xueQi;
    }

    public String getXueNian() {
        return XueNian;
    }

    public void setXueNian(String xueNian) {
        XueNian = xueNian;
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

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }

    /**
     * This returns null until setStudentTimeList is called, so check for null before iterating.
     */
    public String[] getStudentTimeList() {
        return StudentTimeList;
    }

    public void setStudentTimeList(String[] studentTimeList) {
        StudentTimeList = studentTimeList;
    }

    public String[] getTeacherTimeList() {
        return TeacherTimeList;
    }

    public void setTeacherTimeList(String[] teacherTimeList) {
        TeacherTimeList = teacherTimeList;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public int getIdentity() {
        return Identity;
    }

    public void setIdentity(int identity) {
        Identity = identity;
    }

    public int getSSTJsqxdtfx() {
        return SSTJsqxdtfx;
    }

    public void setSSTJsqxdtfx(int SSTJsqxdtfx) {
        this.SSTJsqxdtfx = SSTJsqxdtfx;
    }

    public int getSSTJsbjdtfx() {
        return SSTJsbjdtfx;
    }

    public void setSSTJsbjdtfx(int SSTJsbjdtfx) {
        this.SSTJsbjdtfx = SSTJsbjdtfx;
    }

    public int getSSTJzqxdtfx() {
        return SSTJzqxdtfx;
    }

    public void setSSTJzqxdtfx(int SSTJzqxdtfx) {
        this.SSTJzqxdtfx = SSTJzqxdtfx;
    }

    public int getSSTJzbjdtfx() {
        return SSTJzbjdtfx;
    }

    public void setSSTJzbjdtfx(int SSTJzbjdtfx) {
        this.SSTJzbjdtfx = SSTJzbjdtfx;
    }

    public int getSSTJzjp() {
        return SSTJzjp;
    }

    public void setSSTJzjp(int SSTJzjp) {
        this.SSTJzjp = SSTJzjp;
    }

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

    public int getGradeGBK() {
        return GradeGBK;
    }

    public void setGradeGBK(int gradeGBK) {
        GradeGBK = gradeGBK;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public String getStudentAndFamilyCode() {
        return StudentAndFamilyCode;
    }

    public void setStudentAndFamilyCode(String studentAndFamilyCode) {
        StudentAndFamilyCode = studentAndFamilyCode;
    }

    public int getJifen() {
        return Jifen;
    }

    public void setJifen(int jifen) {
        Jifen = jifen;
    }

    public String getOldClassCode() {
        return oldClassCode;
    }

    public void setOldClassCode(String oldClassCode) {
        this.oldClassCode = oldClassCode;
    }

    /**
     * Returns the SchoolCode field once set, else ScholCode.
     */
    public String getSchoolCode() {
        // For example, with ScholCode "A" and SchoolCode null this returns "A". After
        // setSchoolCode("B") it returns "B", and setSchoolCode(null) brings back the fallback to
        // "A".
        return SchoolCode != null ? SchoolCode : getScholCode();
    }

    /**
     * Writes the SchoolCode field, which getSchoolCode reads first.
     */
    public void setSchoolCode(String schoolCode) {
        SchoolCode = schoolCode;
    }

    public String getYhm() {
        return yhm;
    }

    public void setYhm(String yhm) {
        this.yhm = yhm;
    }

    public String getMm() {
        return mm;
    }

    public void setMm(String mm) {
        this.mm = mm;
    }

    public String getCard1() {
        return Card1;
    }

    public void setCard1(String card1) {
        Card1 = card1;
    }

    public String getCard2() {
        return Card2;
    }

    public void setCard2(String card2) {
        Card2 = card2;
    }

    public String getCard3() {
        return Card3;
    }

    public void setCard3(String card3) {
        Card3 = card3;
    }

    public String getCard4() {
        return Card4;
    }

    public void setCard4(String card4) {
        Card4 = card4;
    }

    public String getSchoolType() {
        return SchoolType;
    }

    public void setSchoolType(String schoolType) {
        SchoolType = schoolType;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public String getSchoolFunCode() {
        return SchoolFunCode;
    }

    public void setSchoolFunCode(String schoolFunCode) {
        SchoolFunCode = schoolFunCode;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getVIP() {
        return VIP;
    }

    /**
     * VIP is a String, so compare it as text rather than as a number or flag.
     */
    public void setVIP(String VIP) {
        this.VIP = VIP;
    }

    /**
     * Same value getSchoolCode returns while SchoolCode is unset.
     */
    public String getScholCode() {
        return ScholCode;
    }

    /**
     * This changes what getSchoolCode returns only while SchoolCode is null.
     */
    public void setScholCode(String scholCode) {
        ScholCode = scholCode;
    }
}
