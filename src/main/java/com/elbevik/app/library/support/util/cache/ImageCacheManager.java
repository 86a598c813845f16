/*
 * Empties Glide's memory cache on the main thread and its disk cache on a thread other than the
 * main one, whichever thread the caller is on.
 */
package com.elbevik.app.library.support.util.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * Empties the image loader's memory and disk caches, each on the thread it has to run on.
 */
public class ImageCacheManager {

    public static void clearCache(Context context) {
        // The application context ties the lookup to the app rather than to the calling screen.
        final Glide glide = Glide.get(context.getApplicationContext());
        Runnable clearDisk = new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        };
        // On the main thread, memory is cleared at once and the disk work goes to a new thread;
        // otherwise memory clearing is posted to the main looper and the disk cache is cleared on
        // the calling thread, which blocks until it is done.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            glide.clearMemory();
            new Thread(clearDisk).start();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    glide.clearMemory();
                }
            });
            clearDisk.run();
        }
    }
}
