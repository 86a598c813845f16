/*
 * Shows the mission publish types as selectable rows, each with an icon, a name and a description.
 * A check mark appears only on the row whose position equals selectedPosition.
 */
package com.elbevik.app.sst.module.homework.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;

import java.util.List;

public class SelectTypeAdapter extends BaseAppAdapter<MissionPublishType> {

	/**
	 * The initial 0 is always replaced by the constructor argument.
	 */
	private int selectedPosition = 0;
	public SelectTypeAdapter(Context context,
			List<MissionPublishType> dataList,int selectedPosition) {
		super(context, dataList);
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getContentView(int position) {
		return R.layout.list_item_mission_select_type;
	}

	@Override
	public void onInitView(View view, final int position) {
		ImageView ivIcon = get(view, R.id.iv_icon);
		ImageView ivSelected = get(view, R.id.iv_selected);
		TextView tvName = get(view, R.id.tv_name);
		TextView tvDesc = get(view, R.id.tv_desc);

		MissionPublishType missionType = getItem(position);

        // getValue is used directly as a drawable resource id.
        ivIcon.setImageResource(missionType.getValue());
        tvName.setText(missionType.getName());
        tvDesc.setText(missionType.getDesc());

        ivSelected.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
	}

	/**
	 * Only stores the index, so the check mark moves only when rows are bound again.
	 */
	public void setSelected(int selectedPosition){
        this.selectedPosition = selectedPosition;
    }
}
