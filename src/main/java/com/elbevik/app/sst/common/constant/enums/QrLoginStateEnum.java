/*
 * Lists the states of a QR-code login, each storing a string equal to its own constant name.
 */
package com.elbevik.app.sst.common.constant.enums;

public enum QrLoginStateEnum {
    //等待扫描
    Waiting("Waiting"),
   //已经扫描
    ScanComplete("ScanComplete"),
    //确认登录
    Confirm("Confirm"),
    //拒绝登录
    Cancel("Cancel"),
    //已登录
    HaveEntered("HaveEntered");

    /**
     * Set once by the constructor, so getName returns the same text as name() for every constant.
     */
    private String name;

    private QrLoginStateEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
