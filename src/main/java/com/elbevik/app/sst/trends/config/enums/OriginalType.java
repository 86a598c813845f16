/*
 * Enumerates five original-work categories, each giving a Chinese display name and a drawable
 * resource id for its button. That resource id is also the lookup key: getItem and getItemName
 * scan values() in declaration order and stop at the first constant whose drawable matches.
 */
package com.elbevik.app.sst.trends.config.enums;

import com.elbevik.app.sst.trends.R;

/**
 * 原创天地，硕果累累等模块中存在下面五种
 * 类型：
 */

public enum OriginalType {
    COMPOSITION{
        @Override
        public String getName() {
            return "作文";
        }

        @Override
        public int getValue() {
            return R.drawable.btn_original_composition;
        }
    },
    CALLIGRAPHY{
        @Override
        public String getName() {
            return "书法";
        }

        @Override
        public int getValue() {
            return R.drawable.btn_original_handwriting;
        }
    },
    HANDWORK{
        @Override
        public String getName() {
            return "手工";
        }

        @Override
        public int getValue() {
            // Same drawable as CALLIGRAPHY, so a lookup by this id stops at CALLIGRAPHY first:
            // getItem(R.drawable.btn_original_handwriting) returns CALLIGRAPHY and getItemName
            // gives 书法.
            return R.drawable.btn_original_handwriting;
        }
    },
    PAINTING{
        @Override
        public String getName() {
            return "绘画";
        }

        @Override
        public int getValue() {
            return R.drawable.btn_original_painting;
        }
    },
    PHOTOGRAPHY{
        @Override
        public String getName() {
            return "摄影";
        }

        @Override
        public int getValue() {
            return R.drawable.btn_original_photo;
        }
    },

    ;
    public abstract String getName();

    public abstract int getValue();

    /**
     * Returns null when no constant uses the given drawable id, so callers must check the result
     * before using it.
     */
    public static OriginalType getItem(int value){
        for (OriginalType item : values()) {
            if (item.getValue() == value){
                return  item;
            }
        }
        return null;
    }

    /**
     * Falls back to an empty string rather than null when nothing matches.
     */
    public static String getItemName(int value){
        for (OriginalType item : values()) {
            if (item.getValue() == value){
                return  item.getName();
            }
        }
        return "";
    }

}
