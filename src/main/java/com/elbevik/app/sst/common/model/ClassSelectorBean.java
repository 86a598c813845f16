/*
 * Holds the state of a two-level class picker: a grade list, the option labels for the first
 * level, the second level as a list of label lists, and the selected index at each level. It is
 * Serializable, so the whole selection can be carried as one object.
 */
package com.elbevik.app.sst.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassSelectorBean implements Serializable{
    private List<WinChooseGrade> gradeList = new ArrayList<>();
    private ArrayList<String> level1Options = new ArrayList<>();
    private ArrayList<ArrayList<String>> level2Options = new ArrayList<>();
    /**
     * Both indexes start at 0, so the first option at each level counts as selected until a setter
     * runs; nothing here checks them against the sizes of the option lists.
     */
    private int level1Index;
    private int level2Index;



    public ArrayList<String> getLevel1Options() {
        return level1Options;
    }

    public void setLevel1Options(ArrayList<String> level1Options) {
        this.level1Options = level1Options;
    }

    public ArrayList<ArrayList<String>> getLevel2Options() {
        return level2Options;
    }

    public void setLevel2Options(ArrayList<ArrayList<String>> level2Options) {
        this.level2Options = level2Options;
    }

    public int getLevel1Index() {
        return level1Index;
    }

    public void setLevel1Index(int level1Index) {
        this.level1Index = level1Index;
    }

    public int getLevel2Index() {
        return level2Index;
    }

    public void setLevel2Index(int level2Index) {
        this.level2Index = level2Index;
    }

    public List<WinChooseGrade> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<WinChooseGrade> gradeList) {
        this.gradeList = gradeList;
    }
}
