/*
 * Builds one shared Glide request setup for account images: no animation, a fixed placeholder
 * while loading, and disk caching of everything.
 */
package com.elbevik.app.sst.account.helper;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elbevik.app.sst.account.R;

public class ImageOptions {

    public static RequestOptions buildImageOptions() {
        // When honoured, RGB_565 stores 2 bytes per pixel rather than 4, so a 100x100 bitmap takes
        // about 20 KB instead of 40 KB and has no alpha.
        return new RequestOptions()
                .dontAnimate()
                .placeholder(R.drawable.account_family_state_empt)
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }
}
