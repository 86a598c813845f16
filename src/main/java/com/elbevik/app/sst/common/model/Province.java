/*
 * A Room entity that maps one row of the "province" table to an id, a code and a name, with plain
 * accessors.
 */
package com.elbevik.app.sst.common.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "province")
public class Province implements Serializable {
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

    public void setId(int value) {
        Id = value;
    }

    public String getPrvcode() {
        return Prvcode;
    }

    public void setPrvcode(String value) {
        Prvcode = value;
    }

    public String getPrvname() {
        return Prvname;
    }

    public void setPrvname(String value) {
        Prvname = value;
    }
}
