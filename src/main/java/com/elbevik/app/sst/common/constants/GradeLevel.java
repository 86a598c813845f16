/*
 * Six grade levels, coded 11 to 16, each with a Chinese grade label. Static helpers scan values()
 * in declaration order to turn a code back into its constant or its label. A third helper builds a
 * list of WinChooseGrade items, one per grade.
 */
package com.elbevik.app.sst.common.constants;

import com.elbevik.app.sst.common.model.WinChooseGrade;

import java.util.ArrayList;
import java.util.List;

public enum GradeLevel {
    GRADEONE{
        @Override
        public int getValue() {
            return 11;
        }

        @Override
        public String getName() {
            return "一年级";
        }
    },
    GRADETWO{
        @Override
        public int getValue() {
            return 12;
        }

        @Override
        public String getName() {
            return "二年级";
        }
    },
    GRADETHREE{
        @Override
        public int getValue() {
            return 13;
        }

        @Override
        public String getName() {
            return "三年级";
        }
    },
    GRADEFOUR{
        @Override
        public int getValue() {
            return 14;
        }

        @Override
        public String getName() {
            return "四年级";
        }
    },
    GRADEFIVE{
        @Override
        public int getValue() {
            return 15;
        }

        @Override
        public String getName() {
            return "五年级";
        }
    },
    GRADESIX{
        @Override
        public int getValue() {
            return 16;
        }

        @Override
        public String getName() {
            return "六年级";
        }
    };

    public abstract int getValue();

    public abstract String getName();

    /**
     * Uses a linear scan. The codes are unique, so at most one constant matches. Returns null for
     * any code outside 11 to 16, such as 0 or 3.
     */
    public static GradeLevel getItem(int code) {
        GradeLevel[] all = values();
        for (GradeLevel item : all) {
            if (item.getValue() == code) {
                return item;
            }
        }
        return null;
    }

    /**
     * Uses the same scan as getItem but returns the label. It returns an empty string instead of
     * null when nothing matches, so 14 yields GRADEFOUR's label and 17 yields an empty string.
     */
    public static String getItemName(int code) {
        GradeLevel[] all = values();
        for (GradeLevel item : all) {
            if (item.getValue() == code) {
                return item.getName();
            }
        }
        return "";
    }

    /**
     * Builds a new list holding one WinChooseGrade per grade, in declaration order. Each item's
     * codeGBK is the code as decimal text (GRADETWO gives "12"), and its gradeName is the label.
     */
    public static List<WinChooseGrade> getGradeLsit(SubjectType subjectType) {
        List<WinChooseGrade> result = new ArrayList<>();
        for (GradeLevel value : GradeLevel.values()) {
            WinChooseGrade item = new WinChooseGrade();
            item.setCodeGBK("" + value.getValue());
            item.setGradeName(value.getName());
            result.add(item);
        }
        return result;
    }
}
