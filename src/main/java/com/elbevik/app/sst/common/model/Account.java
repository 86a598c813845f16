/*
 * Holds one user account's profile, school, class, feature-switch and membership values as a
 * Serializable bean, read and written through plain getters and setters with no validation. The
 * only logic is in getUserAvatarByRole, which turns a numeric role into a drawable resource id,
 * and getSchoolCode, which falls back to the ScholCode field when SchoolCode is null. UserRule
 * starts as a new UserAccountRule, while every other object field starts as null and every number
 * or boolean starts at 0 or false until a setter or deserialization fills it.
 */
package com.elbevik.app.sst.common.model;

import com.elbevik.app.sst.common.R;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes the stream version from the
 * class shape; adding, removing or retyping a field makes objects written before that change fail
 * to deserialize.
 */
public class Account implements Serializable {

    private String UserId;
    private String Mobile;
    private String TrueName;
    private int    Sex;
    private String SchoolType;
    private int    UserType;
    private String Avatar;
    /**
     * This is the preferred school code: getSchoolCode returns it whenever it is not null, even
     * when it is an empty string, and reads ScholCode only when it is null.
     */
    private String SchoolCode;
    private String SchoolName;
    private String SchoolFunCode;
    /**
     * These int values, like the Close fields below, are only stored and returned here; each is 0
     * until set, and this class gives no meaning to any value.
     */
    private int    SSTJsbjdtfx;
    private int    SSTJsqxdtfx;
    private int    SSTJzbjdtfx;
    private int    SSTJzqxdtfx;
    private int    SSTJzjp;

    private int                  CloseSSTFoodDX;
    private int                  CloseSSTWekPlan;
    private int                  CloseSSTLeave;
    private int                  CloseSSTNote;
    private int                  CloseSSTWork;
    private int                  CloseSSTGroing;
    private int                  CloseLiucQingJiaDx;
    /**
     * Because of this initializer, getUserRule returns a non-null rule object on a new Account
     * unless setUserRule is called with null.
     */
    private UserAccountRule      UserRule     = new UserAccountRule();
    /**
     * Bean-style naming turns the getters isIsSendRecipes and isIsSendWeekPlan into properties
     * called isSendRecipes and isSendWeekPlan.
     */
    private boolean              IsSendRecipes;
    private boolean              IsSendWeekPlan;
    private int                  GrowState;
    private int                  CommmentState;
    private int                  KaoqingViewDay;
    private boolean              isChecked;     //ui状态，是否被选中
    private int                  KqState;       //家长查看考勤时使用，0：未有小孩使用考勤，1：有小孩使用考勤
    /**
     * Role is kept as a String while getUserAvatarByRole takes an int, so a caller has to convert
     * the role before mapping it to an avatar.
     */
    private String               Role;          //角色（1,管理员；2,老师；3,学生；4,家长）
    private String               FamilyStudentUserId;
    private int                  IsRelationAccount;
    /**
     * VIP and VIP2 are Strings kept apart from the int IsVip and IsShowVip; this class never
     * compares or syncs them.
     */
    private String               VIP;
    private String               VIP2;

    private int                  IsVip;
    private int                  IsShowVip;
    private String               Relationship;
    private String               RelationUserId;
    private int                  IsClose;
    private String               VipExpTipImgUrl;
    private String               SevenDayEndTipImgUrl;
    private int                  UserVipExpTipState;
    private String               MailNum;
    private String               MailPass;
    private String               yhm;
    private String               mm;
    private String               ClassCode;
    private String               ClassName;
    private String               Birthday;
    private String               Blood;
    private String               Grade;
    private String               GradeName;
    private String               XueQi;
    private String               XueNian;
    /**
     * Dates are kept as Strings and never parsed here, so their format is whatever the setter was
     * given.
     */
    private String               CreateDate;
    private String               UpdateDate;
    private String               RelationUserAccountType; // 当前选中的孩子身份类型,0 普通成员 1 临时成员
    /**
     * The accessors for both time lists hand out and keep the array reference itself, so changing
     * an element through a caller's array changes this account's list as well.
     */
    private String[]             StudentTimeList;   // 学生在校时间段设置
    private String[]             TeacherTimeList;   // 教师在校时间段设置
    private int                  Identity;
    private int                  GradeGBK;
    private String               gradeCode;
    private String               StudentAndFamilyCode;
    private int                  Jifen; // 积分
    private String               RelationStudentUserId;
    private int                  UserAccountType;
    /**
     * ScholCode is the fallback that getSchoolCode returns when SchoolCode is null; getScholCode
     * reads it directly without any fallback.
     */
    private String               ScholCode; // 学校编码
    private String               OldClassCode;
    private int                  GrowthStatus;
    private String               MainUserId;
    private String               MicroClassRoomUrl;

    /**
     * Chooses the drawable by role number: 1 gives circle_head_admin, 2 gives circle_head_teacher,
     * 5 gives star_ico_graylion, and 3, 4, 7 and every unlisted value give circle_head_student.
     * Example: role 6 matches no case, falls to default, and returns the initial
     * circle_head_student.
     */
    public static int getUserAvatarByRole(int role) {
        // Setting this before the switch is what makes the default branch, and the roles that
        // reassign the same drawable, return a valid id.
        int resId = R.drawable.circle_head_student;

        switch (role) {
            case 1:
                resId = R.drawable.circle_head_admin;
                break;
            case 2:
                resId = R.drawable.circle_head_teacher;
                break;
            case 3:
                resId = R.drawable.circle_head_student;
                break;
            case 4:
                resId = R.drawable.circle_head_student;
                break;
            case 5:
                resId = R.drawable.star_ico_graylion;
                break;
            case 7:
                resId = R.drawable.circle_head_student;
                break;
            default:
                break;
        }

        return resId;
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

    public String getSchoolType() {
        return SchoolType;
    }

    public void setSchoolType(String schoolType) {
        SchoolType = schoolType;
    }

    /**
     * If both SchoolCode and ScholCode are null the result is null; an empty SchoolCode is
     * returned as is, without trying ScholCode.
     */
    public String getSchoolCode() {
        return SchoolCode != null ? SchoolCode : getScholCode();
    }

    /**
     * Passing null here makes later calls to getSchoolCode return ScholCode instead.
     */
    public void setSchoolCode(String schoolCode) {
        SchoolCode = schoolCode;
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

    public int getIsVip() {
        return IsVip;
    }

    public void setIsVip(int isVip) {
        IsVip = isVip;
    }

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
     * Returns the stored array itself, which can be null if the list was never set.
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
        return OldClassCode;
    }

    public void setOldClassCode(String oldClassCode) {
        OldClassCode = oldClassCode;
    }

    public String getScholCode() {
        return ScholCode;
    }

    public void setScholCode(String scholCode) {
        ScholCode = scholCode;
    }

    public int getGrowthStatus() {
        return GrowthStatus;
    }

    public void setGrowthStatus(int growthStatus) {
        GrowthStatus = growthStatus;
    }

    public int getCloseSSTFoodDX() {
        return CloseSSTFoodDX;
    }

    public void setCloseSSTFoodDX(int closeSSTFoodDX) {
        CloseSSTFoodDX = closeSSTFoodDX;
    }

    public int getCloseSSTWekPlan() {
        return CloseSSTWekPlan;
    }

    public void setCloseSSTWekPlan(int closeSSTWekPlan) {
        CloseSSTWekPlan = closeSSTWekPlan;
    }

    public int getCloseSSTLeave() {
        return CloseSSTLeave;
    }

    public void setCloseSSTLeave(int closeSSTLeave) {
        CloseSSTLeave = closeSSTLeave;
    }

    public int getCloseSSTNote() {
        return CloseSSTNote;
    }

    public void setCloseSSTNote(int closeSSTNote) {
        CloseSSTNote = closeSSTNote;
    }

    public int getCloseSSTWork() {
        return CloseSSTWork;
    }

    public void setCloseSSTWork(int closeSSTWork) {
        CloseSSTWork = closeSSTWork;
    }

    public int getCloseSSTGroing() {
        return CloseSSTGroing;
    }

    public void setCloseSSTGroing(int closeSSTGroing) {
        CloseSSTGroing = closeSSTGroing;
    }

    public int getCloseLiucQingJiaDx() {
        return CloseLiucQingJiaDx;
    }

    public void setCloseLiucQingJiaDx(int closeLiucQingJiaDx) {
        CloseLiucQingJiaDx = closeLiucQingJiaDx;
    }

    public boolean isIsSendRecipes() {
        return IsSendRecipes;
    }

    public void setIsSendRecipes(boolean isSendRecipes) {
        IsSendRecipes = isSendRecipes;
    }

    public boolean isIsSendWeekPlan() {
        return IsSendWeekPlan;
    }

    public void setIsSendWeekPlan(boolean isSendWeekPlan) {
        IsSendWeekPlan = isSendWeekPlan;
    }

    public int getKaoqingViewDay() {
        return KaoqingViewDay;
    }

    public void setKaoqingViewDay(int kaoqingViewDay) {
        KaoqingViewDay = kaoqingViewDay;
    }

    public int getUserAccountType() {
        return UserAccountType;
    }

    public void setUserAccountType(int userAccountType) {
        UserAccountType = userAccountType;
    }

    public String getRelationship() {
        return Relationship;
    }

    public void setRelationship(String relationship) {
        Relationship = relationship;
    }

    public String getRelationUserId() {
        return RelationUserId;
    }

    public void setRelationUserId(String relationUserId) {
        RelationUserId = relationUserId;
    }

    /**
     * This selection flag is not transient, so it is written and restored by serialization along
     * with the account data.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Returns the role as the String that was stored; the field note lists 1 to 4, which match
     * cases of getUserAvatarByRole once converted to int.
     */
    public String getRole() {
        return Role;
    }

    public void setRole(String role) {
        Role = role;
    }

    public String getRelationUserAccountType() {
        return RelationUserAccountType;
    }

    public void setRelationUserAccountType(String relationUserAccountType) {
        RelationUserAccountType = relationUserAccountType;
    }

    public int getKqState() {
        return KqState;
    }

    public void setKqState(int kqState) {
        KqState = kqState;
    }

    public String getFamilyStudentUserId() {
        return FamilyStudentUserId;
    }

    public void setFamilyStudentUserId(String familyStudentUserId) {
        FamilyStudentUserId = familyStudentUserId;
    }

    public int getIsRelationAccount() {
        return IsRelationAccount;
    }

    public void setIsRelationAccount(int isRelationAccount) {
        IsRelationAccount = isRelationAccount;
    }

    public UserAccountRule getUserRule() {
        return UserRule;
    }

    /**
     * Replaces the default rule object; passing null makes getUserRule return null from then on.
     */
    public void setUserRule(UserAccountRule userRule) {
        UserRule = userRule;
    }

    public String getVIP() {
        return VIP;
    }

    public void setVIP(String VIP) {
        this.VIP = VIP;
    }

    public String getVIP2() {
        return VIP2;
    }

    public void setVIP2(String VIP2) {
        this.VIP2 = VIP2;
    }

    /**
     * Declared beside its accessors rather than with the other fields; like the other dates it is
     * a String that is never parsed here.
     */
    private String SExpDate;

    public String getSExpDate() {
        return SExpDate;
    }

    public void setSExpDate(String SExpDate) {
        this.SExpDate = SExpDate;
    }

    /**
     * Kept as a String like SExpDate; this class never checks it against SExpDate or any other
     * date.
     */
    private String EExpDate;

    public String getEExpDate() {
        return EExpDate;
    }

    public void setEExpDate(String EExpDate) {
        this.EExpDate = EExpDate;
    }

    public int getIsShowVip() {
        return IsShowVip;
    }

    public void setIsShowVip(int isShowVip) {
        IsShowVip = isShowVip;
    }

    /**
     * The field has the same name as its type, so in a type position UserHealth means the class,
     * while in an expression inside this class the bare name means the field, because a variable
     * obscures a type of the same name.
     */
    private UserHealth UserHealth;

    public com.elbevik.app.sst.common.model.UserHealth getUserHealth() {
        return UserHealth;
    }

    public void setUserHealth(com.elbevik.app.sst.common.model.UserHealth userHealth) {
        UserHealth = userHealth;
    }

    /**
     * Height is an int and weight a float, both 0 until set; no unit or range is enforced.
     */
    private int userHeight;         //身高
    private float userWeight;       //体重

    public int getUserHeight() {
        return userHeight;
    }

    public void setUserHeight(int userHeight) {
        this.userHeight = userHeight;
    }

    public float getUserWeight() {
        return userWeight;
    }

    public void setUserWeight(float userWeight) {
        this.userWeight = userWeight;
    }

    public int getIsClose() {
        return IsClose;
    }

    public void setIsClose(int isClose) {
        IsClose = isClose;
    }

    public String getRelationStudentUserId() {
        return RelationStudentUserId;
    }

    public void setRelationStudentUserId(String relationStudentUserId) {
        RelationStudentUserId = relationStudentUserId;
    }

    public String getVipExpTipImgUrl() {
        return VipExpTipImgUrl;
    }

    public void setVipExpTipImgUrl(String vipExpTipImgUrl) {
        VipExpTipImgUrl = vipExpTipImgUrl;
    }

    public String getSevenDayEndTipImgUrl() {
        return SevenDayEndTipImgUrl;
    }

    public void setSevenDayEndTipImgUrl(String sevenDayEndTipImgUrl) {
        SevenDayEndTipImgUrl = sevenDayEndTipImgUrl;
    }

    public int getUserVipExpTipState() {
        return UserVipExpTipState;
    }

    public void setUserVipExpTipState(int userVipExpTipState) {
        UserVipExpTipState = userVipExpTipState;
    }

    public String getMainUserId() {
        return MainUserId;
    }

    public void setMainUserId(String mainUserId) {
        MainUserId = mainUserId;
    }

    public String getMicroClassRoomUrl() {
        return MicroClassRoomUrl;
    }

    public void setMicroClassRoomUrl(String microClassRoomUrl) {
        MicroClassRoomUrl = microClassRoomUrl;
    }
}
