/*
 * Adds zone details to the shared BaseModel: the owning school code, the last updating user, a
 * background image URL, a zone code and a zone type. All of them are strings behind plain
 * accessors. The class is Serializable, so any non-transient field added later must be
 * serializable too.
 */
package com.elbevik.app.sst.trends.model;

import com.elbevik.app.library.support.base.BaseModel;

import java.io.Serializable;

public class Zone extends BaseModel implements Serializable {
    private String SchoolCode;
    private String UpdateUser;
    private String ZoneBGImgUrl;
    private String ZoneCode;

    /**
     * The zone type is a free string, and no set of allowed values is enforced here.
     */
    private String ZoneType;

    public String getSchoolCode() {
        return SchoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        SchoolCode = schoolCode;
    }

    public String getUpdateUser() {
        return UpdateUser;
    }

    public void setUpdateUser(String updateUser) {
        UpdateUser = updateUser;
    }

    public String getZoneBGImgUrl() {
        return ZoneBGImgUrl;
    }

    public void setZoneBGImgUrl(String zoneBGImgUrl) {
        ZoneBGImgUrl = zoneBGImgUrl;
    }

    public String getZoneCode() {
        return ZoneCode;
    }

    public void setZoneCode(String zoneCode) {
        ZoneCode = zoneCode;
    }

    public String getZoneType() {
        return ZoneType;
    }

    public void setZoneType(String zoneType) {
        ZoneType = zoneType;
    }
}
