/*
 * Room entity for the "country" table holding one row per county-level area. Each row carries its
 * province, city and county codes, a name and a hidden flag. Id is the primary key, and each field
 * is mapped to its snake_case column through @ColumnInfo.
 */
package com.elbevik.app.sst.common.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

/**
 * 省市县
 */
@Entity(tableName = "country")
public class Country implements Serializable {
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
    /**
     * Stored as an int column; the shown code assigns no meaning to particular values.
     */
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
