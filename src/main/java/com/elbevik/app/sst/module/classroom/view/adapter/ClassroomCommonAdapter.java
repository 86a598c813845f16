/*
 * Binds one comment to a list_item_common_new row. Each row shows the commenter's avatar through
 * ImageLoader with the user-head options, plus the name, the raw date string and the content. Only
 * the first row shows the comment icon.
 */
package com.elbevik.app.sst.module.classroom.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.model.classroom.ClassroomComment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 课堂 Adapter 评论 ClassroomCommonAdapter
 *
 */
public class ClassroomCommonAdapter extends BaseAppAdapter<ClassroomComment> {

    public ClassroomCommonAdapter(Context context, List<ClassroomComment> mlist) {
        super(context, mlist);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_common_new;
    }

    @Override
    public void onInitView(View convertView, int position) {
        ImageView iconLabel = get(convertView, R.id.iv_common_icon);
        ImageView headLabel = get(convertView, R.id.iv_user_icon);
        TextView nameLabel = get(convertView, R.id.tv_user_name);
        TextView dateLabel = get(convertView, R.id.tv_common_date);
        TextView contentLabel = get(convertView, R.id.tv_common_content);

        ClassroomComment classroomComment = getItem(position);

        // INVISIBLE keeps the icon's space on later rows, so every row's text lines up with the
        // first one.
        iconLabel.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        ImageLoader.getInstance().displayImage(classroomComment.getCommonIcon(), headLabel, ImageOptionsUtil.optImageUserHead());
        nameLabel.setText(classroomComment.getCommonName());
        // The date is shown exactly as the comment stores it, with no parsing or formatting.
        dateLabel.setText(classroomComment.getCommonDate());
        contentLabel.setText(classroomComment.getCommonContent());
    }

}
