/*
 * Push payload that adds one FromType integer to the module, target id and link inherited from
 * PushMessage.
 */
package com.elbevik.app.sst.module.common.model;

import java.io.Serializable;

public class PushMessageLeave extends PushMessage implements Serializable {
    private int FromType;

    public int getFromType() {
        return FromType;
    }

    public void setFromType(int fromType) {
        FromType = fromType;
    }
}
