/*
 * Calls a listener each time a connectivity-change broadcast arrives, but only while the receiver
 * is registered between start() and stop(). The application context is kept so that the
 * registration does not hold on to the caller's activity.
 */
package com.elbevik.app.library.support.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Tells its listener of each change of the network connection between start() and stop().
 */
public class StateMonitor {

    public interface Listener {
        void onChanged();
    }

    private final Context context;

    private Listener listener;

    private boolean started;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The listener is read on each broadcast, so it can be set or cleared while the
            // monitor is started.
            if (listener != null) {
                listener.onChanged();
            }
        }
    };

    public StateMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        // The started flag means a repeated start() never registers the receiver twice, and stop()
        // never unregisters a receiver that is not registered.
        if (!started) {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            started = true;
        }
    }

    public void stop() {
        if (started) {
            context.unregisterReceiver(receiver);
            started = false;
        }
    }
}
