/*
 * Holds one selectable class and, as an Observer, follows the selection state of the grade it is
 * registered with. WinChooseGrade adds each class it parses as an observer and notifies them
 * whenever its own selection changes. update then clears this class's flag if the grade is no
 * longer selected.
 */
package com.elbevik.app.sst.model.common;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

/**
 * 可选班级实体
 *
 */

public class WinChooseClass implements Serializable,Observer {

    private String Code;

    private String Name;

    private String BanZhuRen;

    private String UserTotalCount;

    private String GradeCode;
    private String OldCode;
    private String NianJiCode;

    private int SSTDataAudit;

    /**
     * Starts false; only setSelected or a grade notification changes it.
     */
    private boolean isSelected = false;

    public String getCode()
    {
        return Code;
    }
    public void setCode(String value)
    {
        this.Code=value;
    }
    public String getName()
    {
        return Name;
    }
    public void setName(String value)
    {
        this.Name=value;
    }
    public String getBanZhuRen()
    {
        return BanZhuRen;
    }
    public void setBanZhuRen(String value)
    {
        this.BanZhuRen=value;
    }

    public String getUserTotalCount() {
        return UserTotalCount;
    }

    public void setUserTotalCount(String UserTotalCount) {
        this.UserTotalCount = UserTotalCount;
    }
    public String getGradeCode() {
        return GradeCode;
    }

    public void setGradeCode(String value) {
        this.GradeCode=value;
    }

    public String getOldCode() {
        return OldCode;
    }

    public void setOldCode(String value) {
        this.OldCode=value;
    }

    public String getNianJiCode() {
        return NianJiCode;
    }

    public void setNianJiCode(String value) {
        this.NianJiCode=value;
    }

    public int getSSTDataAudit() {
        return SSTDataAudit;
    }

    public void setSSTDataAudit(int value) {
        this.SSTDataAudit=value;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    // 所属年级取消选中时，班级随之取消选中
    @Override
    public void update(Observable observable, Object o) {
        // The observable must be a WinChooseGrade, or the cast throws ClassCastException; the
        // argument o is ignored. Selecting the grade leaves the class's flag as it was, so only
        // deselection is passed on.
        if (!((WinChooseGrade) observable).isSelected()) {
            this.isSelected = false;
        }
    }
}
