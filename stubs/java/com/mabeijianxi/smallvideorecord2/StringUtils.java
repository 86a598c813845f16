// Stand-in for small-video-record2 (com.mabeijianxi.smallvideorecord2): a recorder stand-in, written from its callers.
package com.mabeijianxi.smallvideorecord2;

public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
