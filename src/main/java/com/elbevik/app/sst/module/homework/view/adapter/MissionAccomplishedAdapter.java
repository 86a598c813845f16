/*
 * Shows one row per class with the number of submissions against the number of joined users. It
 * holds no state beyond the inherited data list.
 */
package com.elbevik.app.sst.module.homework.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.homework.model.Accomplished;

import java.util.List;

public class MissionAccomplishedAdapter extends BaseAppAdapter<Accomplished> {

    public MissionAccomplishedAdapter(Context context, List<Accomplished> dataList) {
        super(context, dataList);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_mission_accomplished;
    }

    @Override
    public void onInitView(View v, final int position) {
        TextView tvClass = get(v, R.id.tv_class);
        TextView tvCount = get(v, R.id.tv_count);

        Accomplished item = getItem(position);
        tvClass.setText(item.getClassName());
        // The counts are joined as a plain fraction string. For example, 12 submissions out of 30
        // joined users shows "12/30".
        tvCount.setText(item.getSubmitCount() + "/" + item.getJoinUserCount());
    }
}
