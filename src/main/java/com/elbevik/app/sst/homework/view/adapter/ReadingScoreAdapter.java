/*
 * Fills a grid with one score cell per WinChoosableItem, showing the item's code as the page label
 * and, for checked items, its score. The item name holds the score as text and is parsed on every
 * bind; tablets show the whole-number score and a read count, phones a level label. Unchecked
 * items show a red not-submitted text instead. Tapping a cell's score layout passes the item and
 * its position to the listener.
 */
package com.elbevik.app.sst.homework.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppListAdapter;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.util.HomeworkUtils;

import java.util.List;

/**
 * 功能描述：朗读作业分数列表
 */

public class ReadingScoreAdapter extends BaseAppListAdapter<WinChoosableItem> {
    private OnScoreClickListener listener;
    private boolean isTablet;

    public ReadingScoreAdapter(Context context, List<WinChoosableItem> data) {
        super(context, data);
        // Device type is read once here and applies to every cell.
        isTablet = AppConfig.isTabletDevice(context);
    }

    @Override
    public int getContentView(int i) {
        return R.layout.homework_grid_item_reading_score;
    }

    @Override
    public void onInitView(View view, final int position) {
        TextView tvPager = get(view, R.id.tv_pager);
        TextView tvScore = get(view, R.id.tv_score);
        TextView tvCount = get(view, R.id.tv_count);
        TextView tvNosubmit = get(view, R.id.tv_no_submit);
        // 容器
        View layoutScore = get(view, R.id.layout_score);

        final WinChoosableItem item = dataList.get(position);
        tvPager.setText(item.getCode());
        if (item.isChecked()) {
            // A checked item's name must parse as a float, or parseFloat throws
            // NumberFormatException during binding.
            float score = Float.parseFloat(item.getName());
            int scoreColor = HomeworkUtils.getScoreColor(context, score);
            if (isTablet) {
                // 平板
                tvScore.setText("" + (int) score);
                tvCount.setText(context.getString(R.string.homework_read_count, item.getCount()));
                tvCount.setVisibility(View.VISIBLE);
            } else {
                // 手机
                tvScore.setText(HomeworkUtils.getScoreLevelText(score));
                tvCount.setVisibility(View.GONE);
            }
            tvScore.setVisibility(View.VISIBLE);
            tvNosubmit.setVisibility(View.GONE);
            tvScore.setTextColor(scoreColor);
        } else {
            tvScore.setVisibility(View.GONE);
            tvNosubmit.setVisibility(View.VISIBLE);
            tvNosubmit.setTextColor(ColorUtils.getColor(context, R.color.score_red));
        }

        // A 25dp rounded background is built on each bind and set on the score layout whether the
        // cell is checked or not.
        int cornor = AppUtils.dp2px(context, 25);
        Drawable checkedDrawable = FastClickUtils.createShapeDrawable(context, 4, cornor, R.color.common_color_e3e3e3, R.color.white);
        ColorUtils.setBackground(layoutScore, checkedDrawable);

        // 添加事件
        layoutScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so it may be set after cells are bound.
                if (listener != null) {
                    listener.onScoreClick(item, position);
                }
            }
        });
    }

    public interface OnScoreClickListener {
        void onScoreClick(WinChoosableItem dropdownItem, int position);
    }

    public void setListener(OnScoreClickListener l) {
        this.listener = l;
    }
}
