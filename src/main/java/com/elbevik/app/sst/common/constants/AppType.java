/*
 * Three app kinds, Native, H5 and Hybird, each overriding getValue to give a fixed code of 0, 1 or
 * 2 and getNameValue to give a display label. The codes are distinct and follow declaration order.
 */
package com.elbevik.app.sst.common.constants;

public enum  AppType {
    Native {
        @Override
        public int getValue() {
            return 0;
        }

        @Override
        public String getNameValue() {
            return "原生app";
        }
    },

    H5 {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getNameValue() {
            return "h5";
        }
    },

    Hybird {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getNameValue() {
            return "混合app";
        }
    };


    public abstract int getValue();

    public abstract String getNameValue();
}
