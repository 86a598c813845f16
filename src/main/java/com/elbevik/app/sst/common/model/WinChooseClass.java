/*
 * A serializable class entry for a grade-and-class picker that also watches its grade: when
 * registered with a WinChooseGrade, deselecting that grade clears this class's selection. A pair
 * of sentinel codes plus a fixed name stands for the whole school, set by setSelectSchool and
 * tested by isSelectSchool.
 */
package com.elbevik.app.sst.common.model;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

public class WinChooseClass implements Serializable, Observer {
    /**
     * Sentinel codes that never come from a real grade or class; the whole-school entry needs both
     * at once.
     */
    public static final String GRADE_CODE_ALL = "-1002";
    public static final String CLASS_CODE_ALL = "-1001";
    /**
     * The display name written into Name by setSelectSchool.
     */
    public static final String CLASS_NAME_ALL = "全校";
    // 班级代号
    private String Code;
    // 班级名称
    private String Name;
    // 班主任名字
    private String BanZhuRen;
    // 班级总用户数量(总人数)
    private String UserTotalCount;
    // 是否选中状态
    private boolean isSelected = false;
    private String GradeCode;
    private String OldCode;
    // 年级代号
    private String NianJiCode;
    /**
     * 默认0 不显示数据权限保护，1显示数据权限保护
     */
    private int SSTDataAudit;

    // 当前班级微成长总数
    private String TotalGrowingCount;
    private String ParCode;

    /**
     * True only when both Code and GradeCode hold the sentinels; a class with only one of them set
     * is not treated as the whole school, and nulls give false.
     */
    public boolean isSelectSchool() {
        return CLASS_CODE_ALL.equals(Code) && GRADE_CODE_ALL.equals(GradeCode);
    }

    /**
     * Overwrites code, grade code and name together so isSelectSchool turns true; the remaining
     * fields keep their old values.
     */
    public void setSelectSchool() {
        Code = CLASS_CODE_ALL;
        GradeCode = GRADE_CODE_ALL;
        Name = CLASS_NAME_ALL;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String value) {
        Code = value;
    }

    public String getName() {
        return Name;
    }

    public void setName(String value) {
        Name = value;
    }

    public String getBanZhuRen() {
        return BanZhuRen;
    }

    public void setBanZhuRen(String value) {
        BanZhuRen = value;
    }

    public String getUserTotalCount() {
        return UserTotalCount;
    }

    public void setUserTotalCount(String value) {
        UserTotalCount = value;
    }

    public String getGradeCode() {
        return GradeCode;
    }

    public void setGradeCode(String value) {
        GradeCode = value;
    }

    public String getOldCode() {
        return OldCode;
    }

    public void setOldCode(String value) {
        OldCode = value;
    }

    public String getNianJiCode() {
        return NianJiCode;
    }

    public void setNianJiCode(String value) {
        NianJiCode = value;
    }

    public int getSSTDataAudit() {
        return SSTDataAudit;
    }

    public void setSSTDataAudit(int value) {
        SSTDataAudit = value;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getTotalGrowingCount() {
        return TotalGrowingCount;
    }

    public void setTotalGrowingCount(String value) {
        TotalGrowingCount = value;
    }

    public String getParCode() {
        return ParCode;
    }

    public void setParCode(String value) {
        ParCode = value;
    }

    /**
     * Only ever clears the flag: selecting the grade does not select its classes, but deselecting
     * it drops this one.
     */
    @Override
    public void update(Observable arg0, Object arg1) {
        // The cast expects every Observable that calls this to be a WinChooseGrade; registering
        // with any other kind throws ClassCastException on the first notification.
        WinChooseGrade observable = (WinChooseGrade) arg0;
        if (!observable.isSelected()) {
            isSelected = false;
        }
    }
}
