/*
 * Maps each of three video providers to a fixed integer code (1, 2, 3) and a display name, through
 * per-constant overrides of two abstract getters. The codes are written by hand, so they do not
 * follow ordinal(), which starts at 0.
 */
package com.elbevik.app.sst.common.constant.enums;

public enum VideoCompany {
    HK {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "海康";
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
    };

    /**
     * Each constant must override this, so adding a provider means choosing a new code that does
     * not collide with 1 to 3.
     */
    public abstract int getValue();

    public abstract String getName();

}
