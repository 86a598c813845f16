package com.elbevik.app.sst.module.frame.model;

import com.elbevik.app.library.support.base.BaseModel;

import java.io.Serializable;

/**
 * Description 空间实体
 */

public class Zone extends BaseModel implements Serializable {

    // 学校代码
    private String SchoolCode;
    // 空间的最后操作人员
    private String UpdateUser;
    // 空间背景图片的URL地址
    private String ZoneBGImgUrl;
    // 空间代码
    private String ZoneCode;
    // 空间类型
    private String ZoneType;

    /**
     * Every field is a plain String with no checks, so null and empty values pass through the
     * getters and setters unchanged.
     */
    public String getSchoolCode() {
        return SchoolCode;
    }

    public void setSchoolCode(String SchoolCode) {
        this.SchoolCode = SchoolCode;
    }

    public String getUpdateUser() {
        return UpdateUser;
    }

    public void setUpdateUser(String UpdateUser) {
        this.UpdateUser = UpdateUser;
    }

    public String getZoneBGImgUrl() {
        return ZoneBGImgUrl;
    }

    public void setZoneBGImgUrl(String ZoneBGImgUrl) {
        this.ZoneBGImgUrl = ZoneBGImgUrl;
    }

    public String getZoneCode() {
        return ZoneCode;
    }

    public void setZoneCode(String ZoneCode) {
        this.ZoneCode = ZoneCode;
    }

    public String getZoneType() {
        return ZoneType;
    }

    public void setZoneType(String ZoneType) {
        this.ZoneType = ZoneType;
    }
}
