package com.elbevik.app.sst.account.model;

/**
 * Outcome of a login step handed to the screen: code 1 login complete, 2 payment required (with
 * payUrl), 3 login required, 4 logged out (with logoutType), 5 log in again.
 */
public class LoginCallbakInfo {

    private int code;
    private String payUrl;
    private int logoutType;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public int getLogoutType() {
        return logoutType;
    }

    public void setLogoutType(int logoutType) {
        this.logoutType = logoutType;
    }
}
