/*
 * Base push payload carrying a module number, a target id and a link. PushClassPhoto and
 * PushMessageLeave extend it with extra fields, so changes here reach both.
 */
package com.elbevik.app.sst.module.common.model;

import java.io.Serializable;

public class PushMessage implements Serializable {
    private int Module;
    private String TargetId;
    private String Url;

    public int getModule() {
        return Module;
    }

    public void setModule(int module) {
        Module = module;
    }

    public String getTargetId() {
        return TargetId;
    }

    public void setTargetId(String targetId) {
        TargetId = targetId;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
