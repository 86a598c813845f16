/*
 * Fills each row of a list with an OperatePopItem, using the item_listview_multi_sel_pop layout
 * and showing only the text from b().
 */
package com.elbevik.app.sst.ui.adapter.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.OperatePopItem;
import com.elbevik.app.sst.base.BaseAppAdapter;

import java.util.List;

public class MultiSelPopAdapter extends BaseAppAdapter<OperatePopItem> {

	public MultiSelPopAdapter(Context context, List<OperatePopItem> dataList) {
		super(context, dataList);
	}

	@Override
	public int getContentView(int position) {
		return R.layout.item_listview_multi_sel_pop;
	}

	@Override
	public void onInitView(View item, int position) {
		TextView tvName = get(item, R.id.tv_name);

		// The item is read straight from dataList by position, so the position must lie inside
		// that list's bounds.
		OperatePopItem tempInfo = dataList.get(position);
		tvName.setText(tempInfo.b());
	}

}
