/*
 * Mutable holder of string-valued alert settings for phone calls, sms, qq and wechat, plus a
 * callback string. Every field is null until set and is returned unchanged.
 */
package com.elbevik.app.sst.module.sportsbracelet.model;

/**
 * 手机消息提醒设置
 */
public class BraceletNotification {
    /**
     * callback is a plain string with no behaviour here, and nothing in this class invokes it.
     */
    private String callback;
    private String phoneCall;
    private String sms;
    private String qq;
    private String wechat;

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getPhoneCall() {
        return phoneCall;
    }

    public void setPhoneCall(String phoneCall) {
        this.phoneCall = phoneCall;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }
}
