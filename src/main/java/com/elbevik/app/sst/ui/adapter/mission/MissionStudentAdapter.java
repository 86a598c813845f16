/*
 * Binds each StudentInfo in the list to one row of the student-selection layout, showing a
 * circular avatar loaded from its URL and the student's true name. getContentView returns the
 * layout for every row, and onInitView fills the row for one position.
 */
package com.elbevik.app.sst.ui.adapter.mission;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.model.mission.StudentInfo;

import java.util.List;

/**
 * 选择学生适配器
 *
 */
public class MissionStudentAdapter extends BaseAppAdapter<StudentInfo> {

    private SharedPreferences mPreferences;

    public MissionStudentAdapter(Context context, SharedPreferences preferences,
            List<StudentInfo> cont) {
        super(context, cont);
        this.mPreferences = preferences;
    }

    @Override
    public int getContentView(int position) {
        // Every position uses the same row layout, whatever the index.
        return R.layout.view_item_mission_select_student;
    }

    @Override
    public void onInitView(View convertView, int position) {

        CircleImageView avatarImg = get(convertView, R.id.header);
        TextView tx_name = get(convertView, R.id.tv_name);

        // Reads dataList directly, so position must lie within the list or the lookup throws.
        StudentInfo studentInfo = dataList.get(position);

        // The default head is set explicitly when StringUtils.isEmpty holds, so a recycled row never shows the
        // previous student's avatar.
        if (!StringUtils.isEmpty(studentInfo.getAvater())) {
            // No display options are passed, so the loader's default options apply to this avatar.
            ImageLoader.getInstance().displayImage(studentInfo.getAvater(), avatarImg);
        } else {
            avatarImg.setImageResource(R.mipmap.defaulthead);
        }
        // Rows whose name makes StringUtils.isEmpty true show the 未知姓名 placeholder instead.
        tx_name.setText(StringUtils.isEmpty(studentInfo.getTrueName()) ? "未知姓名" : studentInfo.getTrueName());
    }
}
