/*
 * Models a department node whose checked state is kept in step with its employees through
 * java.util.Observable. changeChecked flips the department's flag and broadcasts it as a Boolean,
 * and Employee.update copies that value. In the other direction, update recounts checked employees
 * and marks the department checked only when all of them are. This two-way sync works only once
 * the objects are registered as observers of each other, which happens outside this class.
 */
package com.elbevik.app.sst.common.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * @Description: 部门
 */

public class Department extends Observable implements Observer {

	//编号
	private String Code;
	//名称
	private String Name;
	//上级部门编号
	private String ParCode;
	//部门总人数
	private String UserTotalCount;
	//部门下用户列表
	private String UserList;

	//该部门是否被选择
	private boolean isChecked;

	private String Children;
	//班主任
	private String BanZhuRen;
	//当前部门选择的成员总数
	private int currentSelectedCount;
	//通讯录类型
	private int contactType;
	//是否为表头
	private boolean isTableHeader;

	//部门下用户列表集合
	private List<Employee> employees = new ArrayList<>();

	public Department() {
	}

	public Department(String code, String name) {
		Code = code;
		Name = name;
	}

	public Department(String code, String name, int contactType) {
		Code = code;
		Name = name;
		this.contactType = contactType;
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

	public void setTableHeader(boolean tableHeader) {
		isTableHeader = tableHeader;
	}

	public List<Employee> getEmployees() {
		return employees;
	}

	/**
	 * Replaces the list reference outright; update iterates whatever list is current, so a null
	 * list here would fail on the next update.
	 */
	public void setEmployees(List<Employee> employees) {
		this.employees = employees;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	/**
	 * setChanged must come before notifyObservers, because Observable skips notification unless
	 * the changed flag is set. The new state is sent as the argument so that observers can copy
	 * it.
	 */
	public void changeChecked() {
		isChecked = !isChecked;//反选
		setChanged();//修改
		notifyObservers(isChecked);//通知观察者
	}

	@Override
	public void update(Observable observable, Object o) {
		// Sets the department checked only when every employee is checked. For example, 3 of 4
		// gives false and 4 of 4 gives true. An empty list also gives true, since 0 equals 0.
		int selectedNumber = 0;
		for (Employee employee : employees) {
			if (employee.isChecked())
				selectedNumber++;
		}
		// Uses setChecked rather than changeChecked, so this recount does not notify this
		// department's own observers.
		setChecked(selectedNumber == employees.size());
	}
}
