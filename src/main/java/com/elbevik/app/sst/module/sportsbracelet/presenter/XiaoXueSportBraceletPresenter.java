/*
 * Bridges a JavaScript web page to a Bluetooth sports bracelet. Each public method takes the
 * page's JSON request and a jsbridge CallBackFunction, drives the bracelet through the SDK's Bong
 * and BongManager classes, and answers with "1", "0" or a JSON string. The field mBongManager
 * gates most bracelet commands. It is set when setup finds the bracelet already connected or when
 * the connection broadcast reports CONNECTED, and unlinking, restart and factory reset clear it,
 * after which gated commands answer "0", answer an error JSON or do nothing. Connecting is
 * asynchronous: linkToDevice and devicePair only start a link, and the outcome returns through
 * BraceletBroadcastReceiver into onBlueLinkCallBack, which also answers the reply that
 * linkToDevice left pending. Reader methods map SDK records into app models, sort them by time and
 * wrap them under a "data" key, while sendSportBraceletActivity syncs the bracelet and uploads
 * activities and heart rates to the server.
 */
package com.elbevik.app.sst.module.sportsbracelet.presenter;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import cn.dalrerel.sdk.db.DBCurve;
import cn.dalrerel.sdk.db.DBHeart;
import cn.dalrerel.sdk.model.BongBlock;
import cn.dalrerel.sdk.model.Gender;
import cn.dalrerel.sdk.model.SportType;
import cn.dalrerel.sdk.model.Sum;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalrerel.ble.scan.BleDevice;
import com.dalrerel.ble.scan.BleScanCallback;
import com.dalrerel.ble.x.request.XPerReadRequest;
import com.dalrerel.ble.x.request.XPerReadResponse;
import com.dalrerel.sdk.Bong;
import com.dalrerel.sdk.BongManager;
import com.dalrerel.sdk.ResultCallback;
import com.dalrerel.sdk.command.BatteryCallback;
import com.dalrerel.sdk.command.VersionCallback;
import com.dalrerel.sdk.util.AlarmSettings;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.sportsbracelet.manager.BongUpgrade;
import com.elbevik.app.sst.module.sportsbracelet.manager.ResultCallbackX;
import com.elbevik.app.sst.module.sportsbracelet.manager.SportBraceletApi;
import com.elbevik.app.sst.module.sportsbracelet.model.BraceletActivity;
import com.elbevik.app.sst.module.sportsbracelet.model.BraceletActivitySum;
import com.elbevik.app.sst.module.sportsbracelet.model.BraceletAlarm;
import com.elbevik.app.sst.module.sportsbracelet.model.BraceletBlueInfo;
import com.elbevik.app.sst.module.sportsbracelet.model.BraceletHeartBeat;
import com.elbevik.app.sst.module.sportsbracelet.model.BraceletNotification;
import com.elbevik.app.sst.module.sportsbracelet.model.BraceletOriginData;
import com.elbevik.app.sst.module.sportsbracelet.model.BraceletScreenContent;
import com.elbevik.app.sst.module.sportsbracelet.model.BraceletScreenDisplay;
import com.elbevik.app.sst.module.sportsbracelet.model.BraceletStandReminder;
import com.elbevik.app.sst.module.sportsbracelet.model.BraceletWeather;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Presenter for the bracelet page. Both constructors run the same setup, so the Bong instance, the
 * stored MAC and name, and the broadcast registration exist from construction on.
 */
public class XiaoXueSportBraceletPresenter extends BaseListPresenter<XiaoXueSportBraceletContract.View> implements XiaoXueSportBraceletContract.Presenter {

    /**
     * MAC of the chosen bracelet. Setup reads it from AppPrefs and linkToDevice replaces and saves
     * it; devicePair, enterDFU, fetchMAC and showDeviceInfo read it.
     */
    private String mBongMac;
    /**
     * Bracelet name stored alongside the MAC. It is read back only by enterDFU and showDeviceInfo.
     */
    private String mBongName;
    /**
     * SDK handle created once at setup. It owns connecting and scanning, and it owns the low-level
     * BLE manager that enterDFU and setMeasureHeartRateInterval use directly.
     */
    private Bong mBong;
    /**
     * Gate for bracelet commands. It is set when setup finds a live connection or when a CONNECTED
     * broadcast arrives, and unlinkDevice, deviceRestart and resetFactory set it back to null.
     * Gated methods treat null as not connected.
     */
    private BongManager mBongManager;
    /**
     * Server API client, used by sendSportBraceletActivity for the upload.
     */
    private SportBraceletApi sportBraceletApi;
    /**
     * Account loaded once at setup; its user, class and school codes feed showDeviceInfo and the
     * server upload.
     */
    private Account account;
    /**
     * Kept so that destroyView can unregister the same receiver instance that setup registered.
     */
    private BraceletBroadcastReceiver braceletBroadcastReceiver;
    /**
     * Application context stored at setup. It is used for scanning, preferences, file paths,
     * strings and the local broadcast manager.
     */
    private Context context;
    /**
     * Devices seen by the current scan. The scan callback fills it, and stopScan and destroyView
     * empty it. The synchronized wrapper makes each add, clear and toString lock the set.
     */
    private Set<BleDevice> mBleDeviceHashSet = Collections.synchronizedSet(new HashSet<BleDevice>(10));

    /**
     * Builds the presenter without passing a view to the base class; the bracelet setup is the
     * same as in the other constructor.
     */
    public XiaoXueSportBraceletPresenter(Application context) {
        initSportBracelet(context);
    }

    /**
     * Hands the view to BaseListPresenter before the bracelet setup runs.
     */
    public XiaoXueSportBraceletPresenter(XiaoXueSportBraceletContract.View view, Application context) {
        super(view);
        initSportBracelet(context);
    }

    /**
     * Restores the saved bracelet and starts listening for connection changes. With no stored MAC
     * nothing is connected. With a stored MAC, an existing connection is used at once; otherwise a
     * connect is started and its result arrives later through the broadcast.
     */
    private void initSportBracelet(Application context) {

        this.context = context;
        sportBraceletApi = new SportBraceletApi();
        account = AccountCache.loadAccount(context);
        mBong = new Bong(context);
        mBongMac = AppPrefs.getBraceletBongMac(context);
        mBongName = AppPrefs.getBraceletBongName(context);
        // The else below belongs to the inner if, because the outer if has no braces. An empty MAC
        // therefore skips both branches, and only a stored MAC leads to using the live connection
        // or to starting a new one.
        if (!StringUtils.isEmpty(mBongMac))
            if (mBong.isConnected()) {
                // The bracelet is already connected, so the manager is taken here rather than from
                // a CONNECTED broadcast.
                mBongManager = mBong.fetchBongManager();
                // The clock is pushed on every start. ResultCallbackX receives the outcome, and it
                // is not reported to the page.
                mBongManager.syncBongTime(new ResultCallbackX());
                // 通知服务器对数据进行同步
                sendSportBraceletActivity(DateUtils.addDays(new Date(), -3).getTime());
            } else {
                // No callback is passed. Success shows up only as a broadcast handled by
                // onBlueLinkCallBack, which then creates mBongManager.
                mBong.connect(mBongMac, null);
            }

        // 手环的广播处理
        braceletBroadcastReceiver = new BraceletBroadcastReceiver(this);
        // Registers with the in-process LocalBroadcastManager for this one action. Each intent
        // carries a "state" string and may carry the adapter state; BraceletBroadcastReceiver
        // reads both.
        LocalBroadcastManager.getInstance(context).registerReceiver(braceletBroadcastReceiver, new IntentFilter("cn.dalrerel.bong.ble_state_change"));
    }

    @Override
    public void createView() {

    }

    /**
     * Runs the base teardown first, then stops any scan, forgets seen devices and unregisters the
     * receiver. After this, connection changes no longer reach the presenter.
     */
    @Override
    public void destroyView() {
        super.destroyView();

        if (mBong != null) {
            mBong.stopLeScan();
            mBleDeviceHashSet.clear();
        }
        // 取消手环的广播
        LocalBroadcastManager.getInstance(context).unregisterReceiver(braceletBroadcastReceiver);
    }

    /**
     * 保存错误日志
     *
     * @param errorMsg
     */
    @Override
    public void saveErrorMsgToSDCard(final String errorMsg) {
        // The write runs on the executor, off the caller's thread. The task result is always true,
        // so a failed write shows only in the log.
        executor.execute(new LoadingHelper.Task<Boolean>() {
            @Override
            protected Boolean doInBackground() {
                try {
                    // One log file per day: the name embeds today's date as yyyy-MM-dd, so all
                    // messages of the same day land in one file.
                    String mStrFileName = "Error-" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log";
                    // If storage is unavailable, the message is dropped without any log line.
                    if (FileUtils.isSdCardAvailable(context)) {
                        String target = AppConfig.getDirPath(context, "logs/");
                        File file = new File(target);
                        // The logs directory and its parents are created on first use. The mkdirs
                        // result is not checked, so a failure surfaces when the stream is opened.
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // The second argument opens the file in append mode, so the day's earlier
                        // entries are kept. Each entry is written between CRLF line breaks.
                        FileOutputStream out = new FileOutputStream(target + mStrFileName, true);
                        // The finally block closes the stream even when a write throws; that
                        // exception then reaches the outer catch.
                        try {
                            out.write("\r\n".getBytes());
                            // getBytes() uses the platform default charset.
                            out.write(errorMsg.getBytes());
                            out.write("\r\n".getBytes());
                        } finally {
                            out.close();
                        }

                    }
                } catch (Exception e) {
                    Log.e(TAG, "an error occured while writing file..." + Log.getStackTraceString(e));
                }
                return true;
            }
        });
    }

    /**
     * Answers from the manager gate, not from the live link. It answers "1" once a connection has
     * been confirmed here and not cleared since, and "0" otherwise.
     */
    @Override
    public void hadPair(CallBackFunction callBackFunction) {
        if (mBongManager == null) {
            callBackFunction.onCallBack("0");
        } else {
            callBackFunction.onCallBack("1");
        }
    }

    /**
     * Starts a filtered scan and streams each found device to the page. data is BraceletBlueInfo
     * JSON with the names to filter on, the JS function to call for each device, and a duplicate
     * flag. Results go only to that named JS function.
     */
    @Override
    public void scanWithNames(String data, final CallBackFunction callBackFunction) {
        try {
            // The current link is dropped before scanning, but mBongManager keeps its old value.
            mBong.disconnect();
            final BraceletBlueInfo blueInfo = JSONObject.parseObject(data, BraceletBlueInfo.class);
            // Each name is added as a scan filter. A null names list throws here and is caught
            // below, so no scan starts.
            for (String deviceName : blueInfo.getNames()) {
                mBong.filter(deviceName);
            }
            mBong.startLeScan(context, new BleScanCallback() {

                @Override
                public void onScanResult(BleDevice device) {
                    try {
                        // Adding a device equal to one already held leaves the set unchanged, but
                        // the page is still called for every result.
                        mBleDeviceHashSet.add(device);
                        // Each device is serialized with fastjson and passed to the JS function
                        // named in the request.
                        getView().callJSMethod(blueInfo.getDiscoveredCallback(), JSONObject.toJSON(device));
                        Log.d(TAG, mBleDeviceHashSet.toString() + "    " + mBleDeviceHashSet.size());
                        // Unless duplicate is "1", the scan stops after the first result. With "0"
                        // or a missing flag, the page hears about a single device; with "1",
                        // scanning and reporting go on until stopScan.
                        if (!"1".equals(blueInfo.getDuplicate())) {
                            mBong.stopLeScan();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the scan started by scanWithNames and clears the seen-device set, so the next scan
     * starts empty.
     */
    @Override
    public void stopScan() {
        // 停止扫描
        if (mBong != null) {
            mBong.stopLeScan();
            mBleDeviceHashSet.clear();
        }
    }

    /**
     * Reply held by linkToDevice until the CONNECTED broadcast arrives; onBlueLinkCallBack then
     * answers it with "1".
     */
    private CallBackFunction function;

    /**
     * Connects to the device the page picked and saves it as the bracelet to reconnect to. data is
     * BraceletBlueInfo JSON with mac and name. Success is answered later: the reply is stored and
     * answered with "1" when the CONNECTED broadcast arrives. A null parse result or any exception
     * answers "0" at once.
     */
    @Override
    public void linkToDevice(String data, final CallBackFunction function) {
        try {
            // Any running scan is stopped before connecting.
            mBong.stopLeScan();
            BraceletBlueInfo blueInfo = JSONObject.parseObject(data, BraceletBlueInfo.class);
            if (blueInfo != null) {
                mBongMac = blueInfo.getMac();
                mBongName = blueInfo.getName();
                // The MAC and name are saved right after the connect starts, before it is known to
                // succeed, so a failed link still replaces the stored bracelet.
                mBong.connect(mBongMac, null);
                AppPrefs.setBraceletBongMac(context, mBongMac);
                AppPrefs.setBraceletBongName(context, mBongName);

                // Only one pending reply is kept; a later call replaces it.
                this.function = function;

            } else {
                function.onCallBack("0");
            }
        } catch (Exception e) {
            function.onCallBack("0");
            e.printStackTrace();
        }
    }

    /**
     * Drops the link and clears the manager gate, so gated commands answer "0" until a new
     * CONNECTED broadcast arrives. The stored MAC stays, so devicePair can reconnect.
     */
    @Override
    public void unlinkDevice() {
        if (mBong != null) {
            mBong.disconnect();
            mBongManager = null;
        }
    }

    /**
     * Answers "1" as soon as the time command is issued, not when the bracelet confirms it. It
     * answers "0" only when there is no manager.
     */
    @Override
    public void syncTime(final CallBackFunction callBackFunction) {
        if (mBongManager != null) {
            mBongManager.syncBongTime(new ResultCallbackX());
            callBackFunction.onCallBack("1");
        } else {
            callBackFunction.onCallBack("0");
        }
    }

    @Override
    public void syncLanguage(CallBackFunction callBackFunction) {

    }

    /**
     * Sends the same vibrate command as deviceVibrate but gives the page no reply. Without a
     * manager, nothing happens.
     */
    @Override
    public void deviceLightUp() {
        if (mBongManager != null) {
            mBongManager.vibrateBong(new ResultCallbackX());
        }
    }

    /**
     * As in syncTime, "1" means the vibrate command was issued, not that it completed.
     */
    @Override
    public void deviceVibrate(final CallBackFunction callBackFunction) {
        if (mBongManager != null) {
            mBongManager.vibrateBong(new ResultCallbackX());
            callBackFunction.onCallBack("1");
        } else {
            callBackFunction.onCallBack("0");
        }
    }

    /**
     * Fire-and-forget command with no reply to the page; it is skipped when there is no manager.
     */
    @Override
    public void showBindSuccess() {
        if (mBongManager != null) {
            mBongManager.showBindSuccess(new ResultCallbackX());
        }
    }

    /**
     * Starts BongUpgrade with the stored MAC and name and the SDK's BLE manager. The manager check
     * only gates the call, and the upgrade's outcome is not reported to the page.
     */
    @Override
    public void enterDFU() {
        if (mBongManager != null) {
            BongUpgrade bongUpgrade = new BongUpgrade(mBongMac, mBongName, mBong.getBleManager());
            bongUpgrade.startUpdate();
        }
    }

    /**
     * Sends the restart command, then drops the link at once and clears the gate. A later
     * CONNECTED broadcast, for example after devicePair, sets the manager again.
     */
    @Override
    public void deviceRestart() {
        if (mBongManager != null) {
            mBongManager.restartBong(new ResultCallbackX());
            mBong.disconnect();// 重启操作后需要重新连接蓝牙
            mBongManager = null;
        }
    }

    /**
     * Same pattern as deviceRestart with the recovery command: send it, disconnect, clear the
     * gate.
     */
    @Override
    public void resetFactory() {
        if (mBongManager != null) {
            mBongManager.recovery(new ResultCallbackX());
            mBong.disconnect();// 重置操作后需要重新连接蓝牙
            mBongManager = null;
        }
    }

    /**
     * Reads the battery asynchronously. The reply comes from the SDK callback through the view,
     * while the no-manager case answers "0" directly.
     */
    @Override
    public void fetchBattery(final CallBackFunction function) {
        if (mBongManager != null) {
            mBongManager.readBattery(new BatteryCallback() {
                @Override
                public void onReadBatter(int remain) {
                    // The value is sent as float text of remain divided by 100. For example,
                    // remain 85 gives "0.85" and remain 100 gives "1.0".
                    Log.d(TAG, "onReadBatter() called with: remain = [" + remain + "]");
                    // 100 电池获取成功后返回的电池数值
                    getView().onJSCallBack(function, remain / 100.0f + "");
                }

                @Override
                public void finished() {
                    Log.d(TAG, "finished() called");
                }

                @Override
                public void onError(Throwable t) {
                    Log.d(TAG, "onError() called with: t = [" + t + "]");
                    // A failed read answers "0". An empty battery would arrive as "0.0", so the
                    // two cases stay distinct.
                    getView().onJSCallBack(function, "0");
                }
            });
        } else {
            function.onCallBack("0");
        }
    }

    /**
     * Answers the stored MAC without checking the connection. The value is whatever setup loaded
     * or linkToDevice saved last.
     */
    @Override
    public void fetchMAC(CallBackFunction callBackFunction) {
        callBackFunction.onCallBack(mBongMac);
    }

    /**
     * Same flow as fetchBattery: the SDK's version string is passed through unchanged, and an
     * error or a missing manager answers "0".
     */
    @Override
    public void fetchVersion(final CallBackFunction function) {
        if (mBongManager != null) {
            mBongManager.readVersion(new VersionCallback() {
                @Override
                public void onReadVersion(String s) {
                    Log.d(TAG, "onReadVersion() called with: version = [" + s + "]");
                    // s 表示固件的版本
                    getView().onJSCallBack(function, s);
                }

                @Override
                public void finished() {
                    Log.d(TAG, "finished() called");
                }

                @Override
                public void onError(Throwable t) {
                    Log.d(TAG, "onError() called with: t = [" + t + "]");
                    getView().onJSCallBack(function,"0");
                }
            });
        } else {
            function.onCallBack("0");
        }
    }

    /**
     * Starts the SDK's automatic sync and reports when it ends. data is JSON with an optional
     * callback JS function name. Finishing answers "1", and an error or a missing manager answers
     * getErrorMsg JSON, all through onJSMethodCallBack. Only a parse failure answers through
     * function directly.
     */
    @Override
    public void syncData(String data, final CallBackFunction function) {
        try {
            // A request that is not JSON throws here, before callback is known, so the catch has
            // to reply through function.
            JSONObject jsonObject = JSONObject.parseObject(data);
            final String callback = jsonObject.getString("callback");

            if (mBongManager != null) {
                mBongManager.syncAuto(new ResultCallback() {
                    @Override
                    public void finished() {
                        // With a callback name present, "1" reaches the page as the number 1,
                        // because onJSMethodCallBack parses the value as JSON.
                        onJSMethodCallBack(function, callback, "1");
                    }

                    @Override
                    public void onError(Throwable t) {
                        onJSMethodCallBack(function, callback, getErrorMsg(t.toString()));
                    }
                });
            } else {
                onJSMethodCallBack(function, callback, getErrorMsg("mBongManager == null"));
            }
        } catch (Exception e) {
            function.onCallBack(getErrorMsg(e.toString()));
            e.printStackTrace();
        }

    }

    /**
     * Like syncData, but syncs from a given start. startDate uses the yyyy-MM-dd HH:mm:ss pattern.
     */
    @Override
    public void syncDataFrom(String data, final CallBackFunction function) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(data);
            Date startDate = DateUtils.parse(jsonObject.getString("startDate"), "yyyy-MM-dd HH:mm:ss");
            final String callback = jsonObject.getString("callback");

            if (mBongManager != null) {
                // sync receives whole seconds: getTime() is in milliseconds, so 1,700,000,000,123
                // ms becomes 1,700,000,000.
                mBongManager.sync(startDate.getTime() / 1000, new ResultCallback() {
                    @Override
                    public void finished() {
                        onJSMethodCallBack(function, callback, "1");
                    }

                    @Override
                    public void onError(Throwable t) {
                        onJSMethodCallBack(function, callback, getErrorMsg(t.toString()));
                    }
                });
            } else {
                onJSMethodCallBack(function, callback, getErrorMsg("mBongManager == null"));
            }
        } catch (Exception e) {
            function.onCallBack(getErrorMsg(e.toString()));
            e.printStackTrace();
        }
    }


    /**
     * Returns one day's totals as a "data" object holding BraceletActivitySum; the request's date
     * field picks the day. fetchSum is called synchronously on the caller's thread.
     */
    @Override
    public void readSummary(String data, final CallBackFunction callBackFunction) {
        try {
            // 接受的是日期
            JSONObject jsonObject = JSONObject.parseObject(data);
            Date summaryDate = DateUtils.parse(jsonObject.getString("date"), "yyyy-MM-dd HH:mm:ss");
            final String callback = jsonObject.getString("callback");
            String errMsg;

            if (mBongManager != null) {
                // fetchSum is given milliseconds, unlike sync, fetchHeart and fetchCurve, which
                // this class passes seconds. A null result would throw below and be answered by
                // the catch with error JSON.
                Sum sum = mBongManager.fetchSum(summaryDate.getTime());
                Log.d(TAG, "fetch_summary: 一天的总结 ： sum =  " + sum);
                BraceletActivitySum braceletActivitySum = new BraceletActivitySum();
                braceletActivitySum.setDistance(sum.getDistance());
                braceletActivitySum.setEnergyInJ(sum.getCalories());
                braceletActivitySum.setSteps(sum.getStep());
                braceletActivitySum.setSleepMinutes(sum.getSleepTimeLength());
                // 睡眠质量
                braceletActivitySum.setSleepScore(sum.getSleepQuality());
                // Success JSON carries only "data", while getErrorMsg also adds retCode 0 and
                // retMsg.
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("data", braceletActivitySum);
                errMsg = jsonObject2.toJSONString();
            } else {
                errMsg = getErrorMsg("mBongManager == null");
            }
            // The same variable carries either success JSON or error JSON, and both go through
            // onJSMethodCallBack.
            onJSMethodCallBack(callBackFunction, callback, errMsg);
        } catch (Exception e) {
            callBackFunction.onCallBack(getErrorMsg(e.toString()));
            e.printStackTrace();
        }
    }

    /**
     * Returns one day's activity blocks under "data", sorted by end time ascending. Each BongBlock
     * is copied field by field; its times are kept in seconds and also formatted as text.
     */
    @Override
    public void readActivity(String data, final CallBackFunction callBackFunction) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(data);
            Date activityDate = DateUtils.parse(jsonObject.getString("date"), "yyyy-MM-dd HH:mm:ss");
            final String callback = jsonObject.getString("callback");
            String errMsg;

            // 获取某天的运动记录
            if (mBongManager != null) {
                // fetchActivityOneDay is given the day in milliseconds. An empty list yields a
                // reply with an empty "data" array.
                List<BongBlock> bongBlockListToday = mBongManager.fetchActivityOneDay(activityDate.getTime());
                Log.d(TAG, "fetch_day_activity: bongBlockListToday =  " + bongBlockListToday);
                List<BraceletActivity> activityList = new ArrayList<>();
                for (BongBlock bongBlock : bongBlockListToday) {
                    BraceletActivity braceletActivity = new BraceletActivity();
                    braceletActivity.setStartTime(bongBlock.getStart_time());
                    // Block times are in seconds. Multiplying by the long 1000L keeps the product
                    // in 64 bits: 1,700,000,000 s becomes 1,700,000,000,000 ms, which an int
                    // multiply could not hold (int max 2,147,483,647).
                    braceletActivity.setStartTimeStr(DateUtils.format(bongBlock.getStart_time() * 1000L, "yyyy-MM-dd HH:mm:ss"));
                    braceletActivity.setEndTime(bongBlock.getEnd_time());
                    braceletActivity.setEndTimeStr(DateUtils.format(bongBlock.getEnd_time() * 1000L, "yyyy-MM-dd HH:mm:ss"));
                    braceletActivity.setSteps(bongBlock.getSteps());
                    braceletActivity.setCycles(bongBlock.getCycles());
                    braceletActivity.setDistance(bongBlock.getDistance());
                    // The cast narrows energy to int; for a floating value the fraction is
                    // dropped, so 12.9 becomes 12.
                    braceletActivity.setEnergy((int) bongBlock.getEnergy());
                    braceletActivity.setSwings(bongBlock.getSwings());
                    // The numeric SportType code is stored, and the same code is turned into a
                    // display name below.
                    braceletActivity.setActivityType(bongBlock.getSportType().getTypeInt());
                    // 活动类型对应的名称
                    braceletActivity.setActivityTypeName(getBraceletSportTypeName(bongBlock.getSportType().getTypeInt()));
                    // 运动是否完成
                    braceletActivity.setFinished(bongBlock.isWaiting());
                    activityList.add(braceletActivity);
                }
                // 运动数据排序
                Collections.sort(activityList, new Comparator<BraceletActivity>() {
                    @Override
                    public int compare(BraceletActivity braceletActivity, BraceletActivity braceletActivity1) {
                        return Long.compare(braceletActivity.getEndTime(), braceletActivity1.getEndTime());
                    }
                });
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("data", activityList);
                errMsg = jsonObject2.toJSONString();
            } else {
                errMsg = getErrorMsg("mBongManager == null");
            }

            onJSMethodCallBack(callBackFunction, callback, errMsg);
        } catch (Exception e) {
            callBackFunction.onCallBack(getErrorMsg(e.toString()));
            e.printStackTrace();
        }
    }

    /**
     * Same mapping and sorting as readActivity, but over a startDate to endDate range, with both
     * dates in yyyy-MM-dd HH:mm:ss.
     */
    @Override
    public void readActivityFrom(String data, final CallBackFunction callBackFunction) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(data);
            Date startDate = DateUtils.parse(jsonObject.getString("startDate"), "yyyy-MM-dd HH:mm:ss");
            Date endDate = DateUtils.parse(jsonObject.getString("endDate"), "yyyy-MM-dd HH:mm:ss");
            final String callback = jsonObject.getString("callback");
            String errMsg;

            if (mBongManager != null) {
                // Both bounds go to fetchActivity in milliseconds, unlike fetchHeart and
                // fetchCurve, which get seconds.
                List<BongBlock> bongBlockList = mBongManager.fetchActivity(startDate.getTime(), endDate.getTime());
                List<BraceletActivity> activityList = new ArrayList<>();
                for (BongBlock bongBlock : bongBlockList) {
                    BraceletActivity braceletActivity = new BraceletActivity();
                    braceletActivity.setStartTime(bongBlock.getStart_time());
                    braceletActivity.setStartTimeStr(DateUtils.format(bongBlock.getStart_time() * 1000L, "yyyy-MM-dd HH:mm:ss"));
                    braceletActivity.setEndTime(bongBlock.getEnd_time());
                    braceletActivity.setEndTimeStr(DateUtils.format(bongBlock.getEnd_time() * 1000L, "yyyy-MM-dd HH:mm:ss"));
                    braceletActivity.setSteps(bongBlock.getSteps());
                    braceletActivity.setCycles(bongBlock.getCycles());
                    braceletActivity.setDistance(bongBlock.getDistance());
                    braceletActivity.setEnergy((int) bongBlock.getEnergy());
                    braceletActivity.setSwings(bongBlock.getSwings());
                    braceletActivity.setActivityType(bongBlock.getSportType().getTypeInt());
                    // 活动类型对应的名称
                    braceletActivity.setActivityTypeName(getBraceletSportTypeName(bongBlock.getSportType().getTypeInt()));
                    // 运动是否完成
                    braceletActivity.setFinished(bongBlock.isWaiting());
                    activityList.add(braceletActivity);
                }
                // 运动数据排序
                Collections.sort(activityList, new Comparator<BraceletActivity>() {
                    @Override
                    public int compare(BraceletActivity braceletActivity, BraceletActivity braceletActivity1) {
                        return Long.compare(braceletActivity.getEndTime(), braceletActivity1.getEndTime());
                    }
                });
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("data", activityList);
                errMsg = jsonObject2.toJSONString();
            } else {
                errMsg = getErrorMsg("mBongManager == null");
            }

            onJSMethodCallBack(callBackFunction, callback, errMsg);
        } catch (Exception e) {
            callBackFunction.onCallBack(getErrorMsg(e.toString()));
            e.printStackTrace();
        }
    }

    /**
     * Returns heart-rate samples between startDate and endDate under "data", sorted by timestamp
     * ascending.
     */
    @Override
    public void readHeartRateFrom(String data, final CallBackFunction callBackFunction) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(data);
            Date startDate = DateUtils.parse(jsonObject.getString("startDate"), "yyyy-MM-dd HH:mm:ss");
            Date endDate = DateUtils.parse(jsonObject.getString("endDate"), "yyyy-MM-dd HH:mm:ss");
            final String callback = jsonObject.getString("callback");
            String errMsg;

            if (mBongManager != null) {
                // fetchHeart gets the bounds in seconds, divided down from milliseconds. Each
                // sample's timestamp comes back in seconds, hence the * 1000L when formatting.
                List<DBHeart> dbHeartList = mBongManager.fetchHeart(startDate.getTime() / 1000, endDate.getTime() / 1000);
                List<BraceletHeartBeat> heartBeatList = new ArrayList<>();
                for (DBHeart dbHeart : dbHeartList) {
                    Log.i(TAG, "fetch_heart_rate: heart " + dbHeart);
                    BraceletHeartBeat heartBeat = new BraceletHeartBeat();
                    heartBeat.setBeats(dbHeart.getHeart());
                    heartBeat.setDate(dbHeart.getTimestamp());
                    heartBeat.setDateStr(DateUtils.format(dbHeart.getTimestamp() * 1000L, "yyyy-MM-dd HH:mm:ss"));
                    heartBeatList.add(heartBeat);
                }
                // Samples are sorted by their second-based timestamps, ascending, with
                // Long.compare.
                Collections.sort(heartBeatList, new Comparator<BraceletHeartBeat>() {
                    @Override
                    public int compare(BraceletHeartBeat braceletHeartBeat, BraceletHeartBeat braceletHeartBeat1) {
                        return Long.compare(braceletHeartBeat.getDate(), braceletHeartBeat1.getDate());
                    }
                });
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("data", heartBeatList);
                errMsg = jsonObject2.toJSONString();
            } else {
                errMsg = getErrorMsg("mBongManager == null");
            }
            onJSMethodCallBack(callBackFunction, callback, errMsg);
        } catch (Exception e) {
            // Unlike the other readers, this one puts the full stack trace into retMsg instead of
            // e.toString().
            callBackFunction.onCallBack(getErrorMsg(Log.getStackTraceString(e)));
            e.printStackTrace();
        }
    }

    /**
     * Returns raw curve samples between startDate and endDate under "data", sorted by date
     * ascending. The bounds are passed to fetchCurve in seconds.
     */
    @Override
    public void readOriginDataFrom(String data, final CallBackFunction callBackFunction) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(data);
            Date startDate = DateUtils.parse(jsonObject.getString("startDate"), "yyyy-MM-dd HH:mm:ss");
            Date endDate = DateUtils.parse(jsonObject.getString("endDate"), "yyyy-MM-dd HH:mm:ss");
            final String callback = jsonObject.getString("callback");
            String errMsg;

            if (mBongManager != null) {
                List<DBCurve> dbCurveList = mBongManager.fetchCurve(startDate.getTime() / 1000, endDate.getTime() / 1000);
                List<BraceletOriginData> originDataList = new ArrayList<>();
                for (DBCurve dbCurve : dbCurveList) {
                    Log.d(TAG, "fetch_fetch_detail: curve " + dbCurve);
                    BraceletOriginData originData = new BraceletOriginData();
                    // Curve time is copied without a text form, unlike the activity and heart
                    // readers.
                    originData.setDate(dbCurve.getTime());
                    originData.setSteps(dbCurve.getSteps());
                    originData.setEnergys(dbCurve.getEnergy());
                    originData.setDistances(dbCurve.getSteps());
                    originDataList.add(originData);
                }
                Collections.sort(originDataList, new Comparator<BraceletOriginData>() {
                    @Override
                    public int compare(BraceletOriginData braceletOriginData, BraceletOriginData t1) {
                        return Long.compare(braceletOriginData.getDate(), t1.getDate());
                    }
                });
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("data", originDataList);
                errMsg = jsonObject2.toJSONString();
            } else {
                errMsg = getErrorMsg("mBongManager == null");
            }
            onJSMethodCallBack(callBackFunction, callback, errMsg);
        } catch (Exception e) {
            callBackFunction.onCallBack(getErrorMsg(e.toString()));
            e.printStackTrace();
        }
    }

    /**
     * Reconnects to the stored bracelet, if there is one, without replying; the CONNECTED
     * broadcast sets the manager later. With no stored MAC, nothing happens.
     */
    @Override
    public void devicePair() {
        if (!StringUtils.isEmpty(mBongMac)) {
            mBong.connect(mBongMac, null);
        }
    }

    /**
     * Answers from mBong.isConnected(), not from the manager gate, so its answer can differ from
     * hadPair's.
     */
    @Override
    public void deviceIsConnected(String data, CallBackFunction callBackFunction) {
        if (mBong.isConnected()) {
            callBackFunction.onCallBack("1");
        } else {
            callBackFunction.onCallBack("0");
        }
    }

    /**
     * Sends gender, height, weight and birth to the bracelet. All four arrive as strings: height
     * and birth must parse as int and weight as float, otherwise the catch answers "0". A "1"
     * reply means the command was issued.
     */
    @Override
    public void setUserInfo(String data, final CallBackFunction callBackFunction) {
        try {
            if (mBongManager != null) {
                JSONObject jsonObject = JSONObject.parseObject(data);
                String height = jsonObject.getString("height");
                String weight = jsonObject.getString("weight");
                String isMale = jsonObject.getString("isMale");
                String birth = jsonObject.getString("birth");
                // 性别 身高 体重 出生日期
                mBongManager.setUserInfo("1".equals(isMale) ? Gender.MALE : Gender.FEMALE, Integer.parseInt(height), Float.parseFloat(weight), Integer.parseInt(birth), new ResultCallbackX());
                callBackFunction.onCallBack("1");
            } else {
                callBackFunction.onCallBack("0");
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
            callBackFunction.onCallBack("0");
        }
    }

    /**
     * Turns automatic heart-rate measuring on only when isAutoMeasure is "1"; any other or missing
     * value turns it off. A "1" reply means the command was issued.
     */
    @Override
    public void setAutoMeasureHeartRate(String data, final CallBackFunction callBackFunction) {
        try {
            if (mBongManager != null) {
                // str 是否打开
                String str = JSONObject.parseObject(data).getString("isAutoMeasure");
                mBongManager.setAutoMeasureHeart("1".equals(str), new ResultCallbackX());
                callBackFunction.onCallBack("1");
            } else {
                callBackFunction.onCallBack("0");
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
            callBackFunction.onCallBack("0");
        }
    }

    /**
     * Answers only whether the manager gate is set; nothing is sent to the bracelet.
     */
    @Override
    public void setAutoPairWhenDeviceLinked(String data, final CallBackFunction callBackFunction) {
        try {
            if (mBongManager != null) {
                callBackFunction.onCallBack("1");
            } else {
                callBackFunction.onCallBack("0");
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
            callBackFunction.onCallBack("0");
        }
    }

    /**
     * Replaces the bracelet's alarms with the list in data.alarms, one AlarmSettings per
     * BraceletAlarm. While connected, a parse failure, a missing alarms array or a day list
     * shorter than seven throws. The catch then answers "0" through callBackFunction, even when a
     * callback name was given.
     */
    @Override
    public void setAlarms(String data, final CallBackFunction callBackFunction) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(data);
            JSONArray jsonArray = jsonObject.getJSONArray("alarms");
            final String callback = jsonObject.getString("callback");
            String errMsg;

            if (mBongManager != null) {
                List<AlarmSettings> alarmSettings = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each element must be a JSON object; anything else fails the cast and ends in
                    // the catch.
                    JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
                    BraceletAlarm braceletAlarm = jsonObject2.toJavaObject(BraceletAlarm.class);
                    AlarmSettings setting = new AlarmSettings();
                    setting.setIndex(Integer.parseInt(braceletAlarm.getAlarmID()));
                    setting.setOn("1".equals(braceletAlarm.getIsOn()));
                    // lightSleepSeconds is passed to setRemindBefore as parsed, with no unit
                    // conversion.
                    setting.setRemindBefore(Integer.parseInt(braceletAlarm.getLightSleepSeconds()));
                    setting.setLazyMode(Integer.parseInt(braceletAlarm.getLazyMode()));
                    // Time is minutes after midnight: hour 7 and minute 30 give 7*60+30 = 450.
                    setting.setTime(Integer.parseInt(braceletAlarm.getHour()) * 60 + Integer.parseInt(braceletAlarm.getMinute()));
                    // Index 0 of the day list feeds day 7, and indexes 1 to 6 feed days 1 to 6. A
                    // value of 1 enables the day; anything else disables it.
                    setting.setDay7On(braceletAlarm.getEnableDaysInWeek().get(0) == 1);// 参数是否可用
                    setting.setDay1On(braceletAlarm.getEnableDaysInWeek().get(1) == 1);
                    setting.setDay2On(braceletAlarm.getEnableDaysInWeek().get(2) == 1);
                    setting.setDay3On(braceletAlarm.getEnableDaysInWeek().get(3) == 1);
                    setting.setDay4On(braceletAlarm.getEnableDaysInWeek().get(4) == 1);
                    setting.setDay5On(braceletAlarm.getEnableDaysInWeek().get(5) == 1);
                    setting.setDay6On(braceletAlarm.getEnableDaysInWeek().get(6) == 1);
                    alarmSettings.add(setting);
                }
                // All alarms go to the bracelet in one call, and "1" means the call was made.
                mBongManager.setAlarms(alarmSettings, new ResultCallbackX());
                errMsg = "1";
            } else {
                errMsg = "0";
            }
            onJSMethodCallBack(callBackFunction, callback, errMsg);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
            callBackFunction.onCallBack("0");
        }
    }

    /**
     * Sets the sit reminder from BraceletStandReminder JSON: an on flag, seven weekday flags, and
     * a begin and end hour and minute, each parsed from text. The reply goes through the named
     * callback when one is given.
     */
    @Override
    public void setStandReminder(String data, final CallBackFunction callBackFunction) {
        try {
            BraceletStandReminder braceletStandReminder = JSONObject.parseObject(data, BraceletStandReminder.class);
            String callback = braceletStandReminder.getCallback();
            String errMsg;
            if (mBongManager != null) {
                // Unlike setAlarms, the weekday flags keep the order they were received in, index
                // 0 first. The list needs seven entries, or get throws and the catch answers "0".
                List<Boolean> repeatDay = new ArrayList<>(7);
                repeatDay.add(braceletStandReminder.getEnableWeekDays().get(0) == 1);
                repeatDay.add(braceletStandReminder.getEnableWeekDays().get(1) == 1);
                repeatDay.add(braceletStandReminder.getEnableWeekDays().get(2) == 1);
                repeatDay.add(braceletStandReminder.getEnableWeekDays().get(3) == 1);
                repeatDay.add(braceletStandReminder.getEnableWeekDays().get(4) == 1);
                repeatDay.add(braceletStandReminder.getEnableWeekDays().get(5) == 1);
                repeatDay.add(braceletStandReminder.getEnableWeekDays().get(6) == 1);
                // true：开启 start hour min , end hour min
                mBongManager.setSitReminder("1".equals(braceletStandReminder.getIsOn()), repeatDay, Integer.parseInt(braceletStandReminder.getBeginHour()), Integer.parseInt(braceletStandReminder.getBeginMinute()), Integer.parseInt(braceletStandReminder.getEndHour()), Integer.parseInt(braceletStandReminder.getEndMinute()), new ResultCallbackX());
                errMsg = "1";
            } else {
                errMsg = "0";
            }
            onJSMethodCallBack(callBackFunction, callback, errMsg);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
            callBackFunction.onCallBack("0");
        }
    }

    /**
     * Reuses the BraceletStandReminder model for its on flag and its begin and end hour and
     * minute. Replies go straight through callBackFunction rather than to a named JS function.
     */
    @Override
    public void setDoNotDisturb(String data, final CallBackFunction callBackFunction) {
        try {
            if (mBongManager != null) {
                BraceletStandReminder braceletStandReminder = JSONObject.parseObject(data, BraceletStandReminder.class);
                mBongManager.setNotDisturb("1".equals(braceletStandReminder.getIsOn()), Integer.parseInt(braceletStandReminder.getBeginHour()), Integer.parseInt(braceletStandReminder.getBeginMinute()), Integer.parseInt(braceletStandReminder.getEndHour()), Integer.parseInt(braceletStandReminder.getEndMinute()), new ResultCallbackX());
                callBackFunction.onCallBack("1");
            } else {
                callBackFunction.onCallBack("0");
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
            callBackFunction.onCallBack("0");
        }
    }

    /**
     * Switches the bracelet's four message-alert flags; each flag is on only when its field is
     * "1". A "1" reply means the command was issued.
     */
    @Override
    public void setPhoneNotification(String data, final CallBackFunction callBackFunction) {
        try {
            // PhoneCall qq wechat SMS 提醒
            BraceletNotification braceletNotification = JSONObject.parseObject(data, BraceletNotification.class);
            String callback = braceletNotification.getCallback();
            String errMsg;
            if (mBongManager != null) {
                // phonecall, SMS, QQ, Wechat
                mBongManager.setMessageNotifyEnable("1".equals(braceletNotification.getPhoneCall()), "1".equals(braceletNotification.getSms()), "1".equals(braceletNotification.getQq()), "1".equals(braceletNotification.getWechat()), new ResultCallbackX());
                errMsg = "1";
            } else {
                errMsg = "0";
            }
            onJSMethodCallBack(callBackFunction, callback, errMsg);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
            callBackFunction.onCallBack("0");
        }
    }

    /**
     * Sends two commands from one BraceletScreenDisplay request: screen style and raise-to-wake.
     * The first style argument is true when verticalMode is "0", and each other flag is true when
     * its field is "1". autoFlip drives both a style flag and raise-to-wake.
     */
    @Override
    public void setDisplayConfig(String data, final CallBackFunction callBackFunction) {
        try {
            BraceletScreenDisplay braceletScreenDisplay = JSONObject.parseObject(data, BraceletScreenDisplay.class);
            String callback = braceletScreenDisplay.getCallback();
            String errMsg;
            if (mBongManager != null) {
                mBongManager.setScreenStyle("0".equals(braceletScreenDisplay.getVerticalMode()), "1".equals(braceletScreenDisplay.getAutoFlip()), "1".equals(braceletScreenDisplay.getRightHand()), "1".equals(braceletScreenDisplay.getHighlight()), new ResultCallbackX());
                mBongManager.setRaiseToWake("1".equals(braceletScreenDisplay.getAutoFlip()), new ResultCallbackX());
                errMsg = "1";
            } else {
                errMsg = "0";
            }
            onJSMethodCallBack(callBackFunction, callback, errMsg);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
            callBackFunction.onCallBack("0");
        }
    }

    /**
     * Sends the screen-content flags in two commands, setScreenContent and then
     * setBong4ScreenContent. The heart-rate and weather flags feed both commands, and showSport
     * feeds only the second.
     */
    @Override
    public void setScreenContentConfig(String data, final CallBackFunction callBackFunction) {
        try {
            // screen content
            BraceletScreenContent braceletScreenContent = JSONObject.parseObject(data, BraceletScreenContent.class);
            String callback = braceletScreenContent.getCallback();
            String errMsg;
            if (mBongManager != null) {
                mBongManager.setScreenContent("1".equals(braceletScreenContent.getShowSteps()), "1".equals(braceletScreenContent.getShowDistance()), "1".equals(braceletScreenContent.getShowCalories()), "1".equals(braceletScreenContent.getShowWeather()), "1".equals(braceletScreenContent.getShowHeartrate()), new ResultCallbackX());
                mBongManager.setBong4ScreenContent("1".equals(braceletScreenContent.getShowSport()), "1".equals(braceletScreenContent.getShowHeartrate()), "1".equals(braceletScreenContent.getShowWeather()), new ResultCallbackX());

                errMsg = "1";
            } else {
                errMsg = "0";
            }
            onJSMethodCallBack(callBackFunction, callback, errMsg);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
            callBackFunction.onCallBack("0");
        }
    }

    /**
     * Pushes weather to the bracelet. The update timestamp is parsed as a long and passed as
     * received, and the weather code, temperature and pm25 are parsed as ints. A non-numeric field
     * ends in the catch with "0".
     */
    @Override
    public void setWeatherWithUpdateTimestamp(String data, final CallBackFunction callBackFunction) {
        try {
            BraceletWeather braceletWeather = JSONObject.parseObject(data, BraceletWeather.class);
            String callback = braceletWeather.getCallback();
            String errMsg;
            if (mBongManager != null) {

                mBongManager.sendWeatherInfo(Long.parseLong(braceletWeather.getUpdateTimestamp()), Integer.parseInt(braceletWeather.getWeatherCode()), Integer.parseInt(braceletWeather.getTemperature()), Integer.parseInt(braceletWeather.getPm25()), new ResultCallbackX());

                errMsg = "1";
            } else {
                errMsg = "0";
            }
            onJSMethodCallBack(callBackFunction, callback, errMsg);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
            callBackFunction.onCallBack("0");
        }
    }

    /**
     * Answers with local data only, without contacting the bracelet: the phone's current time, the
     * account codes loaded at setup, and the stored MAC and name.
     */
    @Override
    public void showDeviceInfo(String data, CallBackFunction callBackFunction) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceDate", DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
        jsonObject.put("deviceUser", account.getUserId());
        jsonObject.put("deviceClassCode", account.getClassCode());
        jsonObject.put("deviceSchool", account.getScholCode());
        jsonObject.put("deviceMac", mBongMac);
        jsonObject.put("deviceName", mBongName);
        callBackFunction.onCallBack(jsonObject.toJSONString());
    }

    /**
     * Sends a raw command over the BLE manager instead of a BongManager method. data needs the
     * integer fields interval and enable; a missing one fails unboxing, and the catch answers
     * e.toString(). Replies are plain text: "1" on receive, a stack trace on error, or a message
     * when there is no manager.
     */
    @Override
    public void setMeasureHeartRateInterval(String data, final CallBackFunction function) {

        try {
            JSONObject jsonObject = JSONObject.parseObject(data);
            int seconds = jsonObject.getInteger("interval");
            int enable = jsonObject.getInteger("enable");

            if (mBongManager != null) {
                // The command is a fixed prefix, then "01" or "00" for enable, then the interval
                // as four hex digits, then a fixed last byte. For enable 1 and interval 300 this
                // gives "2600000054" + "01" + "012C" + "14", 18 hex digits, which become 9 bytes.
                String hex = "2600000054" + (enable == 1 ? "01" : "00") + intToFourHexString(seconds) + "14";
                byte[] bytes = hexStringToBytes(hex);
                // The response is handled in onReceive; onCommandSuccess does nothing.
                mBong.getBleManager().addRequest(new XPerReadRequest(bytes, new XPerReadResponse() {
                    @Override
                    public void onCommandSuccess() {
                    }

                    @Override
                    public void onReceive(byte[] bytes) {
                        // The bytes are averaged as signed Java bytes, so values above 0x7F count
                        // as negative: 0x40 and 0x50 give (64 + 80) / 2 = 72. The average is only
                        // logged, and the page receives "1".
                        int heart = 0;
                        int sums = 0;
                        for (byte aByte : bytes) {
                            sums += aByte;
                        }
                        heart = sums / bytes.length;
                        getView().onJSCallBack(function, "1");
                        Log.d(TAG, "onReceive: heart = " + (heart));
                    }

                    @Override
                    public void onError(Exception e) {
                        // The page receives the full stack trace as its reply text.
                        String hex = Log.getStackTraceString(e);
                        getView().onJSCallBack(function, hex);
                        Log.d(TAG, "onError: onError = " + hex);
                    }

                }));
            } else {
                getView().onJSCallBack(function, "mBongManager == null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            function.onCallBack(e.toString());
        }
    }

    /**
     * @param state     CONNECTED : 已连接
     *                  DISCONNECTED : 未连接
     *                  CONNECTING : 连接中
     * @param blueState STATE_OFF 10
     *                  STATE_TURNING_ON 11
     *                  STATE_ON 12
     *                  STATE_TURNING_OFF 13
     */
    private void onBlueLinkCallBack(String state, int blueState) {
        // Runs on each connection broadcast. A CONNECTED state sets the manager gate, pushes the
        // time and answers any pending linkToDevice reply with "1". Other states leave the gate as
        // it is, so a disconnect does not clear it here.
        Log.d(TAG, "onReceive: state = " + state);
        if (TextUtils.equals(state, "CONNECTED")) {
            mBongManager = mBong.fetchBongManager();
            mBongManager.syncBongTime(new ResultCallbackX());
            if (function != null)
                this.function.onCallBack("1");
        }
        // blueState defaults to 0 when the intent has no adapter state, so only an explicit 10
        // shows the toast.
        if (10 == blueState)
            getView().showToast(context.getString(R.string.bracelet_bluetooth_close));
    }

    /**
     * 将手环开放的接口类型进行重新系统的提示
     *
     * @param typeInt 类型值
     * @return
     */
    private String getBraceletSportTypeName(int typeInt) {
        // Compares the code against each SportType constant in turn and takes the first match; an
        // unknown code returns null.
        String typeName = null;
        if (SportType.NotWear.getTypeInt() == typeInt) {
            typeName = "未佩戴";
        } else if (SportType.Charge.getTypeInt() == typeInt) {
            typeName = "充电中";
        } else if (SportType.LightSleep.getTypeInt() == typeInt) {
            typeName = "浅睡眠";
        } else if (SportType.DeepSleep.getTypeInt() == typeInt) {
            typeName = "深睡眠";
        } else if (SportType.WakeUp.getTypeInt() == typeInt) {
            typeName = "清醒";
        } else if (SportType.Quiet.getTypeInt() == typeInt) {
            typeName = "静止";
        } else if (SportType.NoBongExercise.getTypeInt() == typeInt) {
            typeName = "活动";
        } else if (SportType.Walk.getTypeInt() == typeInt) {
            typeName = "散步";
        } else if (SportType.Vehicle.getTypeInt() == typeInt) {
            typeName = "坐车";
        } else if (SportType.WarmUp.getTypeInt() == typeInt) {
            typeName = "热身";
        } else if (SportType.SportWalk.getTypeInt() == typeInt) {
            typeName = "健走";
        } else if (SportType.Run.getTypeInt() == typeInt) {
            typeName = "跑步";
        } else if (SportType.Exercise.getTypeInt() == typeInt) {
            typeName = "运动";
        } else if (SportType.Swim.getTypeInt() == typeInt) {
            typeName = "游泳";
        } else if (SportType.Bicycle.getTypeInt() == typeInt) {
            typeName = "自行车";
        } else if (SportType.Fitness.getTypeInt() == typeInt) {
            typeName = "健身";
        } else if (SportType.Badminton.getTypeInt() == typeInt) {
            typeName = "羽毛球";
        } else if (SportType.Other.getTypeInt() == typeInt) {
            typeName = "其他";
        } else if (SportType.ManualSwim.getTypeInt() == typeInt) {
            typeName = "用户输入的游泳";
        } else if (SportType.GpsRun.getTypeInt() == typeInt) {
            typeName = "带轨迹的跑步";
        } else if (SportType.GpsCycle.getTypeInt() == typeInt) {
            typeName = "带轨迹的骑行";
        } else if (SportType.GpsClimbing.getTypeInt() == typeInt) {
            typeName = "带轨迹的爬山";
        } else if (SportType.Blank.getTypeInt() == typeInt) {
            typeName = "空白块";
        } else if (SportType.SportTrain.getTypeInt() == typeInt) {
            typeName = "运动训练";
        }
        // A null name is left out of the JSON by fastjson's default serialization.
        return typeName;
    }

    /**
     * Builds the error reply: an empty data list, retCode 0 and the message. For example,
     * getErrorMsg("mBongManager == null") yields an object with data [], retCode 0 and retMsg
     * "mBongManager == null".
     */
    private String getErrorMsg(String errMsg) {
        JSONObject jsonObject2 = new JSONObject();
        jsonObject2.put("data", new ArrayList<>());
        jsonObject2.put("retCode", 0);
        jsonObject2.put("retMsg", errMsg);
        return jsonObject2.toJSONString();
    }

    /**
     * With a callback name, "1" arrives at the page as the number 1 and getErrorMsg output arrives
     * as an object. A value that is not valid JSON throws from JSONObject.parse on that path,
     * while the plain-text path never parses.
     */
    private void onJSMethodCallBack(CallBackFunction callBackFunction, String callBackMethod, String value) {
        // With a JS method name, value is parsed as JSON and handed to that method.
        // Without one, it goes back through the bridge callback as plain text.
        if (!StringUtils.isEmpty(callBackMethod))
            getView().callJSMethod(callBackMethod, JSONObject.parse(value));
        else
            getView().onJSCallBack(callBackFunction, value);
    }

    /**
     * 4个16进制的字符串
     *
     * @param i
     * @return
     */
    private String intToFourHexString(int i) {
        // Keeps the low 16 bits as four uppercase hex digits: shorter results are left-padded with
        // zeros, longer ones are cut to their last four. For example, 5 gives "0005", 300 gives
        // "012C", 70000 (0x11170) gives "1170", and -1 (ffffffff) gives "FFFF".
        String hex = Integer.toHexString(i);
        if (hex.length() == 1) {
            hex = "000" + hex;
        } else if (hex.length() == 2) {
            hex = "00" + hex;
        } else if (hex.length() == 3) {
            hex = "0" + hex;
        } else if (hex.length() == 4) {

        } else if (hex.length() > 4) {
            hex = hex.substring(hex.length() - 4);
        }
        return hex.toUpperCase() + "";
    }

    /**
     * 把16进制字符串转换成字节数组
     *
     * @param hexString 16进制字符串
     * @return
     */
    private byte[] hexStringToBytes(String hexString) {
        // Turns each pair of hex digits into one byte; null or empty input returns null. With an
        // odd length the last digit is ignored, because integer division rounds the byte count
        // down, so "ABC" yields the single byte 0xAB.
        if (hexString == null || "".equals(hexString)) {
            return null;
        }
        // Upper-casing lets lowercase digits match the table in charToByte.
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The high digit is shifted left four bits and ORed with the low digit: "2C" gives
            // 2<<4 | 12 = 44, which is 0x2C.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * Returns the digit's index in the upper-case table, so '0' to '9' map to 0 to 9 and 'A' to
     * 'F' map to 10 to 15.
     */
    private byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }



    /****************************** 数据同步到服务器***************************************/
    /**
     * 手环发送数据给服务器
     *
     */
    public void sendSportBraceletActivity(long startTimestamp) {
        // Pulls fresh data from the bracelet and uploads it. It syncs from startTimestamp, reads
        // the window's activities and heart rates, sorts both by time, serializes them to JSON
        // arrays and sends them with the account's user, class and school codes. Without a
        // manager, nothing happens.
        boolean isBlind = (mBongManager != null);
        if (isBlind) {
            // endTime is fixed before the sync starts, so records stamped after this moment fall
            // outside the window.
            final long endTime = System.currentTimeMillis();
            // 未指定起始时间时，取两小时前
            final long startTime = startTimestamp == 0 ? endTime - TimeUnit.HOURS.toMillis(2) : startTimestamp;
            // The sync takes seconds. Below, fetchActivity is given the same bounds in
            // milliseconds, and fetchHeart in seconds again.
            mBongManager.sync(startTime / 1000, new ResultCallback() {
                @Override
                public void finished() {
                    try {
                        // Reading waits for the sync to finish, inside its callback.
                        List<BongBlock> bongBlockList = mBongManager.fetchActivity(startTime, endTime);
                        List<BraceletActivity> activityList = new ArrayList<>();
                        for (BongBlock bongBlock : bongBlockList) {
                            BraceletActivity braceletActivity = new BraceletActivity();
                            braceletActivity.setStartTime(bongBlock.getStart_time());
                            braceletActivity.setStartTimeStr(DateUtils.format(bongBlock.getStart_time() * 1000L, "yyyy-MM-dd HH:mm:ss"));
                            braceletActivity.setEndTime(bongBlock.getEnd_time());
                            braceletActivity.setEndTimeStr(DateUtils.format(bongBlock.getEnd_time() * 1000L, "yyyy-MM-dd HH:mm:ss"));
                            braceletActivity.setSteps(bongBlock.getSteps());
                            braceletActivity.setCycles(bongBlock.getCycles());
                            braceletActivity.setDistance(bongBlock.getDistance());
                            braceletActivity.setEnergy((int) bongBlock.getEnergy());
                            braceletActivity.setSwings(bongBlock.getSwings());
                            braceletActivity.setActivityType(bongBlock.getSportType().getTypeInt());
                            // 活动类型对应的名称
                            braceletActivity.setActivityTypeName(getBraceletSportTypeName(bongBlock.getSportType().getTypeInt()));
                            // 运动是否完成
                            braceletActivity.setFinished(bongBlock.isWaiting());
                            activityList.add(braceletActivity);
                        }
                        // 运动数据排序
                        Collections.sort(activityList, new Comparator<BraceletActivity>() {
                            @Override
                            public int compare(BraceletActivity braceletActivity, BraceletActivity braceletActivity1) {
                                return Long.compare(braceletActivity.getEndTime(), braceletActivity1.getEndTime());
                            }
                        });


                        // Heart rates use the same window, converted to seconds.
                        List<DBHeart> dbHeartList = mBongManager.fetchHeart(startTime / 1000, endTime / 1000);
                        List<BraceletHeartBeat> heartBeatList = new ArrayList<>();
                        for (DBHeart dbHeart : dbHeartList) {
                            Log.d(TAG, "fetch_heart_rate: heart " + dbHeart);
                            BraceletHeartBeat heartBeat = new BraceletHeartBeat();
                            heartBeat.setBeats(dbHeart.getHeart());
                            heartBeat.setDate(dbHeart.getTimestamp());
                            heartBeat.setDateStr(DateUtils.format(dbHeart.getTimestamp() * 1000L, "yyyy-MM-dd HH:mm:ss"));
                            heartBeatList.add(heartBeat);
                        }
                        Collections.sort(heartBeatList, new Comparator<BraceletHeartBeat>() {
                            @Override
                            public int compare(BraceletHeartBeat braceletHeartBeat, BraceletHeartBeat braceletHeartBeat1) {
                                return Long.compare(braceletHeartBeat.getDate(), braceletHeartBeat1.getDate());
                            }
                        });

                        // Both lists are sent as JSON array text, and an empty list becomes "[]".
                        final String activityJson = JSONArray.toJSONString(activityList);
                        String heartrateJson = JSONArray.toJSONString(heartBeatList);

                        // TAG and the trailing null are passed through to SportBraceletApi as
                        // given; the upload's result is not observed here.
                        sportBraceletApi.sendSportBraceletActivity(TAG, account.getUserId(), account.getClassCode(),
                                account.getSchoolCode(), activityJson, heartrateJson, null);
                    } catch (Exception e) {
                        // Any failure while reading, mapping or sending is only printed.
                        e.printStackTrace();
                    }
                }

                // A sync error is ignored, so nothing is uploaded for that window.
                @Override
                public void onError(Throwable t) {

                }
            });
        }
    }

    /**
     * Static nested receiver that holds the presenter through a WeakReference, so the
     * LocalBroadcastManager registration does not keep the presenter reachable. Once the presenter
     * is collected, broadcasts are ignored.
     */
    static class BraceletBroadcastReceiver extends BroadcastReceiver {

        private WeakReference<XiaoXueSportBraceletPresenter> mWeak;

        public BraceletBroadcastReceiver(XiaoXueSportBraceletPresenter xiaoXueSportBraceletPresenter) {
            this.mWeak = new WeakReference<>(xiaoXueSportBraceletPresenter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // When the extra is absent, state is null, and null matches no state in
            // onBlueLinkCallBack.
            String state = intent.getStringExtra("state");
            // A missing adapter state defaults to 0, which never triggers the Bluetooth-off toast.
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);// 10 蓝牙关闭
            XiaoXueSportBraceletPresenter presenter = mWeak.get();
            if (presenter != null)
                presenter.onBlueLinkCallBack(state, blueState);
        }
    }
}
