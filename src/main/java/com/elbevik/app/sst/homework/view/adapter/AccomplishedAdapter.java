/*
 * Binds each Accomplished item to a list row that shows its class name and a
 * submitted-out-of-joined count. The row layout and view lookup come from BaseAppListAdapter.
 */
package com.elbevik.app.sst.homework.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.sst.common.base.BaseAppListAdapter;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.Accomplished;

import java.util.List;

public class AccomplishedAdapter extends BaseAppListAdapter<Accomplished> {

    public AccomplishedAdapter(Context context, List<Accomplished> dataList) {
        super(context, dataList);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.homework_list_item_mission_accomplished;
    }

    @Override
    public void onInitView(View convertView, int position) {
        TextView tvClass = get(convertView, R.id.tv_class);
        TextView tvCount = get(convertView, R.id.tv_count);
        Accomplished accomplished = getItem(position);
        tvClass.setText(accomplished.getClassName());
        // The count is built by string concatenation as submitCount/joinUserCount, so 12 submitted
        // out of 30 joined shows as "12/30".
        tvCount.setText(accomplished.getSubmitCount() + "/" + accomplished.getJoinUserCount());
    }
}
