// Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk): no WeChat here, so pay and sign-in answer not installed.
package com.tencent.mm.sdk.modelpay;

/** A payment request to hand to WeChat. */
public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
