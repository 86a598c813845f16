/*
 * Shows each SelectSendType as a row with a checkbox and a name.
 */
package com.elbevik.app.sst.ui.adapter.trends;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.model.SelectSendType;

import java.util.List;

public class SelectSendTypeAdapter extends BaseAppAdapter<SelectSendType> {



	public SelectSendTypeAdapter(Context activity, List<SelectSendType> mDatas) {
		super(activity, mDatas);
	}

	@Override
	public int getContentView(int position) {
		return R.layout.item_select_send_type;
	}

	@Override
	public void onInitView(View view, int position) {

		SelectSendType selectSendType = getItem(position);

		CheckBox cb_select = get(view , R.id.cb_select);
		TextView tv_name = get(view , R.id.tv_name);

		// The checkbox only mirrors isSelect(); no listener is attached, so a change to the flag
		// shows only after the list is redrawn.
		cb_select.setChecked(selectSendType.isSelect());
		tv_name.setText(selectSendType.getName());
	}

}
