/*
 * Maps each school grade to a display name and a numeric code, with static lookups by code and a
 * builder for a grade choice list filtered by mission subject. getItem and getItemName scan
 * values() in declaration order and fall back to null or an empty string when no code matches.
 * getGradeLsit copies each kept grade's code, as text, and its name into a new WinChooseGrade.
 */
package com.elbevik.app.sst.common.constant.enums;

import com.elbevik.app.sst.common.model.WinChooseGrade;

import java.util.ArrayList;
import java.util.List;

/**
 * Grade codes run from 11 to 16 for grades one to six, so the code minus 10 gives the grade
 * number. For example, 13 is grade three, while ordinal() would give 2.
 */
public enum GradeEnum {
    GRADEONE {
        @Override
        public String getName() {
            return "一年级";
        }

        @Override
        public int getValue() {
            return 11;
        }
    },
    GRADETWO {
        @Override
        public String getName() {
            return "二年级";
        }

        @Override
        public int getValue() {
            return 12;
        }
    },
    GRADETHREE {
        @Override
        public String getName() {
            return "三年级";
        }

        @Override
        public int getValue() {
            return 13;
        }
    },
    GRADEFOUR {
        @Override
        public String getName() {
            return "四年级";
        }

        @Override
        public int getValue() {
            return 14;
        }
    },
    GRADEFIVE {
        @Override
        public String getName() {
            return "五年级";
        }

        @Override
        public int getValue() {
            return 15;
        }
    },
    GRADESIX {
        @Override
        public String getName() {
            return "六年级";
        }

        @Override
        public int getValue() {
            return 16;
        }
    };

    public abstract String getName();

    public abstract int getValue();

    /**
     * 通过编码查年级
     */
    public static GradeEnum getItem(int value) {
        // Linear scan over the six constants; their codes 11 to 16 are distinct, so the first
        // match is the only one.
        for (GradeEnum grade : GradeEnum.values()) {
            if (grade.getValue() == value) {
                return grade;
            }
        }

        // Callers must check for null: any code outside 11 to 16, such as an ordinal like 2, ends
        // here.
        return null;
    }

    /**
     * 通过编码查年级名称
     */
    public static String getItemName(int value) {
        for (GradeEnum grade : GradeEnum.values()) {
            if (grade.getValue() == value) {
                return grade.getName();
            }
        }

        // Unlike getItem, an unknown code gives an empty string rather than null.
        return "";
    }

    /**
     * 获取年级选择列表（英语不含一、二年级）
     */
    public static List<WinChooseGrade> getGradeLsit(MissionSubject subject) {
        List<WinChooseGrade> list = new ArrayList<WinChooseGrade>();
        for (GradeEnum g : GradeEnum.values()) {
            // For ENGLISH, grades one and two are skipped, so the list starts at code 13 and holds
            // four entries instead of six.
            if (subject == MissionSubject.ENGLISH && (g == GRADEONE || g == GRADETWO)) {
                continue;
            }
            WinChooseGrade grade = new WinChooseGrade();
            // Concatenating with an empty string turns the int code into its decimal text, so 14
            // becomes "14".
            grade.setCodeGBK(g.getValue() + "");
            grade.setGradeName(g.getName());
            list.add(grade);
        }
        return list;
    }
}
