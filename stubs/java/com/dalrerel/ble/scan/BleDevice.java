// Stand-in for the bong BLE library's device: there is no radio, so a bracelet is in range once whoever plays it puts it there.
package com.dalrerel.ble.scan;

import cn.dalrerel.sdk.db.DBBongBlock;
import cn.dalrerel.sdk.db.DBCurve;
import cn.dalrerel.sdk.db.DBHeart;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A bracelet: its name, MAC and signal, what it has recorded (activity blocks, heart readings, minute curves), its
 * battery, firmware version and the settings it was sent.
 */
public class BleDevice {
    private static final List<BleDevice> IN_RANGE = new CopyOnWriteArrayList<>();

    private final String name;
    private final String mac;
    private final int rssi;
    private final List<DBBongBlock> blocks = new CopyOnWriteArrayList<>();
    private final List<DBHeart> hearts = new CopyOnWriteArrayList<>();
    private final List<DBCurve> curves = new CopyOnWriteArrayList<>();
    private final Map<String, Object> settings = new ConcurrentHashMap<>();
    private volatile int battery = 100;
    private volatile String version = "1.0.0";

    public BleDevice(String name, String mac, int rssi) {
        this.name = name;
        this.mac = mac;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public int getRssi() {
        return rssi;
    }

    /** Puts the bracelet in range of the phone. */
    public static void inRange(BleDevice device) {
        IN_RANGE.remove(device);
        IN_RANGE.add(device);
    }

    public static void outOfRange(BleDevice device) {
        IN_RANGE.remove(device);
    }

    public static List<BleDevice> inRange() {
        return IN_RANGE;
    }

    public static BleDevice inRange(String mac) {
        for (BleDevice device : IN_RANGE) {
            if (device.mac.equalsIgnoreCase(mac == null ? "" : mac)) {
                return device;
            }
        }
        return null;
    }

    /** What the bracelet records as it is worn. */
    public void record(DBBongBlock block) {
        blocks.add(block);
    }

    public void record(DBHeart heart) {
        hearts.add(heart);
    }

    public void record(DBCurve curve) {
        curves.add(curve);
    }

    public List<DBBongBlock> blocks() {
        return blocks;
    }

    public List<DBHeart> hearts() {
        return hearts;
    }

    public List<DBCurve> curves() {
        return curves;
    }

    public Map<String, Object> settings() {
        return settings;
    }

    public int battery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public String version() {
        return version;
    }

    /** A factory reset forgets the records and the settings. */
    public void reset() {
        blocks.clear();
        hearts.clear();
        curves.clear();
        settings.clear();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BleDevice && ((BleDevice) o).mac.equalsIgnoreCase(mac);
    }

    @Override
    public int hashCode() {
        return mac.toUpperCase().hashCode();
    }

    @Override
    public String toString() {
        return name + "(" + mac + ", " + rssi + ")";
    }
}
