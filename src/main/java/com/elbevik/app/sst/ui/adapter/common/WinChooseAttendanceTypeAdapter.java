/*
 * Lists attendance types in a chooser window. Each row shows the item's name and passes its
 * checked flag, with the TextView and the adapter's AppContext, to a_2.a.
 */
package com.elbevik.app.sst.ui.adapter.common;

import android.view.View;
import android.widget.TextView;

import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.model.common.WinChoosableItem;

import java.util.List;

public class WinChooseAttendanceTypeAdapter extends BaseAppAdapter<WinChoosableItem> {

	/**
	 * Held separately as an AppContext for the a_2.a call.
	 */
	private AppContext mContext;

	public WinChooseAttendanceTypeAdapter(AppContext context, List<WinChoosableItem> list) {
		super(context, list);
		this.mContext = context;
	}

	@Override
	public int getContentView(int position) {
		return R.layout.item_win_choose_class;
	}

	@Override
	public void onInitView(View convertView, int position) {
		TextView text = get(convertView, R.id.tv_choose_item);
		WinChoosableItem type = dataList.get(position);
		text.setText(type.getName());
		// The checked flag is read fresh on every bind, so after a change the caller only needs to
		// refresh the list.
		boolean status = type.isChecked();
		com.elbevik.app.sst.common.e.a_2.a(mContext, text, status);
	}

}
