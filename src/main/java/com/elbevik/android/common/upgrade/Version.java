package com.elbevik.android.common.upgrade;

/**
 * A version of the app offered by the update server: its code, name, what is new, the APK's address
 * and whether the update is forced (focusUpdate 1).
 */
public class Version {

    public int code;
    public String name;
    public String feature;
    public String targetUrl;
    public int focusUpdate;

    public Version(int code, String name, String feature, String targetUrl, int focusUpdate) {
        this.code = code;
        this.name = name;
        this.feature = feature;
        this.targetUrl = targetUrl;
        this.focusUpdate = focusUpdate;
    }
}
