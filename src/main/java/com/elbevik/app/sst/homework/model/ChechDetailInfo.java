/*
 * Carries one homework's results for a class as two pupil lists, split by reaching the standard,
 * plus three int figures; nothing here derives one value from another, so the lists' sizes need
 * not match submitWorkCount and avgScore is taken as given.
 */
package com.elbevik.app.sst.homework.model;

import java.io.Serializable;

/**
 * A class's submissions of a homework: who reached the standard, who not, counts and average.
 */
public class ChechDetailInfo implements Serializable {
    private java.util.List<CheckDetailStudentInfo> achieveList;
    private java.util.List<CheckDetailStudentInfo> noAchieveList;
    /**
     * An int, so the average holds no fractional part.
     */
    private int avgScore;
    /**
     * Both counts are stored as given, e.g. 30 pupils with 18 submissions, and no code here
     * relates them to each other or to the lists.
     */
    private int classUserCount;
    private int submitWorkCount;

    public java.util.List<CheckDetailStudentInfo> getAchieveList() {
        return achieveList;
    }

    public void setAchieveList(java.util.List<CheckDetailStudentInfo> achieveList) {
        this.achieveList = achieveList;
    }

    public java.util.List<CheckDetailStudentInfo> getNoAchieveList() {
        return noAchieveList;
    }

    public void setNoAchieveList(java.util.List<CheckDetailStudentInfo> noAchieveList) {
        this.noAchieveList = noAchieveList;
    }

    public int getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(int avgScore) {
        this.avgScore = avgScore;
    }

    public int getClassUserCount() {
        return classUserCount;
    }

    public void setClassUserCount(int classUserCount) {
        this.classUserCount = classUserCount;
    }

    public int getSubmitWorkCount() {
        return submitWorkCount;
    }

    public void setSubmitWorkCount(int submitWorkCount) {
        this.submitWorkCount = submitWorkCount;
    }
}
