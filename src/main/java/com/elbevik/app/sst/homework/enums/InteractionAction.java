/*
 * Pairs each interaction action with a drawable resource id from the common R class and a display
 * label, and maps an id back to an action. Several actions reuse one drawable, so an id does not
 * identify an action uniquely, and reverse lookups depend on declaration order.
 */
package com.elbevik.app.sst.homework.enums;

import com.elbevik.app.sst.common.R;

/**
 * @describe 带图标的互动操作枚举
 */

public enum InteractionAction {
    //推荐
    RECOMMEND {
        @Override
        public int getValue() {
            return R.drawable.btn_interaction_share;
        }

        @Override
        public String getName() {
            return "推荐";
        }
    },
    //分享
    SHARE {
        @Override
        public int getValue() {
            return R.drawable.btn_interaction_share;
        }

        @Override
        public String getName() {
            return "分享";
        }
    },
    //评论
    COMMENT {
        @Override
        public int getValue() {
            return R.drawable.btn_interaction_comment;
        }

        @Override
        public String getName() {
            return "评论";
        }
    },
    //赞
    UNPRAISE {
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
    PRAISED {
        @Override
        public int getValue() {
            return R.drawable.btn_interaction_like;
        }

        @Override
        public String getName() {
            return "已赞";
        }
    },
    //置顶推荐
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
        @Override
        public int getValue() {
            // COPY returns 0 instead of a drawable id, and 0 is never a valid Android resource id,
            // so getItem(0) resolves to COPY.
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

    public abstract String getName();

    public abstract int getValue();

    /**
     * Scans values() in declaration order and returns the first action whose drawable id matches,
     * or null. Because RECOMMEND and SHARE share one id, that id always yields RECOMMEND. In the
     * same way, the like icon yields UNPRAISE, the recommend icon yields TOP and the comment icon
     * yields COMMENT, never PRAISED, CANCELTOP or REVIEW.
     */
    public static InteractionAction getItem(int value) {
        for (InteractionAction item : InteractionAction.values())
            if (item.getValue() == value)
                return item;
        return null;
    }

    /**
     * Uses the same first-match scan, so a shared id gives the earlier action's label; for
     * example, the share icon gives "推荐". An unmatched id gives an empty string.
     */
    public static String getItemName(int value) {
        for (InteractionAction item : InteractionAction.values())
            if (item.getValue() == value)
                return item.getName();
        return "";
    }
}
