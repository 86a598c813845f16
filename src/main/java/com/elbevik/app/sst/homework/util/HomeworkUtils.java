/*
 * Static helpers for homework screens. They map a numeric type code to a TaskType, map a score to
 * a colour resource or a level word through fixed inclusive bands, and pop up a horizontal action
 * menu whose width grows with its labels.
 */
package com.elbevik.app.sst.homework.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.listener.PositionClickListener;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.enums.InteractionAction;
import com.elbevik.app.sst.homework.enums.TaskType;
import com.elbevik.app.sst.homework.widget.OperateMenuPopup;

import java.util.List;

/**
 * 作业工具类
 *
 */

public class HomeworkUtils {

    /**
     * 将数值工作类型转换为枚举类型
     *
     * @param value 工作类型
     */
    public static TaskType toWorkType(int value) {
        // Only 1, 2 and 3 get their own types; every other value, including 0 and negatives, falls
        // back to WORD.
        if (1 == value) {
            return TaskType.PHOTO;
        } else if (2 == value) {
            return TaskType.AUDIO;
        } else if (3 == value) {
            return TaskType.VIDEO;
        }
        return TaskType.WORD;
    }

    /**
     * 根据分数获取字体颜色
     *
     * @param score   分数
     */
    public static int getScoreColor(Context context, float score) {
        return ColorUtils.getColor(context, getScoreColorRes(score));
    }

    /**
     * 根据分数获取字体颜色
     *
     * @param score 分数
     */
    public static int getScoreColorRes(float score) {
        // The bands are inclusive: 0–59 red, 60–69 orange, 70–84 blue and 85–100 green, so 72
        // gives blue. A float such as 59.5 or 84.5, a negative score or one above 100 matches no
        // band and keeps black.
        int resId = R.color.black;
        if (score >= 0 && score <= 59) {
            resId = R.color.score_red;
        } else if (score >= 60 && score <= 69) {
            resId = R.color.score_orange;
        } else if (score >= 70 && score <= 84) {
            resId = R.color.score_blue;
        } else if (score >= 85 && score <= 100) {
            resId = R.color.score_green;
        }
        return resId;
    }

    /**
     * Uses the same bands as getScoreLevelText's colour counterpart; a score outside every band
     * keeps the first-band text.
     */
    public static String getScoreLevelText(float score) {
        String level = "加油";
        if (score >= 0 && score <= 59) {
            level = "加油";
        } else if (score >= 60 && score <= 69) {
            level = "合格";
        } else if (score >= 70 && score <= 84) {
            level = "良好";
        } else if (score >= 85 && score <= 100) {
            level = "优秀";
        }
        return level;
    }
    /**
     * A null or empty list returns without showing anything.
     */
    public static void showOperateMenu(final Activity activity, View anchor, List<InteractionAction> items, final PositionClickListener listener) {
        if (items == null || items.size() == 0) {
            return;
        }
        // Width in dp is 70 per item, plus 15 for each unit by which half a label's length exceeds
        // 2. For example, three items where one label has length 8 (count 4) give 210 + 2×15 =
        // 240.
        int baseWidth = 70;
        int appendWidth = 15;
        int startWidth = 2;
        int width = items.size() * baseWidth;
        for (InteractionAction item : items) {
            int count = StringUtils.getLength(item.getName()) / 2;
            if (count > startWidth) {
                width += (count - startWidth) * appendWidth;
            }
        }
        // The dp width and a fixed 36 dp height are converted to pixels, the units the popup is
        // sized in.
        final OperateMenuPopup popup = new OperateMenuPopup(activity, AppUtils.dp2px(activity, (float) width),
                AppUtils.dp2px(activity, 36.0F), items);
        popup.setAnimationStyle(com.elbevik.app.sst.common.R.style.cricleBottomAnimation);
        // The popup closes before the caller's listener gets the position, so the listener must be
        // non-null.
        popup.showAt(anchor, new PositionClickListener() {
            @Override
            public void onClick(int position) {
                popup.dismiss();
                listener.onClick(position);
            }
        });
        popup.update();
    }
}
