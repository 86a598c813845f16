package com.elbevik.app.sst.common.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.account.model.Account;

/**
 * Static factory for Universal Image Loader display options. Every preset decodes as RGB_565, two
 * bytes per pixel, with no alpha.
 */
public class ImageOptionsUtil {
    private ImageOptionsUtil() {
    }

    public static DisplayImageOptions optImageUserHead() {
        return new DisplayImageOptions.Builder()
                .c(R.drawable.circle_head_student)
                .d(
                        R.drawable.circle_head_student)
                .b(R.drawable.circle_head_student).a(false)
                .d(true).b(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d();
    }

    /**
     * The first character of the name selects the role for the default avatar. An empty name falls
     * back to role 3. Example: "2abc" gives role 2.
     */
    public static DisplayImageOptions optDefaultUserHead(String name) {
        int role = StringUtils.isEmpty(name) ? 3 : StringUtils.toInt(name.substring(0, 1));
        return new DisplayImageOptions.Builder()
                .c(Account.getUserAvatarByRole(role))
                .d(
                        Account.getUserAvatarByRole(role))
                .b(Account.getUserAvatarByRole(role)).a(false)
                .d(true).b(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d();
    }

    public static DisplayImageOptions optIconNoticeGroup() {
        return new DisplayImageOptions.Builder()
                .c(R.drawable.icon_communication_group)
                .d(
                        R.drawable.icon_communication_group)
                .b(R.drawable.icon_communication_group).a(false)
                .d(true).b(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d();
    }

    public static DisplayImageOptions optImageAd() {
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d(
                        R.drawable.ic_empty_ad)
                .c(R.drawable.ic_empty_ad).b(R.drawable.ic_empty_ad)
                .d(true).d();
    }

    public static DisplayImageOptions optImageBig() {
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d(
                        R.drawable.ic_empty_big)
                .c(R.drawable.ic_empty_big).b(R.drawable.ic_empty_big)
                .d(true).d();
    }

    public static DisplayImageOptions optImageBig2() {
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d(
                        R.drawable.ic_empty_big)
                .c(R.drawable.ic_empty_big).b(R.drawable.ic_empty_big)
                .d(true).d();
    }

    /**
     * Unlike optImageBig, this preset does not make the call that passes ic_empty_big to b().
     */
    public static DisplayImageOptions optImageBigNoLoading() {
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d(
                        R.drawable.ic_empty_big)
                .c(R.drawable.ic_empty_big).d(true).d();
    }

    /**
     * No scale type is set here, unlike optImageBig.
     */
    public static DisplayImageOptions optImageBigUncompressed() {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d(
                        R.drawable.ic_empty_big)
                .c(R.drawable.ic_empty_big).b(R.drawable.ic_empty_big)
                .d(true).d();
    }

    public static DisplayImageOptions optImageSmall() {
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d(
                        R.drawable.ic_empty_small)
                .c(R.drawable.ic_empty_small).b(R.drawable.ic_empty_small)
                .d(true).d();
    }

    /**
     * Same as optImageSmall without the call that passes the drawable to b().
     */
    public static DisplayImageOptions optImageSmallNoLoading() {
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d(
                        R.drawable.ic_empty_small)
                .c(R.drawable.ic_empty_small)
                .d(true).d();
    }

    /**
     * Same as optImageSmall without a scale type.
     */
    public static DisplayImageOptions optImageSmallUncompressed() {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d(
                        R.drawable.ic_empty_small)
                .c(R.drawable.ic_empty_small).b(R.drawable.ic_empty_small)
                .d(true).d();
    }

    public static DisplayImageOptions optImagePortalHome() {
        return new DisplayImageOptions.Builder()
                .c(R.drawable.portal_main_bg)
                .d(
                        R.drawable.portal_main_bg)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d(true).d();
    }


    public static DisplayImageOptions optImageCYZZ() {
        return new DisplayImageOptions.Builder()
                .d(true).b(R.drawable.btn_medal_loading)
                .d(R.drawable.btn_medal_loading)
                .c(R.drawable.btn_medal_loading)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d();
    }

    public static DisplayImageOptions optImageTrendsSecondClass() {
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d(true)
                .b(R.drawable.icon_growpath_classroom)
                .d(R.drawable.icon_growpath_classroom)
                .c(R.drawable.icon_growpath_classroom)
                .d();
    }

    /**
     * The caller supplies the drawable id, and all three builder calls use it.
     */
    public static DisplayImageOptions optImageNews(int pic) {
        return new DisplayImageOptions.Builder()
                .d(true).b(pic)
                .d(pic)
                .c(pic)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d();
    }

    public static DisplayImageOptions optDefaultFamilyCoverImage() {
        return new DisplayImageOptions.Builder().c(R.drawable.family_state_empt)
                .d(R.drawable.family_state_empt)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d(true).d();
    }

    public static DisplayImageOptions optDefaultTopBg() {
        return new DisplayImageOptions.Builder()
                .c(R.drawable.bg_clear)
                .d(
                        R.drawable.bg_clear)
                .b(R.drawable.bg_clear).a(false)
                .d(true).b(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d();
    }
}
