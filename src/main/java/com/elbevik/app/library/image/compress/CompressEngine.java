/*
 * Shrinks a picture from an ImageSource2 into the target file. The constructor reads only the
 * picture's size; compress then picks a sample size from it, decodes the scaled-down picture,
 * turns a JPEG upright by its EXIF orientation and encodes it as PNG or JPEG. Each read opens a
 * fresh stream from the source, because every decode uses up its stream and ExifHelper closes the
 * one it is given.
 */
package com.elbevik.app.library.image.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class CompressEngine {
    private boolean toPng;
    private int height, width;
    private File target;
    private ImageSource2 source;

    CompressEngine(ImageSource2 source, File target, boolean toPng) throws IOException {
        this.target = target;
        this.source = source;
        this.toPng = toPng;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight and returns no bitmap, so no pixels
        // are held yet.
        opts.inJustDecodeBounds = true;
        opts.inSampleSize = 1;
        try (InputStream is = source.openStream()) {
            BitmapFactory.decodeStream(is, null, opts);
        }

        this.width = opts.outWidth;
        this.height = opts.outHeight;
    }

    /**
     * Odd sides are first rounded up to even, which changes the fields. For example, 3000x4000
     * gives a scale of 0.75 and a long side of 4000, so the result is 2.
     */
    private int computeSampleSize() {
        width = width % 2 == 1 ? width + 1 : width;
        height = height % 2 == 1 ? height + 1 : height;

        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);

        float scale = ((float) shortSide / longSide);

        int inSampleSize = 1;
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                inSampleSize = 1;
            } else if (longSide < 4990) {
                inSampleSize = 2;
            } else if (longSide > 4990 && longSide < 10240) {
                inSampleSize = 4;
            } else {
                inSampleSize = longSide / 1280 == 0 ? 1 : longSide / 1280;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            int tempSampleSize = longSide / 1280;
            inSampleSize = tempSampleSize == 0 ? 1 : tempSampleSize;
        } else {
            // The long side is measured against 1280 divided by the ratio: a 1000x4000 strip gives
            // ceil(4000 / 5120) = 1, so thin pictures keep their full size.
            inSampleSize = (int) Math.ceil(longSide / (1280.0 / scale));
        }

        return inSampleSize;
    }

    private Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    File compress(int quality) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = computeSampleSize();

        Bitmap bitmap;
        try (InputStream is = source.openStream()) {
            bitmap = BitmapFactory.decodeStream(is, null, opts);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        boolean isJPEG = ExifHelper.SINGLE.isJPG(source.openStream());
        if (isJPEG) {
            bitmap = rotateBitmap(bitmap, ExifHelper.SINGLE.getOrientation(source.openStream()));
        }
        // Quality applies to JPEG; PNG is lossless and ignores it.
        bitmap.compress(toPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, baos);

        bitmap.recycle();

        // The whole encoded image is held in memory, then written over any file already at target.
        FileOutputStream fos = new FileOutputStream(target);
        fos.write(baos.toByteArray());
        fos.flush();
        fos.close();
        baos.close();

        return target;
    }
}
