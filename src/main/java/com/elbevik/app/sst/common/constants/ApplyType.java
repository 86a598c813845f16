/*
 * Several small code sets share one enum: leave kinds coded 0 to 3, approval states (SubMit 0,
 * Pass 1, NoPass 2, and ALL at -1), and list tabs coded 1 to 4. Each constant overrides getValue
 * and getName. Codes restart in each group, so an int code alone does not pick one constant, and a
 * caller must already know which group it is reading.
 */
package com.elbevik.app.sst.common.constants;

/**
 * 申请类型，审批状态，请假类型
 */
public enum ApplyType {

    /**
     * The leave kinds, GongChai through BingJia, take codes 0 to 3 in declaration order.
     */
    GongChai {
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

    /**
     * The approval states start here. SubMit and Pass reuse codes 0 and 1 from the leave kinds, so
     * compare constants rather than codes when the group is not known.
     */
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
     * ALL sits inside the approval group with -1, a code no other constant in this enum uses.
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

    /**
     * The list tabs MyApply to Student take codes 1 to 4. Codes 1 to 3 are also held by leave
     * kinds, and 4 belongs only to Student.
     */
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
     * The numeric code of the constant, unique only within its own group.
     */
    public abstract int getValue();

    public abstract String getName();
}
