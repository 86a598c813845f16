// Stand-in for the bong BLE library's link manager: raw requests go to the connected bracelet.
package com.dalrerel.ble.x;

import com.dalrerel.ble.scan.BleDevice;
import com.dalrerel.ble.x.request.XPerReadRequest;

import cn.dalrerel.sdk.db.DBHeart;

import java.util.List;

public class XBleManager {
    private volatile BleDevice connected;

    public BleDevice getConnected() {
        return connected;
    }

    public void setConnected(BleDevice device) {
        connected = device;
    }

    /**
     * The bracelet keeps the command and answers with its latest heart readings, one byte each (at most the last
     * eight); without a link the request fails.
     */
    public void addRequest(XPerReadRequest request) {
        BleDevice device = connected;
        if (device == null) {
            request.getResponse().onError(new IllegalStateException("bracelet not connected"));
            return;
        }
        device.settings().put("raw", request.getCommand());
        request.getResponse().onCommandSuccess();
        List<DBHeart> hearts = device.hearts();
        int n = Math.min(8, hearts.size());
        byte[] answer = new byte[Math.max(n, 1)];
        for (int i = 0; i < n; i++) {
            answer[i] = (byte) hearts.get(hearts.size() - n + i).getHeart();
        }
        request.getResponse().onReceive(answer);
    }
}
