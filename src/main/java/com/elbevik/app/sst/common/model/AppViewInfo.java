/*
 * Room entity for one permission view per user, stored in app_view_info. The modules of a view
 * arrive as ModuleList, but Room ignores that list and persists them only as the JSON text in
 * moudles.
 */
package com.elbevik.app.sst.common.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Entity(tableName = "app_view_info")
public class AppViewInfo implements Serializable {

	/**
	 * Local key that Room generates when the value is 0 on insert; it is separate from the view id
	 * in Id, so the same view can be stored once per user.
	 */
	@ColumnInfo(name = "db_id")
	@PrimaryKey(autoGenerate = true)
	private long dbId;
	/**
	 * 视图ID
	 */
	@ColumnInfo(name = "view_id")
	private int Id;
	/**
	 * 用户ID
	 */
	@ColumnInfo(name = "user_id")
	private String userId;
	/**
	 * 视图名称
	 */
	@ColumnInfo(name = "view_name")
	private String Name;

	/**
	 * 视图排序
	 */
	@ColumnInfo(name = "view_order")
	private int Order;

	/**
	 * 视图图标
	 */
	@ColumnInfo(name = "view_icon_url")
	private String IconUrl;
	/**
	 * 块类型
	 */
	@ColumnInfo(name = "view_show_type")
	private int ShowType;

	/**
	 * JSON of ModuleList, set by AppPermissionRootInfo.setMoudles; this string is the only copy of
	 * the modules in a stored row.
	 */
	@ColumnInfo(name = "view_moudles")
	private String moudles;

	/**
	 * Not a column, so a row loaded from Room carries only this initial empty list.
	 */
	@Ignore
	private List<AppModuleInfo> ModuleList = new ArrayList<>();

	public long getDbId() {
		return dbId;
	}

	public void setDbId(long dbId) {
		this.dbId = dbId;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getOrder() {
		return Order;
	}

	public void setOrder(int order) {
		Order = order;
	}

	public String getIconUrl() {
		return IconUrl;
	}

	public void setIconUrl(String iconUrl) {
		IconUrl = iconUrl;
	}

	public int getShowType() {
		return ShowType;
	}

	public void setShowType(int showType) {
		ShowType = showType;
	}

	public String getMoudles() {
		return moudles;
	}

	public void setMoudles(String moudles) {
		this.moudles = moudles;
	}

	public List<AppModuleInfo> getModuleList() {
		return ModuleList;
	}

	public void setModuleList(List<AppModuleInfo> moduleList) {
		ModuleList = moduleList;
	}

}
