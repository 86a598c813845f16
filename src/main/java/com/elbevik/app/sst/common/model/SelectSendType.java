package com.elbevik.app.sst.common.model;

import java.io.Serializable;

/**
 * One send type offered to choose from: its name and whether it is chosen.
 */
public class SelectSendType implements Serializable {
    private String name;
    private boolean select;
    private int typeValue;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
    }
}
