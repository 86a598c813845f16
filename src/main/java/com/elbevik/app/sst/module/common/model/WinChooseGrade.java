/*
 * Serializable grade entry for the picker that is also an Observable. ClassList holds the grade's
 * classes, and setSelected broadcasts each selection change to observers that were attached with
 * addObserver. WinChooseClass reacts by clearing its own flag when the grade is deselected.
 */
package com.elbevik.app.sst.module.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Observable is not Serializable, so its observer list is not written, and a deserialized grade
 * starts with no observers.
 */
public class WinChooseGrade extends Observable implements Serializable {
    private String CodeGBK;
    private String GradeCode;
    private String GradeName;
    private String School;

    /**
     * Starts as an empty list, but setClassList can replace it with any list, including null.
     */
    private List<WinChooseClass> ClassList = new ArrayList<>();

    private boolean isSelected = false;

    public String getGradeCode() {
        return GradeCode;
    }

    public void setGradeCode(String gradeCode) {
        GradeCode = gradeCode;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }

    public List<WinChooseClass> getClassList() {
        return ClassList;
    }

    public void setClassList(List<WinChooseClass> classList) {
        ClassList = classList;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getCodeGBK() {
        return CodeGBK;
    }

    public void setCodeGBK(String codeGBK) {
        CodeGBK = codeGBK;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;

        // notifyObservers does nothing unless the changed flag is set first. It sends a null
        // argument, and it sends even when the value did not change.
        setChanged();
        notifyObservers();
    }
}
