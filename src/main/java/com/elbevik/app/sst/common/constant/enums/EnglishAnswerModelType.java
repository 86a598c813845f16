/*
 * Lists the two English answer modes, each overriding getValue() with code 1 or 2 and getName()
 * with its label; no lookup from code to constant is provided.
 */
package com.elbevik.app.sst.common.constant.enums;

public enum EnglishAnswerModelType {
    /** 英语作答模式：跟读、朗读 */
    READ_AFTER {
        @Override
        public String getName() {
            return "跟读";
        }

        @Override
        public int getValue() {
            return 1;
        }
    },
    READ_ALOUD {
        @Override
        public String getName() {
            return "朗读";
        }

        @Override
        public int getValue() {
            return 2;
        }
    };

    public abstract int getValue();

    public abstract String getName();
}
