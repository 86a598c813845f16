/*
 * School subjects, each with a code from 1 to 11 and a Chinese label, both supplied by overrides
 * of the abstract getValue and getName. The codes are consecutive and distinct in declaration
 * order, so CHINESE is 1 and HISTORYANDSOCIETY is 11. No lookup from code to constant is declared
 * here; one would need a scan of values() like GradeLevel.getItem.
 */
package com.elbevik.app.sst.common.constants;

public enum SubjectType {
    /**
     * Codes start at 1, not 0, so for every constant ordinal() is one less than getValue(). The
     * two must not be used interchangeably; CHINESE has ordinal 0 but code 1.
     */
    CHINESE{
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "语文";
        }
    },
    MATH{
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "数学";
        }
    },
    ENGLISH{
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getName() {
            return "英语";
        }
    },
    SCIENCE{
        @Override
        public int getValue() {
            return 4;
        }

        @Override
        public String getName() {
            return "科学";
        }
    },
    PHYSICS{
        @Override
        public int getValue() {
            return 5;
        }

        @Override
        public String getName() {
            return "物理";
        }
    },
    CHEMISTRY{
        @Override
        public int getValue() {
            return 6;
        }

        @Override
        public String getName() {
            return "化学";
        }
    },
    BIOLOGY{
        @Override
        public int getValue() {
            return 7;
        }

        @Override
        public String getName() {
            return "生物";
        }
    },
    GEOGRAPHY{
        @Override
        public int getValue() {
            return 8;
        }

        @Override
        public String getName() {
            return "地理";
        }
    },
    POLITICS{
        @Override
        public int getValue() {
            return 9;
        }

        @Override
        public String getName() {
            return "政治思品";
        }
    },
    HISTORY{
        @Override
        public int getValue() {
            return 10;
        }

        @Override
        public String getName() {
            return "历史";
        }
    },
    HISTORYANDSOCIETY{
        @Override
        public int getValue() {
            return 11;
        }

        @Override
        public String getName() {
            return "历史与社会";
        }
    };

    /**
     * Inserting a constant in the middle would shift ordinal() values but not these fixed codes,
     * which are what getValue returns.
     */
    public abstract int getValue();

    public abstract String getName();
}
