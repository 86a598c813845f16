// Stand-in for the bong BLE library's scan callback.
package com.dalrerel.ble.scan;

public interface BleScanCallback {

    void onScanResult(BleDevice device);

    void onError(Exception e);
}
