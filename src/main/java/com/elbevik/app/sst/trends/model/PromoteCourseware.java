/*
 * Serializable description of one courseware file. It holds id, name, description, size and two
 * URLs as strings, plus an int Tag that the caller sets.
 */
package com.elbevik.app.sst.trends.model;

import java.io.Serializable;

public class PromoteCourseware implements Serializable {

	private static final long serialVersionUID = -8813010910330573413L;
	/**
	 * Primitive, so an object that was never tagged reports 0, which cannot be told apart from a
	 * real tag of 0.
	 */
	private int Tag;   //回传，表明是哪个课件
	private String Id;
	private String Name;
	private String Description;
	/**
	 * Size is a plain string with no unit handling or parsing in this class.
	 */
	private String Size;
	private String FileUrl;
	private String ConvImgUrl;
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public int getTag() {
		return Tag;
	}
	public void setTag(int tag) {
		Tag = tag;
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
	public String getSize() {
		return Size;
	}
	public void setSize(String size) {
		Size = size;
	}
	public String getFileUrl() {
		return FileUrl;
	}
	public void setFileUrl(String fileUrl) {
		FileUrl = fileUrl;
	}
	public String getConvImgUrl() {
		return ConvImgUrl;
	}
	public void setConvImgUrl(String convImgUrl) {
		ConvImgUrl = convImgUrl;
	}

}
