// Stand-in for the Umeng share SDK (com.umeng.socialize): no share service here, written from its callers.
package com.umeng.socialize;

/** Takes the platform keys; with no share service nothing uses them. */
public class PlatformConfig {

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
