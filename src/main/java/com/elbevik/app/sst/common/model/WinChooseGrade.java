/*
 * A serializable grade entry for the picker, holding its code, name, school and classes; it is an
 * Observable so that changes to its selection reach each registered WinChooseClass. setSelected
 * stores the flag and then notifies every observer.
 */
package com.elbevik.app.sst.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Observable itself is not Serializable, so its observer list is not serialized, and a
 * deserialized grade starts with no observers until classes are added again.
 */
public class WinChooseGrade extends Observable implements Serializable {
    /**
     * 年级代号
     */
    private String GradeCode;
    /**
     * 年级名称
     */
    private String GradeName;
    /**
     * Starts as an empty list, so the getter gives a usable list until setClassList swaps it, and
     * a null passed to the setter is kept as it is.
     */
    private List<WinChooseClass> ClassList = new ArrayList<WinChooseClass>();
    private String School;
    /**
     * 年级代号
     */
    private String CodeGBK;

    public String getGradeCode() {
        return GradeCode;
    }

    public void setGradeCode(String value) {
        GradeCode = value;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String value) {
        GradeName = value;
    }

    public List<WinChooseClass> getClassList() {
        return ClassList;
    }

    public void setClassList(List<WinChooseClass> value) {
        ClassList = value;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String value) {
        School = value;
    }

    public String getCodeGBK() {
        return CodeGBK;
    }

    public void setCodeGBK(String value) {
        CodeGBK = value;
    }

    /**
     * Placed after the accessors, but it is an ordinary field, initialized to false when the
     * object is built.
     */
    private boolean isSelected = false;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
        // setChanged must come first: without it notifyObservers returns without calling anyone.
        setChanged();
        // Fires on every call, even when the value is unchanged, and passes no argument, so
        // observers read the state back from this grade.
        notifyObservers();
    }
}
