package com.elbevik.app.library.network.update;

import android.content.Context;

/**
 * Sets up an app-upgrade check: UpdateManager.create(context).setUrl(url)...setParser(parser).check().
 */
public class UpdateManager {

    private final Context context;
    private String url;
    private boolean wifiOnly;
    private boolean showTip;
    private int notifyId;
    private UpdateAgent.Parser parser;

    public static UpdateManager create(Context context) {
        return new UpdateManager(context);
    }

    private UpdateManager(Context context) {
        this.context = context;
    }

    public UpdateManager setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Check only on Wi-Fi.
     */
    public UpdateManager setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    /**
     * Also tell the user when the app is up to date or the check fails.
     */
    public UpdateManager setShowTip(boolean showTip) {
        this.showTip = showTip;
        return this;
    }

    /**
     * The id of the notification that shows the download.
     */
    public UpdateManager setNotifyId(int notifyId) {
        this.notifyId = notifyId;
        return this;
    }

    public UpdateManager setParser(UpdateAgent.Parser parser) {
        this.parser = parser;
        return this;
    }

    public void check() {
        new UpdateAgent(context, url, wifiOnly, showTip, notifyId, parser).check();
    }
}
