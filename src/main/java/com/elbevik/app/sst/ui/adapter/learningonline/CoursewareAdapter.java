/*
 * Binds selectable courseware rows, each showing a small thumbnail, a title, a selection checkbox
 * and the file size.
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
import com.elbevik.app.sst.module.childclassroom.model.Courseware;

import java.util.List;

public class CoursewareAdapter extends BaseAppAdapter<Courseware> {

	public CoursewareAdapter(Context context, List<Courseware> items) {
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

		Courseware item = getItem(position);
		ImageLoader.getInstance().displayImage(item.getPics(), picImageView, ImageOptionsUtil.optImageSmall());
		titleTextView.setText(item.getTitle());
		// The checkbox is set from the model on every bind, so a recycled row never keeps another
		// item's check state; nothing here writes a toggle back to the model.
		cwCheckBox.setChecked(item.isSelected());
		// The size is shown as given with an "M" suffix, so a filesize of 2.5 reads "文件大小:2.5M".
		sizeTextView.setText("文件大小:" + item.getFilesize() + "M");
	}

}
