/*
 * Employee record for the directory that merges two field layouts. The primary fields are
 * UserCode, TrueName, ClassCode and the like, while Dept, Name, TypeCode, Mail, Avater and
 * VerifyCodeUtil serve as alternates. The copy constructor normalizes an incoming record by taking
 * each alternate only where the primary value is empty. parseJsonArray2 runs every input record
 * through that constructor and splits the copies by client binding. Check state is synced with a
 * Department through Observable: changeChecked notifies observers without an argument, and update
 * accepts a Boolean pushed by Department.changeChecked.
 */
package com.elbevik.app.sst.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elbevik.app.library.support.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * @Description: 员工
 */

public class Employee extends Observable implements MultiItemEntity, Serializable, Observer {
    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable as long as the value and
     * the field types stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public static final int STATE_NO = 0;
    public static final int STATE_YES = 1;

    private String UserCode;
    private String ClassName;
    private String ClassCode;

    private String Deptcode;
    private String DepatName;
    private String DepatParCode;

    private String TrueName;
    private String Tel1;
    private String JzTel;
    private String MemType;
    private String Avatar;
    private String MailNumber;
    private String Movetel;
    private int IsBindToken;//0 未绑定 1 绑定
    private int IsBindHuanXin;
    private int GrowState;
    private int CommmentState;
    private String SchoolType;//学校类型
    private int UserAccountType;//帐号类型
    private String StudentUserId;//关联学生编号
    private String HealthUrl;
    private String HealthAddUrl;
    private int Vip;//是否vip
    private int IsClose;//帐号是否注销
    private int type;

    /**
     * Alternate source fields that the copy constructor falls back on when UserCode or ClassCode
     * is empty.
     */
    private String TypeCode;
    private String VerifyCodeUtil;

    @Override
    public String toString() {
        return "Employee{" +
                "UserCode='" + UserCode + '\'' +
                ", ClassCode='" + ClassCode + '\'' +
                ", ClassName='" + ClassName + '\'' +
                ", Deptcode='" + Deptcode + '\'' +
                ", DepatName='" + DepatName + '\'' +
                ", TrueName='" + TrueName + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }

    /**
     * Alternate spellings of department, name, avatar and mail; the copy constructor reads them
     * only when the matching primary field is empty.
     */
    private String Dept;
    private String Name;
    private String TypeName;
    private String Avater;
    private String Mail;

    //是否选择当前项
    private boolean isChecked;

    /**
     * A new employee always starts unchecked, whichever constructor is used.
     */
    public Employee() {
        super();
        isChecked = false;
    }

    public Employee(String userCode, String trueName) {
        super();
        isChecked = false;
        UserCode = userCode;
        TrueName = trueName;
    }

    //复制另一个员工对象,空字段取备用字段的值
    public Employee(Employee employee) {
        super();

        isChecked = false;
        // VerifyCodeUtil stands in for an empty user code; if both are empty, the copy's UserCode
        // is whatever the source returned.
        UserCode = !StringUtils.isEmpty(employee.getUserCode()) ? employee.getUserCode() : employee.getVerifyCodeUtil();


        // The source's getDepatName already falls back to its ClassName, so the chain runs
        // DepatName, then ClassName, then TrueName. For example, DepatName "" with ClassName "3A"
        // gives "3A", and when both are empty the person's name is used.
        ClassName = employee.getDepatName();
        if (StringUtils.isEmpty(ClassName)) {
            ClassName = employee.getClassName();
            if (StringUtils.isEmpty(ClassName)) {
                ClassName = employee.getTrueName();
                employee.getTypeName();
            }
        }

        // The chain runs Dept, then ClassCode, then TypeCode; the first non-empty one wins.
        ClassCode = employee.getDept();
        if (StringUtils.isEmpty(ClassCode)) {
            ClassCode = employee.getClassCode();
            if (StringUtils.isEmpty(ClassCode)) {
                ClassCode = employee.getTypeCode();
            }
        }

        // Uses Name when TrueName is empty, so the copy keeps the source's TrueName whenever one
        // is set.
        TrueName = !StringUtils.isEmpty(employee.getTrueName()) ? employee.getTrueName() : employee.getName();
        if (StringUtils.isEmpty(TrueName)) {
            TrueName = employee.getTrueName();
        }

        Tel1 = employee.getTel1();
        JzTel = employee.getJzTel();
        MemType = employee.getMemType();


        Avatar = !StringUtils.isEmpty(employee.getAvatar()) ? employee.getAvatar() : employee.getAvater();

        MailNumber = !StringUtils.isEmpty(employee.getMailNumber()) ? employee.getMailNumber() : employee.getMail();
        Movetel = employee.getMovetel();
        // Fields that are not copied — Deptcode, DepatName, DepatParCode, Vip, IsClose, type and
        // the alternates — keep their defaults, so the copy's getDeptcode and getDepatName return
        // the copied class values.
        IsBindToken = employee.getIsBindToken();
        IsBindHuanXin = employee.getIsBindHuanXin();
        GrowState = employee.getGrowState();
        CommmentState = employee.getCommmentState();
        SchoolType = employee.getSchoolType();
        UserAccountType = employee.getUserAccountType();
        StudentUserId = employee.getStudentUserId();
        HealthUrl = employee.getHealthUrl();
        HealthAddUrl = employee.getHealthAddUrl();
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getJzTel() {
        return JzTel;
    }

    public void setJzTel(String jzTel) {
        JzTel = jzTel;
    }

    public String getMemType() {
        return MemType;
    }

    public void setMemType(String memType) {
        MemType = memType;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getMailNumber() {
        return MailNumber;
    }

    public void setMailNumber(String mailNumber) {
        MailNumber = mailNumber;
    }

    public String getMovetel() {
        return Movetel;
    }

    public void setMovetel(String movetel) {
        Movetel = movetel;
    }

    public int getIsBindToken() {
        return IsBindToken;
    }

    public void setIsBindToken(int isBindToken) {
        IsBindToken = isBindToken;
    }

    public int getIsBindHuanXin() {
        return IsBindHuanXin;
    }

    public void setIsBindHuanXin(int isBindHuanXin) {
        IsBindHuanXin = isBindHuanXin;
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

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Returns ClassCode when no department code is set, so classes and departments share one code
     * accessor.
     */
    public String getDeptcode() {
        return !StringUtils.isEmpty(Deptcode) ? Deptcode : ClassCode;

    }

    public void setDeptcode(String deptcode) {
        Deptcode = deptcode;
    }

    /**
     * Returns ClassName when no department name is set, in the same way as getDeptcode.
     */
    public String getDepatName() {
        return !StringUtils.isEmpty(DepatName) ? DepatName : ClassName;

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

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setTel1(String tel1) {
        Tel1 = tel1;
    }

    public String getVerifyCodeUtil() {
        return VerifyCodeUtil;
    }

    public void setVerifyCodeUtil(String verifyCodeUtil) {
        VerifyCodeUtil = verifyCodeUtil;
    }

    public String getTel1() {
        return Tel1;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getDept() {
        return Dept;
    }

    public void setDept(String dept) {
        Dept = dept;
    }

    public String getTypeCode() {
        return TypeCode;
    }

    public void setTypeCode(String typeCode) {
        TypeCode = typeCode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAvater() {
        return Avater;
    }

    public void setAvater(String avater) {
        Avater = avater;
    }

    public String getMail() {
        return Mail;
    }

    public void setMail(String mail) {
        Mail = mail;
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

    /**
     * 通讯录:按是否绑定客户端分为两组
     */
    public static HashMap<String, List<Employee>> parseJsonArray2(List<Employee> list) {
        // Splits records by IsBindToken: value 1 goes to "dataList1", and every other value,
        // including 0, goes to "dataList2".
        HashMap<String, List<Employee>> map = new HashMap<>();
        List<Employee> dataList1 = new ArrayList<>();
        List<Employee> dataList2 = new ArrayList<>();

        Employee employee;

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Each entry is rebuilt through the copy constructor, so the returned lists hold
                // normalized copies that start unchecked, not the caller's objects.
                employee = new Employee(list.get(i));

                if (employee.getIsBindToken() == 1) {
                    dataList1.add(employee);
                } else {
                    dataList2.add(employee);
                }

            }
        }

        // Both keys are always present; for a null or empty input each maps to an empty list.
        map.put("dataList1", dataList1);
        map.put("dataList2", dataList2);

        return map;
    }

    /**
     * Sends no argument, so a Department observer recounts its employees, while an Employee
     * observer ignores the call because its update only accepts a Boolean.
     */
    public void changeChecked() {
        isChecked = !isChecked;
        setChanged();
        notifyObservers();
    }

    /**
     * Copies the department's new state directly into isChecked without notifying this employee's
     * own observers, which avoids a feedback loop with Department.update.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof Boolean) {
            isChecked = (Boolean) arg;
        }

    }

    /**
     * Every employee reports item type 1.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * Checks only the passed value against STATE_YES and ignores this object's Vip field.
     */
    public boolean isVip(int isVip) {
        return isVip == STATE_YES;
    }
}
