// Stand-in for the bong bracelet SDK's command manager: commands go to the linked bracelet (BleDevice), synced records are kept on the phone and read from there.
package com.dalrerel.sdk;

import com.dalrerel.ble.scan.BleDevice;
import com.dalrerel.ble.x.XBleManager;
import com.dalrerel.sdk.command.BatteryCallback;
import com.dalrerel.sdk.command.VersionCallback;
import com.dalrerel.sdk.util.AlarmSettings;

import cn.dalrerel.sdk.db.DBBongBlock;
import cn.dalrerel.sdk.db.DBCurve;
import cn.dalrerel.sdk.db.DBHeart;
import cn.dalrerel.sdk.model.BongBlock;
import cn.dalrerel.sdk.model.Gender;
import cn.dalrerel.sdk.model.SportType;
import cn.dalrerel.sdk.model.Sum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BongManager {
    /** The phone's copy of what each bracelet (by MAC) has synced. */
    private static final Map<String, Store> STORES = new ConcurrentHashMap<>();

    private final XBleManager link;

    BongManager(XBleManager link) {
        this.link = link;
    }

    private static class Store {
        final List<DBBongBlock> blocks = new CopyOnWriteArrayList<>();
        final List<DBHeart> hearts = new CopyOnWriteArrayList<>();
        final List<DBCurve> curves = new CopyOnWriteArrayList<>();
        volatile long syncedTo;
    }

    private Store store() {
        BleDevice device = link.getConnected();
        String mac = device == null ? "" : device.getMac().toUpperCase();
        Store store = STORES.get(mac);
        if (store == null) {
            store = new Store();
            STORES.put(mac, store);
        }
        return store;
    }

    /** Sends a setting to the linked bracelet, which keeps it; without a link the command fails. */
    private void send(String name, Object value, ResultCallback callback) {
        BleDevice device = link.getConnected();
        if (device == null || !BleDevice.inRange().contains(device)) {
            callback.onError(new IllegalStateException("bracelet not connected"));
            return;
        }
        if ("recovery".equals(name)) {
            device.reset();
        } else {
            device.settings().put(name, value);
        }
        // In this stub the setting only goes into the bracelet's in-memory map, and recovery
        // clears its records and settings, before finished is called at once on the caller's
        // thread; no command travels over Bluetooth as it would to a real bracelet.
        callback.finished();
    }

    public void syncBongTime(ResultCallback callback) {
        send("time", System.currentTimeMillis() / 1000, callback);
    }

    public void vibrateBong(ResultCallback callback) {
        send("vibrate", System.currentTimeMillis(), callback);
    }

    public void showBindSuccess(ResultCallback callback) {
        send("bound", true, callback);
    }

    public void restartBong(ResultCallback callback) {
        send("restart", System.currentTimeMillis(), callback);
    }

    public void recovery(ResultCallback callback) {
        send("recovery", null, callback);
    }

    public void readBattery(BatteryCallback callback) {
        BleDevice device = link.getConnected();
        if (device == null) {
            callback.onError(new IllegalStateException("bracelet not connected"));
        } else {
            // The battery level is the BleDevice field, 100 until setBattery changes it, rather
            // than a value read from the bracelet.
            callback.onReadBatter(device.battery());
            callback.finished();
        }
    }

    public void readVersion(VersionCallback callback) {
        BleDevice device = link.getConnected();
        if (device == null) {
            callback.onError(new IllegalStateException("bracelet not connected"));
        } else {
            // The version is the fixed string 1.0.0 that BleDevice starts with and never changes
            // in this stub.
            callback.onReadVersion(device.version());
            callback.finished();
        }
    }

    /** Copies what the bracelet recorded from this time (seconds) on into the phone's store. */
    public void sync(long startSeconds, ResultCallback callback) {
        BleDevice device = link.getConnected();
        if (device == null || !BleDevice.inRange().contains(device)) {
            callback.onError(new IllegalStateException("bracelet not connected"));
            return;
        }
        // Records are copied from the lists that BleDevice.record filled rather than read from a
        // bracelet, and the phone keeps them only in the static STORES map, so they are lost when
        // the process ends.
        Store store = store();
        long to = store.syncedTo;
        for (DBBongBlock block : device.blocks()) {
            if (block.getEnd_time() >= startSeconds && !containsBlock(store.blocks, block)) {
                store.blocks.add(block);
            }
            to = Math.max(to, block.getEnd_time());
        }
        for (DBHeart heart : device.hearts()) {
            if (heart.getTimestamp() >= startSeconds && !store.hearts.contains(heart)) {
                store.hearts.add(heart);
            }
            to = Math.max(to, heart.getTimestamp());
        }
        for (DBCurve curve : device.curves()) {
            if (curve.getTime() >= startSeconds && !store.curves.contains(curve)) {
                store.curves.add(curve);
            }
            to = Math.max(to, curve.getTime());
        }
        store.syncedTo = to;
        callback.finished();
    }

    /** Syncs from where the last sync ended. */
    public void syncAuto(ResultCallback callback) {
        sync(store().syncedTo, callback);
    }

    private static boolean containsBlock(List<DBBongBlock> blocks, DBBongBlock block) {
        for (DBBongBlock b : blocks) {
            if (b.getStart_time() == block.getStart_time() && b.getEnd_time() == block.getEnd_time()) {
                return true;
            }
        }
        return false;
    }

    /** Synced blocks overlapping the span (milliseconds), oldest first. */
    public List<BongBlock> fetchActivity(long startMillis, long endMillis) {
        List<BongBlock> list = new ArrayList<>();
        for (DBBongBlock stored : store().blocks) {
            if (stored.getEnd_time() * 1000 > startMillis && stored.getStart_time() * 1000 < endMillis) {
                BongBlock block = new BongBlock();
                block.CloneFrom(stored);
                list.add(block);
            }
        }
        return list;
    }

    /** Synced blocks of the day that holds this time (milliseconds). */
    public List<BongBlock> fetchActivityOneDay(long dayMillis) {
        long start = startOfDay(dayMillis);
        return fetchActivity(start, start + 24L * 3600 * 1000);
    }

    public List<DBHeart> fetchHeart(long startSeconds, long endSeconds) {
        List<DBHeart> list = new ArrayList<>();
        for (DBHeart heart : store().hearts) {
            if (heart.getTimestamp() >= startSeconds && heart.getTimestamp() <= endSeconds) {
                list.add(heart);
            }
        }
        return list;
    }

    public List<DBCurve> fetchCurve(long startSeconds, long endSeconds) {
        List<DBCurve> list = new ArrayList<>();
        for (DBCurve curve : store().curves) {
            if (curve.getTime() >= startSeconds && curve.getTime() <= endSeconds) {
                list.add(curve);
            }
        }
        return list;
    }

    /** The day's totals: steps, distance and energy of its blocks, minutes asleep and the deep share of them. */
    public Sum fetchSum(long dayMillis) {
        int steps = 0;
        int distance = 0;
        float energy = 0;
        long sleep = 0;
        long deep = 0;
        for (BongBlock block : fetchActivityOneDay(dayMillis)) {
            steps += block.getSteps();
            distance += block.getDistance();
            energy += block.getEnergy();
            SportType type = block.getSportType();
            if (type == SportType.LightSleep || type == SportType.DeepSleep) {
                sleep += block.getTimeLength();
                if (type == SportType.DeepSleep) {
                    deep += block.getTimeLength();
                }
            }
        }
        return new Sum(steps, distance, energy, sleep / 60, sleep == 0 ? 0 : (int) (deep * 100 / sleep));
    }

    private static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public void setUserInfo(Gender gender, int height, float weight, int birth, ResultCallback callback) {
        send("user", Arrays.asList(gender, height, weight, birth), callback);
    }

    public void setAutoMeasureHeart(boolean on, ResultCallback callback) {
        send("autoHeart", on, callback);
    }

    public void setAlarms(List<AlarmSettings> alarms, ResultCallback callback) {
        send("alarms", new ArrayList<>(alarms), callback);
    }

    public void setSitReminder(boolean on, List<Boolean> days, int startHour, int startMinute, int endHour,
                               int endMinute, ResultCallback callback) {
        send("sitReminder", Arrays.asList(on, days, startHour, startMinute, endHour, endMinute), callback);
    }

    public void setNotDisturb(boolean on, int startHour, int startMinute, int endHour, int endMinute,
                              ResultCallback callback) {
        send("notDisturb", Arrays.asList(on, startHour, startMinute, endHour, endMinute), callback);
    }

    public void setMessageNotifyEnable(boolean call, boolean sms, boolean qq, boolean wechat, ResultCallback callback) {
        send("notify", Arrays.asList(call, sms, qq, wechat), callback);
    }

    public void setScreenStyle(boolean vertical, boolean autoFlip, boolean rightHand, boolean highlight,
                               ResultCallback callback) {
        send("screenStyle", Arrays.asList(vertical, autoFlip, rightHand, highlight), callback);
    }

    public void setRaiseToWake(boolean on, ResultCallback callback) {
        send("raiseToWake", on, callback);
    }

    public void setScreenContent(boolean steps, boolean distance, boolean calories, boolean weather, boolean heart,
                                 ResultCallback callback) {
        send("screenContent", Arrays.asList(steps, distance, calories, weather, heart), callback);
    }

    public void setBong4ScreenContent(boolean sport, boolean heart, boolean weather, ResultCallback callback) {
        send("bong4ScreenContent", Arrays.asList(sport, heart, weather), callback);
    }

    public void sendWeatherInfo(long updateTimestamp, int weatherCode, int temperature, int pm25,
                                ResultCallback callback) {
        send("weather", Arrays.asList(updateTimestamp, weatherCode, temperature, pm25), callback);
    }
}
