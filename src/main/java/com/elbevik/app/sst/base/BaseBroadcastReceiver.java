/*
 * Base receiver that unpacks each broadcast into its action, a module name from the
 * "action.module" string extra and a Bundle from "action.data". It calls onAction only when the
 * action and module are non-empty and the bundle is present. Any other broadcast is dropped
 * without notice.
 */
package com.elbevik.app.sst.base;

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
        Bundle bundle = intent.getBundleExtra("action.data");

        if (StringUtils.isEmpty(action)) {
            return;
        }
        if (StringUtils.isEmpty(module)) {
            return;
        }
        if (bundle == null) {
            return;
        }
        onAction(action, module, bundle);
    }

    public abstract void onAction(String action, String module, Bundle data);
}
