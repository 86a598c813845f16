/*
 * Maps numeric attendance media codes to enum constants and display names. Each constant overrides
 * getValue and getName, and both static lookups scan values() in declaration order, returning the
 * first constant whose code matches.
 */
package com.elbevik.app.sst.common.constant.enums;

public enum AttendanceMediaType {
    VIDEO_ONE {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getName() {
            return "视频考勤";
        }
    },
    /**
     * Shares its display name with VIDEO_ONE, so getPeriodName cannot tell codes 3 and 4 apart.
     * Use getPeriod when the distinction matters.
     */
    VIDEO_TWO {
        @Override
        public int getValue() {
            return 4;
        }

        @Override
        public String getName() {
            return "视频考勤";
        }
    },
    /**
     * Declared before IMAGE, so declaration order (3, 4, 6, 5) does not follow code order.
     */
    VIDEO_DENGHONG {
        @Override
        public int getValue() {
            return 6;
        }

        @Override
        public String getName() {
            return "登虹视频考勤";
        }
    },
    IMAGE {
        @Override
        public int getValue() {
            return 5;
        }

        @Override
        public String getName() {
            return "图片考勤";
        }
    };

    public abstract int getValue();

    public abstract String getName();

    /**
     * Returns null for an unmatched code such as 1 or 2, so callers must check the result before
     * dereferencing it.
     */
    public static AttendanceMediaType getPeriod(int value) {
        for (AttendanceMediaType item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns an empty string rather than null on no match, so getPeriodName(7) can be displayed
     * directly.
     */
    public static String getPeriodName(int value) {
        for (AttendanceMediaType item : values()) {
            if (item.getValue() == value) {
                return item.getName();
            }
        }
        return "";
    }

}
