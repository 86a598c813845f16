/*
 * Value object for a selected contact tag; equality and hash use only the code, so a HashSet or a
 * list contains check treats two tags with the same code as one, even when names or mail numbers
 * differ.
 */
package com.elbevik.app.sst.common.model;

import java.io.Serializable;

/**
 * 已选联系人标签：代号、名称，联系人还带邮箱号。同一代号只算一个标签。
 */
public class MetaData implements Serializable {
    private String code;
    private String name;
    private String mailNum;

    public MetaData(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public MetaData(String code, String name, String mailNum) {
        this(code, name);
        this.mailNum = mailNum;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getMailNum() {
        return mailNum;
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf turns a null code into "null", so this never throws and two null-coded
        // tags compare equal.
        return o instanceof MetaData && String.valueOf(code).equals(String.valueOf(((MetaData) o).code));
    }

    @Override
    public int hashCode() {
        return String.valueOf(code).hashCode();
    }
}
