/*
 * Builds the rows of a list of BabyOnline items from the list_item_baby_online layout. Each row's
 * date text gets one fixed label, the same for every position and not taken from the item.
 */
package com.elbevik.app.sst.module.videoclass.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.leave.model.BabyOnline;

import java.util.List;

public class BabyOnlineHomeAdapter extends BaseAppAdapter<BabyOnline> {

    public BabyOnlineHomeAdapter(Context context, List<BabyOnline> dataList) {
        super(context, dataList);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_baby_online;
    }


    @Override
    public void onInitView(View convertView, int position) {
        BabyOnline babyOnline = getItem(position);
        TextView tvDate = get(convertView, R.id.tvDate);
        ImageView ivPics = get(convertView, R.id.ivPics);
        // The text is a constant, so every row shows the same label whatever the item holds.
        tvDate.setText("\u4eca\u5929");
    }


}
