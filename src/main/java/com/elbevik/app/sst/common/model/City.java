/*
 * Room entity for one city in the city table, holding its codes, name, hidden flag and add time as
 * plain columns with accessors. It is Serializable, so a row can also be passed whole.
 */
package com.elbevik.app.sst.common.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "city")
public class City implements Serializable {

	/**
	 * Id is the primary key and is not generated, so the caller supplies it and two cities with
	 * the same Id share one key.
	 */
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
	/**
	 * Kept as an int column rather than a boolean; nothing here restricts its values.
	 */
	@ColumnInfo(name = "is_hidden")
	private int Ishidden;
	@ColumnInfo(name = "add_time")
	private String Addtime;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		this.Id = id;
	}

	public String getPrvcode() {
		return Prvcode;
	}

	public void setPrvcode(String prvcode) {
		this.Prvcode = prvcode;
	}

	public String getCitycode() {
		return Citycode;
	}

	public void setCitycode(String citycode) {
		this.Citycode = citycode;
	}

	public String getCityname() {
		return Cityname;
	}

	public void setCityname(String cityname) {
		this.Cityname = cityname;
	}

	public String getWebcode() {
		return Webcode;
	}

	public void setWebcode(String webcode) {
		this.Webcode = webcode;
	}

	public int getIshidden() {
		return Ishidden;
	}

	public void setIshidden(int ishidden) {
		this.Ishidden = ishidden;
	}

	public String getAddtime() {
		return Addtime;
	}

	public void setAddtime(String addtime) {
		this.Addtime = addtime;
	}
}
