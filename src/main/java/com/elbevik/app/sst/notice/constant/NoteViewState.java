/*
 * Gives each view state of a notice a fixed integer code and a display label, and getEnum maps a
 * code back to its constant.
 */
package com.elbevik.app.sst.notice.constant;

/**
 * Description   公告的查看状态
 */

public enum NoteViewState {

    READ {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getNameValue() {
            return "已浏览";
        }
    },
    UNREAD {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getNameValue() {
            return "未浏览";
        }
    },
    UNINTALL {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getNameValue() {
            return "未安装客户端";
        }
    };

    public abstract int getValue();     //状态的数值
    public abstract String getNameValue();      //状态的含义

    /**
     * Linear scan of values() in declaration order: code 2 returns UNREAD, while an unmatched code
     * such as 0 returns null, so callers need a null check.
     */
    public static NoteViewState getEnum(int value) {
        for (NoteViewState e : values()) {
            if (e.getValue() == value) {
                return e;
            }
        }
        return null;
    }
}
