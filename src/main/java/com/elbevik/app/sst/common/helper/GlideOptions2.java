/*
 * Shared Glide request options: no animation, one drawable for loading and errors, 2-byte RGB_565
 * pixels and disk caching of both source and transformed images.
 */
package com.elbevik.app.sst.common.helper;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elbevik.app.sst.R;

public class GlideOptions2 {
    public static RequestOptions defaultImageOptions() {
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .placeholder(R.drawable.frame_no_data)
                .error(R.drawable.frame_no_data)
                .format(DecodeFormat.PREFER_RGB_565)//每个像素使用2个字节
                .diskCacheStrategy(DiskCacheStrategy.ALL);//硬盘缓存策略
        return options;
    }
}
