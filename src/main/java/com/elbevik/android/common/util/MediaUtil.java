package com.elbevik.android.common.util;

import java.net.URLConnection;

/**
 * Tells media files apart by their names.
 */
public class MediaUtil {

    /**
     * True when the file's name marks it as a video, such as "a.mp4" or "b.3gp".
     */
    public static boolean isVideoFile(String path) {
        String type = path == null ? null : URLConnection.guessContentTypeFromName(path.toLowerCase());
        return type != null && type.startsWith("video/");
    }
}
