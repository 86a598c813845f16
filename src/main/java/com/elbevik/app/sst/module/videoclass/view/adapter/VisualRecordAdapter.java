/*
 * Lists visual records as single-line rows. Each row holds the video name and its start time.
 */
package com.elbevik.app.sst.module.videoclass.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.leave.model.OpenClassroom;
import com.elbevik.app.library.support.util.DateUtils;

import java.util.List;

public class VisualRecordAdapter extends BaseAppAdapter<OpenClassroom> {

    public VisualRecordAdapter(Context context, List<OpenClassroom> list) {
        super(context, list);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_visual_record;
    }

    @Override
    public void onInitView(View convertView, int position) {
        TextView visualText = get(convertView, R.id.tv_record);
        OpenClassroom data = getItem(position);
        // Only the hour and minute of the start are kept, so a start at 14:05 gives "<videoName>
        // 14:05" and the date part is dropped.
        visualText.setText(data.getVideoName() + " " + DateUtils.format(DateUtils.parse(data.getStartDate()), "HH:mm"));
    }
}
