/*
 * Lists the signed-in student's teachers in a pull-to-refresh grid and opens a teacher's home page
 * on tap. processLogic reads the user and class codes from the cached personal info and the school
 * code from the account cache, binds the adapter to the shared teachers list, and starts a refresh
 * whose listener calls syncTeacherInfo. The GetStudentTeacherList reply is parsed into Account
 * objects that replace the list contents in place, so the adapter keeps the same list reference.
 */
package com.elbevik.app.sst.ui.activity.personal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragment;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.manager.logic.PersonalInfoLogic;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.model.account.PersonalInfo;
import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import com.elbevik.app.sst.ui.adapter.personal.MyTeacherAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MyTeacherFragment extends BaseAppFragment {
	@ViewInject(R.id.gvTeacher)
	PullToRefreshGridView gvTeacher;
	private MyTeacherAdapter mAdapter;

	private PersonalInfo personalInfo;
	private String userCode;
	private String classCode;
	private String schoolCode;

	/**
	 * Shared with MyTeacherAdapter. It is only cleared and refilled in place, never reassigned, so
	 * a grid position is read as an index into it.
	 */
	List<Account> teachers = new ArrayList<Account>();

	@Override
	protected View setContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_teacher, null);
	}

	@Override
	protected void initEvent() {
		gvTeacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap is ignored when FastClickUtils reports a fast click, so quick repeated
				// taps do not start the home page more than once.
				if (!FastClickUtils.isFastClick()) {
					Account account = teachers.get(position);

					Intent intent = new Intent(mActivity,
							UserHomeAct.class);
					intent.putExtra("avatar", account.getAvatar());
					intent.putExtra("userCode", account.getUserId());
					intent.putExtra("userType", account.getUserType());
					intent.putExtra("trueName", account.getTrueName());
					intent.putExtra("className", account.getClassName());
					intent.putExtra("classCode", account.getClassCode());
					// onActivityResult matches request code 40 whatever result code the home page
					// returns.
					startActivityForResult(intent, 40);// 跳转到个人主页
				}
			}
		});

		gvTeacher.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				syncTeacherInfo();
			}
		});
	}

	@Override
	protected void processLogic() {
		// These codes feed createObject, so they must be read before the refresh at the end of
		// this method sends the first request. A cached PersonalInfo is assumed to exist, because
		// its getters are called without a null check.
		personalInfo = PersonalInfoLogic.getCachedPersonalInfo(mPreferences);
		schoolCode = AccountCache.getSchoolCode(mAppContext);
		userCode = personalInfo.getUserCode();
		classCode = personalInfo.getClassCode();

		mAdapter = new MyTeacherAdapter(mActivity, teachers);
		gvTeacher.setAdapter(mAdapter);
		// Only pull-down is enabled, because the whole list is reloaded each time and there is no
		// paging.
		gvTeacher.setMode(Mode.PULL_FROM_START);
		// With the pull-to-refresh library this shows the refreshing state and calls the
		// OnRefreshListener, which performs the first load.
		gvTeacher.setRefreshing();
	}

	@Override
	public void processResume() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 40:
			// The cached personal info is written back unchanged after any return from the home
			// page.
			PersonalInfoLogic.storePersonalInfo(mPreferences, personalInfo);
			break;
		}
	}

	/**
	 * Builds the request body from the three codes captured in processLogic.
	 */
	private JSONObject createObject() {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("usercode", userCode);
		jsonObj.put("classcode", classCode);
		jsonObj.put("school", schoolCode);
		return jsonObj;
	}

	final void syncTeacherInfo() {

		request("GetStudentTeacherList", createObject(), new OnSyncListener() {

			@Override
			public void onSyncStart(int code) {
				@SuppressWarnings("unused")
				int size = teachers.size();
			}

			@Override
			public boolean isShowErrorMsg() {
				return false;
			}

			@Override
			public void onSyncSuccess(int code, String result) {
				// Both success and error end the pull animation and hide the loading view, so the
				// grid is not left in the refreshing state.
				gvTeacher.onRefreshComplete();
				hideLoading();
				onLoadSuccess(result);
			}

			@Override
			public void onSyncError(int code) {
				gvTeacher.onRefreshComplete();
				hideLoading();
			}
		});

	}

	/**
	 * Parses the reply as a JSON array of Account. A null parse result keeps the old list. An
	 * empty array such as "[]" clears it, leaving the grid empty.
	 */
	final void onLoadSuccess(String result) {
		List<Account> data = JSONArray.parseArray(result,
				Account.class);
		if (data != null) {
			teachers.clear();
			teachers.addAll(data);
		}
		// The adapter is notified on every reply, even when the list did not change.
		mAdapter.notifyDataSetChanged();
	}

}
