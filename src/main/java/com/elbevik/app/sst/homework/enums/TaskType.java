/*
 * Describes the four kinds of homework task, each keyed by an icon drawable id from the homework R
 * class. Each also has a title and a one-line description of how the student completes it.
 * getPeriod and getPeriodName look a task up by its icon id.
 */
package com.elbevik.app.sst.homework.enums;

import com.elbevik.app.sst.homework.R;

/**
 * @describe 任务类型枚举
 */

public enum TaskType {
    //家校通知单
    WORD {
        @Override
        public int getValue() {
            return R.drawable.homework_task_icon_a;
        }

        @Override
        public String getName() {
            return "家校通知单";
        }

        @Override
        public String getDesc() {
            return "由学生回复文字完成";
        }
    },
    //图片云学习
    PHOTO {
        @Override
        public int getValue() {
            return R.drawable.homework_task_icon_img;
        }

        @Override
        public String getName() {
            return "图片云学习";
        }

        @Override
        public String getDesc() {
            return "由学生拍摄图片完成";
        }
    },
    //音频云学习
    AUDIO {
        @Override
        public int getValue() {
            return R.drawable.homework_task_icon_more;
        }

        @Override
        public String getName() {
            return "音频云学习";
        }

        @Override
        public String getDesc() {
            return "由学生朗读一段声音完成";
        }
    },
    //视频云学习
    VIDEO {
        @Override
        public int getValue() {
            return R.drawable.homework_task_icon_video;
        }

        @Override
        public String getName() {
            return "视频云学习";
        }

        @Override
        public String getDesc() {
            return "由学生拍一段视频完成";
        }
    };

    public abstract String getName();
    public abstract String getDesc();

    public abstract int getValue();

    /**
     * Scans values() and returns the task whose icon id equals value, or null if none does; the
     * four icons are separately named resources, so each id maps to at most one task.
     */
    public static TaskType getPeriod(int value) {
        for (TaskType item : TaskType.values())
            if (item.getValue() == value)
                return item;
        return null;
    }
    /**
     * Returns the title of the matching task, or an empty string for an unmatched id; the
     * description cannot be reached by id through this enum.
     */
    public static String getPeriodName(int value) {
        for (TaskType item : TaskType.values())
            if (item.getValue() == value)
                return item.getName();
        return "";
    }

}
