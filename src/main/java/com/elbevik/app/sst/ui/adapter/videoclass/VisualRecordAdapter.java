/*
 * Binds each OpenClassroom in the list to a one-line row whose text is the video name followed by
 * its start time; the base adapter asks getContentView for the row layout and calls onInitView for
 * each position.
 */
package com.elbevik.app.sst.ui.adapter.videoclass;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.library.support.base.BaseListAdapter;
import com.elbevik.app.sst.leave.model.OpenClassroom;

import java.util.List;

public class VisualRecordAdapter extends BaseListAdapter<OpenClassroom> {

    public VisualRecordAdapter(Context context, List<OpenClassroom> dataList) {
        super(context, dataList);
    }

    @Override
    public int getContentView(int position) {
        // The same row layout serves every position, whatever its index.
        return 2130903299;
    }

    @Override
    public void onInitView(View view, int position) {
        TextView tvName = get(view, R.id.tv_visual_record_name);

        OpenClassroom openClassroomItem = getItem(position);
        // Video name, a space, then start time as "HH:mm", e.g. "Math 09:30".
        String visualRecord = openClassroomItem.getVideoName() + " "
                + DateUtils.format(DateUtils.parse(openClassroomItem.getStartDate()), "HH:mm");
        // Set on every bind, so a recycled row never keeps the previous item's text.
        tvName.setText(visualRecord);
    }
}
