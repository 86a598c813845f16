/*
 * Choosable row that is both an Observable and an Observer: toggling an item through changeChecked
 * broadcasts its new state, and a change reported by an observed member makes it recount its own
 * check from its members. Observers are registered outside this class with addObserver, and
 * setChecked and the static clear method change the flag without notifying anyone.
 */
package com.elbevik.app.sst.common.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 可选项（名称、代号、选中状态），班级项还带人数与成员
 */
public class WinChoosableItem extends Observable implements Observer {
    private String name;
    private String code;
    private boolean checked;
    private int count;
    private List<Employee> employees = new ArrayList<>();

    public WinChoosableItem() {
    }

    public WinChoosableItem(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public WinChoosableItem(String name, String code, boolean checked) {
        this(name, checked);
        this.code = code;
    }

    public WinChoosableItem(String name, String code, boolean checked, int count) {
        this(name, code, checked);
        this.count = count;
    }

    /**
     * 把所有项设为未选中
     */
    public static void clearAttendanceChooseItemsCheck(List<WinChoosableItem> items) {
        // A null list is ignored, and because setChecked skips notification, observers of these
        // items are not told.
        if (items != null) {
            for (WinChoosableItem item : items) {
                item.setChecked(false);
            }
        }
    }

    /**
     * Members observing a class item follow its new state (see Employee.update).
     */
    public void changeChecked() {
        checked = !checked;
        // Observable delivers notifyObservers only after setChanged, so without it observers would
        // hear nothing; the new Boolean state is the argument.
        setChanged();
        notifyObservers(checked);
    }

    /**
     * Runs when an observed member changes: the class item is checked only when all its members are.
     */
    @Override
    public void update(Observable observable, Object arg) {
        int selected = 0;
        for (Employee employee : employees) {
            if (employee.isChecked()) {
                selected++;
            }
        }
        // Example: three members with two checked gives false, and an empty list gives true since
        // 0 equals 0. No notifyObservers follows, so the recount does not spread further.
        checked = selected == employees.size();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Employee> getEmployees() {
        return employees;
    }

    public void setEmployees(List<Employee> employees) {
        this.employees = employees;
    }
}
