/*
 * Fills one row per class with the class name and its submission ratio, read from each
 * Accomplished item.
 */
package com.elbevik.app.sst.ui.adapter.mission;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.homework.model.Accomplished;

import java.util.List;

public class MissionAccomplishedAdapter extends BaseAppAdapter<Accomplished> {

	public MissionAccomplishedAdapter(Context context, List<Accomplished> data) {
		super(context, data);
	}

	@Override
	public int getContentView(int index) {
		return R.layout.lay_item_period_accomplished;
	}

	@Override
	public void onInitView(View view, int position) {
		TextView tv_class_name = (TextView) get(view, R.id.tv_abc);
		TextView tv_bian = (TextView) get(view, R.id.tv_bain_gao);

		Accomplished accomplished = getItem(position);
		tv_class_name.setText(accomplished.getClassName()); // 班级名称

		// Shown as submitted over joined; for example, 12 submissions in a class of 30 joined
		// students display as "12/30".
		tv_bian.setText(accomplished.getSubmitCount() + "/" // 提交作业
				+ accomplished.getJoinUserCount());   //班级所有学生
	}

}
