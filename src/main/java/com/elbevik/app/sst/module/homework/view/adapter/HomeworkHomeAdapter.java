/*
 * Fills each homework-notice row with its sender names, title, body text and a friendly send time,
 * taken from the HomeWork entry at that position. The icon is always the same homework drawable,
 * whatever the entry holds. No listeners or state are kept beyond the inherited data list.
 */
package com.elbevik.app.sst.module.homework.view.adapter;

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
 * Description: 作业首页适配器
 */
public class HomeworkHomeAdapter extends BaseAppAdapter<HomeWork> {

	public HomeworkHomeAdapter(Context context, List<HomeWork> homeList) {
		super(context, homeList);
	}

	@Override
	public int getContentView(int position) {
		return R.layout.list_item_zuoye;
	}

	@Override
	public void onInitView(View view, int position) {
		TextView name = get(view, R.id.tv_notice_title);// 发布人
		TextView content = get(view, R.id.tv_notice_desc);// 内容
		TextView time = get(view, R.id.tv_notice_time);// 发布时间

		ImageView iv_notice_icon = get(view, R.id.iv_notice_icon);
		TextView contexttile = get(view, R.id.xxtnoticehome_item_title);

		// Reads straight from dataList by position, so the list must still hold that index when
		// the row is bound.
		HomeWork notice = dataList.get(position);
		name.setText(notice.getSendNames());
		contexttile.setText(notice.getTitle());
		content.setText(notice.getContext());
		// The send time is shown through DateUtils.getFriendlyTime, not as the raw string.
		time.setText(DateUtils.getFriendlyTime(notice.getSendDateString()));
		iv_notice_icon
				.setImageResource(R.drawable.icon_communication_homework);
	}
}
