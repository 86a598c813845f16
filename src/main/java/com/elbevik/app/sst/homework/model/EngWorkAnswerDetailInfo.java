/*
 * Carries one question's class results: its index, text, an int average and the list of
 * EngWorkAnswerStuDetailInfo answers, all set and read as given with no link kept between them.
 */
package com.elbevik.app.sst.homework.model;

import java.io.Serializable;

/**
 * A question's answers by the class: its text, average and the pupils' answers.
 */
public class EngWorkAnswerDetailInfo implements Serializable {
    private int index;
    private String text;
    /**
     * Stored apart from the list, so it is not recomputed when entries of
     * answerDetailInfoStudentsList change.
     */
    private int average;
    /**
     * Null until set, so callers must check it before iterating.
     */
    private java.util.List<EngWorkAnswerStuDetailInfo> answerDetailInfoStudentsList;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getAverage() {
        return average;
    }

    public void setAverage(int average) {
        this.average = average;
    }

    public java.util.List<EngWorkAnswerStuDetailInfo> getAnswerDetailInfoStudentsList() {
        return answerDetailInfoStudentsList;
    }

    public void setAnswerDetailInfoStudentsList(java.util.List<EngWorkAnswerStuDetailInfo> answerDetailInfoStudentsList) {
        this.answerDetailInfoStudentsList = answerDetailInfoStudentsList;
    }
}
