/*
 * Serializable holder pairing a FirstKqInfo string with the list of per-day YouErAttendance
 * records; the list accessor hands out and stores the same ArrayList reference.
 */
package com.elbevik.app.sst.youer.attendance.model;

import java.io.Serializable;
import java.util.ArrayList;

public class YouErAttendanceInfo implements Serializable {

    private String FirstKqInfo;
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
