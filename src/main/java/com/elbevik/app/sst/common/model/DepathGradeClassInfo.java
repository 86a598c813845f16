/*
 * Tree-shaped item for a directory list in which a department, grade or class holds child entries
 * in ClassList and its members in UserList. Both lists start empty rather than null. type carries
 * a SchoolDepathAndClassInfo contact type, and isGradeItem tests it for the grade case. The fixed
 * item type 1 and Serializable support let the list be shown through the multi-type adapter and
 * passed along as a whole.
 */
package com.elbevik.app.sst.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DepathGradeClassInfo implements MultiItemEntity, Serializable {
	private String Code;
	private String Name;
	private int type;//通讯录数据类型
	private int GBK;
	private int TotalUserCount;//总人数
	/**
	 * Children use this same class, so a grade can nest its classes to any depth.
	 */
	private List<DepathGradeClassInfo> ClassList = new ArrayList<>();//班级列表
	private boolean isChecked;//当前条目是否选中
	private List<ContactUser> UserList = new ArrayList<>();//人员列表

	public DepathGradeClassInfo() {
	}

	/**
	 * The parameter order is name then code, the reverse of the field order.
	 */
	public DepathGradeClassInfo(String name, String code) {
		Code = code;
		Name = name;
	}

	private int channel;//渠道

	/**
	 * Prints only type, code, name and the check state, so child lists and members never appear in
	 * log output.
	 */
	@Override
	public String toString() {
		return "DepathGradeClassInfo{" +
				"type=" + type +
				", Code='" + Code + '\'' +
				", Name='" + Name + '\'' +
				", isChecked=" + isChecked +
				'}';
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTotalUserCount() {
		return TotalUserCount;
	}

	public void setTotalUserCount(int totalUserCount) {
		TotalUserCount = totalUserCount;
	}

	public int getGBK() {
		return GBK;
	}

	public void setGBK(int GBK) {
		this.GBK = GBK;
	}

	public List<DepathGradeClassInfo> getClassList() {
		return ClassList;
	}

	public void setClassList(List<DepathGradeClassInfo> classList) {
		ClassList = classList;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	public List<ContactUser> getUserList() {
		return UserList;
	}

	public void setUserList(List<ContactUser> userList) {
		UserList = userList;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	/**
	 * Every instance reports item type 1, whether it is a department, grade or class.
	 */
	@Override
	public int getItemType() {
		return 1;
	}

	/**
	 * True only when type equals CONTACT_TYPE_GRADE; an unset type of 0 gives true only if that
	 * constant is also 0.
	 */
	public boolean isGradeItem() {
		return type == SchoolDepathAndClassInfo.CONTACT_TYPE_GRADE;
	}
}
