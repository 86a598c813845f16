/*
 * Holds one QR login record as a plain bean, and unlike its sibling models it is not Serializable.
 * Id is a long that reads 0 until set. The three time values are strings kept without parsing, so
 * any comparison of CreateTime, UpdateTime or EndTime must parse them first.
 */
package com.elbevik.app.sst.module.account.model;

public class QrLoginInfoAtom {
    private long Id;
    private String Code;
    private String UserIdentity;
    private String UserMobile;
    private String CreateTime;
    private String UpdateTime;
    private String EndTime;


    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getUserIdentity() {
        return UserIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        UserIdentity = userIdentity;
    }

    public String getUserMobile() {
        return UserMobile;
    }

    public void setUserMobile(String userMobile) {
        UserMobile = userMobile;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }
}
