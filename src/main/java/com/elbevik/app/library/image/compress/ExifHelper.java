package com.elbevik.app.library.image.compress;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads from a picture's bytes whether it is a JPEG and by how many degrees its EXIF orientation
 * turns it.
 */
enum ExifHelper {
    SINGLE;

    /**
     * A JPEG starts with the bytes FF D8.
     */
    boolean isJPG(InputStream in) throws IOException {
        try {
            return in.read() == 0xFF && in.read() == 0xD8;
        } finally {
            in.close();
        }
    }

    int getOrientation(InputStream in) throws IOException {
        try {
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } finally {
            in.close();
        }
    }
}
