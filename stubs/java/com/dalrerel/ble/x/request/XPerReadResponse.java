// Stand-in for the bong BLE library's answer to a raw read request.
package com.dalrerel.ble.x.request;

public interface XPerReadResponse {

    void onCommandSuccess();

    void onReceive(byte[] bytes);

    void onError(Exception e);
}
