/*
 * Relative directory names for media, with the image and compressed-image folders nested under a
 * shared root.
 */
package com.elbevik.app.library.image.media;

public class MediaPaths {
    public static final String MEDIA_ROOT = "medias/";
    public static final String IMAGE_DIR = MEDIA_ROOT + "image/";
    public static final String COMPRESS_DIR = MEDIA_ROOT + "image/compress/";

}
