/*
 * Lists WinChooseGrade names in a chooser window and colors only the row set through setSeclection
 * differently. Views are recycled through a static ViewHolder stored in the tag.
 */
package com.elbevik.app.sst.ui.adapter.common;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.model.WinChooseGrade;

import java.util.List;

public class WinChooseGradeAdapter extends BaseAdapter {
	private List<WinChooseGrade> datas;
	private Context context;
	/**
	 * -1 means no row is highlighted at the start.
	 */
	private int clickTemp = -1; 

	public WinChooseGradeAdapter(Context context,
			List<WinChooseGrade> datas, String parameter) {
		this.context = context;
		this.datas = datas;
	}

	/**
	 * Stores the row without redrawing, so call notifyDataSetChanged afterwards.
	 */
	public void setSeclection(int position) {
		clickTemp = position;
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// The position is returned as the item, so callers index datas themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.win_choose_class_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_list_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Setting a color in both branches stops a recycled, highlighted row from carrying its
		// color to another grade.
		if (clickTemp == position) {
			holder.name.setTextColor(Color.parseColor("#13629a"));
		}else{
			holder.name.setTextColor(Color.parseColor("#333333"));
		}
		holder.name.setText(datas.get(position).getGradeName());
		return convertView;
	}

	static class ViewHolder {
		TextView name;
	}

}
