/*
 * Numbers the question templates 1 to 10 with display names covering single and multiple choice,
 * fill-in-the-blank and short answer. The others are grouped questions, punctuation, plain text,
 * plain image, word and dialogue. The codes are consecutive and unique, but the enum itself has no
 * method that turns a code back into a constant.
 */
package com.elbevik.app.sst.homework.enums;

/**
 * @describe 模板种类枚举
 */

public enum TemplateType {
    //单选模板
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
    //多选模板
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
    //填空模板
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
    //简答模板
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
    //大小题模板
    MATERIAL {
        // Code 5 is the template whose label pairs a main question with smaller questions under
        // it.
        @Override
        public int getValue() {
            return 5;
        }

        @Override
        public String getName() {
            return "大小题模板";
        }
    },
    //断句模板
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
    //纯文字模板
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
    //纯图片模板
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
    //词语/单词模板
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
    //对话模板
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
     * Every constant overrides both abstract methods, so a new template must supply its own name
     * and a code not already taken (11 onward) to keep codes unique.
     */
    public abstract String getName();

    public abstract int getValue();
}
