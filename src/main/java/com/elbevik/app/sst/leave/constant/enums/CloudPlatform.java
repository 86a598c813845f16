/*
 * Lists four camera cloud platforms. Each constant overrides both abstract methods to return a
 * fixed numeric code from 1 to 4 and a Chinese display name, which repeats the mapping in the
 * class comment.
 */
package com.elbevik.app.sst.leave.constant.enums;

/**
 * 云平台
 *
 * 1---海康萤石
 * 2---楠木
 * 3---登虹
 * 4--海康千里眼
 */
public enum CloudPlatform {

    HK_EZVIZ {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "海康萤石";
        }
    },
    NM {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "楠木";
        }
    },
    DH {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getName() {
            return "登虹";
        }
    },
    HK_QLY {
        @Override
        public int getValue() {
            return 4;
        }

        @Override
        public String getName() {
            return "海康千里眼";
        }
    };

    /**
     * Codes are hard-coded in each constant rather than taken from ordinal(), so reordering the
     * constants changes ordinal() but leaves getValue() the same.
     */
    public abstract int getValue();

    public abstract String getName();
}
