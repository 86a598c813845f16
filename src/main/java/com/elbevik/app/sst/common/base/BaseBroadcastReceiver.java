/*
 * Unpacks broadcasts into an action, a module name from the "action.module" extra and a data
 * Bundle from "action.data". It calls onActionReceived only when action and module are non-empty
 * and data is present; other broadcasts are dropped silently.
 */
package com.elbevik.app.sst.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elbevik.app.library.support.util.StringUtils;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String module = intent.getStringExtra("action.module");
        Bundle data = intent.getBundleExtra("action.data");

        if (!StringUtils.isEmpty(action) && !StringUtils.isEmpty(module) && data != null) {
            onActionReceived(action, module, data);
        }
    }


    public abstract void onActionReceived(String action, String module, Bundle data);
}
