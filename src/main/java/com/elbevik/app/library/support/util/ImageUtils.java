package com.elbevik.app.library.support.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Bitmap decoding, saving, rotating and size checks.
 */
public class ImageUtils {

    /** Longest side, in pixels, of an image made smaller by {@link #compressImage(String)}. */
    private static final int MAX_SIDE = 1280;

    public static boolean isImage(String path) {
        String ext = FileUtils.getExtension(path).toLowerCase(Locale.US);
        return ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif")
                || ext.equals("bmp") || ext.equals("webp");
    }

    /**
     * A long image: one side more than three times the other. Such images are shown in the
     * tiled large-image view.
     */
    public static boolean isLargeImage(int width, int height) {
        return width > 0 && height > 0 && (height > width * 3 || width > height * 3);
    }

    /**
     * The scale at which the image fills the screen's width (for a tall image) or height (for a
     * wide one).
     */
    public static float getInitialScale(int width, int height, Context context) {
        if (width <= 0 || height <= 0) {
            return 1.0f;
        }
        int screenWidth = AppUtils.getScreenWidth(context);
        int screenHeight = AppUtils.getScreenHeight(context);
        return height >= width ? screenWidth * 1.0f / width : screenHeight * 1.0f / height;
    }

    public static Bitmap decodeBitmap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path.replace("file://", ""));
    }

    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * The drawable's height in pixels as it is decoded for the screen.
     */
    public static int getImageHeight(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        return options.outHeight;
    }

    /**
     * The image decoded at a power-of-two sample that fits maxWidth x maxHeight, re-encoded as JPEG at quality;
     * null when it cannot be read.
     */
    public static Bitmap compressBitmap(String path, int maxWidth, int maxHeight, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] data = out.toByteArray();
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * The JPEG bytes of the image made smaller by {@link #compressImage(String)}; empty when it cannot be read.
     */
    public static byte[] compressFile(String path) {
        String compressed = compressImage(path);
        Bitmap bitmap = decodeBitmap(compressed);
        if (compressed != null && !compressed.equals(path)) {
            new File(compressed).delete();
        }
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    public static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as JPEG (PNG for a ".png" path); false when there is none or the write fails.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase(Locale.US).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A path beside the given one for a temporary copy.
     */
    public static String getTempPath(String path) {
        File file = new File(path);
        return new File(file.getParentFile(), "temp_" + file.getName()).getPath();
    }

    /**
     * Re-encodes the image at srcPath through tempPath and writes it back to srcPath.
     */
    public static void compress(String srcPath, String tempPath, int quality) throws IOException {
        if (!saveBitmap(tempPath, decodeBitmap(srcPath), quality)) {
            throw new IOException("cannot compress " + srcPath);
        }
        boolean copied = FileUtils.copyFile(tempPath, srcPath);
        new File(tempPath).delete();
        if (!copied) {
            throw new IOException("cannot write " + srcPath);
        }
    }

    /**
     * A copy of the image at most {@link #MAX_SIDE} pixels on its longest side, or the path itself
     * when it is small enough or cannot be read.
     */
    public static String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        if (sample == 1) {
            return path;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        String target = getTempPath(path);
        return saveBitmap(target, BitmapFactory.decodeFile(path, options), 90) ? target : path;
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The file's bytes in Base64, or "" when it cannot be read.
     */
    public static String encodeBase64(String path) {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int offset = 0;
            while (offset < data.length) {
                int read = in.read(data, offset, data.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }
}
