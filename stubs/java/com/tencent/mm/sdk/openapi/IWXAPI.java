// Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk): no WeChat here, so pay and sign-in answer not installed.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(PayReq req);
}
