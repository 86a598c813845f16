/*
 * Room entity for the "country" table. Each row holds a county code and name, an int hidden flag,
 * and the prv_code and city_code columns that use the same names as in the province and city
 * tables. The class is Serializable and has only plain accessors.
 */
package com.elbevik.app.sst.module.profile.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

/**
 * 区、县级 对象
 */

@Entity(tableName = "country")
public class Country implements Serializable {

    /**
     * No autoGenerate, so Id must be set and unique before a row is stored.
     */
    @PrimaryKey
    @ColumnInfo(name = "Id")
    private int Id;
    @ColumnInfo(name = "prv_code")
    private String Prvcode;
    @ColumnInfo(name = "city_code")
    private String Citycode;
    @ColumnInfo(name = "county_code")
    private String Countycode;
    @ColumnInfo(name = "county_name")
    private String Countyname;
    @ColumnInfo(name = "is_hidden")
    private int Ishidden;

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

    public String getCountycode() {
        return Countycode;
    }

    public void setCountycode(String countycode) {
        Countycode = countycode;
    }

    public String getCountyname() {
        return Countyname;
    }

    public void setCountyname(String countyname) {
        Countyname = countyname;
    }

    public int getIshidden() {
        return Ishidden;
    }

    public void setIshidden(int ishidden) {
        Ishidden = ishidden;
    }
}
