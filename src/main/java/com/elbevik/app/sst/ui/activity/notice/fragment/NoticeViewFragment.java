package com.elbevik.app.sst.ui.activity.notice.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.model.BaseJson;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.a.a.aq;
import com.elbevik.app.sst.base.BaseAppFragment;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.model.Employee;
import com.elbevik.app.sst.ui.adapter.settings.GradeEmpListAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知阅读情况人员列表（已阅、未阅、未安装）
 */
public class NoticeViewFragment extends BaseAppFragment implements
		OnRefreshListener2<ScrollView> {
	@ViewInject(R.id.ly_notice_viewer)
	private View lyNoticeViewer;// 界面
	@ViewInject(R.id.tv_viewer)
	private TextView tvViewer;// 人数提示
	@ViewInject(R.id.cgv_viewer)
	private CustomGridView gvItems;// 人员列表
	@ViewInject(R.id.prsv_viewer)
	PullToRefreshScrollView mRefreshScrollView; // 控件容器
	@ViewInject(R.id.tv_onekey_invite)
	private TextView tvOnekyInvite;// 一键邀请

	private String userCode;
	private String schoolCode;
	private String trueName;
	private String mailNum;
	private String noticeId;
	private String groupId;

	private GradeEmpListAdapter mAdapter; // 列表适配器
	List<Employee> dataList = new ArrayList<Employee>(); // 适配数据集
	private int currentPage = 1;
	private int scrollRefresh = 0;// 0:默认、1：下拉刷新、2：上拉加载更多
	private aq noticeStatusEnum;// 通知状态枚举

	private int userMustSign;

	public NoticeViewFragment() {
	}

	public NoticeViewFragment(String noticeId, String groupId, int userMustSign,
			aq noticeStatusEnum) {
		super();

		this.noticeId = noticeId;
		this.groupId = groupId;
		this.userMustSign = userMustSign;
		this.noticeStatusEnum = noticeStatusEnum;
		Bundle args = new Bundle();
		args.putString("noticeId", noticeId);
		args.putString("groupId", groupId);
		args.putInt("userMustSign", userMustSign);
		args.putSerializable("noticeStatus", noticeStatusEnum);
		setArguments(args);
	}

	@Override
	public void processResume() {
	}

	@Override
	protected View setContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_notice_view,
				null);
		return contentView;
	}

	@Override
	protected void processLogic() {
		noticeId = getArguments().getString("noticeId");
		groupId = getArguments().getString("groupId");
		userMustSign = getArguments().getInt("userMustSign");
		noticeStatusEnum = (aq) getArguments().getSerializable("noticeStatus");
		// The account fields must be read before the first request, because every request sends
		// them as parameters.
		userCode = AccountCache.getUserId(mAppContext);
		schoolCode = AccountCache.getSchoolCode(mAppContext);
		trueName = AccountCache.getTrueName(mAppContext);
		mailNum = AccountCache.getMailNum(mAppContext);

		// The button stays hidden until the first load result decides its text and visibility.
		tvOnekyInvite.setVisibility(View.GONE);

		// The adapter is created here and must exist before any load result calls
		// notifyDataSetChanged on it.
		initViewer();

		syncEmployeeList(noticeStatusEnum);

		initFocus();
	}

	/**
	 * 初始化视图
	 */
	private void initViewer() {
		mRefreshScrollView.setMode(Mode.BOTH);
		mRefreshScrollView.setOnRefreshListener(this);
		mAdapter = new GradeEmpListAdapter(mAppContext, dataList, false);
		gvItems.setAdapter(mAdapter);

		initViewNumTip(noticeStatusEnum, 0);
	}

	private void initFocus() {
		lyNoticeViewer.setFocusable(true);
		lyNoticeViewer.setFocusableInTouchMode(true);
		lyNoticeViewer.requestFocus();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// With no network the request is skipped and the page counter is left unchanged.
		if (!AppUtils.isNetworkConnected(mAppContext)) {
			showToast(getString(R.string.app_network_error));
			mRefreshScrollView.onRefreshComplete();
		} else {
			// Resetting to page 1 makes the reply replace the list instead of appending to it.
			currentPage = 1;
			scrollRefresh = 1;
			syncEmployeeList(noticeStatusEnum);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (!AppUtils.isNetworkConnected(mAppContext)) {
			showToast(getString(R.string.app_network_error));
			mRefreshScrollView.onRefreshComplete();
		} else {
			scrollRefresh = 2;
			syncEmployeeList(noticeStatusEnum);
		}
	}

	@Override
	protected void setDefaultSkin() {
		super.setDefaultSkin();
		tvOnekyInvite.setTextColor(com.elbevik.android.common.c.h.a(mActivity,
				R.color.common_color_white));
	}

	@Override
	protected void setRoleSkin(SkinType type, SkinResources skinManager) {
		super.setRoleSkin(type, skinManager);
		switch (type) {
		case SKIEN_TYPE_CHILD:
			try {
				tvOnekyInvite.setTextColor(skinManager
						.a("common_color_red"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@OnClick({ R.id.tv_onekey_invite })
	public void onekeyInvite(View v) {
		int size = dataList.size();
		if (size <= 0) {
			showToast("班级下没有成员");
		} else {
			try {
				List<String> userCodes = new ArrayList<String>();
				List<String> mailNumbers = new ArrayList<String>();
				// The current user is left out. Both lists are filled in the same order, so each
				// user code lines up with its mail number by position.
				for (Employee e : dataList) {
					if (!e.getUserCode().equals(userCode)) {
						userCodes.add(e.getUserCode());
						mailNumbers.add(e.getMailNumber());
					}
				}
				// A sign reminder is sent per notice and does not use the collected lists. They
				// only gate whether it is sent at all.
				if (noticeStatusEnum == aq.UNREAD && isSign()) {
					if (userCodes.size() > 0) {
						syncSignRemind();
					}
				} else {
					if (userCodes.size() > 0) {
						syncInvite(userCodes,mailNumbers);
					}else{
						showToast("班级成员都被邀请了");	
					}
					
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 签收提醒
	 * 
	 */
	private void syncSignRemind() {
		OnSyncListener listener = new OnSyncListener() {

			@Override
			public void onSyncStart(int action) {
				showLoading("签收提醒发送中");
			}

			@Override
			public void onSyncSuccess(int action, BaseJson response) {
				hideLoading();
				String resultMessage = response.getResultMessage();
				// A literal "null" string from the server is treated the same as no message.
				if (StringUtils.isEmpty(resultMessage) || "null".equals(resultMessage)) {
					showToast("签收提醒已发送", true);
				} else {
					showToast(resultMessage);
				}
			}

			@Override
			public void onSyncError(int action) {
				hideLoading();
			}

			@Override
			public void onSyncSuccess(int actionId, String response) {
				
			}
			@Override
			public boolean isShowErrorMsg() {
				return false;
			}
		};
		JSONObject params = new JSONObject();
		params.put("user", userCode);
		params.put("school", schoolCode);
		params.put("noteid", noticeId);
		params.put("mailnum", mailNum);
		request("AddNoteUserMustSignTx", params, listener);
	}

	/**
	 * 邀请
	 * 
	 * @param userCodes
	 */
	private void syncInvite(final List<String> userCodes, List<String> mailNumbers) {
		OnSyncListener listener = new OnSyncListener() {

			@Override
			public void onSyncStart(int action) {
				showLoading("邀请发送中");
			}

			@Override
			public void onSyncSuccess(int action, BaseJson response) {
				hideLoading();
				String resultMessage = response.getResultMessage();
				if (StringUtils.isEmpty(resultMessage) || "null".equals(resultMessage)) {
					showToast("邀请已发送", true);
				} else {
					showToast(resultMessage);
				}
				// Every invited code is recorded, even when the server returned a message instead
				// of the default success text.
				for (String userCode : userCodes) {
					AccountLogic.appendInviteAccount(mPreferences, userCode);
				}
			}

			@Override
			public void onSyncError(int action) {
				hideLoading();
			}

			@Override
			public void onSyncSuccess(int actionId, String response) {
				
			}
			@Override
			public boolean isShowErrorMsg() {
				return false;
			}
		};
		JSONObject params = new JSONObject();
		params.put("user", userCode);
		// The invited users and their mail numbers are sent as two "|"-joined strings with
		// matching positions.
		params.put("buser", StringUtils.isEmpty(userCodes, "|"));
		params.put("bmail", StringUtils.isEmpty(mailNumbers, "|"));
		params.put("truename", trueName);
		params.put("bschool", schoolCode);//默认取当前学校
		
		request("SendYaoqing", params, listener);
	}

	private void syncEmployeeList(final aq statusEnum) {
		OnSyncListener listener = new OnSyncListener() {
			@Override
			public void onSyncStart(int action) {
				// The loading dialog is shown only while the list is empty, so pulling over
				// existing rows does not cover them.
				if (dataList.size() <= 0) {
					showLoading(getString(R.string.app_load_tips));
				}
			}

			@Override
			public void onSyncSuccess(int actionId, String response) {
				mRefreshScrollView.onRefreshComplete();
				onLoadSuccess(statusEnum, response);
				hideLoading();
			}

			@Override
			public void onSyncError(int actionId) {
				hideLoading();
				mRefreshScrollView.onRefreshComplete();
			}
		};
		JSONObject params = new JSONObject();
		params.put("user", userCode);
		params.put("school", schoolCode);
		params.put("notestate", statusEnum.a());
		params.put("noteid", noticeId);
		params.put("group", groupId);
		params.put("p", currentPage);
		params.put("ps", 20);
		request("GetNoteGroupUserList", params, listener);
	}

	/**
	 * Page 1 replaces the list and later pages append to it. currentPage is taken from the
	 * server's CurrentPage and then moved one past it while it is not beyond TotalPage. For
	 * example, CurrentPage 1 of TotalPage 3 leaves currentPage at 2 for the next pull-up, and
	 * CurrentPage 3 of 3 leaves it at 4.
	 */
	final void onLoadSuccess(aq statusEnum, String response) {
		JSONObject result = JSONObject.parseObject(response);
		if (result != null) {
			currentPage = result.getIntValue("CurrentPage");
			int totalPage = result.getIntValue("TotalPage");
			int total = result.getIntValue("TotalItemCount");
			initViewNumTip(statusEnum, total);

			// The action button only applies to unread notices that need signing (as a sign
			// reminder) and to users without the client (as an invite). Every other case hides it.
			if (statusEnum == aq.UNREAD) {
				if (isSign()) {
					tvOnekyInvite.setVisibility(View.VISIBLE);
					tvOnekyInvite.setText("提醒签收");
				} else {
					tvOnekyInvite.setVisibility(View.GONE);
				}

			} else if (statusEnum == aq.UNINTALL) {
				tvOnekyInvite.setVisibility(View.VISIBLE);
				tvOnekyInvite.setText("一键邀请");
			} else {
				tvOnekyInvite.setVisibility(View.GONE);
			}

			String listJson = result.getString("List");
			List<Employee> _dataList = JSONArray.parseArray(listJson,
					Employee.class);
			if (_dataList != null && _dataList.size() > 0) {
				// This test runs before the increment below, so it still sees the page that was
				// just returned.
				if (currentPage == 1)
					dataList.clear();
				dataList.addAll(_dataList);
				mAdapter.notifyDataSetChanged();
			} else {
				// An empty reply on the first load or a pull-down shows the empty tip. An empty
				// reply on a pull-up shows the no-more tip.
				if (scrollRefresh <= 1) {
					showToast(getString(R.string.tips_empty_default));
				} else if (scrollRefresh == 2) {
					showToast(getString(R.string.tips_refresh_nomore));
				}
			}
			if (currentPage <= totalPage) {
				currentPage += 1;
			}
		}
	}

	private void initViewNumTip(aq statusEnum, int total) {
		// The mask is reset first so that only the uninstalled case ends up showing it.
		if (mAdapter != null) {
			mAdapter.setShowMask(false);
		}

		String tipString = "";
		switch (statusEnum) {
		case READ:
			if (isSign()) {
				tipString = "有" + total + "个用户已签收";
			} else {
				tipString = "已安装用户已有" + total + "人已浏览";
			}
			break;
		case UNREAD:
			if (isSign()) {
				tipString = "还有" + total + "个用户未签收";
			} else {
				tipString = "已安装用户还有" + total + "人未浏览";
			}
			break;
		case UNINTALL:
			tipString = "有" + total + "个用户未安装客户端";
			if (mAdapter != null) {
				mAdapter.setShowMask(true);
			}
			break;
		default:

			break;
		}
		tvViewer.setText(tipString);
	}

	/**
	 * 是否需要签收操作
	 * 
	 * @return true 需要签收 false 不需要签收
	 */
	private boolean isSign() {
		// Values 1 and 2 both mean the notice must be signed. Any other value means plain reading.
		return userMustSign == 1 || userMustSign == 2;
	}
}
