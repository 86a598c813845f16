/*
 * A plain serializable data holder for payment order values and two VIP-related values. Each field
 * is private and reached only through a matching getter and setter, with no checks or derived
 * values. The string fields stay null until set, while IsVip reads as 0 until set.
 */
package com.elbevik.app.sst.module.account.model;

import java.io.Serializable;

public class WeixinPayOrderInfo implements Serializable {
    /**
     * Field names are capitalised and match the accessor names exactly (AppId behind getAppId and
     * setAppId), so renaming one side means renaming the other.
     */
    private String AppId;
    private String PartnerId;
    private String Package;
    private String AppScert;
    private String AppKey;
    private String Prepayid;
    private String Timestamp;
    private String NonceStr;
    private String Sign;
    private String EExpDate;
    private String VIP;
    /**
     * The only primitive field, so unlike the strings it can never be null; the shown code gives
     * no meaning to particular values.
     */
    private int IsVip;

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String AppId) {
        this.AppId = AppId;
    }

    public String getPartnerId() {
        return PartnerId;
    }

    public void setPartnerId(String PartnerId) {
        this.PartnerId = PartnerId;
    }

    public String getPackage() {
        return Package;
    }

    public void setPackage(String Package) {
        this.Package = Package;
    }

    public String getAppScert() {
        return AppScert;
    }

    public void setAppScert(String AppScert) {
        this.AppScert = AppScert;
    }

    public String getAppKey() {
        return AppKey;
    }

    public void setAppKey(String AppKey) {
        this.AppKey = AppKey;
    }

    public String getPrepayid() {
        return Prepayid;
    }

    public void setPrepayid(String Prepayid) {
        this.Prepayid = Prepayid;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(String Timestamp) {
        this.Timestamp = Timestamp;
    }

    public String getNonceStr() {
        return NonceStr;
    }

    public void setNonceStr(String NonceStr) {
        this.NonceStr = NonceStr;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String Sign) {
        this.Sign = Sign;
    }

    public String getEExpDate() {

        return EExpDate;
    }

    public void setEExpDate(String EExpDate) {
        this.EExpDate = EExpDate;
    }

    public String getVIP() {
        return VIP;
    }

    public void setVIP(String VIP) {
        this.VIP = VIP;
    }

    public int getIsVip() {
        return IsVip;
    }

    /**
     * The parameter isVip differs from the field IsVip only in case, so the bare assignment still
     * writes the field without a this qualifier.
     */
    public void setIsVip(int isVip) {
        IsVip = isVip;
    }
}
