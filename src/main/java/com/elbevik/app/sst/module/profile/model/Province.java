/*
 * Room entity for the "province" table, with an Id primary key, a prv_code and a prv_name. The
 * class is Serializable and has only plain accessors.
 */
package com.elbevik.app.sst.module.profile.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

/**
 * 省级 对象
 */

@Entity(tableName = "province")
public class Province implements Serializable {

    /**
     * Without autoGenerate, Id must be assigned and unique before a row is stored.
     */
    @PrimaryKey
    @ColumnInfo(name = "Id")
    private int Id;
    @ColumnInfo(name = "prv_code")
    private String Prvcode;
    @ColumnInfo(name = "prv_name")
    private String Prvname;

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

    public String getPrvname() {
        return Prvname;
    }

    public void setPrvname(String prvname) {
        Prvname = prvname;
    }
}
