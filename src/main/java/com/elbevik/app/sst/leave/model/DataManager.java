package com.elbevik.app.sst.leave.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the verify codes entered for encrypted EZVIZ devices, by device serial, for the time the
 * app runs. A null code forgets the device's code.
 */
public class DataManager {

    private static final DataManager INSTANCE = new DataManager();

    private final Map<String, String> verifyCodes = new HashMap<>();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setDeviceSerialVerifyCode(String deviceSerial, String verifyCode) {
        if (verifyCode == null) {
            verifyCodes.remove(deviceSerial);
        } else {
            verifyCodes.put(deviceSerial, verifyCode);
        }
    }

    public synchronized String getDeviceSerialVerifyCode(String deviceSerial) {
        return verifyCodes.get(deviceSerial);
    }
}
