package com.elbevik.app.sst.common.base;

import android.content.Context;
import android.util.SparseArray;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The permission requests of one screen that wait for an answer, by request code: each gets its
 * callback once, granted when every permission it asked for is held, denied otherwise.
 */
class PermissionRequests {

    private final SparseArray<String[]> perms = new SparseArray<>();
    private final SparseArray<BaseAppActivity.PermissionCallback> callbacks = new SparseArray<>();

    void put(int requestCode, String[] requested, BaseAppActivity.PermissionCallback callback) {
        perms.put(requestCode, requested);
        callbacks.put(requestCode, callback);
    }

    void granted(Context context, int requestCode) {
        BaseAppActivity.PermissionCallback callback = callbacks.get(requestCode);
        if (callback != null && EasyPermissions.hasPermissions(context, perms.get(requestCode))) {
            callbacks.remove(requestCode);
            callback.onGranted();
        }
    }

    void denied(int requestCode, boolean neverAskAgain) {
        BaseAppActivity.PermissionCallback callback = callbacks.get(requestCode);
        if (callback != null) {
            callbacks.remove(requestCode);
            callback.onDenied(neverAskAgain);
        }
    }
}
