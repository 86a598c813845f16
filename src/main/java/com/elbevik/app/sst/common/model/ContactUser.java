/*
 * Holds one school-directory contact as a data holder for a multi-type list adapter. It also works
 * out which group the contact belongs to and builds call-menu entries. getType(ContactUser) picks
 * a contact type from whichever of class code, department code or parent department code is filled
 * in, and stores it in the type field. getCode then uses that type to return the matching code.
 * equals and hashCode both depend only on UserCode, so hash-based collections treat two instances
 * with the same user code as one contact.
 */
package com.elbevik.app.sst.common.model;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 学校通讯录用户信息
 */
public class ContactUser implements MultiItemEntity, Serializable {
    /**
     * These flag values are compared against int fields and arguments such as Vip, IsClose and
     * IsBindToken by isVip, isCloseAccount and getTokenState; any value other than STATE_YES
     * counts as "no".
     */
    public static final int STATE_NO = 0;
    public static final int STATE_YES = 1;

    private String UserCode;//用户编号
    private String ClassName;//班级名称
    private String ClassCode;//班级编号
    private String Deptcode;//主部门编号
    private String DepatName;//主部门名称
    private String DepatParCode;//部门编号

    private String School;//学校名称

    private String TrueName;//姓名
    private String JzTel;//家长号码
    private String Tel1;//电话号码
    private String Avatar;//头像
    private String PinYinName;
    private String SchoolType;//学校类型
    private String StudentUserId;//关联学生编号
    private String HealthUrl;
    private String HealthAddUrl;
    private String MailNumber;//邮箱账号

    private int UserAccountType;//账号类型
    private int IsBindToken;//是否绑定客户端 0未绑定 1已绑定
    private int GrowState;
    private int Vip;//是否vip
    private int IsClose;//帐号是否注销
    private int CommmentState;
    /**
     * Holds a SchoolDepathAndClassInfo contact type, set either through setType or as a side
     * effect of getType(ContactUser), and read by getCode to choose which code to return.
     */
    private int type;
    private boolean isSearchUser;
    private boolean isChecked;
    /**
     * May hold several numbers separated by commas; callPhoneDialogItem splits it on "," and adds
     * one dialog entry per number.
     */
    private String FamilyPhone;
    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public String getMailNumber() {
        return MailNumber;
    }

    public void setMailNumber(String mailNumber) {
        MailNumber = mailNumber;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getDeptcode() {
        return Deptcode;
    }

    public void setDeptcode(String deptcode) {
        Deptcode = deptcode;
    }

    public String getTel1() {
        return Tel1;
    }

    public void setTel1(String tel1) {
        Tel1 = tel1;
    }


    public String getDepatName() {
        return DepatName;
    }
    public void setDepatName(String depatName) {
        DepatName = depatName;
    }

    public String getDepatParCode() {
        return DepatParCode;
    }

    public void setDepatParCode(String depatParCode) {
        DepatParCode = depatParCode;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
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

    public int getIsBindToken() {
        return IsBindToken;
    }

    public void setIsBindToken(int isBindToken) {
        IsBindToken = isBindToken;
    }

    public String getPinYinName() {
        return PinYinName;
    }

    public void setPinYinName(String pinYinName) {
        PinYinName = pinYinName;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getJzTel() {
        return JzTel;
    }

    public void setJzTel(String jzTel) {
        JzTel = jzTel;
    }

    public String getSchoolType() {
        return SchoolType;
    }

    public void setSchoolType(String schoolType) {
        SchoolType = schoolType;
    }

    public int getUserAccountType() {
        return UserAccountType;
    }

    public void setUserAccountType(int userAccountType) {
        UserAccountType = userAccountType;
    }

    public String getStudentUserId() {
        return StudentUserId;
    }

    public void setStudentUserId(String studentUserId) {
        StudentUserId = studentUserId;
    }

    public String getHealthUrl() {
        return HealthUrl;
    }

    public void setHealthUrl(String healthUrl) {
        HealthUrl = healthUrl;
    }

    public String getHealthAddUrl() {
        return HealthAddUrl;
    }

    public void setHealthAddUrl(String healthAddUrl) {
        HealthAddUrl = healthAddUrl;
    }

    public int getVip() {
        return Vip;
    }

    public void setVip(int vip) {
        Vip = vip;
    }

    public int getIsClose() {
        return IsClose;
    }

    public void setIsClose(int isClose) {
        IsClose = isClose;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Every ContactUser reports item type 1, so an adapter cannot use this value to tell contacts
     * apart.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    public boolean isSearchUser() {
        return isSearchUser;
    }

    public void setSearchUser(boolean searchUser) {
        isSearchUser = searchUser;
    }

    public String getFamilyPhone() {
        return FamilyPhone;
    }

    public void setFamilyPhone(String familyPhone) {
        FamilyPhone = familyPhone;
    }

    /**
     * Tests the argument it is given, not this object's Vip field; isVip() with no argument reads
     * the field instead.
     */
    public boolean isVip(int isVip) {
        return isVip == STATE_YES;
    }

    /**
     * Like isVip(int), this checks only the passed value against STATE_YES and ignores this
     * object's IsClose field.
     */
    public boolean isCloseAccount(int isClose) {
        return isClose == STATE_YES;
    }

    /**
     * Returns ClassName when it is non-empty; otherwise it returns DepatName unchanged, so the
     * result can still be null or empty when both are unset.
     */
    public String getDec() {
        String target;
        if (!TextUtils.isEmpty(getClassName())) {
            target = getClassName();
        } else if (!TextUtils.isEmpty(getDepatName())) {
            target = getDepatName();
        } else {
            target = getDepatName();
        }
        return target;
    }

    /**
     * Reads the type already stored on the argument, so run getType(ContactUser) first if that
     * type has not been set yet. Class type gives ClassCode, inner type gives Deptcode, and any
     * other value, including an unset 0, gives DepatParCode.
     */
    public String getCode(ContactUser contactUser) {
        String target;
        if (contactUser.getType() == SchoolDepathAndClassInfo.CONTACT_TYPE_CLASS) {
            target = contactUser.getClassCode();
        } else if (contactUser.getType() == SchoolDepathAndClassInfo.CONTACT_TYPE_INNER) {
            target = contactUser.getDeptcode();
        } else {
            target = contactUser.getDepatParCode();
        }
        return target;
    }

    /**
     * Checks the codes in a fixed priority order: class code first, then department code, then
     * parent department code. For example, an empty ClassCode with Deptcode "D1" yields
     * CONTACT_TYPE_INNER. When all three codes are empty, the argument's existing type is kept.
     */
    public int getType(ContactUser contactUser) {
        int type;
        if (!TextUtils.isEmpty(contactUser.getClassCode())) {
            type = SchoolDepathAndClassInfo.CONTACT_TYPE_CLASS;
        } else if (!TextUtils.isEmpty(contactUser.getDeptcode())) {
            type = SchoolDepathAndClassInfo.CONTACT_TYPE_INNER;
        } else if (!TextUtils.isEmpty(contactUser.getDepatParCode())) {
            type = SchoolDepathAndClassInfo.CONTACT_TYPE_CUSTOM;
        } else {
            type = contactUser.getType();
        }
        // Stores the result on this instance rather than on the argument; the two are the same
        // only when called as x.getType(x).
        setType(type);
        return type;
    }

    /**
     * Equality is decided by UserCode alone, so name, phone numbers and check state are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ContactUser)) {
            return false;
        }
        ContactUser contactUser = (ContactUser) obj;
        if (getUserCode().equals(contactUser.getUserCode())) {
            return true;
        }
        return false;
    }

    /**
     * Hashes the same single field that equals compares, so equal contacts land in the same hash
     * bucket; a null code hashes to 0.
     */
    @Override
    public int hashCode() {
        return UserCode == null ? 0 : UserCode.hashCode();
    }

    /**
     * Returns an empty string for a bound client (IsBindToken == STATE_YES) and the localized
     * "uninstalled client" text for any other value.
     */
    public String getTokenState(Context context) {
        if (IsBindToken == STATE_YES) {
            return "";
        }
        return context.getString(R.string.account_grademgmt_uninstall_client);
    }

    public boolean isVip() {
        return Vip == STATE_YES ? true : false;
    }


    /**
     * @desc 拨打号码
     */
    public List<DialogItemInfo> callPhoneDialogItem(Context context, ContactUser contactUser) {
        // Builds the entries of a call dialog: first the contact's own number, then one entry per
        // family phone.
        List<DialogItemInfo> data = new ArrayList<>();
        String teacherCal;
        // Prefers Tel1 and falls back to JzTel. For example, an empty Tel1 with JzTel "123" shows
        // "123", and when both are empty the entry is formatted with "".
        if (!TextUtils.isEmpty(contactUser.getTel1()))
            teacherCal = contactUser.getTel1();
        else if (!TextUtils.isEmpty(contactUser.getJzTel()))
            teacherCal = contactUser.getJzTel();
        else
            teacherCal = "";
        List<String> familyPhones = StringUtils.splitToList(contactUser.getFamilyPhone(), ",");
        // Items are added only on a tablet device; on any other device the method returns an empty
        // list.
        if (AppConfig.isTabletDevice(context)) {
            DialogItemInfo item = new DialogItemInfo(R.color.common_color_333333,
                    context.getString(R.string.account_grademgmt_call_phone, teacherCal), 0, 0);
            data.add(item);
            for (String familyPhone : familyPhones) {
                item = new DialogItemInfo(R.color.common_color_333333,
                        context.getString(R.string.account_grademgmt_call_family_phone, familyPhone), 0, 0);
                data.add(item);
            }

        }
        return data;
    }


}
