package com.elbevik.app.library.support.util.image;

import com.bumptech.glide.request.RequestOptions;

/**
 * The Glide options the image screens load with.
 */
public class ImageLoadOptions {

    public static RequestOptions getDefault() {
        return new RequestOptions();
    }

    /**
     * Decodes at most width x height pixels.
     */
    public static RequestOptions ofSize(int width, int height) {
        return new RequestOptions().override(width, height);
    }
}
