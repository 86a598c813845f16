/*
 * Builds Glide RequestOptions presets for the app's image views, with one static factory per kind
 * of image. Each call returns a new RequestOptions that the caller applies to a Glide load. Most
 * presets disable animation, decode as RGB_565, set placeholder and error drawables and cache
 * everything on disk; they differ in crop, target size and drawables. The two avatar presets add a
 * signature built from the avatar change time stored by AppSpUtil, so a new time gives new cache
 * keys and forces a fresh load.
 */
package com.elbevik.app.sst.common.util;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.AppContextLike;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.model.Account;

/**
 * Builds a fresh RequestOptions on every call, so a caller changing its result does not affect
 * other callers.
 */
public class ImageGlideOptionsUtil {

    /**
     * Private so the class is used only through its static factories.
     */
    private ImageGlideOptionsUtil () {
    }

    /**
     * 用户头像预览默认图
     */
    public static RequestOptions optImageUserHead() {
        // The MediaStoreSignature adds the saved avatar change time to the cache key, and its
        // other two arguments are fixed. After AppSpUtil.setAvatarChangeTime, earlier cached
        // avatars no longer match. PREFER_RGB_565 uses two bytes per pixel instead of four.
        return new RequestOptions()
                .dontAnimate()
                .signature(new MediaStoreSignature("1", AppSpUtil.getAvatarChangeTime(AppContextLike.instance),1))
                .circleCrop()
                .placeholder(R.drawable.circle_head_student)
                .error(R.drawable.circle_head_student)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_RGB_565);
    }

    public static RequestOptions optImageAd() {
        // Applies no crop transform, and uses the ad placeholder for both loading and failure.
        return  new RequestOptions()
                .dontAnimate()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.ic_placeholder_ad)
                .error(R.drawable.ic_placeholder_ad)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions optImageBig() {
        // centerCrop fills the view and trims the overflow. The same big placeholder serves
        // loading and error.
        return new RequestOptions()
                .dontAnimate()
                .centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.ic_placeholder_big)
                .error(R.drawable.ic_placeholder_big)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions optImageBig2() {
        // Same as optImageBig but without centerCrop.
        return new RequestOptions()
                .dontAnimate()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.ic_placeholder_big)
                .error(R.drawable.ic_placeholder_big)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * 大图，原始尺寸，无错误图
     */
    public static RequestOptions optImageBigNoLoading() {
        // Target.SIZE_ORIGINAL for both sides loads at the source's pixel size instead of the
        // view's size. No error drawable is set.
        return new RequestOptions()
                .dontAnimate()
                .fitCenter()
                .override(Target.SIZE_ORIGINAL)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.ic_placeholder_big)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * 大图，不限制大小，不压缩
     */
    public static RequestOptions optImageBigUncompressed() {
        // Has the same settings as optImageBig2.
        return new RequestOptions()
                .dontAnimate()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.ic_placeholder_big)
                .error(R.drawable.ic_placeholder_big)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions optImageSmall() {
        // The small counterpart of optImageBig, center-cropped with the small placeholder.
        return new RequestOptions()
                .dontAnimate()
                .centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.ic_placeholder_small)
                .error(R.drawable.ic_placeholder_small)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * 小图，无错误图
     */
    public static RequestOptions optImageSmallNoLoading() {
        // Sets no error drawable and no crop.
        return new RequestOptions()
                .dontAnimate()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.ic_placeholder_small)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions optImageSmallNoLoading(int mWidth, int mHeight) {
        // override fixes the decoded size at mWidth by mHeight pixels whatever the view size is.
        // Unlike the no-argument overload, it also sets an error drawable.
        return new RequestOptions()
                .dontAnimate()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.ic_placeholder_small)
                .error(R.drawable.ic_placeholder_small)
                .override(mWidth,mHeight)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }
    public static RequestOptions optImageBigNoLoading2() {
        // Center-cropped with the big placeholder and no error drawable.
        return new RequestOptions()
                .dontAnimate()
                .centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.ic_placeholder_big)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * 小图，不压缩
     */
    public static RequestOptions optImageSmallUncompressed() {
        // Has the same settings as optImageSmallNoLoading, plus an error drawable.
        return new RequestOptions()
                .dontAnimate()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.ic_placeholder_small)
                .error(R.drawable.ic_placeholder_small)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * 小图，不压缩,修改宽,高
     */
    public static RequestOptions optImageSmallUncompressed(int mWidth, int mHeight) {
        // Decodes at mWidth by mHeight pixels with no crop.
        return new RequestOptions()
                .dontAnimate()
                .override(mWidth,mHeight)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.ic_placeholder_small)
                .error(R.drawable.ic_placeholder_small)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * 门户首页默认背景图
     */
    public static RequestOptions optImagePortalHome() {
        // Sets only a placeholder and no error drawable.
        return new RequestOptions()
                .dontAnimate()
                .placeholder(R.drawable.portal_main_bg)
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions optImageCYZZ() {
        // Uses the medal loading drawable for both states.
        return new RequestOptions()
                .dontAnimate()
                .placeholder(R.drawable.btn_medal_loading)
                .error(R.drawable.btn_medal_loading)
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }


    public static RequestOptions optImageNews() {
        // Uses the small placeholder for both states, with no crop.
        return new RequestOptions()
                .dontAnimate()
                .placeholder(R.drawable.ic_placeholder_small)
                .error(R.drawable.ic_placeholder_small)
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions optDefaultUserHead(String userId) {
        // 3 is the role used when userId is empty.
        int roletype = 3;
        // For a non-empty id, the first character is parsed as the role. For example "2abc" gives
        // 2, and Account.getUserAvatarByRole(2) then supplies both the placeholder and the error
        // drawable.
        if (StringUtils.isEmpty(userId)) {
            roletype = 3;
        } else {
            // 用户id首位表示角色类型
            roletype = StringUtils.toInt((Object) userId.substring(0, 1));
        }

        // Sets no disk cache strategy, so Glide's default applies. The signature works as in
        // optImageUserHead.
        return new RequestOptions()
                .circleCrop()
                .signature(new MediaStoreSignature("1", AppSpUtil.getAvatarChangeTime(AppContextLike.instance),1))
                .dontAnimate()
                .placeholder(Account.getUserAvatarByRole(roletype))
                .error(Account.getUserAvatarByRole(roletype))
                .format(DecodeFormat.PREFER_RGB_565);
    }

    public static RequestOptions optDefaultFamilyCoverImage() {
        // Sets only a placeholder.
        return new RequestOptions()
                .dontAnimate()
                .placeholder(R.drawable.family_state_empt)
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * 顶部默认背景图
     */
    public static RequestOptions optDefaultTopBg() {
        // Uses bg_clear for both states.
        return new RequestOptions()
                .dontAnimate()
                .placeholder(R.drawable.bg_clear)
                .error(R.drawable.bg_clear)
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions optGridEditView() {
        // Uses the no-picture drawable for both states.
        return new RequestOptions()
                .dontAnimate()
                .placeholder(R.drawable.imgscan_pictures_no)
                .error(R.drawable.imgscan_pictures_no)
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions optHeadOptions(int resource) {
        // Crops to a circle and uses the caller's drawable resource id for both placeholder and
        // error.
        return new RequestOptions()
                .dontAnimate()
                .circleCrop()
                .placeholder(resource)
                .error(resource)
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions optNoneOptions() {
        // A base preset with no transform and no drawables.
        return new RequestOptions()
                .dontAnimate()
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions optGIF(){
        // Omits dontAnimate, which in Glide turns animated images into static ones, so GIFs play.
        // Memory and disk caching are both skipped, so each load fetches and decodes the source
        // again.
        return new RequestOptions()
                .placeholder(R.drawable.imgscan_pictures_no)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }
}
