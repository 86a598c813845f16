/*
 * Each static method returns a newly built DisplayImageOptions. The presets differ in which
 * drawable stands in while loading, for an empty URI and on failure, in the decode scale type, and
 * in caching. Five presets cache on disk as well as in memory: user head, default user head, group
 * icon, top background and album. The others cache in memory only. Two presets take an argument:
 * optDefaultUserHead picks its avatar from a name, and optImageNews takes the drawable id
 * directly.
 */
package com.elbevik.app.sst.common.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.model.Account;

/**
 * Static factory for Universal Image Loader display options. Every preset decodes as RGB_565, two
 * bytes per pixel, with no alpha.
 */
public class ImageOptionsUtil {
    /**
     * The private constructor keeps the class from being instantiated, since every member is
     * static.
     */
    private ImageOptionsUtil() {
    }

    /**
     * One circular student head drawable covers the loading, empty-URI and failure states.
     * IN_SAMPLE_POWER_OF_2 lets the loader shrink the decoded bitmap only by factors of 2, 4, 8
     * and so on.
     */
    public static DisplayImageOptions optImageUserHead() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.circle_head_student)
                .showImageForEmptyUri(
                        R.drawable.circle_head_student)
                .showImageOnFail(R.drawable.circle_head_student).resetViewBeforeLoading(false)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * The first character of the name selects the role for the default avatar. An empty name falls
     * back to role 3. Example: "2abc" gives role 2.
     */
    public static DisplayImageOptions optDefaultUserHead(String name) {
        // Only the first character is parsed, so a name like "25x" still gives role 2, not 25.
        int role = StringUtils.isEmpty(name) ? 3 : StringUtils.toInt(name.substring(0, 1));
        // The same role feeds all three placeholders, so loading, empty and failed states show one
        // avatar. IN_SAMPLE_INT allows any whole-number shrink factor. For example, a 1000px image
        // for a 300px view can decode at 333px (factor 3), where the power-of-two setting stops at
        // 500px (factor 2).
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(Account.getUserAvatarByRole(role))
                .showImageForEmptyUri(
                        Account.getUserAvatarByRole(role))
                .showImageOnFail(Account.getUserAvatarByRole(role)).resetViewBeforeLoading(false)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * No scale type is set. Like the avatar presets, this one caches on disk.
     */
    public static DisplayImageOptions optIconNoticeGroup() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_communication_group)
                .showImageForEmptyUri(
                        R.drawable.icon_communication_group)
                .showImageOnFail(R.drawable.icon_communication_group).resetViewBeforeLoading(false)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * The ad placeholder covers all three states. The image is cached in memory but not on disk.
     */
    public static DisplayImageOptions optImageAd() {
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(
                        R.drawable.ic_empty_ad)
                .showImageOnLoading(R.drawable.ic_empty_ad).showImageOnFail(R.drawable.ic_empty_ad)
                .cacheInMemory(true).build();
    }

    /**
     * Differs from optImageBig2 only in the scale type; both use ic_empty_big for every state.
     */
    public static DisplayImageOptions optImageBig() {
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(
                        R.drawable.ic_empty_big)
                .showImageOnLoading(R.drawable.ic_empty_big).showImageOnFail(R.drawable.ic_empty_big)
                .cacheInMemory(true).build();
    }

    /**
     * Uses IN_SAMPLE_INT, so the decoded size can land closer to the target than with the
     * power-of-two factor in optImageBig.
     */
    public static DisplayImageOptions optImageBig2() {
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(
                        R.drawable.ic_empty_big)
                .showImageOnLoading(R.drawable.ic_empty_big).showImageOnFail(R.drawable.ic_empty_big)
                .cacheInMemory(true).build();
    }

    /**
     * Unlike optImageBig, this preset does not make the call that passes ic_empty_big to b().
     */
    public static DisplayImageOptions optImageBigNoLoading() {
        // The loading and empty-URI placeholders are still ic_empty_big, and the scale type
        // matches optImageBig.
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(
                        R.drawable.ic_empty_big)
                .showImageOnLoading(R.drawable.ic_empty_big).cacheInMemory(true).build();
    }

    /**
     * No scale type is set here, unlike optImageBig.
     */
    public static DisplayImageOptions optImageBigUncompressed() {
        // With no scale type set, the decode size depends on the loader's own default, not on a
        // choice made here.
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(
                        R.drawable.ic_empty_big)
                .showImageOnLoading(R.drawable.ic_empty_big).showImageOnFail(R.drawable.ic_empty_big)
                .cacheInMemory(true).build();
    }

    /**
     * Small-image counterpart of optImageBig, with ic_empty_small in all three states.
     */
    public static DisplayImageOptions optImageSmall() {
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(
                        R.drawable.ic_empty_small)
                .showImageOnLoading(R.drawable.ic_empty_small).showImageOnFail(R.drawable.ic_empty_small)
                .cacheInMemory(true).build();
    }

    /**
     * Same as optImageSmall without the call that passes the drawable to b().
     */
    public static DisplayImageOptions optImageSmallNoLoading() {
        // Loading and empty-URI states still show ic_empty_small; only the failure drawable is
        // left unset.
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(
                        R.drawable.ic_empty_small)
                .showImageOnLoading(R.drawable.ic_empty_small)
                .cacheInMemory(true).build();
    }

    /**
     * Same as optImageSmall without a scale type.
     */
    public static DisplayImageOptions optImageSmallUncompressed() {
        // Keeps all three ic_empty_small placeholders but sets no scale type.
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(
                        R.drawable.ic_empty_small)
                .showImageOnLoading(R.drawable.ic_empty_small).showImageOnFail(R.drawable.ic_empty_small)
                .cacheInMemory(true).build();
    }

    /**
     * Only the loading and empty-URI states have a drawable; no failure image and no scale type
     * are set.
     */
    public static DisplayImageOptions optImagePortalHome() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.portal_main_bg)
                .showImageForEmptyUri(
                        R.drawable.portal_main_bg)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).build();
    }


    /**
     * btn_medal_loading serves the loading, empty and failed states, with power-of-two subsampling
     * and memory caching.
     */
    public static DisplayImageOptions optImageCYZZ() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true).showImageOnFail(R.drawable.btn_medal_loading)
                .showImageForEmptyUri(R.drawable.btn_medal_loading)
                .showImageOnLoading(R.drawable.btn_medal_loading)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * The classroom icon fills all three placeholder states, with power-of-two subsampling and
     * memory caching only.
     */
    public static DisplayImageOptions optImageTrendsSecondClass() {
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.icon_growpath_classroom)
                .showImageForEmptyUri(R.drawable.icon_growpath_classroom)
                .showImageOnLoading(R.drawable.icon_growpath_classroom)
                .build();
    }

    /**
     * The caller supplies the drawable id, and all three builder calls use it.
     */
    public static DisplayImageOptions optImageNews(int pic) {
        // pic must be a drawable resource id, because the builder takes it as one for each state.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true).showImageOnFail(pic)
                .showImageForEmptyUri(pic)
                .showImageOnLoading(pic)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * The family cover shows family_state_empt while loading and for an empty URI. It has no
     * failure drawable and no scale type.
     */
    public static DisplayImageOptions optDefaultFamilyCoverImage() {
        return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.family_state_empt)
                .showImageForEmptyUri(R.drawable.family_state_empt)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).build();
    }

    /**
     * bg_clear is used for all three states, with both memory and disk caching but no scale type.
     */
    public static DisplayImageOptions optDefaultTopBg() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_clear)
                .showImageForEmptyUri(
                        R.drawable.bg_clear)
                .showImageOnFail(R.drawable.bg_clear).resetViewBeforeLoading(false)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * The album prompt drawable fills all three states. Images are kept in memory and on disk,
     * with no scale type set.
     */
    public static DisplayImageOptions optImageClassAlbum() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_album_pic_prompt)
                .showImageForEmptyUri(R.drawable.icon_album_pic_prompt)
                .showImageOnFail(R.drawable.icon_album_pic_prompt)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
