/*
 * Carries one outgoing request as six string fields, each with a plain getter and setter. The
 * payload is held in JsonParts as JSON text that has already been serialized.
 */
package com.elbevik.app.sst.model.api;

import java.io.Serializable;

/**
 * 请求数据封装类
 */
public class RequestEntity implements Serializable {
    private String Cmd;
    private String AppId;
    private String JsonParts;        // 数据部分
    private String UnixTime;
    private String Noce;
    private String SKey;

    public String getCmd() {
        return Cmd;
    }

    public void setCmd(String cmd) {
        this.Cmd = cmd;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        this.AppId = appId;
    }

    public String getJsonParts() {
        return JsonParts;
    }

    public void setJsonParts(String jsonParts) {
        this.JsonParts = jsonParts;
    }

    public String getUnixTime() {
        return UnixTime;
    }

    public void setUnixTime(String unixTime) {
        this.UnixTime = unixTime;
    }

    public String getNoce() {
        return Noce;
    }

    public void setNoce(String noce) {
        this.Noce = noce;
    }

    public String getSKey() {
        return SKey;
    }

    /**
     * The parameter is named SKey like the field, so this. is needed to assign the field rather
     * than the parameter.
     */
    public void setSKey(String SKey) {
        this.SKey = SKey;
    }

    /**
     * Concatenates every field, SKey included, into one line after its fixed label. Unset fields
     * print as the word null, because string concatenation converts null references that way.
     */
    @Override
    public String toString() {
        return "RequstEntity [Cmd=" + Cmd + ", AppId=" + AppId + ", JsonParts=" + JsonParts + ", UnixTime=" + UnixTime
                + ", Noce=" + Noce + ", SKey=" + SKey + "]";
    }

}
