/*
 * Holds several groups of leave-related constants, as listed in the Javadoc, each overriding
 * getValue() with a hard-coded int code and getName() with a label. No lookup from code to
 * constant exists here, and codes repeat across the groups. A stored code is therefore meaningful
 * only when the caller already knows which group it belongs to.
 */
package com.elbevik.app.sst.common.constant.enums;

public enum LeaveManageType {
    /**
     * 公差，私假，事假，病假，提交，通过，全部，不通过，我的申请，我审核的，学生公示，学生列表
     */
    GongChai {
        // 0 is shared with SubMit, so a stored 0 cannot be mapped back to a single constant
        // without knowing which field it came from.
        @Override
        public int getValue() {
            return 0;
        }

        @Override
        public String getName() {
            return "公差";
        }

    },
    SiJia {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "私假";
        }

    },
    ShiJia {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "事假";
        }

    },
    BingJia {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getName() {
            return "病假";
        }

    },

    SubMit {
        @Override
        public int getValue() {
            return 0;
        }

        @Override
        public String getName() {
            return "提交";
        }

    },
    Pass {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "通过";
        }

    },
    /**
     * -1 is the only negative code here and no other constant reuses it, unlike 0 to 3, which each
     * appear on two or three constants.
     */
    ALL {
        @Override
        public int getValue() {
            return -1;
        }

        @Override
        public String getName() {
            return "全部";
        }

    },
    NoPass {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "不通过";
        }

    },
    MyApply {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "我的申请";
        }

    },
    MyAudit {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "我审核的";
        }

    },
    StudentNotice {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getName() {
            return "学生公示";
        }

    },
    Student {
        @Override
        public int getValue() {
            return 4;
        }

        @Override
        public String getName() {
            return "学生列表";
        }

    };

    /**
     * Codes are not unique across constants, so they cannot identify a constant on their own. For
     * example, 2 belongs to ShiJia, NoPass and MyAudit, and only 4 (Student) and -1 (ALL) appear
     * once.
     */
    public abstract int getValue();

    public abstract String getName();
}
