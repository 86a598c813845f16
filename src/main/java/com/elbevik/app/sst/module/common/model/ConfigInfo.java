/*
 * Serializable configuration bundle that groups a heartbeat setting, an area version, a Config of
 * links, the user's Account and a school start image link, each with plain getters and setters.
 */
package com.elbevik.app.sst.module.common.model;

import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.account.model.Config;

import java.io.Serializable;

public class ConfigInfo implements Serializable {
    /**
     * Unset ints default to 0, so HeartbeatRat and AreaVersion read 0 when the source left them
     * out.
     */
    private int HeartbeatRat;
    private int AreaVersion;
    private Config Url;
    private Account UserInfo;
    private String SchoolAppStartImageUrl;

    public int getHeartbeatRat() {
        return HeartbeatRat;
    }

    public Config getUrl() {
        return Url;
    }

    public void setUrl(Config url) {
        Url = url;
    }

    public void setHeartbeatRat(int heartbeatRat) {
        HeartbeatRat = heartbeatRat;
    }

    public int getAreaVersion() {
        return AreaVersion;
    }

    public void setAreaVersion(int areaVersion) {
        AreaVersion = areaVersion;
    }

    public Account getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(Account userInfo) {
        UserInfo = userInfo;
    }

    public String getSchoolAppStartImageUrl() {
        return SchoolAppStartImageUrl;
    }

    public void setSchoolAppStartImageUrl(String schoolAppStartImageUrl) {
        SchoolAppStartImageUrl = schoolAppStartImageUrl;
    }
}
