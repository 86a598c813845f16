/*
 * Kinds of data operation (query, insert, update and delete), each with an int code and a display
 * label. FUNCTION_DEFAULT uses -1, so it stays apart from the four operation codes 0 to 3.
 */
package com.elbevik.app.sst.common.constants;

/**
 * 功能性质：查，增，删，改
 * 类名: FunctionType
 */
public enum FunctionType {
    FUNCTION_DEFAULT {
        @Override
        public int getValue() {
            return -1;
        }

        @Override
        public String getNameValue() {
            return "默认";
        }
    },

    FUNCTION_SELECT {
        @Override
        public int getValue() {
            return 0;
        }

        @Override
        public String getNameValue() {
            return "查";
        }
    },

    FUNCTION_Insert {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getNameValue() {
            return "增";
        }
    },

    FUNCTION_Update {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getNameValue() {
            return "更新";
        }
    },

    FUNCTION_Delete {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getNameValue() {
            return "删除";
        }
    };

    /**
     * The codes are distinct across constants, so a code maps back to at most one constant. No
     * lookup method is declared in this enum.
     */
    public abstract int getValue();

    public abstract String getNameValue();

}
