/*
 * Pairs a text field with the list of YouErAttendance days it belongs to.
 */
package com.elbevik.app.sst.module.attendance.model;

import java.io.Serializable;
import java.util.ArrayList;

public class YouErAttendanceInfo implements Serializable {
    private String FirstKqInfo;
    /**
     * Not initialized, so getKqDays returns null until setKqDays is called. The setter stores the
     * caller's list itself, not a copy.
     */
    private ArrayList<YouErAttendance> KqDays;

    public String getFirstKqInfo() {
        return FirstKqInfo;
    }

    public void setFirstKqInfo(String firstKqInfo) {
        FirstKqInfo = firstKqInfo;
    }

    public ArrayList<YouErAttendance> getKqDays() {
        return KqDays;
    }

    public void setKqDays(ArrayList<YouErAttendance> kqDays) {
        KqDays = kqDays;
    }
}
