/*
 * Stores one pending update Version in its own private preferences file and hands it back later.
 * save() writes every field, load() rebuilds it only when a target URL is stored, and clear()
 * empties the whole file once the version is no longer needed.
 */
package com.elbevik.android.common.upgrade.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.elbevik.android.common.upgrade.Version;

/**
 * Keeps the version whose download waits for Wi-Fi, until the download is done.
 */
public class VersionUtil {

    private final SharedPreferences preferences;

    public VersionUtil(Context context) {
        // The file name is fixed, so every instance reads and writes the same stored version.
        preferences = context.getSharedPreferences("app_update_version", Context.MODE_PRIVATE);
    }

    public void save(Version version) {
        if (version == null) {
            return;
        }
        // A later save overwrites the earlier one. A null targetUrl removes that key, and load()
        // then returns null.
        preferences.edit().putInt("code", version.code).putString("name", version.name)
                .putString("feature", version.feature).putString("targetUrl", version.targetUrl)
                .putInt("focusUpdate", version.focusUpdate).apply();
    }

    /** The saved version, or null when none waits. */
    public Version load() {
        // The target URL alone decides whether a version is waiting. The other keys fall back to 0
        // or null.
        if (!preferences.contains("targetUrl")) {
            return null;
        }
        return new Version(preferences.getInt("code", 0), preferences.getString("name", null),
                preferences.getString("feature", null), preferences.getString("targetUrl", null),
                preferences.getInt("focusUpdate", 0));
    }

    public void clear() {
        // apply() updates memory at once and writes to disk in the background.
        preferences.edit().clear().apply();
    }
}
