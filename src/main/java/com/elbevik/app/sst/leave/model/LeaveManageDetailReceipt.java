package com.elbevik.app.sst.leave.model;

import java.io.Serializable;

/**
 * One step of a leave's approval procedure: its auditor (Xm), the state (IsAudit, an ApplyType
 * approval value), when it was audited, and the text shown while it waits (Xms).
 */
public class LeaveManageDetailReceipt implements Serializable {
    private String Id;
    private String Xm;
    private String Xms;
    private int IsAudit;
    private String Auidttime;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getXm() {
        return Xm;
    }

    public void setXm(String xm) {
        Xm = xm;
    }

    public String getXms() {
        return Xms;
    }

    public void setXms(String xms) {
        Xms = xms;
    }

    public int getIsAudit() {
        return IsAudit;
    }

    public void setIsAudit(int isAudit) {
        IsAudit = isAudit;
    }

    public String getAuidttime() {
        return Auidttime;
    }

    public void setAuidttime(String auidttime) {
        Auidttime = auidttime;
    }
}
