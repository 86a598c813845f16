package com.elbevik.app.sst.module.sportsbracelet.presenter;

import com.github.lzyzsd.jsbridge.d;
import com.elbevik.app.sst.common.base.MvpContract;

/**
 * Most presenter methods take the request as a String plus a d passed as callback. Those without a
 * d give nothing back through this interface.
 */
public interface XiaoXueSportBraceletContract {
    interface Presenter {

        void fetchVersion(d callback);

        void fetchMAC(d callback);

        void fetchBattery(d callback);

        void deviceVibrate(d callback);

        void deviceRestart();

        void showDeviceInfo(String data, d callback);

        void deviceIsConnected(String data, d callback);

        void linkToDevice(String data, d callback);

        void unlinkDevice();

        void stopScan();

        void setUserInfo(String data, d callback);

        void scanWithNames(String data, d callback);

        void setStandReminder(String data, d callback);

        void setDoNotDisturb(String data, d callback);

        void setAutoMeasureHeartRate(String data, d callback);

        void hadPair(d callback);

        void setPhoneNotification(String data, d callback);

        void setWeatherWithUpdateTimestamp(String data, d callback);

        void setScreenContentConfig(String data, d callback);

        void setAutoPairWhenDeviceLinked(String data, d callback);

        void setAlarms(String data, d callback);

        void syncData(String data, d callback);

        void readHeartRateFrom(String data, d callback);

        void readActivityFrom(String data, d callback);

        void syncLanguage(d callback);

        void setMeasureHeartRateInterval(String data, d callback);

        void readActivity(String data, d callback);

        void syncTime(d callback);

        void showBindSuccess();

        void enterDFU();

        void resetFactory();

        void saveErrorMsgToSDCard(String errorMsg);

        void deviceLightUp();

        void devicePair();

        void readOriginDataFrom(String data, d callback);

        void syncDataFrom(String data, d callback);

        void setDisplayConfig(String data, d callback);

        void readSummary(String date, d callback);
    }

    /**
     * The view is typed to the concrete XiaoXueSportBraceletPresenter, not to Presenter, so
     * another Presenter implementation cannot be used without changing this line.
     */
    interface View extends MvpContract.MvpView<XiaoXueSportBraceletPresenter> {

        void onJSCallBack(d callback, String result);

        /**
         * The method is named by a string, so a misspelt name is not caught at compile time.
         */
        void callJSMethod(String method, Object result);
    }
}
