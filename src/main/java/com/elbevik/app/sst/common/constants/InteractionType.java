/*
 * Interaction actions, each pairing a drawable resource id from R with a Chinese button label.
 * getValue returns that icon id rather than a unique code. Several pairs share one drawable:
 * RECOMMEND and SHARE, UNPRAISE and PRAISED, TOP and CANCELTOP, and COMMENT and REVIEW. The static
 * lookups therefore return the first constant in declaration order that uses a given drawable.
 */
package com.elbevik.app.sst.common.constants;

import com.elbevik.app.sst.R;

public enum InteractionType {
    RECOMMEND{
        @Override
        public int getValue() {
            return R.drawable.btn_interaction_share;
        }

        @Override
        public String getName() {
            return "推荐";
        }
    },

    SHARE{
        @Override
        public int getValue() {
            return R.drawable.btn_interaction_share;
        }

        @Override
        public String getName() {
            return "分享";
        }
    },

    COMMENT{
        @Override
        public int getValue() {
            return R.drawable.btn_interaction_comment;
        }

        @Override
        public String getName() {
            return "评论";
        }
    },
    //未赞
    UNPRAISE{
        @Override
        public int getValue() {
            return R.drawable.btn_interaction_like;
        }

        @Override
        public String getName() {
            return "赞";
        }
    },
    //已赞
    PRAISED{
        // PRAISED shares UNPRAISE's drawable, so the icon value cannot tell liked from not liked;
        // only the label differs.
        @Override
        public int getValue() {
            return R.drawable.btn_interaction_like;
        }

        @Override
        public String getName() {
            return "已赞";
        }
    },
    //推荐
    TOP {
        @Override
        public int getValue() {
            return R.drawable.btn_interaction_recommend;
        }

        @Override
        public String getName() {
            return "置顶推荐";
        }
    },
    //取消推荐
    CANCELTOP {
        @Override
        public int getValue() {
            return R.drawable.btn_interaction_recommend;
        }

        @Override
        public String getName() {
            return "取消推荐";
        }
    },
    //写点评
    REVIEW {
        @Override
        public int getValue() {
            return R.drawable.btn_interaction_comment;
        }

        @Override
        public String getName() {
            return "写点评";
        }
    },
    //复制
    COPY {
        // COPY returns 0 rather than an R.drawable id. Android resource ids are nonzero, so
        // getItem(0) finds COPY.
        @Override
        public int getValue() {
            return 0;
        }

        @Override
        public String getName() {
            return "复制";
        }
    },
    //收藏
    COLLECTION {
        @Override
        public int getValue() {
            return R.drawable.btn_interaction_collection;
        }

        @Override
        public String getName() {
            return "收藏";
        }
    };

    public abstract int getValue();

    public abstract String getName();

    /**
     * Scans in declaration order. Passing R.drawable.btn_interaction_like returns UNPRAISE, never
     * PRAISED, and an id that no constant uses returns null.
     */
    public static InteractionType getItem(int code) {
        InteractionType[] all = values();
        for (InteractionType item : all) {
            if (item.getValue() == code) {
                return item;
            }
        }
        return null;
    }

    /**
     * Uses the same first-match scan but returns the label, or an empty string when no constant
     * uses the id. The comment drawable gives COMMENT's label, not REVIEW's.
     */
    public static String getItemName(int code) {
        InteractionType[] all = values();
        for (InteractionType item : all) {
            if (item.getValue() == code) {
                return item.getName();
            }
        }
        return "";
    }
}
