/*
 * Callback interface receiving an integer type, a string-to-string map and one extra object.
 */
package com.elbevik.app.sst.common.listener;

import java.util.HashMap;

public interface NewOnAdapterSyncListener {

    public abstract void onSyncOptions(int type, HashMap<String, String> body,
            Object data);
}
