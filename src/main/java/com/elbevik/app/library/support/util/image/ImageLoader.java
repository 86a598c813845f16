package com.elbevik.app.library.support.util.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Loads pictures (URLs, file paths, content URIs) into views and targets through Glide.
 */
public class ImageLoader {

    public static void displayImage(Context context, String url, ImageView imageView) {
        displayImage(context, url, imageView, new RequestOptions());
    }

    public static void displayImage(Context context, String url, ImageView imageView, RequestOptions options) {
        displayImage(context, url, imageView, options, null);
    }

    public static void displayImage(Context context, String url, ImageView imageView, RequestOptions options,
                                    RequestListener listener) {
        RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(context).load(url).apply(options);
        if (listener != null) {
            request = request.listener(listener);
        }
        request.into(imageView);
    }

    /**
     * Loads the picture at its own size, not scaled to the view.
     */
    public static void loadImageOriginal(Context context, String url, ImageView imageView, RequestOptions options) {
        displayImage(context, url, imageView, options.clone().override(Target.SIZE_ORIGINAL));
    }

    /**
     * Loads url into target as a bitmap, showing thumbUrl (when given) until it arrives; listener
     * hears of the outcome.
     */
    public static void loadImage(Context context, String url, String thumbUrl, RequestOptions options,
                                 Target<BitmapDrawable> target, RequestListener listener) {
        RequestBuilder<BitmapDrawable> request = Glide.with(context).as(BitmapDrawable.class).load(url).apply(options)
                .listener(listener);
        if (thumbUrl != null && thumbUrl.length() > 0) {
            request = request.thumbnail(Glide.with(context).as(BitmapDrawable.class).load(thumbUrl).apply(options));
        }
        request.into(target);
    }
}
