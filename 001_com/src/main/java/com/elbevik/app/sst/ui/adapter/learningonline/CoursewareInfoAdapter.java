package com.elbevik.app.sst.ui.adapter.learningonline;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b.g_2;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.a_2;
import com.elbevik.app.sst.common.e.u_2;
import com.elbevik.app.sst.model.learningonline.CoursewareInfo;

import java.util.List;

/**
 * Uses the same row layout as CoursewareAdapter, but these rows are display-only.
 */
public class CoursewareInfoAdapter extends a_2<CoursewareInfo> {

	public CoursewareInfoAdapter(Context context, List<CoursewareInfo> items) {
		super(context, items);
	}

	@Override
	public int getContentView(int position) {
		return R.layout.lo_item_choose_cw;
	}

	@Override
	public void onInitView(View convertView, int position) {

		ImageView picImageView = get(convertView, R.id.iv_pic);
		CheckBox cwCheckBox = get(convertView, R.id.cw_check_cb);
		TextView titleTextView = get(convertView, R.id.title_name_tv);
		TextView sizeTextView = get(convertView, R.id.size_tv);
		CoursewareInfo item = getItem(position);
		// Hidden on every bind, so no row of this adapter ever shows the checkbox.
		cwCheckBox.setVisibility(View.GONE);
		g_2.a().a(item.getPics(), picImageView, u_2.g());
		titleTextView.setText(item.getTitle());
		sizeTextView.setText("文件大小:" + item.getFilesize() + "M");
	}

}
