/*
 * Maps each homework state to a fixed integer code from 0 to 3 and a display label, and turns a
 * stored code back into a constant or label by a linear scan over values().
 */
package com.elbevik.app.sst.homework.enums;

public enum HomeworkState {
    //缺省
    STATE_NONE {
        @Override
        public int getValue() {
            return 0;
        }

        @Override
        public String getName() {
            return "缺省";
        }
    },
    //进行中
    STATE_DOING {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "进行中";
        }
    },

    //待发布
    STATE_TO_PUBLISH {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "代发布";
        }
    },
    //已截止
    STATE_END {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getName() {
            return "已截止";
        }
    };

    public abstract String getName();

    public abstract int getValue();

    /**
     * Returns the constant whose code equals value, or null for any code outside 0 to 3; for
     * example, getItem(2) gives STATE_TO_PUBLISH and getItem(4) gives null.
     */
    public static HomeworkState getItem(int value) {
        for (HomeworkState item : HomeworkState.values())
            if (item.getValue() == value)
                return item;
        return null;
    }

    /**
     * Runs the same scan as getItem but yields the label, and gives an empty string rather than
     * null for an unknown code.
     */
    public static String getItemName(int value) {
        for (HomeworkState item : HomeworkState.values())
            if (item.getValue() == value)
                return item.getName();
        return "";
    }
}
