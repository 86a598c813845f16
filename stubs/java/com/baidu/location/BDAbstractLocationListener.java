// Stand-in for Baidu location (com.baidu.location): positions come from Android's LocationManager, written from its callers.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
