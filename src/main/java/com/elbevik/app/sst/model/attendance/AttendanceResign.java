/*
 * Carries one record of who, at which school and with which KTime value, as four string fields
 * with plain accessors. The class is Serializable with a fixed version id.
 */
package com.elbevik.app.sst.model.attendance;

import java.io.Serializable;

public class AttendanceResign implements Serializable {
    private static final long serialVersionUID = 1L;
    private String UserCode;   //打卡人code

    private String TrueName;
    /**
     * 学校名称
     */
    private String School;
    private String KTime;

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getUserCode() {
        return UserCode;
    }

    /**
     * The value is stored in UserCode; the parameter name userName has no effect on that.
     */
    public void setUserCode(String userName) {
        UserCode = userName;
    }

    public String getKTime() {
        return KTime;
    }

    public void setKTime(String kTime) {
        KTime = kTime;
    }

}
