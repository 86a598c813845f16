/*
 * Supplies BaseAppAdapter with the same row layout for every position and fills each row's name
 * view from the Department at that position.
 */
package com.elbevik.app.sst.module.account.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.model.Department;

import java.util.List;

/**
 * One row per department, showing only its name. Layout inflation and view lookup come from
 * BaseAppAdapter.
 */
public class GradeDeptListAdapter extends BaseAppAdapter<Department> {
	public GradeDeptListAdapter(Context mContext, List<Department> dataList) {
		super(mContext, dataList);
	}

	@Override
	public int getContentView(int position) {
		// The position is ignored, so every row shares one layout.
		return R.layout.list_item_grade_dept;
	}

	@Override
	public void onInitView(View view, int position) {
		TextView tvGroupName = get(view, R.id.tv_grade_name);

		Department group = getItem(position);
		// A null name from getName shows as empty text.
		tvGroupName.setText(group.getName());

	}
}
