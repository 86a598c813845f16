/*
 * Department record for the sst_department table that also carries its Employee list and keeps a
 * checked flag in step with it through java.util Observer calls. changeChecked flips the flag and
 * broadcasts the new Boolean to observers. update runs when an observed object notifies; it
 * recounts the checked employees and sets the flag to match. Broadcasts reach only objects
 * registered with addObserver, so the department and each employee must be registered with one
 * another for selection to flow both ways.
 */
package com.elbevik.app.sst.model.contact;

import com.lidroid.xutils.db.annotation.Table;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

// 部门类型
@Table(name = "sst_department")
public class Department extends Observable implements Observer {

	private String Code;// 部门Code

	private String Name;// 部门名称

	private String ParCode;// 父级部门的Code

	private String UserTotalCount;// 该部门下的总人数

	private String UserList;// 该部门下的人员集合

	private String Children;// 是否有子级部门

	private String BanZhuRen;// 班主任名字

	private int currentSelectedCount;// 选中人数

	private int contactType;// 人员类型

	private boolean isChecked;// 是否选中

	private boolean isTableHeader;// 是否是头部【按部门筛选】

	/**
	 * Starts empty rather than null; with no employees update finds 0 checked of 0 and marks the
	 * department checked.
	 */
	private List<Employee> employees = new ArrayList<Employee>();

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

	public String getParCode() {
		return ParCode;
	}

	public void setParCode(String parCode) {
		ParCode = parCode;
	}

	public String getUserTotalCount() {
		return UserTotalCount;
	}

	public void setUserTotalCount(String userTotalCount) {
		UserTotalCount = userTotalCount;
	}

	public String getUserList() {
		return UserList;
	}

	public void setUserList(String userList) {
		UserList = userList;
	}

	public String getChildren() {
		return Children;
	}

	public void setChildren(String children) {
		Children = children;
	}

	public String getBanZhuRen() {
		return BanZhuRen;
	}

	public void setBanZhuRen(String banZhuRen) {
		BanZhuRen = banZhuRen;
	}

	public int getCurrentSelectedCount() {
		return currentSelectedCount;
	}

	public void setCurrentSelectedCount(int currentSelectedCount) {
		this.currentSelectedCount = currentSelectedCount;
	}

	public int getContactType() {
		return contactType;
	}

	public void setContactType(int contactType) {
		this.contactType = contactType;
	}

	public boolean isTableHeader() {
		return isTableHeader;
	}

	public void setTableHeader(boolean isTableHeader) {
		this.isTableHeader = isTableHeader;
	}

	public List<Employee> getEmployees() {
		return employees;
	}

	public void setEmployees(List<Employee> employees) {
		this.employees = employees;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void changeChecked() {
		isChecked = !isChecked;
		// Observable skips notifyObservers unless setChanged runs first; the new value goes out so
		// each observer can copy it.
		setChanged();
		notifyObservers(isChecked);
	}

	/**
	 * 员工选中状态变化时被调用 改变自己的选中状态
	 */
	@Override
	public void update(Observable observable, Object data) {
		int num = 0;
		for (Employee e : employees) {
			if (e.isChecked()) {
				num++;
			}
		}

		// Checked only when every employee is, e.g. 3 of 4 gives false and 4 of 4 gives true;
		// setChecked sends no notification, so nothing is echoed back to the employees.
		setChecked(num == employees.size() ? true : false);
	}

}
