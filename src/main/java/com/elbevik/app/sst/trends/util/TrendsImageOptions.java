package com.elbevik.app.sst.trends.util;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide options of the trends screens.
 */
public class TrendsImageOptions {

    /**
     * Shows the drawable while loading and when the image can't be loaded.
     */
    public static RequestOptions createOptions(int placeholderResId) {
        return new RequestOptions().dontAnimate().centerCrop().placeholder(placeholderResId).error(placeholderResId);
    }
}
