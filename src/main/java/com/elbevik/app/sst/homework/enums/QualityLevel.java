/*
 * Defines minimum score requirements: 0 for none, plus 60, 70 and 85. Each level has a full label
 * that includes the score and a shorter level-only label, and getQualityName picks one of the two
 * for a stored score.
 */
package com.elbevik.app.sst.homework.enums;

/**
 * 合格<良好<优秀
 */
public enum QualityLevel {
    /**
     * Code 0 means no minimum, and both of its labels are identical, so the label flag makes no
     * difference for it.
     */
    QUALITY_DEFAULT {
        @Override
        public String getName() {
            return "无最低要求";
        }
        @Override
        public String getValueLevel() {
            return "无最低要求";
        }

        @Override
        public int getValue() {
            return 0;
        }
    },
    QUALITY_60 {
        @Override
        public String getName() {
            return "成绩达到60分(合格)";
        }
        @Override
        public String getValueLevel() {
            return "成绩达到合格";
        }

        @Override
        public int getValue() {
            return 60;
        }
    },
    QUALITY_70 {
        @Override
        public String getName() {
            return "成绩达到70分(良好)";
        }
        @Override
        public String getValueLevel() {
            return "成绩达到良好";
        }

        @Override
        public int getValue() {
            return 70;
        }
    },
    QUALITY_85 {
        @Override
        public String getName() {
            return "成绩达到85分(优秀)";
        }
        @Override
        public String getValueLevel() {
            return "成绩达到优秀";
        }

        @Override
        public int getValue() {
            return 85;
        }
    };



    public abstract String getName();
    public abstract String getValueLevel();

    public abstract int getValue();

    /**
     * When isHasTwoName is true this returns the full label with the score, and when false the
     * level-only label; for example, (70, false) gives "成绩达到良好". Scores are matched exactly, not
     * by range, so any other score such as 65 falls back to QUALITY_DEFAULT's name whatever the
     * flag.
     */
    public static String getQualityName(int value,boolean isHasTwoName) {
        for (QualityLevel item : QualityLevel.values())
            if (item.getValue() == value)
                return isHasTwoName?item.getName():item.getValueLevel();
        return QUALITY_DEFAULT.getName();
    }
}
