/*
 * Shows students grouped under score sections, taking header rows and student rows from two
 * layouts passed to the section base adapter. Each header shows the section text and a colour from
 * the section's average score, used both for the colour piece and for the detail link's text.
 * Student rows show name, total score and reading time. Taps on a header's detail link and on a
 * student row go through the base adapter's child click handling.
 */
package com.elbevik.app.sst.homework.view.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.EngWorkAnswerStuDetailInfo;
import com.elbevik.app.sst.homework.model.StuScoreSection;
import com.elbevik.app.sst.homework.util.HomeworkUtils;

import java.util.List;

public class XiaoXueStuScoreAdapter
        extends BaseSectionQuickAdapter<StuScoreSection, BaseViewHolder> {

    private Context context;

    public XiaoXueStuScoreAdapter(Context context, List<StuScoreSection> data) {
        super(R.layout.homework_recycler_item_homework_check_detail, R.layout.homework_recycler_item_stu_score_head, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StuScoreSection item) {
        bindStudentItem(helper, item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, StuScoreSection item) {
        bindHeader(helper, item);
    }

    protected void bindHeader(BaseViewHolder helper, StuScoreSection section) {
        // The header at layout position 0 passes false to setGone for the tag view, while every
        // later header passes true, so the first section differs from the rest.
        if (helper.getLayoutPosition() == 0) {
            helper.setGone(R.id.view_tag, false);
        } else {
            helper.setGone(R.id.view_tag, true);
        }
        helper.setText(R.id.tv_score_desc, section.header);
        helper.addOnClickListener(R.id.tv_check_detail);

        // One colour from the average score is used for both the piece and the link, so the two
        // always match.
        int color = HomeworkUtils.getScoreColor(context, section.getAvgScore());

        helper.setBackgroundColor(R.id.view_color_piece, color);
        helper.setTextColor(R.id.tv_check_detail, color);
    }

    protected void bindStudentItem(BaseViewHolder helper, StuScoreSection section) {
        // A section with no student object gets no texts set and no click registration.
        EngWorkAnswerStuDetailInfo stuDetailInfo = section.t;
        if (stuDetailInfo != null) {
            helper.setText(R.id.tv_name, stuDetailInfo.getTrueName());
            // The total score is shown as its plain string value, with no level text.
            helper.setText(R.id.tv_score, String.valueOf(stuDetailInfo.getTotalScore()));
            helper.setText(R.id.tv_use_time, stuDetailInfo.getReadTime());
            helper.addOnClickListener(R.id.layout_root);
        }
    }
}
