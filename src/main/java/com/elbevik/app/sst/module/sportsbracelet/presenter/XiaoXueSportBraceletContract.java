/*
 * Declares both sides of the sports bracelet screen's MVP pair. Presenter lists the bracelet
 * operations, and View lists how results travel back to a JavaScript page through the jsbridge
 * library. Most Presenter methods take the page's raw request string plus a CallBackFunction. The
 * View's onJSCallBack hands a result string to that callback, so the reply goes to the request
 * that asked for it. callJSMethod instead invokes a page method by name with an Object result and
 * takes no callback. View is typed to the concrete XiaoXueSportBraceletPresenter rather than to
 * this Presenter interface.
 */
package com.elbevik.app.sst.module.sportsbracelet.presenter;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.app.sst.common.base.MvpContract;

public interface XiaoXueSportBraceletContract {
    interface Presenter {

        void fetchVersion(CallBackFunction callback);

        void fetchMAC(CallBackFunction callback);

        void fetchBattery(CallBackFunction callback);

        void deviceVibrate(CallBackFunction callback);

        /**
         * This method takes no CallBackFunction, and neither do unlinkDevice, stopScan,
         * showBindSuccess and the later no-callback methods. None of them has a per-call callback
         * to pass to onJSCallBack.
         */
        void deviceRestart();

        void showDeviceInfo(String data, CallBackFunction callback);

        void deviceIsConnected(String data, CallBackFunction callback);

        void linkToDevice(String data, CallBackFunction callback);

        void unlinkDevice();

        void stopScan();

        void setUserInfo(String data, CallBackFunction callback);

        void scanWithNames(String data, CallBackFunction callback);

        void setStandReminder(String data, CallBackFunction callback);

        void setDoNotDisturb(String data, CallBackFunction callback);

        void setAutoMeasureHeartRate(String data, CallBackFunction callback);

        void hadPair(CallBackFunction callback);

        void setPhoneNotification(String data, CallBackFunction callback);

        void setWeatherWithUpdateTimestamp(String data, CallBackFunction callback);

        void setScreenContentConfig(String data, CallBackFunction callback);

        void setAutoPairWhenDeviceLinked(String data, CallBackFunction callback);

        void setAlarms(String data, CallBackFunction callback);

        void syncData(String data, CallBackFunction callback);

        void readHeartRateFrom(String data, CallBackFunction callback);

        void readActivityFrom(String data, CallBackFunction callback);

        void syncLanguage(CallBackFunction callback);

        void setMeasureHeartRateInterval(String data, CallBackFunction callback);

        void readActivity(String data, CallBackFunction callback);

        void syncTime(CallBackFunction callback);

        void showBindSuccess();

        void enterDFU();

        void resetFactory();

        void saveErrorMsgToSDCard(String errorMsg);

        void deviceLightUp();

        void devicePair();

        void readOriginDataFrom(String data, CallBackFunction callback);

        void syncDataFrom(String data, CallBackFunction callback);

        void setDisplayConfig(String data, CallBackFunction callback);

        void readSummary(String date, CallBackFunction callback);
    }

    /**
     * The generic argument ties this view to the concrete presenter class. Swapping in another
     * Presenter implementation therefore means changing this declaration.
     */
    interface View extends MvpContract.MvpView<XiaoXueSportBraceletPresenter> {

        void onJSCallBack(CallBackFunction callback, String result);

        void callJSMethod(String method, Object result);
    }
}
