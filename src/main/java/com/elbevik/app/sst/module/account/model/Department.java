/*
 * Represents one group of employees in a selectable list and keeps a header check mark in step
 * with its members through java.util.Observable. As an Observer, update recounts the checked
 * entries in employees. As an Observable, changeChecked flips isChecked and broadcasts the new
 * value as a Boolean, which Employee.update copies into each employee. This works only once the
 * department and its employees have been registered with each other through addObserver.
 */
package com.elbevik.app.sst.module.account.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class Department extends Observable implements Observer {
    private String Code;
    private String Name;
    private String ParCode;
    private String UserTotalCount;
    private String UserList;
    private String Children;
    private String BanZhuRen;
    /**
     * 对应班级中，教师与家长的联系人类型
     */
    private int contactType;
    /**
     * 表头是否选中标识
     */
    private boolean isChecked;
    /**
     * 当前已选择人数
     */
    private int currentSelectedCount;
    /**
     * 表头是否为表头
     */
    private boolean isTableHeader;

    /**
     * Starts as an empty list, so update works before setEmployees is called. setEmployees
     * replaces the reference without touching any observer registrations.
     */
    private List<Employee> employees = new ArrayList<>();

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
     * setChanged must come before notifyObservers, or Observable skips the broadcast.
     */
    public void changeChecked() {
        isChecked = !isChecked;
        setChanged();
        notifyObservers(isChecked);
    }

    /**
     * Ignores both arguments and recounts from scratch: 2 of 3 checked gives false, 3 of 3 gives
     * true, and an empty list gives 0 == 0 and so true. setChecked does not notify, so nothing
     * goes back to the employees and no loop forms. currentSelectedCount is not touched here.
     */
    @Override
    public void update(Observable o, Object arg) {
        int currentSize = 0;
        for (Employee item : employees) {
            if (item.isChecked()) {
                currentSize++;
            }
        }

        setChecked(currentSize == employees.size());
    }
}
