package com.elbevik.app.sst.leave.model;

import java.io.Serializable;

/**
 * A leave type offered by LeaveManageSelectTypeAct: its name, the value sent for it, and whether
 * it is the chosen one.
 */
public class LeaveManageSelectType implements Serializable {
    private String typeName;
    private String typeValue;
    private boolean select;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
