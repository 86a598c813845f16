/*
 * Enumerates question template kinds, each tied to an integer code and a Chinese display name. The
 * codes run from 1 to 10 in declaration order with no gaps. No reverse lookup is offered here, so
 * turning a code back into a constant needs a scan of values().
 */
package com.elbevik.app.sst.common.constant.enums;

public enum MissionQuestionTemplateType {
    /**
     * Codes start at 1, not 0, so each constant's ordinal() is one less than its getValue():
     * SINGLE is ordinal 0 and code 1, DIALOGUE is ordinal 9 and code 10. Reordering or inserting
     * constants breaks that relation.
     */
    SINGLE {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "单选模板";
        }
    },
    MULTIPLE {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "多选模板";
        }
    },
    BLANKS {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getName() {
            return "填空模板";
        }
    },
    BRIEF {
        @Override
        public int getValue() {
            return 4;
        }

        @Override
        public String getName() {
            return "简答模板";
        }
    },
    MATERIAL {
        @Override
        public int getValue() {
            return 5;
        }

        @Override
        public String getName() {
            return "大小题模板";
        }
    },
    PUNCTUATION {
        @Override
        public int getValue() {
            return 6;
        }

        @Override
        public String getName() {
            return "断句模板";
        }
    },
    TEXT {
        @Override
        public int getValue() {
            return 7;
        }

        @Override
        public String getName() {
            return "纯文字模板";
        }
    },
    IMAGE {
        @Override
        public int getValue() {
            return 8;
        }

        @Override
        public String getName() {
            return "纯图片模板";
        }
    },
    /**
     * WORD shares its constant name with MissionPublishType.WORD, but the two belong to different
     * enums and carry unrelated values.
     */
    WORD {
        @Override
        public int getValue() {
            return 9;
        }

        @Override
        public String getName() {
            return "词语/单词模板";
        }
    },
    DIALOGUE {
        @Override
        public int getValue() {
            return 10;
        }

        @Override
        public String getName() {
            return "对话模板";
        }
    };

    /**
     * Each constant overrides both abstract methods, so a new constant that omits either one fails
     * to compile.
     */
    public abstract int getValue();
    public abstract String getName();
}
