/*
 * Room entity for table homework_learning, describing one learning app by name, icon, address and
 * type, with the getters and setters Room uses to read and write its columns.
 */
package com.elbevik.app.sst.homework.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.elbevik.app.library.support.base.BaseModel;

import java.io.Serializable;

@Entity(tableName = "homework_learning")
public class Learning extends BaseModel implements Serializable {

    @PrimaryKey
    @ColumnInfo(name = "app_name")
    @NonNull
    private String AppName;

    @ColumnInfo(name = "app_icon")
    private String AppIcon;

    @ColumnInfo(name = "app_url")
    private String AppUrl;

    @ColumnInfo(name = "app_type")
    private int AppType;

    public String getAppUrl() {
        return AppUrl;
    }

    public void setAppUrl(String mAppUrl) {
        this.AppUrl = mAppUrl;
    }

    public String getAppIcon() {
        return AppIcon;
    }

    public void setAppIcon(String mAppIcon) {
        this.AppIcon = mAppIcon;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String mAppName) {
        this.AppName = mAppName;
    }

    public int getAppType() {
        return AppType;
    }

    public void setAppType(int mAppType) {
        this.AppType = mAppType;
    }
}
