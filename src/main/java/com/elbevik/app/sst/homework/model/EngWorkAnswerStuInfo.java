/*
 * Holds one homework's pupil answer details split into two lists, with no logic beyond getters and
 * setters.
 */
package com.elbevik.app.sst.homework.model;

import java.io.Serializable;

/**
 * The pupils' answers to an English homework, by reaching the standard or not.
 */
public class EngWorkAnswerStuInfo implements Serializable {
    /**
     * Both lists stay null until set, and the getters return the stored list itself, so changes
     * made through it reach this object.
     */
    private java.util.List<EngWorkAnswerStuDetailInfo> achieveList;
    private java.util.List<EngWorkAnswerStuDetailInfo> noAchieveList;

    public java.util.List<EngWorkAnswerStuDetailInfo> getAchieveList() {
        return achieveList;
    }

    public void setAchieveList(java.util.List<EngWorkAnswerStuDetailInfo> achieveList) {
        this.achieveList = achieveList;
    }

    public java.util.List<EngWorkAnswerStuDetailInfo> getNoAchieveList() {
        return noAchieveList;
    }

    public void setNoAchieveList(java.util.List<EngWorkAnswerStuDetailInfo> noAchieveList) {
        this.noAchieveList = noAchieveList;
    }
}
