/*
 * Shrinks a photo file and writes it to a destination path. It decodes the image at a reduced
 * sample size and turns it upright according to its EXIF orientation. It then re-encodes it as
 * JPEG, lowering quality until the bytes fit about 300 KB. compressFile drives these steps;
 * rotateByExif and saveCompressed each recycle the bitmap they are given, so a caller may keep
 * using only the bitmap that is returned or passed on.
 */
package com.elbevik.app.sst.leave.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 压缩图片
 */
public class ImageCompressor {
    /**
     * 压缩图片
     */
    public static boolean compressFile(String imageFileName, String deFile) {
        Bitmap bitMap = null;
        Bitmap inputBitmap = null;
        try {
            //解码文件
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the header: it returns no bitmap but fills outWidth and
            // outHeight, which decide the sample size below.
            options.inJustDecodeBounds = true;
            inputBitmap = BitmapFactory.decodeFile(imageFileName, options);
            options.inJustDecodeBounds = false;
            float w = options.outWidth;
            float h = options.outHeight;
            float hh = 1920.0f;
            float ww = 1080.0f;
            //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
            int rat = 1;
            // Landscape or square images are judged against the 1080 width, portrait ones against
            // the 1920 height; e.g. 4000x3000 gives (int)(4000/1080) = 3, while 1000x800 fits and
            // keeps 1.
            if (w >= h && w > ww) {
                rat = (int) (options.outWidth / ww);
            } else if (w < h && h > hh) {
                rat = (int) (options.outHeight / hh);
            }
            if (rat <= 0) {
                rat = 1;
            }
            // The decoder may round this down to a power of two, so the decoded size can exceed
            // the bound.
            options.inSampleSize = rat;
            inputBitmap = BitmapFactory.decodeFile(imageFileName, options);
            //处理图片旋转
            bitMap = rotateByExif(imageFileName, inputBitmap);
            if (bitMap == null) {
                // 无需旋转时沿用原图
                bitMap = inputBitmap;
            }
            // saveCompressed recycles bitMap, and when a rotation happened rotateByExif has
            // already recycled inputBitmap, so neither is usable after this call.
            return saveCompressed(deFile, bitMap);
        } catch (Exception e) {
            Log.e("CompressUtil", Log.getStackTraceString(e));
            // This also catches failures from the quality loop in saveCompressed; recycleBitmap
            // ignores null and already-recycled bitmaps, so both references can be passed.
            recycleBitmap(inputBitmap);
            recycleBitmap(bitMap);
        } catch (java.lang.OutOfMemoryError e) {
            recycleBitmap(inputBitmap);
            recycleBitmap(bitMap);
            Log.e("CompressUtil", Log.getStackTraceString(e));
        }
        return false;
    }

    public static Bitmap rotateByExif(String imageFileName, Bitmap bitMap) {
        try {
            ExifInterface exif = new ExifInterface(imageFileName);
            if (exif != null) {
                int degree = 0;
                // A missing tag defaults to normal, giving no rotation; only the three pure
                // rotation values set a degree, so mirrored orientations are left as decoded.
                int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                Log.e("degree========ori====", ori + "");
                switch (ori) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        degree = 0;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
                Log.e("degree============", degree + "");
                if (degree != 0) {
                    Log.e("degree============", "degree != 0");
                    // 旋转图片
                    Matrix m = new Matrix();
                    m.postRotate(degree);
                    Log.e("CompressUtil", "@@@--> " + bitMap + " , " + bitMap.getWidth() + " , " + bitMap.getHeight());
                    // The rotated copy is created before the source is recycled; after this the
                    // caller's bitmap is unusable and only the returned one is valid.
                    Bitmap newBitMap = Bitmap.createBitmap(bitMap, 0, 0, bitMap.getWidth(), bitMap.getHeight(), m, true);
                    recycleBitmap(bitMap);
                    return newBitMap;
                }
            }
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        } catch (java.lang.OutOfMemoryError e) {
            e.printStackTrace();
        }
        // Null means no rotation was applied or reading the EXIF data failed; the caller then
        // keeps its own bitmap.
        return null;
    }

    public static boolean saveCompressed(String deFile, Bitmap bitMap) {
        boolean ret = false;
        //压缩质量
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        int value = 97;
        // Starts at quality 97; if the result exceeds 300 KB in whole kilobytes (308,224 bytes or
        // more), it retries at 90, 80 and so on. For example, 450 KB at 97 followed by 280 KB at
        // 90 stops after the second pass.
        bitMap.compress(Bitmap.CompressFormat.JPEG, value, baos);
        while ((baos.toByteArray().length / 1024) > 300) {
            baos.reset();
            bitMap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        //写入
        try {
            File deFileName = new File(deFile);
            // ret becomes true only after the bytes are written and the stream has been closed.
            try (FileOutputStream fos = new FileOutputStream(deFileName)) {
                fos.write(baos.toByteArray());
            }
            ret = true;
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
        } catch (java.lang.OutOfMemoryError e) {
        }
        recycleBitmap(bitMap);
        return ret;
    }

    public static void recycleBitmap(Bitmap bmp) {
        if (bmp != null && bmp != null) {
            if (!bmp.isRecycled()) {
                bmp.recycle();
            }
        }
    }
}
