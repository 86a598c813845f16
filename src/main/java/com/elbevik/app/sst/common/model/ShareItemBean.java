package com.elbevik.app.sst.common.model;

/**
 * One target in the share dialog's grid: its name, its icon, and the class code when it is a
 * class.
 */
public class ShareItemBean {

    private String name;
    private int value;
    private String classcode;

    public ShareItemBean(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public ShareItemBean(String name, int value, String classcode) {
        this(name, value);
        this.classcode = classcode;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public String getClasscode() {
        return classcode;
    }
}
