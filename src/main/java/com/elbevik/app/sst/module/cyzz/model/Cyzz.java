/*
 * Serializable bean of string fields for one badge entry. XiaoXueCyzzDetailAct receives it as the
 * "data" intent extra and reads Id, Name and WeiShen. CyzzGridAdapter shows ImgUrl and WeiShen,
 * and CyzzGradeAdapter reads Grade.
 */
package com.elbevik.app.sst.module.cyzz.model;

import java.io.Serializable;

/**
 * 传阅之章实体
 * 
 */
public class Cyzz implements Serializable {

	private String Id;
	private String Name;
	private String ImgUrl;
	private String State;
	/**
	 * Count of unreviewed applications, held as decimal text. The detail page treats "0" as empty,
	 * and both screens colour its digits red.
	 */
	private String WeiShen;
	/**
	 * Numeric text: CyzzGradeAdapter parses it and keeps only the last digit for the grade label.
	 */
	private String Grade;
	private String SchoolCode;
	private String Sort;

	public String getId() {
		return Id;
	}

	public void setId(String value) {
		this.Id = value;
	}

	public String getName() {
		return Name;
	}

	public void setName(String value) {
		this.Name = value;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String value) {
		this.ImgUrl = value;
	}

	public String getState() {
		return State;
	}

	public void setState(String value) {
		this.State = value;
	}

	public String getWeiShen() {
		return WeiShen;
	}

	public void setWeiShen(String value) {
		this.WeiShen = value;
	}

	public String getGrade() {
		return Grade;
	}

	public void setGrade(String value) {
		this.Grade = value;
	}

	public String getSchoolCode() {
		return SchoolCode;
	}

	public void setSchoolCode(String value) {
		this.SchoolCode = value;
	}

	public String getSort() {
		return Sort;
	}

	public void setSort(String value) {
		this.Sort = value;
	}

}
