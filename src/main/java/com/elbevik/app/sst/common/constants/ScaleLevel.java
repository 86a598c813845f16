/*
 * Size levels SMALL, MID and BIG. The constructor stores their codes 0, 1 and 2, which getValue
 * reads back.
 */
package com.elbevik.app.sst.common.constants;

/**
 * 规模等级
 */
public enum ScaleLevel {

    SMALL(0),//小
    MID(1),//中
    BIG(2);//大

    private int value;

    ScaleLevel(int v){
        this.value = v;
    }

    public int getValue() {
        return value;
    }
}
