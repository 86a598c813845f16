/*
 * Holds one configurable entry for display: its icon and target URL, a position type, and a click
 * type that says whether the target is a web page, an in-app module or part of the app. It also
 * carries user, key, identity and keep strings. It extends BaseModel and is Serializable, so
 * instances can be passed or stored whole, and each field is read and written through plain
 * accessors.
 */
package com.elbevik.app.sst.common.model;

import com.elbevik.app.library.support.base.BaseModel;

import java.io.Serializable;

public class ActorInfo extends BaseModel implements
		Serializable {

	/**
	 * Fixed so that serialized instances keep loading; changing it makes previously written data
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 3161280167079314601L;
	protected Long id;
	public static final int CLICK_TYPE_URL = 0;//URL
	public static final int CLICK_TYPE_INSIDE_APP = 2;
	public static final int CLICK_TYPE_OUTSIDE_APP = 3;

	/**
	 * 用户编码
	 */
	private String userId;
	private String Key;

	private String Identity;

	private String Url;

	private String IconUrl;

	private String Keep;
	/***
	 * 位置
	 */
	private int PositionType;
	/***
	 * 点击类型
	 * 0 – 网页 样例：http://www.baidu.com
	 * 2 – 应用内模块 样例：HD/Notice/NoticeList
	 * 3 – app内部
	 */
	private int ClickType;

	public ActorInfo() {}

	/**
	 * Leaves ClickType at 0, which equals CLICK_TYPE_URL, and PositionType at 0; id, key and
	 * userId stay null.
	 */
	public ActorInfo(String identity, String url, String iconUrl, String keep) {
		super();
		Identity = identity;
		Url = url;
		IconUrl = iconUrl;
		Keep = keep;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public String getIdentity() {
		return Identity;
	}

	public void setIdentity(String identity) {
		Identity = identity;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getIconUrl() {
		return IconUrl;
	}

	public void setIconUrl(String iconUrl) {
		IconUrl = iconUrl;
	}

	public String getKeep() {
		return Keep;
	}

	public void setKeep(String keep) {
		Keep = keep;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getPositionType() {
		return PositionType;
	}

	public void setPositionType(int positionType) {
		PositionType = positionType;
	}

	public int getClickType() {
		return ClickType;
	}

	public void setClickType(int clickType) {
		ClickType = clickType;
	}
}
