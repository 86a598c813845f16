/*
 * Holds one record of six text fields, an identifier, a school, a remark and three fields
 * describing a machine. It extends BaseModel and implements Serializable, and no field is
 * transient, so Java serialization writes every field.
 */
package com.elbevik.app.sst.leave.model;

import com.elbevik.app.library.support.base.BaseModel;

import java.io.Serializable;

/**
 * Setters store values unchanged, null included. Nothing here validates the machine or school
 * fields. Field names keep their leading capitals, and each accessor pair follows them.
 */
public class BabyOnline extends BaseModel implements Serializable {

    /**
     * Id is text here, while KaoqingStudentRelativeInfo uses an int Id, so the two identifiers
     * cannot be assigned to each other without converting.
     */
    private String Id;
    private String School;
    private String MachineId;
    private String MachineName;
    private String MachineAddress;
    private String Remark;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getMachineId() {
        return MachineId;
    }

    public void setMachineId(String machineId) {
        MachineId = machineId;
    }

    public String getMachineName() {
        return MachineName;
    }

    public void setMachineName(String machineName) {
        MachineName = machineName;
    }

    public String getMachineAddress() {
        return MachineAddress;
    }

    public void setMachineAddress(String machineAddress) {
        MachineAddress = machineAddress;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
