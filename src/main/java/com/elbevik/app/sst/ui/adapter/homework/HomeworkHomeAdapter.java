/*
 * Binds each homework entry to a home-list row with sender names, title, body text and a relative
 * send time, and always sets the row image to the launcher icon.
 */
package com.elbevik.app.sst.ui.adapter.homework;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.model.homework.HomeWork;

import java.util.List;

/**
 * 作业首页列表适配器
 */
public class HomeworkHomeAdapter extends BaseAppAdapter<HomeWork> {

    public HomeworkHomeAdapter(Context context, List<HomeWork> listData) {
        super(context, listData);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.item_homework_home;
    }

    @Override
    public void onInitView(View convertView, int position) {
        TextView tv_context = get(convertView, R.id.item_homework_home_context);
        TextView tv_time = get(convertView, R.id.item_homework_home_time);
        ImageView iv_img = get(convertView, R.id.item_homework_home_img);
        TextView tv_title = get(convertView, R.id.item_homework_home_title);
        TextView tv_name = get(convertView, R.id.item_homework_home_name);

        // Reads the backing list directly, so position must be below the list size.
        HomeWork homework = dataList.get(position);
        tv_name.setText(homework.getSendNames());
        tv_title.setText(homework.getTitle());
        tv_context.setText(homework.getContext());
        // Only the friendly text that DateUtils derives from the send-date string is shown, not
        // the raw string.
        tv_time.setText(DateUtils.getFriendlyTime(homework.getSendDateString()));
        // The same drawable is set on every bind, so no image specific to the item ever reaches
        // this view.
        iv_img.setImageResource(R.drawable.ic_launcher);
    }

}
