package com.elbevik.app.library.network.update;

/**
 * What the version check found, as the caller's parser reads it from the answer.
 */
public class UpdateInfo {
    public boolean hasUpdate;
    public boolean isForce;
    public boolean showNotice;
    public int versionCode;
    public String versionName;
    public String description;
    public String url;
}
