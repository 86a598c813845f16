/*
 * Names three image display sizes, each carrying an int code equal to its declaration position, 0
 * to 2.
 */
package com.elbevik.app.sst.common.constant.enums;

public enum ImageShowType {
    SMALL(0), MID(1), BIG(2);

    private int value;

    private ImageShowType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
