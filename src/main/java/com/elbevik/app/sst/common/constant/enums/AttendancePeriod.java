/*
 * Maps the six attendance period codes to enum constants and display names. Each constant supplies
 * its own getValue and getName, and the two static lookups walk values() until a code matches.
 */
package com.elbevik.app.sst.common.constant.enums;

public enum AttendancePeriod {
    /**
     * Codes run 1 to 6 in declaration order. Odd codes are entering school and even codes are
     * leaving, for morning, afternoon and evening in turn.
     */
    MORNING_IN {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "上午进校";
        }
    },
    MORNING_OUT {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "上午离校";
        }
    },
    AFTERNOON_IN {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getName() {
            return "下午进校";
        }
    },
    AFTERNOON_OUT {
        @Override
        public int getValue() {
            return 4;
        }

        @Override
        public String getName() {
            return "下午离校";
        }
    },
    EVENING_IN {
        @Override
        public int getValue() {
            return 5;
        }

        @Override
        public String getName() {
            return "晚上进校";
        }
    },
    EVENING_OUT {
        @Override
        public int getValue() {
            return 6;
        }

        @Override
        public String getName() {
            return "晚上离校";
        }
    };

    public abstract int getValue();

    public abstract String getName();

    /**
     * Returns null when no constant matches, for example for 0 or 7, so check the result before
     * calling methods on it.
     */
    public static AttendancePeriod getPeriod(int value) {
        for (AttendancePeriod item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        return null;
    }

    /**
     * Falls back to an empty string instead of null. For example, getPeriodName(4) passes
     * MORNING_IN through AFTERNOON_IN and returns the afternoon leaving name.
     */
    public static String getPeriodName(int value) {
        for (AttendancePeriod item : values()) {
            if (item.getValue() == value) {
                return item.getName();
            }
        }
        return "";
    }

}
