/*
 * Names the two reading modes, read-after with code 1 and read-aloud with code 2; unlike most
 * enums here, it has no lookup from a code back to a constant.
 */
package com.elbevik.app.sst.homework.enums;

/**
 * @description：朗读模式
 */
public enum ReadMode {
    READ_AFTER {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "跟读";
        }
    },
    READ_ALOUD {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "朗读";
        }
    };

    public abstract String getName();

    public abstract int getValue();
}
