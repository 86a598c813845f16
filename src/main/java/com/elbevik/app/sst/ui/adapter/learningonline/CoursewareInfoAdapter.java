/*
 * Fills each row of a CoursewareInfo list with a thumbnail, a title and a size label. Each bind
 * reads the item at the given position and loads its picture through the shared ImageLoader
 * instance with small-image options.
 */
package com.elbevik.app.sst.ui.adapter.learningonline;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.childclassroom.model.CoursewareInfo;

import java.util.List;

/**
 * Uses the same row layout as CoursewareAdapter, but these rows are display-only.
 */
public class CoursewareInfoAdapter extends BaseAppAdapter<CoursewareInfo> {

	public CoursewareInfoAdapter(Context context, List<CoursewareInfo> items) {
		super(context, items);
	}

	@Override
	public int getContentView(int position) {
		// The same layout is returned for every position, so all rows use one layout.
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
		ImageLoader.getInstance().displayImage(item.getPics(), picImageView, ImageOptionsUtil.optImageSmall());
		titleTextView.setText(item.getTitle());
		// The size is appended unformatted with an "M" suffix, e.g. a file size of 2 shows as
		// 文件大小:2M.
		sizeTextView.setText("文件大小:" + item.getFilesize() + "M");
	}

}
