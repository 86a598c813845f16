/*
 * Runs an Alipay or WeChat Pay payment in stages. pay asks the server to create an order, the
 * reply is parsed according to payType and handed to the matching SDK, and each outcome is
 * reported to the caller's Handler as message codes. The order fields from the last pay call are
 * kept in instance state so the later result report can resend them. The WeChat outcome arrives
 * later through a local broadcast receiver registered in the constructor, and release unregisters
 * it. isWxPayAvailable must run before a WeChat payment, because only it sets wxAppId and creates
 * wxApi.
 */
package com.elbevik.app.sst.account.helper;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.api.AccountApi;
import com.elbevik.app.sst.account.model.AliPayOrderInfo;
import com.elbevik.app.sst.account.model.PayResult;
import com.elbevik.app.sst.account.model.WeixinPayOrderInfo;
import com.elbevik.app.sst.common.constants.ActionType;
import com.elbevik.app.sst.common.constants.ReceiveModule;
import com.elbevik.app.sst.common.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 微信&支付宝支付工具类
 */
public class PayManager {

    /**
     * Passed as the first argument of every AccountApi call and used as the log tag.
     */
    private static final String TAG = "PayUtil";
    private Context context;
    private Handler handler;
    private AccountApi orderService;
    private String orderNo;
    private String orderDesc;
    private String payType;
    /**
     * Stays empty until isWxPayAvailable runs, and is sent as it stands to createPayOrder.
     */
    private String wxAppId = "";
    private IWXAPI wxApi;
    private WxPayReceiver payResultReceiver;
    private WeixinPayOrderInfo weixinOrderInfo;
    private LoadingHelper asyncTaskRunner;

    /**
     * context must be an Activity for the Alipay path, because runPay casts it. handler may be
     * null, in which case no result messages are sent.
     */
    public PayManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        orderService = new AccountApi();
        asyncTaskRunner = new LoadingHelper();
        registerReceiver2();
    }

    public void release() {
        unregisterReceiver2();
    }

    /**
     * Registers the app id from resources with the WeChat SDK. Returns true only if the WeChat app
     * is installed and supports the API. Each call builds a new wxApi.
     */
    public boolean isWxPayAvailable() {
        boolean flag = false;
        wxAppId = context.getString(R.string.wxpay_app_id);
        wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp(wxAppId);
        flag = wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
        return flag;
    }

    /**
     * 支付订单
     *
     * @param orderNo    订单编码
     * @param orderDesc  订单详情
     * @param notifyUrl  支付回调url
     * @param payType    zhifubao:支付宝;weixin:微信支付
     */
    public void pay(String orderNo, String orderDesc, String notifyUrl, String payType) {
        // These are stored so refreshAccount can report the same order later. The 273 callback
        // passes the server's reply to handlePayResponse.
        this.payType = payType;
        this.orderNo = orderNo;
        this.orderDesc = orderDesc;
        // 273: 创建订单
        orderService.createPayOrder(TAG, orderNo, orderDesc, payType, notifyUrl, wxAppId, new PayCallback(273));
    }

    /**
     * 刷新当前帐号
     *
     * @param needsCallback 是否需要回调
     */
    private void refreshAccount(String payResult, boolean needsCallback) {
        // 274: 支付结果回调
        orderService.payOrderCallBack(TAG, orderNo, orderDesc, payType, payResult, new PayCallback(274, needsCallback));
    }

    /**
     * 阿里支付
     */
    private void payByAlipay(final String orderInfo) {
        // runPay is called from doInBackground, and its return value reaches onPostExecute, which
        // handles it.
        asyncTaskRunner.execute(new LoadingHelper.Task() {
            @Override
            protected Object doInBackground() {
                return runPay();
            }

            @Override
            protected void onPostExecute(Object obj) {
                Map<String, String> map = null;
                // Any result that is not a Map, including null from a failed runPay, becomes null,
                // and handlePayMap then does nothing.
                if (obj instanceof Map) {
                    map = (Map<String, String>) obj;
                }
                handlePayMap(map);
            }

            protected Map<String, String> runPay() {
                try {
                    // The cast throws if context is not an Activity. That exception, and any SDK
                    // exception, is caught and yields null. An empty orderInfo also yields null
                    // without calling the SDK.
                    PayTask alipay = new PayTask((Activity) context);
                    if (!StringUtils.isEmpty(orderInfo)) {
                        return alipay.payV2(orderInfo, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            protected void handlePayMap(Map<String, String> mapObj) {
                super.onPostExecute(mapObj);
                Map<String, String> map = mapObj;
                if (map != null) {
                    // PayResult splits the SDK map into status and result strings, and
                    // handleAlipayResult branches on them.
                    PayResult payResult = new PayResult(map);
                    String resultStatus = payResult.getResultStatus();
                    String result = payResult.getResult();
                    handleAlipayResult(resultStatus, result);
                }
            }

        });
    }

    /**
     * 微信支付
     */
    private void payByWeixin() {
        // Does nothing until handlePayResponse has parsed an order, and relies on wxApi already
        // existing. The outcome is not returned here but arrives later through WxPayReceiver.
        if (weixinOrderInfo != null) {
            PayReq req = new PayReq();
            req.appId = weixinOrderInfo.getAppId();
            req.partnerId = weixinOrderInfo.getPartnerId();
            req.prepayId = weixinOrderInfo.getPrepayid();
            req.packageValue = weixinOrderInfo.getPackage();
            req.nonceStr = weixinOrderInfo.getNonceStr();
            req.timeStamp = weixinOrderInfo.getTimestamp();
            req.sign = weixinOrderInfo.getSign();
            wxApi.sendReq(req);
        }
    }

    /**
     * 按支付方式处理创建订单的结果
     */
    private void handlePayResponse(String result) {

        // payType must equal exactly "weixin" or "zhifubao"; for any other value the server reply
        // is dropped. In the WeChat branch an empty reply skips parsing, and parse errors are
        // logged with no payment started.
        if ("weixin".equals(payType)) {// 微信
            try {
                if (!StringUtils.isEmpty(result)) {
                    weixinOrderInfo = JSON.parseObject(result, WeixinPayOrderInfo.class);
                    payByWeixin();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("zhifubao".equals(payType)) {// 支付宝
            try {
                // There is no empty check here. A null parse result skips payByAlipay, and parse
                // exceptions are caught and logged.
                AliPayOrderInfo aliPayOrderInfo = JSON.parseObject(result, AliPayOrderInfo.class);
                if (aliPayOrderInfo != null) {
                    payByAlipay(aliPayOrderInfo.getSignString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理阿里支付结果
     */
    private void handleAlipayResult(String resultStatus, String result) {
        // Status "9000" sends message 1 with the result string. It then reports the result to the
        // server with needsCallback true, so a refreshed Account follows as message 274.
        if (TextUtils.equals(resultStatus, "9000")) {
            if (handler != null) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
            refreshAccount(result, true);
        } else {
            // Every other status sends message 0 first. For "8000" only a toast is shown and the
            // server is not told. Other statuses report an empty result with no account callback.
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }

            // 非"9000"表示支付未成功，"8000"表示支付结果确认中
            if (TextUtils.equals(resultStatus, "8000")) {
                CommonToast.showToast(context, R.drawable.bg_prompt_tip, "支付结果确认中");
            } else {
                refreshAccount("", false);
            }
        }
    }

    /**
     * 处理微信支付回调结果
     *
     * @param wxPayResult 微信支付结果
     */
    private void handleWxPayResult(int wxPayResult) {
        // A code of 0 sends message 2 carrying the parsed WeChat order info, and any other code
        // sends empty message 3. Unlike the Alipay path, neither branch reports to the server or
        // refreshes the account.
        if (wxPayResult == 0) {// 0 表示成功.
            if (handler != null) {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = weixinOrderInfo;
                handler.sendMessage(msg);
            }
        } else {
            if (handler != null) {
                handler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * 注册广播
     */
    private void registerReceiver2() {
        // The receiver is created once and reused. It is registered with LocalBroadcastManager
        // only, so only ACTION_WXPAY broadcasts sent through that manager reach it.
        if (payResultReceiver == null) {
            payResultReceiver = new WxPayReceiver(this);
        }
        IntentFilter filter = new IntentFilter(ActionType.ACTION_WXPAY.getAction());
        LocalBroadcastManager.getInstance(context).registerReceiver(payResultReceiver, filter);
    }

    /**
     * 注销广播
     */
    private void unregisterReceiver2() {
        if (payResultReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(payResultReceiver);
        }
    }

    /**
     * Holds the PayManager through a weak reference, so the registered receiver does not keep it
     * reachable. Once the manager is collected, broadcasts are ignored.
     */
    static class WxPayReceiver extends BaseBroadcastReceiver {

        WeakReference<PayManager> payManagerRef;

        public WxPayReceiver(PayManager payManager) {
            payManagerRef = new WeakReference<>(payManager);
        }

        @Override
        public void onActionReceived(String action, String module, Bundle data) {
            // Both action and module must match. A missing wxpayResultCode reads as 0, which
            // handleWxPayResult treats as success.
            if (action.equals(ActionType.ACTION_WXPAY.getAction()) && module.equals(ReceiveModule.RECV_MUDULE_WXPAY.getModule())) {
                int wxPayResult = data.getInt("wxpayResultCode", 0);
                PayManager payUtil = payManagerRef.get();
                if (payUtil != null) {
                    payUtil.handleWxPayResult(wxPayResult);
                }
            }
        }
    }


    /**
     * requestCode selects the behaviour: 273 is order creation and 274 is the result report.
     * needsCallback is false when the one-argument constructor is used, as pay does.
     */
    private class PayCallback<T> extends RequestCallback<ApiResponse<T>> {

        private int requestCode;
        private boolean needsCallback;

        public PayCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        public PayCallback(int requestCode, boolean needsCallback) {
            this.requestCode = requestCode;
            this.needsCallback = needsCallback;
        }

        @Override
        public void onStart() {
            // Only order creation shows a progress toast; the result report runs without one.
            if (requestCode == 273) {
                CommonToast.showToast(context, 0, "正在创建订单，请稍后..");
            }
        }

        @Override
        public void onError(int code, String message, String rawdata) {
            // Creation failures are shown as a toast with the raw response, while report failures
            // are only logged.
            if (requestCode == 273) {
                CommonToast.showToast(context, 0, "创建订单失败:" + rawdata);
            } else if (requestCode == 274) {
                Log.e(TAG, "payOrderCallBack 失败: " + rawdata);
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            if (requestCode == 273) {
                try {
                    // The value is expected to be the order string that handlePayResponse parses.
                    // An empty value shows the server's message instead of paying. A value of
                    // another type makes the cast throw, which is caught and logged.
                    if (!StringUtils.isEmpty((String) result.getValue())) {
                        handlePayResponse((String) result.getValue());
                    } else {
                        CommonToast.showToast(context, R.drawable.bg_prompt_tip, result.getResultMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 274) {
                // The value is cast to Account and forwarded as message 274 only when a handler
                // exists and needsCallback is set, which happens only on the Alipay "9000" path.
                if (handler != null && needsCallback) {
                    try {
                        Account account = (Account) result.getValue();
                        Message msg = new Message();
                        msg.what = 274;
                        msg.obj = account;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
