/*
 * Groups HomeLeave records under an int LeaveType; the list is stored and returned as is, with no
 * copy or null check, so callers share it.
 */
package com.elbevik.app.sst.module.frame.model;

import java.io.Serializable;
import java.util.List;

public class IndexPageLeave implements Serializable {

    private int LeaveType;
    private List<HomeLeave> LeaveInfo;

    public int getLeaveType() {
        return LeaveType;
    }

    public void setLeaveType(int value) {
        this.LeaveType = value;
    }

    public List<HomeLeave> getLeaveInfo() {
        return LeaveInfo;
    }

    public void setLeaveInfo(List<HomeLeave> value) {
        this.LeaveInfo = value;
    }
}
