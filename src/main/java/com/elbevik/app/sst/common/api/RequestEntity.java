/*
 * Serializable request envelope made of six string fields (Cmd, AppId, JsonParts, UnixTime, Noce
 * and SKey), each with a plain getter and setter and no validation. UnixTime is kept as a string,
 * so nothing here parses or checks it as a number.
 */
package com.elbevik.app.sst.common.api;

import java.io.Serializable;

public class RequestEntity implements Serializable {
    private String Cmd;
    private String AppId;
    private String JsonParts;
    private String UnixTime;
    private String Noce;
    private String SKey;

    public String getCmd() {
        return Cmd;
    }

    public void setCmd(String cmd) {
        Cmd = cmd;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getJsonParts() {
        return JsonParts;
    }

    public void setJsonParts(String jsonParts) {
        JsonParts = jsonParts;
    }

    public String getUnixTime() {
        return UnixTime;
    }

    public void setUnixTime(String unixTime) {
        UnixTime = unixTime;
    }

    public String getNoce() {
        return Noce;
    }

    public void setNoce(String noce) {
        Noce = noce;
    }

    public String getSKey() {
        return SKey;
    }

    public void setSKey(String sKey) {
        SKey = sKey;
    }

    /**
     * Concatenates all six fields, SKey included, under the label RequstEntity. A field that was
     * never set prints as the word null.
     */
    @Override
    public String toString() {
        return "RequstEntity [Cmd=" + Cmd + ", AppId=" + AppId + ", JsonParts=" + JsonParts + ", UnixTime=" + UnixTime
                + ", Noce=" + Noce + ", SKey=" + SKey + "]";
    }

}
