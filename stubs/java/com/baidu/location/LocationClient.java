// Stand-in for Baidu location (com.baidu.location): positions come from Android's LocationManager, written from its callers.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Locates through Android's LocationManager: the GPS provider (when the option opens GPS) or the
 * network provider. A start hands the listeners the last known fix, else waits for the next one;
 * with no provider or no permission they hear a TypeServerError location.
 */
public class LocationClient {

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(toBDLocation(location));
            if (option.getScanSpan() < 1000) {
                manager().removeUpdates(this);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        locate();
    }

    public void stop() {
        started = false;
        manager().removeUpdates(updates);
    }

    public void restart() {
        stop();
        start();
    }

    /** Whether the connection is a phone's hotspot: this stand-in cannot tell and answers false. */
    public boolean requestHotSpotState() {
        return false;
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void locate() {
        LocationManager manager = manager();
        List<String> providers = new ArrayList<String>();
        if (option.isOpenGps()) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        try {
            for (String provider : providers) {
                if (!manager.isProviderEnabled(provider)) {
                    continue;
                }
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && option.getScanSpan() < 1000) {
                    deliver(toBDLocation(last));
                    return;
                }
                manager.requestLocationUpdates(provider, Math.max(option.getScanSpan(), 0), 0f, updates, Looper.getMainLooper());
                if (last != null) {
                    deliver(toBDLocation(last));
                }
                return;
            }
        } catch (SecurityException e) {
            // no location permission: reported below as a failed fix
        }
        deliver(new BDLocation(BDLocation.TypeServerError, 0, 0, System.currentTimeMillis()));
    }

    private static BDLocation toBDLocation(Location location) {
        int type = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        // Latitude and longitude are Android's raw fix, not converted to the coordinate type set
        // in the option as the Baidu SDK does, because setCoorType is ignored in this stub.
        return new BDLocation(type, location.getLatitude(), location.getLongitude(), location.getTime());
    }

    private void deliver(final BDLocation location) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDAbstractLocationListener listener : new ArrayList<BDAbstractLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
