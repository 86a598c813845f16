/*
 * Names the two school types by integer code, 0 for the default Klxt and 1 for SST, each with a
 * description, and offers no lookup from a code.
 */
package com.elbevik.app.sst.homework.enums;

/**
 * 学校类型
 */
public enum SchoolType {
    Klxt {
        @Override
        public int getValue() {
            return 0;
        }

        @Override
        public String getDesc() {
            return "缺省快乐学堂";
        }
    },
    SST {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getDesc() {
            return "师生通";
        }
    };
    public abstract String getDesc();

    public abstract int getValue();
}
