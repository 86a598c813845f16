// Stand-in for the bong bracelet SDK's entry: scanning finds the bracelets put in range (BleDevice.inRange), a link state goes out as the SDK's local broadcast.
package com.dalrerel.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.dalrerel.ble.scan.BleDevice;
import com.dalrerel.ble.scan.BleScanCallback;
import com.dalrerel.ble.x.XBleManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** One radio for the app: the link is shared by every Bong. */
public class Bong {
    public static final String ACTION_STATE_CHANGE = "cn.dalrerel.bong.ble_state_change";
    private static final XBleManager LINK = new XBleManager();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> filters = new CopyOnWriteArrayList<>();
    private volatile boolean scanning;

    public Bong(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Only bracelets of these names are reported by the next scan (all when none is given). */
    public void filter(String deviceName) {
        filters.add(deviceName);
    }

    public void startLeScan(Context context, final BleScanCallback callback) {
        scanning = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BleDevice device : BleDevice.inRange()) {
                    if (!scanning) {
                        return;
                    }
                    if (filters.isEmpty() || filters.contains(device.getName())) {
                        callback.onScanResult(device);
                    }
                }
            }
        });
    }

    public void stopLeScan() {
        scanning = false;
        filters.clear();
    }

    /** Links to the bracelet of this MAC when it is in range; the state goes out as CONNECTING, then CONNECTED or DISCONNECTED. */
    public void connect(String mac, ResultCallback callback) {
        broadcast("CONNECTING");
        BleDevice device = BleDevice.inRange(mac);
        LINK.setConnected(device);
        broadcast(device != null ? "CONNECTED" : "DISCONNECTED");
        if (callback != null) {
            if (device != null) {
                callback.finished();
            } else {
                callback.onError(new IllegalStateException("bracelet " + mac + " not in range"));
            }
        }
    }

    public void disconnect() {
        if (LINK.getConnected() != null) {
            LINK.setConnected(null);
            broadcast("DISCONNECTED");
        }
    }

    public boolean isConnected() {
        BleDevice device = LINK.getConnected();
        return device != null && BleDevice.inRange().contains(device);
    }

    public BongManager fetchBongManager() {
        return new BongManager(LINK);
    }

    public XBleManager getBleManager() {
        return LINK;
    }

    private void broadcast(String state) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_STATE_CHANGE).putExtra("state", state));
    }
}
