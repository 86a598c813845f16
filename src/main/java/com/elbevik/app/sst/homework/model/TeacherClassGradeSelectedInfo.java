/*
 * Serializable holder for one user's remembered selection, pairing a user id with a general grade
 * label and class code, a separate English grade and class code, and the SchoolType source, each
 * stored and returned as given with no checks, so null or mismatched values pass through
 * unchanged.
 */
package com.elbevik.app.sst.homework.model;

import com.elbevik.app.sst.homework.enums.SchoolType;

import java.io.Serializable;

/**
 * Description: 老师上一次选中的班级年级的保存结构
 */
public class TeacherClassGradeSelectedInfo implements Serializable {

    /**
     * SelectedGrade : 一年级1班
     * SelectedClassCode : C0000000112
     * WhereFrom : 来自智慧校园
     */

    private String UserId;

    /**
     * Grade label and class code are set independently, so nothing here keeps them describing the
     * same class. No serialVersionUID is declared, so Java derives one from the class shape, and
     * adding, removing or renaming any field changes it and stops older serialized copies from
     * loading.
     */
    private String SelectedGrade;
    private String SelectedClassCode;

    /**
     * Kept apart from the general pair so the two selections can differ; toString leaves both of
     * these fields out, so they never appear in its output.
     */
    private String EnglishSelectedGrade;
    private String EnglishSelectedClassCode;

    /**
     * Holds the SchoolType enum value itself, not a string, so an unset source stays null.
     */
    private SchoolType WhereFrom;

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

    public SchoolType getWhereFrom() {
        return WhereFrom;
    }

    public void setWhereFrom(SchoolType whereFrom) {
        WhereFrom = whereFrom;
    }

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
