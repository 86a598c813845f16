/*
 * Holds a volume's display name, its int value and whether it is chosen, with the flag as plain
 * state that callers flip through setSelected.
 */
package com.elbevik.app.sst.homework.model;

import java.io.Serializable;

/**
 * A textbook volume to filter by.
 */
public class BookVolumesInfo implements Serializable {
    private String name;
    private int value;
    private boolean selected;

    /**
     * Leaves name null, value 0 and selected false until the setters fill them.
     */
    public BookVolumesInfo() {
    }

    /**
     * Sets all three fields at once, e.g. a name, value 2 and selected true.
     */
    public BookVolumesInfo(String name, int value, boolean selected) {
        this.name = name;
        this.value = value;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
