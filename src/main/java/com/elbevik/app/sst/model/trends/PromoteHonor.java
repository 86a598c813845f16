/*
 * Serializable value object for an honour record, with identifiers and texts as strings and
 * category, state and grade as ints, read and written only through plain getters and setters.
 */
package com.elbevik.app.sst.model.trends;

import java.io.Serializable;

public class PromoteHonor implements Serializable{
	/**
	 * Fixed so that instances serialized before a compatible field change can still be read back.
	 * Changing it makes older serialized forms fail to load.
	 */
	private static final long serialVersionUID = 1289243761311710909L;
	private String Id;
	private String Name;
	private String Description;
	/**
	 * Category, State and Grade are primitives, so an unset value reads as 0 rather than null.
	 * That 0 cannot be told apart from an explicit zero.
	 */
	private int Category;
	private String ImgUrl;
	private int State;
	private int Grade;
	private String SchoolCode;// School.Code
	private String UserXml;
	private String Title;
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
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public int getCategory() {
		return Category;
	}
	public void setCategory(int category) {
		Category = category;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	public int getGrade() {
		return Grade;
	}
	public void setGrade(int grade) {
		Grade = grade;
	}
	public String getSchoolCode() {
		return SchoolCode;
	}
	public void setSchoolCode(String schoolCode) {
		SchoolCode = schoolCode;
	}
	public String getUserXml() {
		return UserXml;
	}
	public void setUserXml(String userXml) {
		UserXml = userXml;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
}
