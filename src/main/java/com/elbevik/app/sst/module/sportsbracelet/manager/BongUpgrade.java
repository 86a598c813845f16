/*
 * Queues one command to the bracelet through the BLE manager and only logs what comes back. A
 * success logs the device name with its MAC and the scanner's address offset, an error logs the
 * stack trace, and any received bytes are ignored.
 */
package com.elbevik.app.sst.module.sportsbracelet.manager;

import android.util.Log;

import com.dalrerel.ble.x.XBleManager;
import com.dalrerel.ble.x.request.XPerReadRequest;
import com.dalrerel.ble.x.request.XPerReadResponse;
import com.elbevik.app.sst.module.sportsbracelet.manager.dfu.internal.scanner.BootloaderScanner;

/**
 * 手环固件升级：让手环进入 DFU 模式，其引导程序随后以下一个地址出现
 */
public class BongUpgrade {

    private static final String TAG = "BongUpgrade";
    /**
     * Command bytes sent by startUpdate; the static array is shared by every instance.
     */
    private static final byte[] ENTER_DFU = {0x26, 0x00, 0x00, 0x00, 0x01};

    private final String mac;
    private final String name;
    private final XBleManager bleManager;

    public BongUpgrade(String mac, String name, XBleManager bleManager) {
        this.mac = mac;
        this.name = name;
        this.bleManager = bleManager;
    }

    public void startUpdate() {
        // addRequest only queues the request, so startUpdate returns before the command runs and
        // results arrive only through these callbacks.
        bleManager.addRequest(new XPerReadRequest(ENTER_DFU, new XPerReadResponse() {
            @Override
            public void onCommandSuccess() {
                Log.d(TAG, name + " enters DFU, bootloader at " + mac + " + " + BootloaderScanner.ADDRESS_DIFF);
            }

            @Override
            public void onReceive(byte[] bytes) {
            }

            @Override
            public void onError(Exception e) {
                Log.d(TAG, "startUpdate: " + Log.getStackTraceString(e));
            }
        }));
    }
}
