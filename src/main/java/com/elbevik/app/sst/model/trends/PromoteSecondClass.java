/*
 * Serializable value object holding an id, title, body text and image fields, all as strings,
 * accessed through plain getters and setters.
 */
package com.elbevik.app.sst.model.trends;

import java.io.Serializable;

public class PromoteSecondClass implements Serializable {
	private static final long serialVersionUID = -2070055505691737056L;
	private String Id;
	private String Title;
	private String Context;
	private String ImgUrl;
	/**
	 * Held as one string, not a list, and this class does not split it into separate images.
	 */
	private String ImgList;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContext() {
		return Context;
	}

	public void setContext(String context) {
		Context = context;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getImgList() {
		return ImgList;
	}

	public void setImgList(String imgList) {
		ImgList = imgList;
	}
}
