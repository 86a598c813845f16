package com.elbevik.android.common.util.image;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Frees the pictures a photo screen had decoded once it closes.
 */
public class ActivityCollector {

    public static void release(Context context) {
        Glide.get(context).clearMemory();
    }
}
