/*
 * Holds three constant Android permission name strings, each prefixed with the package name,
 * grouped in a nested class for push-message permissions.
 */
package com.elbevik.app.sst;

public final class Permissions {
    public static final class PushPermissions {
        public static final String jpushMessage = "com.elbevik.app.sst.permission.JPUSH_MESSAGE";
        public static final String c2dMessage = "com.elbevik.app.sst.permission.C2D_MESSAGE";
        public static final String mipushReceive = "com.elbevik.app.sst.permission.MIPUSH_RECEIVE";
    }
}
