/*
 * Room entity for the "city" table. Each row holds a city's code and name, its province code, a
 * web code, an int hidden flag and an add time as text. @ColumnInfo maps the capitalised fields to
 * snake_case columns, and the class is Serializable.
 */
package com.elbevik.app.sst.module.profile.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

/**
 * 市级 对象
 */

@Entity(tableName = "city")
public class City implements Serializable {

    @PrimaryKey
    @ColumnInfo(name = "Id")
    private int Id;
    @ColumnInfo(name = "prv_code")
    private String Prvcode;
    @ColumnInfo(name = "city_code")
    private String Citycode;
    @ColumnInfo(name = "city_name")
    private String Cityname;
    @ColumnInfo(name = "web_code")
    private String Webcode;
    @ColumnInfo(name = "is_hidden")
    private int Ishidden;
    @ColumnInfo(name = "add_time")
    private String Addtime;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getPrvcode() {
        return Prvcode;
    }

    public void setPrvcode(String prvcode) {
        Prvcode = prvcode;
    }

    public String getCitycode() {
        return Citycode;
    }

    public void setCitycode(String citycode) {
        Citycode = citycode;
    }

    public String getCityname() {
        return Cityname;
    }

    public void setCityname(String cityname) {
        Cityname = cityname;
    }

    public String getWebcode() {
        return Webcode;
    }

    public void setWebcode(String webcode) {
        Webcode = webcode;
    }

    public int getIshidden() {
        return Ishidden;
    }

    public void setIshidden(int ishidden) {
        Ishidden = ishidden;
    }

    public String getAddtime() {
        return Addtime;
    }

    public void setAddtime(String addtime) {
        Addtime = addtime;
    }
}
