/*
 * Serializable holder for one sst_cyzz row, keeping id, name, grade and school codes, image
 * address, state and sort value as strings behind plain getters and setters.
 */
package com.elbevik.app.sst.model.cyzz;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "sst_cyzz")
public class Cyzz implements Serializable{

	/**
	 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
	 * removing a field changes it.
	 */
	private String Id;

	private String Name;// 名称

	private String Grade;// 年级代码

	private String SchoolCode;// 学校代码

	private String ImgUrl;// 图片地址

	private String State;// 状态

	private String WeiShen;

	/**
	 * Kept as a string, so a text comparison would put "10" before "9".
	 */
	private String Sort;// 排序

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getWeiShen() {
		return WeiShen;
	}

	public void setWeiShen(String weiShen) {
		WeiShen = weiShen;
	}

	public String getGrade() {
		return Grade;
	}

	public void setGrade(String grade) {
		Grade = grade;
	}

	public String getSchoolCode() {
		return SchoolCode;
	}

	public void setSchoolCode(String schoolCode) {
		SchoolCode = schoolCode;
	}

	public String getSort() {
		return Sort;
	}

	public void setSort(String sort) {
		Sort = sort;
	}
}
