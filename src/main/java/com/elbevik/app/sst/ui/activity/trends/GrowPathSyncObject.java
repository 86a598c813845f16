/*
 * Lets the user choose who a sync goes to: either the whole class through a checkbox, or single
 * class members picked from a list. processLogic reads the class and the current selection from
 * the launching intent and shows members cached by SingleClassDao. It then starts a pull refresh,
 * which requests the class member list from the server, marks members whose codes appear in
 * syncCode, and writes the list back to the cache. The class checkbox and member picks exclude
 * each other: checking the class clears every selected member, and any selected member after a tap
 * unchecks the class. The confirm button returns codes, names, count and the class flag with
 * RESULT_OK.
 */
package com.elbevik.app.sst.ui.activity.trends;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.CustomListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.manager.dao.SingleClassDao;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.SingleClassPersonal;
import com.elbevik.app.sst.ui.adapter.trends.GrowPathSyncObjectAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送对象
 */
@ContentView(2130903072)
public class GrowPathSyncObject extends BaseAppFragmentActivity {
	@ViewInject(R.id.headView)
	private View headView;

	@ViewInject(R.id.ib_head_back)
	private ImageButton ibHeadBack;

	@ViewInject(R.id.tv_head_title)
	private TextView tvHeadTitle;

	@ViewInject(R.id.btn_head_right)
	private Button btnHeadRight;

	@ViewInject(2131099736)
	private CustomListView listView;

	@ViewInject(R.id.cb_class)
	CheckBox cbClass;
	
	@ViewInject(R.id.pull_sv_views)
	PullToRefreshScrollView scrollView;

	GrowPathSyncObjectAdapter adapter;

	List<SingleClassPersonal> dataList = new ArrayList<SingleClassPersonal>();

	SingleClassDao singleClassDao;

	private String schoolCode;

	String classCode;

	String className;

	String syncCode;

	private String syncName;

	@Override
	protected void processLogic() {
		schoolCode = AccountCache.getSchoolCode(mAppContext);
		classCode = getIntent().getStringExtra("classCode");
		className = getIntent().getStringExtra("className");
		syncCode = getIntent().getStringExtra("syncCode");
		syncName = getIntent().getStringExtra("syncName");
		// Without classCode, className or syncCode the screen cannot work, so it shows a
		// parameter-error toast and finishes before any view is set up.
		if (StringUtils.isEmpty(classCode) || StringUtils.isEmpty(className) || StringUtils.isEmpty(syncCode)) {
			showToast("参数有误");
			finish();
			return;
		}

		tvHeadTitle.setText("发送对象");
		btnHeadRight.setVisibility(View.VISIBLE);
		btnHeadRight.setText("确定");
		cbClass.setText(className);
		// The class box starts checked only when the incoming selection is the class itself, e.g.
		// syncCode "C01" with classCode "C01".
		cbClass.setChecked(syncCode.equals(classCode));
		scrollView.setMode(Mode.PULL_FROM_START);
		scrollView.scrollTo(0, 0);
		singleClassDao = new SingleClassDao(AppContext.instance.dbHelper);
		// 查询本地数据
		List<SingleClassPersonal> list = singleClassDao.querySingleClass();
		if (list != null && list.size() > 0) {
			dataList.clear();
			dataList.addAll(list);
			refreshAdapter();
		}

		ibHeadBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnHeadRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The adapter is only created inside refreshAdapter, so calling it first ensures
				// adapter is non-null before getSelectNum is read, even when no members were ever
				// loaded.
				refreshAdapter();
				if (adapter.getSelectNum() == 0 && !cbClass.isChecked()) {
					showToast("请选择发送对象", false);
					return;
				} else {
					Intent intent = new Intent();
					// A checked class box wins over member picks for code and name, while syncNum
					// still carries the adapter's count of selected members.
					intent.putExtra("syncCode",
							cbClass.isChecked() ? classCode : adapter.getSelectCode());
					intent.putExtra("syncName",
							cbClass.isChecked() ? className : adapter.getSelectName());
					intent.putExtra("syncNum",
							adapter.getSelectNum());
					intent.putExtra("isClassChecked", cbClass.isChecked());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		cbClass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox checkBox = (CheckBox) v;
				// 选中全班时取消单独选中的人员
				if (checkBox.isChecked()) {
					for (SingleClassPersonal person : dataList) {
						if (person.isSelect()) {
							person.setSelect(!person.isSelect());
						}
					}
				}
				refreshAdapter();
			}
		});

		scrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The refresh indicator is closed here because no request will run to close it.
				if (!hasNetwork()) {
					showToast(getString(R.string.no_available_network), false);
					scrollView.onRefreshComplete();
					return;
				}
				syncOperate(41, null);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SingleClassPersonal item = dataList.get(position);
				item.setSelect(!item.isSelect());
				// 有人员被选中时取消全班选中
				for (int i = 0; i < dataList.size(); i++) {
					if (dataList.get(i).isSelect()) {
						cbClass.setChecked(false);
						break;
					}
				}
				refreshAdapter();
			}
		});
		// setRefreshing puts the view into refreshing state, which calls the listener above and
		// loads members from the server when the screen opens.
		scrollView.setRefreshing();
	}

	/**
	 * Only type 41 sends a request; any other value returns without doing anything.
	 */
	final void syncOperate(int type, SingleClassPersonal entity) {
		if (type == 41) {
			JSONObject params = new JSONObject();
			params.put("Classcode", classCode);
			params.put("School", schoolCode);
			request("SchoolClassUserList", params,
					new OnSyncListener() {

						@Override
						public void onSyncStart(int type) {
						}

						@Override
						public void onSyncError(int type) {
							// On error the list is emptied rather than keeping cached rows, and
							// the indicator is closed.
							scrollView.onRefreshComplete();
							dataList.clear();
							refreshAdapter();
							showToast(getString(2131361892));
						}

						@Override
						public void onSyncSuccess(int type, String response) {
							scrollView.onRefreshComplete();
							List<SingleClassPersonal> tempList = b_2
									.b(response,
											SingleClassPersonal.class);
							if (tempList != null && tempList.size() > 0) {
								dataList.clear();
								dataList.addAll(tempList);
								
								// syncCode holds user codes split by '|', e.g. "U1|U3" marks
								// members U1 and U3 selected; a class code matches no member, so
								// nothing is marked.
								String[] selectCodes = syncCode.split("\\|");
								if (selectCodes != null) {
									for (int i = 0; i < dataList.size(); i++) {
										for (int j = 0; j < selectCodes.length; j++) {
											if (dataList.get(i).getUserCode()
													.equals(selectCodes[j])) {
												dataList.get(i).setSelect(true);
											}
										}
									}
								}
								
								refreshAdapter();
							}
							// This also runs when the response gave no members; dataList then
							// still holds the earlier rows, and those are saved again.
							singleClassDao.saveSingleClass(dataList);
						}
					});
		}

	}

	final void refreshAdapter() {
		// The first call builds the adapter over dataList; later calls only notify it after
		// in-place changes to the list.
		if (adapter == null) {
			adapter = new GrowPathSyncObjectAdapter(this,
					(AppContext) mAppContext, dataList);
			listView.setAdapter(adapter);

		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void setRoleSkin(SkinType skinType, SkinResources skinUtils) {
		// Only the child skin restyles the header and the checkbox; if the checkbox drawable
		// cannot be found, the error is logged and the checkbox keeps its default look.
		switch (skinType) {
		case SKIEN_TYPE_CHILD:
			setRoleHeadSkin(skinType,skinUtils,ibHeadBack,headView);
			try {
				Drawable drawable = skinUtils.getDrawable("public_checkbox_bg");
				cbClass.setCompoundDrawablesWithIntrinsicBounds(drawable, null,null,null);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void setDefaultSkin() {
		super.setDefaultSkin();
		setDefaultHeadSkin(ibHeadBack,headView);
	}
}
