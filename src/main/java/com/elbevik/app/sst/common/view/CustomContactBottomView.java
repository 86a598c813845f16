/*
 * Footer bar for the contact picker. It shows how many users, groups, grades and classes are
 * selected, opens a preview of the selection when the summary is tapped, and posts the selection
 * on RxBus with code 66 when confirm is tapped. Each call to setStatisticsText replaces the text
 * and both click listeners, so the listeners act on the result from the most recent call.
 */
package com.elbevik.app.sst.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.model.ContactSelectResult;
import com.elbevik.app.sst.common.view.activity.CommonContactPreviewAct;

public class CustomContactBottomView extends RelativeLayout {
    private Context context;

    private View rlBottom;
    private TextView tvSelectStatistics;
    private TextView tvConfirm;

    public CustomContactBottomView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public CustomContactBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public void initView(Context context) {
        View layoutView = LayoutInflater.from(context).inflate(R.layout.layout_include_select_contact_footer, this);
        tvSelectStatistics = (TextView) layoutView.findViewById(R.id.tv_select_statistics);
        tvConfirm = (TextView) layoutView.findViewById(R.id.tv_confirm);
        rlBottom = layoutView.findViewById(R.id.rl_bottom);

        // Starts with no selection, so the bar shows only the base text and both listeners exist
        // before any result arrives.
        setStatisticsText(null);
    }

    /**
     * 设置底部统计栏
     */
    public void setStatisticsText(final ContactSelectResult result) {
        // A null result leaves every count at zero, and no part is appended.
        int gradeCount = 0;
        int classCount = 0;
        int userCount = 0;
        int groupCount = 0;
        if (result != null) {
            userCount = result.getUserCount();
            groupCount = result.getGroupCount();
            gradeCount = result.getGradeCount();
            classCount = result.getClassCount();
        }
        StringBuilder sp = new StringBuilder(context.getString(R.string.common_contact_choose_text));
        if (userCount > 0) {
            sp.append("人:" + userCount);
        }
        if (groupCount > 0) {
            // A comma goes before a part only when an earlier part was written. For example, users
            // 0, groups 2 and grades 1 give the base text followed by "组:2,年级:1".
            sp.append((userCount > 0 ? "," : "") + "组:" + groupCount);
        }
        if (gradeCount > 0) {
            sp.append((userCount + groupCount > 0 ? "," : "") + "年级:" + gradeCount);
        }
        if (classCount > 0) {
            sp.append((userCount + groupCount + gradeCount > 0 ? "," : "") + "班级:" + classCount);
        }
        tvSelectStatistics.setText(sp.toString());
        tvSelectStatistics.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                String name = tvSelectStatistics.getText().toString().trim();
                // Skips the preview when the trimmed text matches the base string, which is what
                // zero counts produce.
                if (!name.equals(context.getString(R.string.common_contact_choose_text))) {
                    CommonContactPreviewAct.start(context, result);
                }
            }
        });
        tvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                // Confirm does not check the counts. It posts the captured result under code 66
                // even when that result is null.
                RxBus.getInstance().postWithCode(66, result);
            }
        });
    }

    /**
     * true makes the bar visible, and false removes it from layout with GONE.
     */
    public void setGone(boolean isVisible) {
        rlBottom.setVisibility(isVisible ? VISIBLE : GONE);
    }

}
