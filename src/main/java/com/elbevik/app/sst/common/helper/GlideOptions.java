/*
 * Builds Glide RequestOptions presets for the app's image views, and each call returns a new
 * object. Most presets combine dontAnimate, RGB_565 decoding (two bytes per pixel instead of
 * four), a placeholder of matching size, and caching of both source and transformed data on disk.
 * The avatar presets add a signature built from the avatar change time held in AppPrefs, read
 * through AppContextLike.instance.
 */
package com.elbevik.app.sst.common.helper;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.AppContextLike;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.model.Account;

public class GlideOptions {

    private GlideOptions() {
    }

    // 用户头像
    public static RequestOptions getAvatarOptions() {
        // MediaStoreSignature takes the avatar change time as its date value. After
        // AppPrefs.setAvatarChangeTime, the cache key changes, so cached avatars are fetched and
        // transformed again; the "1" mime type and orientation 1 stay fixed.
        return new RequestOptions().dontAnimate()
                .signature(new MediaStoreSignature("1", AppPrefs.getAvatarChangeTime(AppContextLike.instance), 1))
                .circleCrop()
                .placeholder(R.drawable.circle_head_student)
                .error(R.drawable.circle_head_student)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_RGB_565);
    }

    // banner图片
    public static RequestOptions getAdOptions() {
        return new RequestOptions().dontAnimate().format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.ic_placeholder_ad).error(R.drawable.ic_placeholder_ad)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions getBigCropOptions() {
        // centerCrop fills the target bounds and cuts off the overflow; getBigOptions below is the
        // same chain without the crop.
        return new RequestOptions().dontAnimate().centerCrop().format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.ic_placeholder_big).error(R.drawable.ic_placeholder_big)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

    }

    public static RequestOptions getBigOptions() {
        return new RequestOptions().dontAnimate().format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.ic_placeholder_big).error(R.drawable.ic_placeholder_big)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions getBigNoFadeOptions() {
        // dontTransform drops any transformation, and override(Integer.MIN_VALUE), Glide's
        // Target.SIZE_ORIGINAL value, loads the image at its full source size. No error drawable
        // is set here.
        return new RequestOptions().dontAnimate()
                .dontTransform()
                .override(Integer.MIN_VALUE)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.ic_placeholder_big)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions getBigFitOptions() {
        // Produces the same options as getBigOptions.
        return new RequestOptions().dontAnimate().format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.ic_placeholder_big).error(R.drawable.ic_placeholder_big)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions getSmallCropOptions() {
        // Small-placeholder counterpart of getBigCropOptions.
        return new RequestOptions().dontAnimate().centerCrop().format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.ic_placeholder_small).error(R.drawable.ic_placeholder_small)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions getSmallOptions() {
        return new RequestOptions().dontAnimate().format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.ic_placeholder_small)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions getSizedOptions(int width, int height) {
        // Decodes to the given width and height in pixels instead of the view's size.
        return new RequestOptions().dontAnimate().format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.ic_placeholder_small).error(R.drawable.ic_placeholder_small).override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    //其他用户头像
    public static RequestOptions getUserAvatarOptions(String userCode) {
        // the first character of the user code selects the role; 3 when empty
        int roleCode = StringUtils.isEmpty(userCode)?3:StringUtils.toInt(userCode.substring(0, 1));
        // The role digit picks both the placeholder and error avatars, e.g. "2abc" gives role 2
        // and an empty code gives 3. The signature uses the same avatar change time as
        // getAvatarOptions, so one change invalidates every avatar loaded with either preset. No
        // diskCacheStrategy is set, so Glide's default applies.
        return new RequestOptions().circleCrop()
                .signature(new MediaStoreSignature("1", AppPrefs.getAvatarChangeTime(AppContextLike.instance), 1))
                .dontAnimate()
                .placeholder(Account.getUserAvatarByRole(roleCode)).error(Account.getUserAvatarByRole(roleCode))
                .format(DecodeFormat.PREFER_RGB_565);
    }

    public static RequestOptions getScanPictureOptions() {
        // Skips the memory cache, so each load decodes again from disk or source; unlike most
        // presets, it keeps Glide's default animation and decode format.
        return new RequestOptions()
                .placeholder(R.drawable.imgscan_pictures_no)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions getBigCenterOptions() {
        return new RequestOptions()
                .dontAnimate()
                .centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.ic_placeholder_big)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions getSmallCenterOptions() {
        // Like getBigCenterOptions with the small placeholder, but it also skips the memory cache.
        return new RequestOptions()
                .dontAnimate()
                .centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.ic_placeholder_small)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions getSmallFitOptions() {
        return new RequestOptions()
                .dontAnimate()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.ic_placeholder_small)
                .error(R.drawable.ic_placeholder_small)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions getSizedSmallOptions(int width, int height) {
        // Same settings as getSizedOptions in a different order; the order of these independent
        // calls does not change the result.
        return new RequestOptions()
                .dontAnimate()
                .override(width, height)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.ic_placeholder_small)
                .error(R.drawable.ic_placeholder_small)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }
}
