/*
 * Serializable class entry in a grade and class picker that also observes its WinChooseGrade. It
 * keeps the class codes, a name, a head-teacher field, a user count held as text, an audit int and
 * a local isSelected flag. Selection is set through setSelected. update only ever clears the flag,
 * and does so when the observed grade becomes deselected.
 */
package com.elbevik.app.sst.module.common.model;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

public class WinChooseClass implements Serializable, Observer {
    private String Code;// 班级代码
    private String Name;// 班级名称
    private String BanZhuRen;
    private String UserTotalCount;
    private String GradeCode;
    private String OldCode;
    private String NianJiCode;
    private int SSTDataAudit;

    private boolean isSelected = false;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getBanZhuRen() {
        return BanZhuRen;
    }

    public void setBanZhuRen(String banZhuRen) {
        BanZhuRen = banZhuRen;
    }

    public String getUserTotalCount() {
        return UserTotalCount;
    }

    public void setUserTotalCount(String userTotalCount) {
        UserTotalCount = userTotalCount;
    }

    public String getGradeCode() {
        return GradeCode;
    }

    public void setGradeCode(String gradeCode) {
        GradeCode = gradeCode;
    }

    public String getOldCode() {
        return OldCode;
    }

    public void setOldCode(String oldCode) {
        OldCode = oldCode;
    }

    public String getNianJiCode() {
        return NianJiCode;
    }

    public void setNianJiCode(String nianJiCode) {
        NianJiCode = nianJiCode;
    }

    public int getSSTDataAudit() {
        return SSTDataAudit;
    }

    public void setSSTDataAudit(int SSTDataAudit) {
        this.SSTDataAudit = SSTDataAudit;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Casts the Observable to WinChooseGrade, so registering this observer on any other
        // Observable throws ClassCastException on the first notification. arg is ignored, and a
        // grade that is still selected leaves this flag unchanged.
        if (!((WinChooseGrade) o).isSelected()) {
            setSelected(false);
        }
    }
}
