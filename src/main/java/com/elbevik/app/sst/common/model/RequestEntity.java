/*
 * A serializable envelope for one request: a command code, an app id, a JSON body held as a single
 * string, a timestamp, a nonce and a key, each set and read through plain accessors.
 */
package com.elbevik.app.sst.common.model;

import java.io.Serializable;

/**
 * 请求的基础格式
 */
public class RequestEntity implements Serializable {
    private String Cmd; // 功能点编号
    private String AppId; // 应用ID
    /**
     * The body is carried pre-serialized as text; this class never parses or validates it.
     */
    private String JsonParts;
    private String UnixTime; // 时间戳
    private String Noce; // 随机数
    /**
     * Kept as an opaque string; nothing here derives it from the other fields.
     */
    private String SKey;

    public String getCmd() {
        return Cmd;
    }

    public void setCmd(String value) {
        Cmd = value;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String value) {
        AppId = value;
    }

    public String getJsonParts() {
        return JsonParts;
    }

    public void setJsonParts(String value) {
        JsonParts = value;
    }

    public String getUnixTime() {
        return UnixTime;
    }

    public void setUnixTime(String value) {
        UnixTime = value;
    }

    public String getNoce() {
        return Noce;
    }

    public void setNoce(String value) {
        Noce = value;
    }

    public String getSKey() {
        return SKey;
    }

    public void setSKey(String value) {
        SKey = value;
    }

    @Override
    public String toString() {
        // Concatenates all six fields, SKey included, so any log of this string carries that value
        // too; null fields print as "null".
        return "RequstEntity [Cmd=" + Cmd + ", AppId=" + AppId + ", JsonParts=" + JsonParts + ", UnixTime=" + UnixTime
                + ", Noce=" + Noce + ", SKey=" + SKey + "]";
    }
}
