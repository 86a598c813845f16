/*
 * App modules, each with an int code and a Chinese display label. The codes are sparse: -1 for
 * DEFAULT, a few small codes (1, 4, 6, 20 and 34), and a consecutive run from 100 to 108. Every
 * code is distinct, so get and the static getNameValue(int) each map a code to at most one
 * constant by a linear scan over values().
 */
package com.elbevik.app.sst.common.constants;

/**
 * 模式：各个模块
 * 类名: ModuleType
 */
public enum ModuleType {
    /**
     * DEFAULT uses -1, which lies outside every other code in this enum.
     */
    DEFAULT{
        @Override
        public int getValue() {return -1;}

        @Override
        public String getNameValue() {
            return "默认";
        }
    },

    NOTE {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getNameValue() {
            return "通知";
        }
    },

    KQ {
        @Override
        public int getValue() {
            return 4;
        }

        @Override
        public String getNameValue() {
            return "考勤";
        }
    },

    GROWING {
        @Override
        public int getValue() {
            return 6;
        }

        @Override
        public String getNameValue() {
            return "成长档案";
        }
    },

    ZY {
        @Override
        public int getValue() {
            return 20;
        }

        @Override
        public String getNameValue() {
            return "作业";
        }
    },

    VISITORRECORD {//访客记录
        @Override
        public int getValue() {
            return 34;
        }

        @Override
        public String getNameValue() {
            return "访客记录";
        }
    },

    /**
     * SCHOOL begins the consecutive run, 100 through ZY_LIST at 108. Any new constant needs a code
     * not already used; otherwise both lookups return only the one declared first.
     */
    SCHOOL {
        @Override
        public int getValue() {
            return 100;
        }

        @Override
        public String getNameValue() {
            return "校园空间（全园）";
        }
    },

    CLASS {
        @Override
        public int getValue() {
            return 101;
        }

        @Override
        public String getNameValue() {
            return "班级空间";
        }
    },

    GARDENBOOK {
        @Override
        public int getValue() {
            return 102;
        }

        @Override
        public String getNameValue() {
            return "园本";
        }
    },

    FIND {
        @Override
        public int getValue() {
            return 103;
        }

        @Override
        public String getNameValue() {
            return "发现";
        }
    },

    MY {
        @Override
        public int getValue() {
            return 104;
        }

        @Override
        public String getNameValue() {
            return "我的";
        }
    },

    FILEMANAGEMENT {
        @Override
        public int getValue() {
            return 105;
        }

        @Override
        public String getNameValue() {
            return "档案管理";
        }
    },

    INTERACTIVE_COMMUNICATION {
        @Override
        public int getValue() {
            return 106;
        }

        @Override
        public String getNameValue() {
            return "互动交流";
        }
    },

    SET_UP {
        @Override
        public int getValue() {
            return 107;
        }

        @Override
        public String getNameValue() {
            return "设置";
        }
    },

    ZY_LIST {
        @Override
        public int getValue() {
            return 108;
        }

        @Override
        public String getNameValue() {
            return "作业列表";
        }
    };

    public abstract int getValue();

    public abstract String getNameValue();

    /**
     * Returns the constant whose code equals type, or null when none does. For example, 20 gives
     * ZY, while 2 or 109 give null.
     */
    public static ModuleType get(int type) {
        ModuleType[] all = values();
        for (ModuleType item : all) {
            if (item.getValue() == type) {
                return item;
            }
        }
        return null;
    }

    /**
     * A static overload beside the abstract instance getNameValue(); passing an int selects this
     * one. It gives the label for a code, or an empty string if the code is unknown. For example,
     * 34 gives VISITORRECORD's label.
     */
    public static String getNameValue(int type) {
        ModuleType[] all = values();
        for (ModuleType item : all) {
            if (item.getValue() == type) {
                return item.getNameValue();
            }
        }
        return "";
    }
}
