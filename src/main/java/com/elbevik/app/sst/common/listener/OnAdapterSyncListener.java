/*
 * Callback interface receiving an integer type and a string-to-string map.
 */
package com.elbevik.app.sst.common.listener;

import java.util.HashMap;

public interface OnAdapterSyncListener {
    public abstract void onSyncOptions(int type, HashMap<String, String> body);
}
