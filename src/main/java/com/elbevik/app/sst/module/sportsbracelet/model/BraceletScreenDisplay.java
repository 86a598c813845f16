/*
 * Holds six display settings for the bracelet screen as plain strings, with one getter and setter
 * per field. Nothing here parses, checks or defaults a value, so every field stays null until its
 * setter is called. Implementing Serializable lets a whole instance pass through Java
 * serialization.
 */
package com.elbevik.app.sst.module.sportsbracelet.model;

import java.io.Serializable;

public class BraceletScreenDisplay implements Serializable {
    private String autoFlip;
    private String verticalMode;
    private String rightHand;
    private String highlight;
    private String liftup;
    /**
     * Stored the same way as the other five fields. Nothing in this class calls or interprets it.
     */
    private String callback;

    public String getAutoFlip() {
        return autoFlip;
    }

    public void setAutoFlip(String autoFlip) {
        this.autoFlip = autoFlip;
    }

    public String getVerticalMode() {
        return verticalMode;
    }

    public void setVerticalMode(String verticalMode) {
        this.verticalMode = verticalMode;
    }

    public String getRightHand() {
        return rightHand;
    }

    public void setRightHand(String rightHand) {
        this.rightHand = rightHand;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public String getLiftup() {
        return liftup;
    }

    public void setLiftup(String liftup) {
        this.liftup = liftup;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }
}
