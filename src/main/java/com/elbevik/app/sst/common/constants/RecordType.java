/*
 * Record categories, each with an int code and a Chinese label, found by code through get and the
 * static getName(int). The codes are not unique: PAPER and CHILDWORD both use 1, and WRITE and
 * HANDWORK both use 2. Both lookups scan values() in declaration order and return the first match,
 * so the later constant of each pair is never returned by code. The codes run from 0 to 12, then
 * 19, 20 and 21.
 */
package com.elbevik.app.sst.common.constants;

/**
 * 描述: 记录的类型
 */
public enum  RecordType {
    GROWING {
        @Override
        public int getValue() {
            return 0;
        }

        @Override
        public String getName() {
            return "成长";
        }
    },
    PAPER {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "作文";
        }
    },
    /**
     * CHILDWORD has the same code 1 as PAPER and is declared after it. So get(1) yields PAPER and
     * getName(1) yields PAPER's label, and reordering these two would change both results.
     */
    CHILDWORD {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "童言";
        }
    },
    WRITE {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "书法";
        }
    },
    /**
     * HANDWORK shares code 2 with WRITE, which is declared first, so get(2) returns WRITE.
     */
    HANDWORK {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "手工";
        }
    },
    DRAW {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getName() {
            return "绘画";
        }
    },
    PHOTO {
        @Override
        public int getValue() {
            return 4;
        }

        @Override
        public String getName() {
            return "摄影";
        }
    },
    REWARD {
        @Override
        public int getValue() {
            return 5;
        }

        @Override
        public String getName() {
            return "硕果累累";
        }
    },
    READBOOK {
        @Override
        public int getValue() {
            return 6;
        }

        @Override
        public String getName() {
            return "读后感";
        }
    },

    ORIGINALWORLD {
        @Override
        public int getValue() {
            return 7;
        }

        @Override
        public String getName() {
            return "作文书法绘画摄影";
        }
    },

    CLASSROOM {
        @Override
        public int getValue() {
            return 8;
        }

        @Override
        public String getName() {
            return "第二课堂";
        }
    },

    CYZZ {
        @Override
        public int getValue() {
            return 9;
        }

        @Override
        public String getName() {
            return "雏鹰争章";
        }
    },

    CLASSPHOTO {
        @Override
        public int getValue() {
            return 10;
        }

        @Override
        public String getName() {
            return "相册";
        }
    },

    SYNC_CLASSROOM {
        @Override
        public int getValue() {
            return 11;
        }

        @Override
        public String getName() {
            return "同步课堂";
        }
    },

    SHARE_COURSEWARE {
        @Override
        public int getValue() {
            return 12;
        }

        @Override
        public String getName() {
            return "分享课件";
        }
    },

    /**
     * Codes 13 to 18 are used by no constant, so get(15) returns null and getName(15) returns an
     * empty string.
     */
    YOUER_ZP {
        @Override
        public int getValue() {
            return 19;
        }

        @Override
        public String getName() {
            return "作品";
        }
    },

    YOUER_CZDA {
        @Override
        public int getValue() {
            return 20;
        }

        @Override
        public String getName() {
            return "成长档案";
        }
    },

    //用户作业
    USER_HOMEWORK {
        @Override
        public int getValue() {
            return 21;
        }

        @Override
        public String getName() {
            return "用户作业";
        }
    };

    /**
     * Codes double as lookup keys. A new constant should take an unused code; otherwise the
     * constant declared first wins in both lookups.
     */
    public abstract int getValue();

    public abstract String getName();

    /**
     * A linear scan that returns the first constant whose code equals type, or null if none
     * matches. For example, get(21) gives USER_HOMEWORK.
     */
    public static RecordType get(int type){
        RecordType[] all = RecordType.values();
        for(RecordType item : all){
            if(item.getValue() == type){
                return item;
            }
        }
        return null;
    }

    /**
     * A static overload beside the abstract getName(). It returns the label of the first matching
     * constant, or an empty string rather than null, so getName(30) is empty.
     */
    public static String getName(int type){
        RecordType[] all = RecordType.values();
        for(RecordType item : all){
            if(item.getValue() == type){
                return item.getName();
            }
        }
        return "";
    }
}
