/*
 * Offers two publish types, growth and works, as a single-choice list and returns the chosen one.
 * processLogic builds both entries with growth selected and binds them to the adapter. initEvent
 * makes taps keep exactly one entry selected. currentData tracks the choice, and the header back
 * button returns it as the "currentData" extra with RESULT_OK.
 */
package com.elbevik.app.sst.ui.activity.trends;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.model.trends.SelectSendType;
import com.elbevik.app.sst.ui.adapter.trends.SelectSendTypeAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @title 发送类型Act
 * @desc 成长与作品的选择
 */
@ContentView(2130903115)
public class SelectSendTypeAct extends BaseAppFragmentActivity {

	@ViewInject(R.id.headView)
	private View headView;

	@ViewInject(R.id.ib_head_back)
	private ImageButton ibHeadBack;

	@ViewInject(R.id.tv_head_title)
	private TextView tvHeadTitle;

	@ViewInject(2131099736)
	private ListView listView;

	SelectSendTypeAdapter adapter;

	List<SelectSendType> dataList = new ArrayList<SelectSendType>();

	SelectSendType currentData;

	@Override
	protected void processLogic() {
		tvHeadTitle.setText("发布类型");

		SelectSendType data1 = new SelectSendType();
		data1.setName("成长");
		// Growth starts selected and as currentData, so going back without a tap returns growth.
		data1.setSelect(true);
		currentData = data1;

		SelectSendType data2 = new SelectSendType();
		data2.setName("作品");

		dataList.add(data1);
		dataList.add(data2);

		adapter = new SelectSendTypeAdapter(this, dataList);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initEvent() {
		ibHeadBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The header back button reports the current choice with RESULT_OK instead of
				// cancelling.
				Intent intent = new Intent(SelectSendTypeAct.this,
						GrowPathRecordChildAct.class);
				intent.putExtra("currentData", currentData);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				currentData = dataList.get(position);
				// Tapping the entry that is already selected changes nothing. Otherwise every
				// entry with a different name is deselected, so one selection remains.
				if (!currentData.isSelect()) {
					currentData.setSelect(true);
					for (SelectSendType data : dataList) {
						if (!data.getName().equals(currentData.getName())) {
							data.setSelect(false);
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
		});

	}

	@Override
	protected void setRoleSkin(SkinType skinType, SkinResources skinUtils) {
		// Only the child skin restyles the header; other skin types keep it unchanged.
		switch (skinType) {
		case SKIEN_TYPE_CHILD:
			setRoleHeadSkin(skinType, skinUtils, ibHeadBack, headView);
			break;
		default:
			break;
		}
	}

	@Override
	protected void setDefaultSkin() {
		super.setDefaultSkin();
		setDefaultHeadSkin(ibHeadBack, headView);
	}
}
