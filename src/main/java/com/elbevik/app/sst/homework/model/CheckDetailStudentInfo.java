/*
 * Holds one pupil's outcome for a homework as plain fields filled through setters: three int
 * scores, a duration both as an int and as text, a last read date kept as text, a timeout flag and
 * two lists.
 */
package com.elbevik.app.sst.homework.model;

import java.io.Serializable;

/**
 * One pupil's submission of a homework: scores, time and read records.
 */
public class CheckDetailStudentInfo implements Serializable {
    private String userId;
    private String trueName;
    private int score;
    private int completeness;
    private int skilled;
    /**
     * The int time and readTime text are separate fields, so setting one leaves the other as it
     * was; a caller that shows both must set both.
     */
    private int time;
    private String readTime;
    private String lastReadDate;
    /**
     * False by default, so an object whose flag was never set reads as not timed out.
     */
    private boolean workTimeOut;
    /**
     * Holds the list reference as given and stays null until set, so callers that iterate must
     * check it first.
     */
    private java.util.List<ReadRecordInfo> recordList;
    /**
     * Elements are Integer, so a null entry throws a NullPointerException when unboxed, e.g. in
     * int state = list.get(0).
     */
    private java.util.List<Integer> userSumbitStateArray;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getCompleteness() {
        return completeness;
    }

    public void setCompleteness(int completeness) {
        this.completeness = completeness;
    }

    public int getSkilled() {
        return skilled;
    }

    public void setSkilled(int skilled) {
        this.skilled = skilled;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public String getLastReadDate() {
        return lastReadDate;
    }

    public void setLastReadDate(String lastReadDate) {
        this.lastReadDate = lastReadDate;
    }

    public boolean isWorkTimeOut() {
        return workTimeOut;
    }

    public void setWorkTimeOut(boolean workTimeOut) {
        this.workTimeOut = workTimeOut;
    }

    public java.util.List<ReadRecordInfo> getRecordList() {
        return recordList;
    }

    public void setRecordList(java.util.List<ReadRecordInfo> recordList) {
        this.recordList = recordList;
    }

    public java.util.List<Integer> getUserSumbitStateArray() {
        return userSumbitStateArray;
    }

    public void setUserSumbitStateArray(java.util.List<Integer> userSumbitStateArray) {
        this.userSumbitStateArray = userSumbitStateArray;
    }
}
