/*
 * Records which grade and class a user has selected, kept separately for the general view and the
 * English view, plus the TeacherSelectFromEnum source of that selection. Apart from accessors,
 * only toString adds behaviour.
 */
package com.elbevik.app.sst.module.homework.model;

import com.elbevik.app.sst.common.constant.enums.TeacherSelectFromEnum;

import java.io.Serializable;

public class TeacherClassGradeSelectedInfo implements Serializable {

    private String UserId;
    //选中的年级
    private String SelectedGrade;
    //选中的班级
    private String SelectedClassCode;
    //班级来源
    private TeacherSelectFromEnum WhereFrom;
    //咕噜牛选中的年级
    private String EnglishSelectedGrade;
    //咕噜牛选中的班级
    private String EnglishSelectedClassCode;

    /**
     * Prints UserId, SelectedGrade, SelectedClassCode and WhereFrom only; the two English
     * selection fields are left out, so two objects differing only there print the same. Unset
     * string fields appear as null inside the quotes, e.g. UserId='null'.
     */
    @Override
    public String toString() {
        return "TeacherClassGradeSelectedInfo{" +
                "UserId='" + UserId + '\'' +
                ", SelectedGrade='" + SelectedGrade + '\'' +
                ", SelectedClassCode='" + SelectedClassCode + '\'' +
                ", WhereFrom=" + WhereFrom +
                '}';
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getSelectedGrade() {
        return SelectedGrade;
    }

    public void setSelectedGrade(String selectedGrade) {
        SelectedGrade = selectedGrade;
    }

    public String getSelectedClassCode() {
        return SelectedClassCode;
    }

    public void setSelectedClassCode(String selectedClassCode) {
        SelectedClassCode = selectedClassCode;
    }

    /**
     * Returns null until setWhereFrom is called, since the field has no default.
     */
    public TeacherSelectFromEnum getWhereFrom() {
        return WhereFrom;
    }

    public void setWhereFrom(TeacherSelectFromEnum whereFrom) {
        WhereFrom = whereFrom;
    }

    /**
     * Independent of SelectedGrade; setting one never changes the other.
     */
    public String getEnglishSelectedGrade() {
        return EnglishSelectedGrade;
    }

    public void setEnglishSelectedGrade(String englishSelectedGrade) {
        EnglishSelectedGrade = englishSelectedGrade;
    }

    public String getEnglishSelectedClassCode() {
        return EnglishSelectedClassCode;
    }

    public void setEnglishSelectedClassCode(String englishSelectedClassCode) {
        EnglishSelectedClassCode = englishSelectedClassCode;
    }
}
