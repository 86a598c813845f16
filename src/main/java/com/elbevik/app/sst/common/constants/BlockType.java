/*
 * Two block kinds, BLOCK_DEFAULT with code 0 and BLOCK_ONE with code 1, each giving a display
 * label through getNameValue. The codes follow declaration order.
 */
package com.elbevik.app.sst.common.constants;

/**
 * 区块
 * 类名: BlockType
 */
public enum BlockType {
    BLOCK_DEFAULT{
        @Override
        public int getValue() {return 0;}

        @Override
        public String getNameValue() {
            return "默认";
        }
    },

    BLOCK_ONE {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getNameValue() {
            return "区块1";
        }
    };

    /**
     * A new block constant must override both abstract methods, as Java requires for an enum that
     * declares them.
     */
    public abstract int getValue();

    public abstract String getNameValue();

    public static ModuleType get(int type) {
        ModuleType[] all = ModuleType.values();
        for (ModuleType item : all) {
            if (item.getValue() == type) {
                return item;
            }
        }
        return null;
    }
}
