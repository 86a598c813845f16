/*
 * Models one person's contact and class data, with raw fields as received plus a copy constructor
 * that folds alternative fields into one set. parseJsonArray2 takes a list of such records, builds
 * a copy of each and sorts the copies by IsBindToken into two lists under fixed keys. Each
 * instance also joins the Department check-mark scheme: changeChecked toggles isChecked and
 * notifies observers, and update accepts a Boolean broadcast from a group header to set isChecked.
 */
package com.elbevik.app.sst.module.account.model;

import com.elbevik.app.library.support.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class Employee extends Observable implements Serializable, Observer {
    /**
     * IM是否已绑定Token：1-已绑定，0-未绑定
     */
    public static final int STATE_YES = 1;
    public static final int STATE_NO = 0;
    /**
     * Fixed at 1, so serialized copies stay readable after field changes. Observable is not
     * Serializable, so its observer list is not written, and a deserialized Employee starts with
     * no observers.
     */
    private static final long serialVersionUID = 1L;
    private String UserCode;
    private String Name, ClassName, ClassCode;
    private String TrueName;
    private String TypeName;
    private String Tel1;
    private String JzTel;
    private String Dept;
    private String MemType;
    private String TypeCode;
    /**
     * The copy constructor prefers Avatar over Avater, MailNumber over Mail and TrueName over
     * Name, falling back to the second of each pair when StringUtils.isEmpty reports the first as
     * empty.
     */
    private String Avater;
    private String Avatar;
    private String Mail;
    private String MailNumber;
    private String Movetel;
    private int IsBindToken;
    private int IsBindHuanXin;
    private int GrowState;
    private int CommmentState;
    private String SchoolType;
    private int UserAccountType;
    private String StudentUserId;

    private String DepatName;
    private String DepatParCode;
    private String VerifyCodeUtil;
    private boolean isChecked = false;
    /**
     * Read through getDeptcode, which falls back to ClassCode while this field is empty.
     */
    private String Deptcode;

    /**
     * 生命体征网址（获取）
     */
    private String HealthUrl;
    /**
     * 生命体征网址（录入）
     */
    private String HealthAddUrl;

    public Employee() {

    }

    /**
     * Builds a normalised copy in which each target field takes the first non-empty candidate in a
     * fixed order. For example, a source with no Dept and no ClassCode but TypeCode "T" yields
     * ClassCode "T". Name, TypeName, Dept, TypeCode, Avater, Mail, DepatParCode, VerifyCodeUtil
     * and Deptcode are not copied. isChecked starts false and no observers carry over.
     */
    public Employee(Employee e) {
        // A source without a UserCode is identified by its VerifyCodeUtil value instead.
        this.UserCode = !StringUtils.isEmpty(e.getUserCode()) ? e.getUserCode() : e.getVerifyCodeUtil();
        // getDepatName already falls back to the source's ClassName, so the chain is DepatName,
        // then ClassName, then TrueName.
        this.ClassName = e.getDepatName();
        if (StringUtils.isEmpty(this.ClassName)) {
            this.ClassName = e.getClassName();
            if (StringUtils.isEmpty(this.ClassName)) {
                this.ClassName = e.getTrueName();
                e.getTypeName();
            }
        }
        // The order is Dept, then ClassCode, then TypeCode. The copy has no Deptcode, so its
        // getDeptcode returns this value.
        this.ClassCode = e.getDept();
        if (StringUtils.isEmpty(this.ClassCode)) {
            this.ClassCode = e.getClassCode();
            if (StringUtils.isEmpty(this.ClassCode)) {
                this.ClassCode = e.getTypeCode();
            }
        }
        this.TrueName = !StringUtils.isEmpty(e.getTrueName()) ? e.getTrueName() : e.getName();
        if (StringUtils.isEmpty(this.TrueName)) {
            this.TrueName = e.getTrueName();
        }
        this.Tel1 = e.getTel1();
        this.JzTel = e.getJzTel();
        this.MemType = e.getMemType();
        this.Avatar = !StringUtils.isEmpty(e.getAvatar()) ? e.getAvatar() : e.getAvater();
        this.MailNumber = !StringUtils.isEmpty(e.getMailNumber()) ? e.getMailNumber() : e.getMail();
        this.Movetel = e.getMovetel();
        this.IsBindToken = e.getIsBindToken();
        this.IsBindHuanXin = e.getIsBindHuanXin();
        this.GrowState = e.getGrowState();
        this.CommmentState = e.getCommmentState();
        this.SchoolType = e.getSchoolType();
        this.UserAccountType = e.getUserAccountType();
        this.StudentUserId = e.getStudentUserId();
        this.HealthUrl = e.getHealthUrl();
        this.HealthAddUrl = e.getHealthAddUrl();
    }

    /**
     * Returns a map that always holds both keys: dataList1 for copies whose IsBindToken equals
     * STATE_YES, and dataList2 for every other value, not only STATE_NO. Null or empty input gives
     * two empty lists. Input order is kept within each list; for example, IsBindToken values 1, 0,
     * 1 give two entries in dataList1 and one in dataList2. The input records themselves are not
     * changed.
     */
    public static HashMap<String, List<Employee>> parseJsonArray2(List<Employee> infoList) {
        HashMap<String, List<Employee>> dataMap = new HashMap<>();
        List<Employee> datalist1 = new ArrayList<Employee>();
        List<Employee> datalist2 = new ArrayList<Employee>();
        if (infoList != null && infoList.size() > 0) {
            for (int i = 0; i < infoList.size(); i++) {
                Employee employee = new Employee(infoList.get(i));
                if (employee.getIsBindToken() == Employee.STATE_YES) {
                    datalist1.add(employee);
                } else {
                    datalist2.add(employee);
                }
            }
        }
        dataMap.put("dataList1", datalist1);
        dataMap.put("dataList2", datalist2);
        return dataMap;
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
     * Derived on read: an empty Deptcode yields ClassCode, so setting ClassCode changes this
     * result until Deptcode is set.
     */
    public String getDeptcode() {
        return StringUtils.isEmpty(Deptcode) ? ClassCode : Deptcode;
    }

    public void setDeptcode(String deptcode) {
        Deptcode = deptcode;
    }

    /**
     * Same fallback for the name: DepatName when present, otherwise ClassName.
     */
    public String getDepatName() {
        return StringUtils.isEmpty(DepatName) ? ClassName : DepatName;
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

    public void setClassCode(String classcode) {
        ClassCode = classcode;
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

    public void setSchoolType(String SchoolType) {
        this.SchoolType = SchoolType;
    }

    public int getUserAccountType() {
        return UserAccountType;
    }

    public void setUserAccountType(int UserAccountType) {
        this.UserAccountType = UserAccountType;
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

    /**
     * Notifies with no argument, so observers receive null. Department.update ignores the argument
     * and recounts, while Employee.update skips anything that is not a Boolean.
     */
    public void changeChecked() {
        isChecked = !isChecked;

        setChanged();
        notifyObservers();
    }

    /**
     * Sets isChecked directly instead of through changeChecked, so a select-all from the header
     * does not send fresh notifications back to the department.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof Boolean) {
            boolean isAllSelected = (boolean) arg;
            isChecked = isAllSelected;
        }
    }
}
