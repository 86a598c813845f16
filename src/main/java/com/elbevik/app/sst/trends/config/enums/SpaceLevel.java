/*
 * Gives each space level a Chinese display name and a string code: 0 for personal, 1 for class and
 * 2 for school.
 */
package com.elbevik.app.sst.trends.config.enums;

/**
 * Constants:空间等级:个人(0),班级(1),学校(2)
 * 
 *
 */
public enum SpaceLevel {
    PERSONAL {
        @Override
        public String getName() {
            return "个人空间";
        }

        @Override
        public String getValue() {
            return "0";
        }
    },
    CLASS {
        @Override
        public String getName() {
            return "班级空间";
        }

        @Override
        public String getValue() {
            return "1";
        }
    },
    SCHOOL {
        @Override
        public String getName() {
            return "学校空间";
        }

        @Override
        public String getValue() {
            return "2";
        }
    };

    public abstract String getName();

    /**
     * The code is a String, not an int, so compare it with equals rather than with ==.
     */
    public abstract String getValue();

}
