/*
 * Compresses a list of picture files into JPEG copies in one folder on a background thread. The
 * builder calls gather the folder, the paths and the quality. launch runs compressAll off the main
 * thread and hands its whole list, or its first failure, to the listener through a main-looper
 * Handler. Each path becomes an ImageSource2 that a CompressEngine reads and writes to a numbered
 * file.
 */
package com.elbevik.app.library.image.compress;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses pictures into a folder off the main thread:
 * ImageCompressor.with(context, dir).load(paths).quality(95).launch(listener). The listener gets the
 * compressed files in the order of the paths, on the main thread.
 */
public class ImageCompressor {

    public interface CompressListener {
        void onSuccess(List<File> files);

        void onError(Throwable e);
    }

    private static final int DEFAULT_QUALITY = 60;

    private final File targetDir;

    private final List<String> paths = new ArrayList<>();

    private int quality = DEFAULT_QUALITY;

    private ImageCompressor(String targetDir) {
        this.targetDir = new File(targetDir);
    }

    /**
     * The context is not used; only the folder path is kept.
     */
    public static ImageCompressor with(Context context, String targetDir) {
        return new ImageCompressor(targetDir);
    }

    /**
     * Appends, so repeated calls add to the paths already loaded.
     */
    public ImageCompressor load(List<String> paths) {
        this.paths.addAll(paths);
        return this;
    }

    /**
     * JPEG quality, 0 to 100.
     */
    public ImageCompressor quality(int quality) {
        this.quality = quality;
        return this;
    }

    public void launch(final CompressListener listener) {
        // Made before the thread starts, so results always reach the main thread whatever thread
        // calls launch.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<File> files = compressAll();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(files);
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }, "ImageCompressor").start();
    }

    private List<File> compressAll() throws IOException {
        // The result of mkdirs is ignored, so a folder that cannot be made surfaces later as a
        // write failure.
        targetDir.mkdirs();
        List<File> files = new ArrayList<>();
        // One timestamp is shared by the whole batch, and the index keeps names apart: the third
        // path becomes IMG_<stamp>_2.jpg.
        long stamp = System.currentTimeMillis();
        for (int i = 0; i < paths.size(); i++) {
            final String path = paths.get(i);
            ImageSource2 source = new ImageSource2() {
                @Override
                public InputStream openStream() throws IOException {
                    // Returns a new stream on each call, as CompressEngine needs when it rereads
                    // the source.
                    return new FileInputStream(path);
                }

                @Override
                public String getCacheKey() {
                    return path;
                }
            };
            File target = new File(targetDir, "IMG_" + stamp + "_" + i + ".jpg");
            // Passing false selects JPEG, which matches the .jpg name.
            files.add(new CompressEngine(source, target, false).compress(quality));
        }
        return files;
    }
}
