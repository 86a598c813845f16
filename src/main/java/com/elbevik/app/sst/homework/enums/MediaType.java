/*
 * Lists the media types a homework answer can attach, each keyed by a drawable id from the
 * homework module's R class and given a short label. getItem and getItemName map an id back to a
 * type by scanning values().
 */
package com.elbevik.app.sst.homework.enums;

import com.elbevik.app.sst.homework.R;

/**
 * @description：媒体种类枚举
 */
public enum MediaType {
    /* 小学照片*/
    XIAOXUE_PHOTO {
        @Override
        public int getValue() {
            return R.drawable.homework_botbar_photo;
        }

        @Override
        public String getName() {
            return "照片";
        }
    },
    /* 音频*/
    AUDIO {
        @Override
        public int getValue() {
            return R.drawable.homework_botbar_videon;
        }

        @Override
        public String getName() {
            return "音频";
        }
    },
    /* 小学视频*/
    XIAOXUE_VIDEO {
        @Override
        public int getValue() {
            return R.drawable.homework_botbar_video;
        }

        @Override
        public String getName() {
            return "视频";
        }
    };



    public abstract String getName();

    public abstract int getValue();

    /**
     * Returns the first type whose drawable id equals value, or null when none matches; the three
     * constants use differently named resources, so each id maps to one type.
     */
    public static MediaType getItem(int value) {
        for (MediaType item : MediaType.values())
            if (item.getValue() == value)
                return item;
        return null;
    }

    /**
     * Label counterpart of getItem, returning an empty string rather than null for an unmatched
     * id.
     */
    public static String getItemName(int value) {
        for (MediaType item : MediaType.values())
            if (item.getValue() == value)
                return item.getName();
        return "";
    }
}
