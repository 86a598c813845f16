/*
 * Fills each row of a list with a SendPopItem, using the item_bottom_list layout for every
 * position, the text from b() in the name label and the image from a() as the icon.
 */
package com.elbevik.app.sst.ui.adapter.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.base.BaseAppAdapter;

import java.util.List;

public class BottomDialogAapter extends BaseAppAdapter<SendPopItem> {

	public BottomDialogAapter(Context context, List<SendPopItem> dataList) {
		super(context, dataList);
	}

	@Override
	public int getContentView(int position) {
		return R.layout.item_bottom_list;
	}

	@Override
	public void onInitView(View item, int position) {
		TextView tvName = get(item, R.id.tv_name);
		ImageView imgIcon = get(item, R.id.img_icon);

		final SendPopItem tempData = getItem(position);
		tvName.setText(tempData.b());
		// a() is passed to setImageResource, so it must yield a drawable resource id for each
		// item.
		imgIcon.setImageResource(tempData.a());

	}

}
