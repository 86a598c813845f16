/*
 * A plain holder for one record of a QR-code login, keeping its numeric id, code, user identity,
 * mobile number and create, update and end times, with plain accessors and no logic.
 */
package com.elbevik.app.sst.common.model;

/**
 * Unlike most sibling models it does not implement Serializable, so it cannot be put into a
 * Java-serialized payload as it stands.
 */
public class QrLoginInfoAtom {
    /**
     * A primitive long, so it reads 0 until it is set.
     */
    private long Id;
    private String Code;
    private String UserIdentity;
    private String UserMobile;
    /**
     * The three time fields are stored as strings exactly as received; no ordering between them is
     * enforced.
     */
    private String CreateTime;
    private String UpdateTime;
    private String EndTime;

    public long getId() {
        return Id;
    }

    public void setId(long Id) {
        this.Id = Id;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getUserIdentity() {
        return UserIdentity;
    }

    public void setUserIdentity(String UserIdentity) {
        this.UserIdentity = UserIdentity;
    }

    public String getUserMobile() {
        return UserMobile;
    }

    public void setUserMobile(String UserMobile) {
        this.UserMobile = UserMobile;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }
}
