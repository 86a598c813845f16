/*
 * Fills each list_item_attendance_type row with an item's name. The text colour depends on the
 * item's checked flag and on whether the adapter serves a child account.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.model.WinChoosableItem;

import java.util.List;

public class WinChooseAttendanceTypeAdapter extends
		BaseAppAdapter<WinChoosableItem> {

	/**
	 * Fixed in the constructor and shared by every row. It decides only which colour a checked
	 * item gets.
	 */
	private boolean isChildAccount;

	public WinChooseAttendanceTypeAdapter(Context mContext,
			List<WinChoosableItem> dataList, boolean isChildAccount) {
		super(mContext, dataList);
		this.isChildAccount = isChildAccount;
	}

	@Override
	public int getContentView(int position) {
		return R.layout.list_item_attendance_type;
	}

	@Override
	public void onInitView(View view, int position) {

		TextView tvType = get(view, R.id.tv_type);
		// Reads the inherited dataList directly rather than through getItem, so position must lie
		// within that list.
		WinChoosableItem currentType = dataList.get(position);
		tvType.setText(currentType.getName());
		boolean isChecked = currentType.isChecked();
		// Checked items are #ec5b39 for child accounts and #01b7a4 otherwise. Unchecked items are
		// #333333 in both cases.
		tvType.setTextColor(isChildAccount ? (Color.parseColor(isChecked ? "#ec5b39"
				: "#333333")) : (Color.parseColor(isChecked ? "#01b7a4"
				: "#333333")));

	}

}
