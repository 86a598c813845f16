// Stand-in for small-video-record2 (com.mabeijianxi.smallvideorecord2): a recorder stand-in, written from its callers.
package com.mabeijianxi.smallvideorecord2;

/** The recorder's setup: where it would keep its videos and logs. */
public class JianXiCamera {

    private JianXiCamera() {
    }

    public static void setVideoCachePath(String path) {
    }

    public static void initialize(boolean debug, String logPath) {
    }
}
