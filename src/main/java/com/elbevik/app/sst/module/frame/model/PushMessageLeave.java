/*
 * Adds one int FromType to the inherited PushMessage fields; it defaults to 0 when never set.
 */
package com.elbevik.app.sst.module.frame.model;

import java.io.Serializable;

public class PushMessageLeave extends PushMessage implements Serializable {

    private int FromType;

    public int getFromType() {
        return FromType;
    }

    public void setFromType(int value) {
        this.FromType = value;
    }
}
