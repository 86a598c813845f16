/*
 * Holds the data for the KaoqingObject slot of AppIndexPageFastMessage: a first card time, a
 * MorningOrAfternoon int, five counts, four in and out time strings and a list of IndexPageLeave
 * groups. Every member is a plain accessor, so no value is derived from another.
 */
package com.elbevik.app.sst.module.frame.model;

import java.io.Serializable;
import java.util.List;

public class KaoqingObject implements Serializable {

    private String FirstCardTime;
    /**
     * MorningOrAfternoon is an int with no checked range, and it defaults to 0 when never set.
     */
    private int MorningOrAfternoon;
    /**
     * The five counts are independent ints; nothing keeps StudentLeaveCount, StudentCardCount,
     * UnknowStudentCount or OStudentCardCount in line with ClassUserCount, so callers must not
     * assume they add up.
     */
    private int ClassUserCount;
    private int StudentLeaveCount;
    private int StudentCardCount;
    private int UnknowStudentCount;
    private int OStudentCardCount;
    /**
     * The in and out times are strings stored as given, with no parsing and no ordering check
     * between the morning and afternoon values.
     */
    private String MorningInTime;
    private String MorningOutTime;
    private String AfternoonInTime;
    private String AfternoonOutTime;
    /**
     * LeaveList reuses IndexPageLeave, the same grouping type as AppIndexPageFastMessage's
     * LeavelObject, and is returned by reference.
     */
    private List<IndexPageLeave> LeaveList;

    public String getFirstCardTime() {
        return FirstCardTime;
    }

    public void setFirstCardTime(String value) {
        this.FirstCardTime = value;
    }

    public int getMorningOrAfternoon() {
        return MorningOrAfternoon;
    }

    public void setMorningOrAfternoon(int value) {
        this.MorningOrAfternoon = value;
    }

    public int getClassUserCount() {
        return ClassUserCount;
    }

    public void setClassUserCount(int value) {
        this.ClassUserCount = value;
    }

    public int getStudentLeaveCount() {
        return StudentLeaveCount;
    }

    public void setStudentLeaveCount(int value) {
        this.StudentLeaveCount = value;
    }

    public int getStudentCardCount() {
        return StudentCardCount;
    }

    public void setStudentCardCount(int value) {
        this.StudentCardCount = value;
    }

    public int getUnknowStudentCount() {
        return UnknowStudentCount;
    }

    public void setUnknowStudentCount(int value) {
        this.UnknowStudentCount = value;
    }

    public int getOStudentCardCount() {
        return OStudentCardCount;
    }

    public void setOStudentCardCount(int value) {
        this.OStudentCardCount = value;
    }

    public String getMorningInTime() {
        return MorningInTime;
    }

    public void setMorningInTime(String value) {
        this.MorningInTime = value;
    }

    public String getMorningOutTime() {
        return MorningOutTime;
    }

    public void setMorningOutTime(String value) {
        this.MorningOutTime = value;
    }

    public String getAfternoonInTime() {
        return AfternoonInTime;
    }

    public void setAfternoonInTime(String value) {
        this.AfternoonInTime = value;
    }

    public String getAfternoonOutTime() {
        return AfternoonOutTime;
    }

    public void setAfternoonOutTime(String value) {
        this.AfternoonOutTime = value;
    }

    public List<IndexPageLeave> getLeaveList() {
        return LeaveList;
    }

    public void setLeaveList(List<IndexPageLeave> value) {
        this.LeaveList = value;
    }
}
