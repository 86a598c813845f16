/*
 * Shows the user's push messages in a pull-to-refresh list. They are loaded ten per page by the
 * "GetUserPushMessageList" request and turned into GrowPathMessage items held in datas, which the
 * adapter displays. initView reads the user and school codes that every request sends, and
 * processLogic starts the first load. The refresh listener either reloads page one or fetches the
 * next page. onLoadList updates the shared currentPage and totalPage from each response and
 * advances currentPage for the next request. The header button clears all messages on the server
 * after confirmation and then closes the page, while tapping an item opens its details if its
 * target still exists.
 */
package com.elbevik.app.sst.ui.activity.trends;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.trends.model.GrowPathMessage;
import com.elbevik.app.sst.ui.activity.common.GrowPathDetailsAct;
import com.elbevik.app.sst.ui.adapter.trends.GrowPathMessageAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息
 *
 */
public class GrowPathMessageAct extends BaseAppFragmentActivity {
	
	@ViewInject(R.id.head_view)
	private View headView;

	private ImageButton ibHeadBack;
	private TextView tvHeadTitle;
	private Button btnHeadRight;
	PullToRefreshListView listView;
	GrowPathMessageAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is cleared only when page one arrives or after a
	 * clear request succeeds, and later pages are appended to it.
	 */
	List<GrowPathMessage> datas = new ArrayList<GrowPathMessage>();

	/**
	 * 当前页
	 */
	int currentPage = 1;

	/**
	 * 总页码
	 */
	int totalPage = 1;
	/**
	 *刷新
	 */
	int scrollRefresh = 0;

	/**
	 * 用户号
	 */
	private String userCode = "";
	/**
	 * 学校号
	 */
	private String schoolCode = "";
	
	/**
	 * Sent unchanged as the "reset" parameter with every list request; nothing in this class
	 * reassigns it.
	 */
	private String reset = "yes";

	@Override
	protected void setContentView() {
		setContentView(R.layout.growpath_msg_layout);
	}

	@Override
	protected void initView() {
		super.initView();

		userCode = AccountCache.getUserId(mAppContext);
		schoolCode = AccountCache.getSchoolCode(mAppContext);
		
		tvHeadTitle = (TextView) findViewById(R.id.head_tv_title);
		tvHeadTitle.setText("消息");

		ibHeadBack = (ImageButton) findViewById(R.id.head_ib_back);
		btnHeadRight = (Button) findViewById(R.id.head_btn_right);
		btnHeadRight.setText("清空");

		listView = (PullToRefreshListView) findViewById(R.id.lv_infos);
		// Mode.BOTH enables both gestures: pull-down reloads page one and pull-up fetches the next
		// page.
		listView.setMode(Mode.BOTH);
		adapter = new GrowPathMessageAdapter(this, datas);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initEvent() {
		ibHeadBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnHeadRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.doubleButtonDialog(GrowPathMessageAct.this, "提示",
						"是否清空所有消息", new OnDialogListener() {
							@Override
							public void onSure() {
								syncCleanList();
							}

							@Override
							public void onCancel() { }
						});
			}
		});

		listView.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// scrollRefresh records which gesture started the load (0 initial, 1 pull-down, 2
				// pull-up) so onLoadList can pick the toast for an empty page.
				scrollRefresh = 1;
				currentPage = 1;
				syncList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Pull-up keeps currentPage as is, because onLoadList already advanced it past the
				// last page loaded.
				scrollRefresh = 2;
				syncList();
			}

		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(datas.size()!=0){
					// Positions reported by the pull-to-refresh list count its header row, so one
					// is subtracted to index into datas.
					final GrowPathMessage message  = datas.get(position - 1);

					// A null target marks a message whose post is gone; only a present target's id
					// is passed on as "growId".
					if (message.getTarget()==null){
						showToast("该动态已删除");
					}else{
						Intent intent = new Intent(GrowPathMessageAct.this, GrowPathDetailsAct.class);
						intent.putExtra("growId", message.getTarget().getId());
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * 处理业务逻辑
	 */
	@Override
	protected void processLogic() {
		syncList();
	}

	final void syncList() {
		JSONObject params = new JSONObject();
		
		params.put("school", schoolCode);
		params.put("usercode", userCode);
		params.put("reset", reset);
		params.put("ps", 10);
		params.put("p", currentPage);
		request("GetUserPushMessageList", params, new OnSyncListener() {

			@Override
			public void onSyncStart(int whatAction) {
				showLoading(getString(R.string.getdata_loading));
			}

			@Override
			public void onSyncSuccess(int whatAction, String result) {
				hideLoading();
				listView.onRefreshComplete();
				// currentPage was advanced after the previous load, so once it passes totalPage
				// the response is ignored. Example: with TotalPage 3 and page 3 loaded,
				// currentPage is 4 and 4 - 1 >= 3, so only the no-data toast shows.
				if ((currentPage - 1) >= totalPage) {
					showToast(getString(R.string.app_nodata), false);
				} else {
					onLoadList(result);
				}
			}

			@Override
			public void onSyncError(int whatAction) {
				hideLoading();
				listView.onRefreshComplete();
				showToast(getString(R.string.custom_error_hint));
			}

			@Override
			public boolean isShowErrorMsg() {
				return false;
			}
		});
	}

	final void onLoadList(String result) {
		if (result == null) {
			showToast(getString(R.string.custom_error_hint), false);
		} else {
			JSONObject jb = JSONObject.parseObject(result);
			currentPage = jb.getIntValue("CurrentPage");
			totalPage = jb.getIntValue("TotalPage");
			JSONArray array = jb.getJSONArray("List");
			
			// The clear button is hidden only when the response has no "List" array; an empty
			// array still shows it.
			btnHeadRight.setVisibility(array==null?View.GONE:View.VISIBLE);

			if (array != null && array.size() > 0) {
				// Page one replaces the list so a pull-down does not duplicate entries; later
				// pages are appended.
				if (currentPage == 1) {
					datas.clear();
				}
				for (Object object : array) {
					GrowPathMessage bean = new GrowPathMessage((JSONObject) object);
					datas.add(bean);
				}
				adapter.notifyDataSetChanged();
			} else {
				// For an empty page, the initial load shows the error hint, pull-up shows no-data,
				// and pull-down shows nothing.
				if (scrollRefresh == 0) {
					showToast(getString(R.string.custom_error_hint));

				} else if (scrollRefresh == 2) {
					showToast(getString(R.string.app_nodata));

				}
			}

			// Moves to the next page to request; e.g. CurrentPage 2 of TotalPage 3 becomes 3.
			if (currentPage <= totalPage) {
				currentPage++;
			}
		}
	}

	final void syncCleanList() {
		JSONObject params = new JSONObject();

		params.put("school", schoolCode);
		params.put("usercode", userCode);
		request("RemoveAllUserPushMessage", params, new OnSyncListener() {

			@Override
			public void onSyncStart(int whatAction) {
			}

			@Override
			public void onSyncSuccess(int whatAction, String result) {
				// After a successful server-side clear the local list is emptied and the page
				// closes; on failure the list is left as it was.
				datas.clear();
				adapter.notifyDataSetChanged();
				showToast(getString(R.string.msg_clean_msg_text), true);
				finish();
			}

			@Override
			public void onSyncError(int whatAction) {
				showToast(getString(R.string.msg_clean_msg_error), false);
			}
		});
	}
	@Override
	protected void setRoleSkin(SkinType skinType, SkinResources skin) {
		// Only the child skin type restyles the header; other types leave it unchanged.
		switch (skinType) {
			case SKIEN_TYPE_CHILD:
				setRoleHeadSkin(skinType, skin, ibHeadBack, headView);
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
