/*
 * Carries one family-member record linked to a student as a serializable bean of strings and ints,
 * with one getter and one setter per field and no logic. Ids, dates and the relationship are kept
 * as strings exactly as set; nothing is parsed or validated here. No serialVersionUID is declared,
 * so the JVM derives one from the class shape, and any field change stops older serialized copies
 * from being read.
 */
package com.elbevik.app.sst.module.account.model;

import java.io.Serializable;

public class InviteFamily implements Serializable {
    private String Id;
    private String School;
    private String StudentUserId;
    private String ParentUserId;
    private String Relatioship;
    private String Avatar;
    private String Tel;
    /**
     * IsMaster and Status are ints that read 0 until set. The class gives no meaning to any value.
     */
    private int IsMaster;
    private String Pwd;
    private int Status;
    private String StudentTrueName;
    private String CreateDate;
    private String UpdateDate;
    /**
     * Unlike the other fields this one starts lowercase, yet its accessors are getIsManager and
     * setIsManager, matching the IsManager field in InviteFamilyAll.
     */
    private int isManager;// 家长管理员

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

    public String getStudentUserId() {
        return StudentUserId;
    }

    public void setStudentUserId(String studentUserId) {
        StudentUserId = studentUserId;
    }

    public String getParentUserId() {
        return ParentUserId;
    }

    public void setParentUserId(String parentUserId) {
        ParentUserId = parentUserId;
    }

    public String getRelatioship() {
        return Relatioship;
    }

    public void setRelatioship(String relatioship) {
        Relatioship = relatioship;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public int getIsMaster() {
        return IsMaster;
    }

    public void setIsMaster(int isMaster) {
        IsMaster = isMaster;
    }

    public String getPwd() {
        return Pwd;
    }

    public void setPwd(String pwd) {
        Pwd = pwd;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getStudentTrueName() {
        return StudentTrueName;
    }

    public void setStudentTrueName(String studentTrueName) {
        StudentTrueName = studentTrueName;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public int getIsManager() {
        return isManager;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }
}
