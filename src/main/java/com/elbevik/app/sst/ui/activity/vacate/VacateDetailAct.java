/*
 * Shows one leave request passed in through Intent extras and, for users allowed to review it,
 * lets them approve or reject it. initView reads the extras and the cached account, cuts the start
 * and end strings into date and time pieces, and uses the a_2 checks and the isAudit value to
 * choose between the button bar and the review-result row. Each button sets isAudit and calls
 * syncContacts, which sends the UpdateLeave request. On success, onLoadSuccess stores "1" under
 * SharedPrefKey.VACATE_SEND so that VacateHomeAct.onResume reloads its list, then closes the page.
 */
package com.elbevik.app.sst.ui.activity.vacate;

import com.elbevik.app.sst.common.constant.SharedPrefKey;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.a_2;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 
 * @description 请假详情
 */
public class VacateDetailAct extends BaseAppFragmentActivity {

	/**
	 * Filled in by the xutils annotation rather than found in initView; setRoleSkin and
	 * setDefaultSkin pass it with ibHeadBack to restyle the header.
	 */
	@ViewInject(R.id.actionbar_header)
	private View headView;
	private ImageButton ibHeadBack;
	private TextView tvHeadTitle;

	private TextView tvConfirm;// 批准
	private TextView tvCancel;// 不批准

	private CircleImageView ivHead;
	private TextView tvName;

	private TextView tvStartTime;
	private TextView tvStartDate;
	private TextView tvEndTime;
	private TextView tvEndDate;

	private TextView tvQCInfo;// 请餐Info
	private TextView tvQKMSInfo;// 描述
	private RelativeLayout jshzRelativeLayout;// 接受回执
	private TextView tvJSHZInfo;// 接受回执Info
	private LinearLayout bottomLayout;
	private View line3;
	/**
	 * The logged-in account's id from AccountCache, sent as "userid" when the review result is
	 * submitted.
	 */
	private String userId;
	private String trueName;
	/**
	 * Holds the "teaherName" extra (the reviewing teacher) and is used only to build the result
	 * text; teacherName is the current account's true name and is what syncContacts sends as
	 * "truename".
	 */
	private String name;
	private String isLunch;
	private String schoolCode;
	private String teacherName;
	private String avatar;
	private String teacherCode;
	private String id;
	/**
	 * Starts from the "isAudit" extra and is overwritten with "1" or "2" by the buttons before
	 * syncContacts reads it.
	 */
	String isAudit;

	/**
	 * The full start and end strings from the extras are kept so they can be sent back unchanged;
	 * the four fields below hold pieces cut from them.
	 */
	private String startTimeInfo;
	private String endTimeInfo;
	private String startTime;
	private String startDate;
	private String endTime;
	private String endDate;

	private DisplayImageOptions displayImageOptions = ImageOptionsUtil.optImageUserHead();
	private View line4;

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.act_vacate_detail);
	}

	@Override
	protected void initView() {
		super.initView();
		schoolCode = AccountCache.getSchoolCode(mAppContext);
		userId = AccountCache.getUserId(mAppContext);
		Intent intent = getIntent();
		// The requester's id is needed only for the default-avatar fallback below, so it stays
		// local.
		final String UserId = intent.getStringExtra("UserId");// 请假人的ID
		name = intent.getStringExtra("teaherName");// 审核老师的姓名
		trueName = intent.getStringExtra("TrueName");// 请假人姓名
		avatar = intent.getStringExtra("avatar");
		isLunch = intent.getStringExtra("launch");
		teacherName = AccountCache.getTrueName(mAppContext);
		teacherCode = AccountCache.getUserId(mAppContext);
		tvHeadTitle = (TextView) findViewById(R.id.tv_header_center);
		tvHeadTitle.setText("请假");
		ibHeadBack = (ImageButton) findViewById(R.id.ibtn_header_left);
		ivHead = (CircleImageView) findViewById(R.id.ciivew_dvt_head);// 头像
		tvName = (TextView) findViewById(R.id.tv_dvt_name);// 姓名
		tvStartTime = (TextView) findViewById(R.id.tv_vacate_detail_begin_time);// 开始时间
		tvStartDate = (TextView) findViewById(R.id.tv_vacate_detail_begin_date);// 开始时间（日期）
		tvEndTime = (TextView) findViewById(R.id.tv_vacate_detail_end_time);// 结束时间
		tvEndDate = (TextView) findViewById(R.id.tv_vacate_detail_end_date);// 结束时间（日期）
		tvStartTime = (TextView) findViewById(R.id.tv_vacate_detail_begin_time);// 开始时间
		tvQCInfo = (TextView) findViewById(R.id.tv_vacate_detail_lqcan_info);// 请餐Info
		tvQKMSInfo = (TextView) findViewById(R.id.tv_detail_qkms_info);// 请假描述Info
		tvJSHZInfo = (TextView) findViewById(R.id.tv_jsthz_info);// 接受回执Info
		tvConfirm = (TextView) findViewById(R.id.tv_leave_confirm);// 批准按钮
		tvCancel = (TextView) findViewById(R.id.tv_leave_cancel);// 不批准按钮
		bottomLayout = (LinearLayout) findViewById(R.id.layout_leave_detail_bottom);// 底部按钮布局
		jshzRelativeLayout = (RelativeLayout) findViewById(R.id.rl_jieshouhuizhi);// 接受回执布局
		line4 = findViewById(R.id.line4);
		line3 = findViewById(R.id.line3);
		// If isIdentity2Or5Or6 is false, the header shows the logged-in account's own avatar, or
		// the image for its user type when that avatar is empty; otherwise it shows the
		// requester's avatar from the extras.
		if (!AccountCache.isIdentity2Or5Or6(mAppContext)) {
			// This local hides the avatar field, so this branch loads the account's avatar while
			// the else branch uses the field from the extra.
			String avatar = AccountCache.getAvatar(mAppContext);
			if (StringUtils.isEmpty(avatar)) {
				ivHead.setImageResource(Account.getUserAvatarByRole(AccountCache.getUserType(mAppContext)));
			} else {
				ImageLoader.getInstance().displayImage(avatar, ivHead, displayImageOptions);
			}
		} else {
			if (StringUtils.isEmpty(this.avatar)) {
				// With no requester avatar, the first character of the requester's id is parsed as
				// an integer and used as the role, e.g. an id starting with "5" picks the role-5
				// image.
				ivHead.setImageResource(Account.getUserAvatarByRole(Integer
						.parseInt(UserId.substring(0, 1))));
			} else {
				// 请假人的头像
				ImageLoader.getInstance().displayImage(avatar, ivHead, displayImageOptions);
			}
		}

		startTimeInfo = intent.getStringExtra("startDate");
		endTimeInfo = intent.getStringExtra("endDate");
		// startTime gets the part before the first space; startDate gets the part from the last
		// space up to the last colon. For a "yyyy-MM-dd HH:mm:ss" string that yields "yyyy-MM-dd"
		// and " HH:mm", the leading space kept because substring starts at the space index.
		startTime = startTimeInfo.substring(0, startTimeInfo.indexOf(" "));
		startDate = startTimeInfo.substring(startTimeInfo.lastIndexOf(" "),
				startTimeInfo.lastIndexOf(":"));
		endTime = endTimeInfo.substring(0, endTimeInfo.indexOf(" "));
		endDate = endTimeInfo.substring(endTimeInfo.lastIndexOf(" "),
				endTimeInfo.lastIndexOf(":"));
		tvName.setText(trueName);// 姓名
		// Each view gets the piece that matches its label: the time views get the clock part, held
		// in startDate and endDate, and the date views get the date part, held in startTime and
		// endTime.
		tvStartTime.setText(startDate);// 开始时间
		tvStartDate.setText(startTime);// 开始日期
		tvEndTime.setText(endDate);// 结束时间
		tvEndDate.setText(endTime);// 结束日期
		// Only the exact string "1" shows 用餐; every other value shows 不用餐.
		if (isLunch.equals("1")) {// 是否请餐
			tvQCInfo.setText("用餐");
		} else {
			tvQCInfo.setText("不用餐");
		}
		tvQKMSInfo.setText(intent.getStringExtra("reason"));// 请假描述
		id = intent.getStringExtra("Id");
		isAudit = intent.getStringExtra("isAudit");
		// When a_2.c is true the buttons are always hidden and only the result row shows. isAudit
		// "1" reads approved, "2" not approved and "0" not yet reviewed; any other value leaves
		// the row text as laid out.
		if (a_2.c(this)){ // 隐藏按钮，只显示审核结果
			bottomLayout.setVisibility(View.GONE);
			jshzRelativeLayout.setVisibility(View.VISIBLE);
			line4.setVisibility(View.VISIBLE);
			if (isAudit.equals("1")) {
				// 老师 is appended only when name does not already end with it, so the suffix never
				// appears twice.
				tvJSHZInfo
						.setText(name.endsWith("老师") ? (name + "已批准") : (name
								+ "老师已批准"));
			} else if (isAudit.equals("2")) {
				tvJSHZInfo
						.setText(name.endsWith("老师") ? (name + "未批准") : (name
								+ "老师未批准"));
			} else if (isAudit.equals("0")) {
				tvJSHZInfo.setText("暂未审核");
			}

		}else if (a_2.b(this)){ // 未审核时显示批准或不批准按钮
			// When a_2.b is true instead, a decided request ("1" or "2") shows its result as
			// above. Only an unreviewed one ("0") shows the approve/reject bar and hides the
			// result row and both divider lines. If neither check is true, the layout defaults
			// stay.
			if (isAudit.equals("1")) {
				bottomLayout.setVisibility(View.GONE);
				jshzRelativeLayout.setVisibility(View.VISIBLE);
				tvJSHZInfo
						.setText(name.endsWith("老师") ? (name + "已批准") : (name
								+ "老师已批准"));
				line4.setVisibility(View.VISIBLE);
			} else if (isAudit.equals("2")) {
				bottomLayout.setVisibility(View.GONE);
				jshzRelativeLayout.setVisibility(View.VISIBLE);
				tvJSHZInfo
						.setText(name.endsWith("老师") ? (name + "未批准") : (name
								+ "老师未批准"));
				line4.setVisibility(View.VISIBLE);
			} else if (isAudit.equals("0")) {
				line3.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.VISIBLE);
				jshzRelativeLayout.setVisibility(View.GONE);
				line4.setVisibility(View.GONE);
			}
		}



	}

	@Override
	protected void initEvent() {
		ibHeadBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VacateDetailAct.this.finish();
			}
		});

		// 确认批准
		tvConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The field must be set before syncContacts, which reads isAudit when it builds
				// the request body.
				isAudit="1";
				syncContacts();
			}
		});
		// 不批准
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isAudit="2";
				syncContacts();
			}
		});
	}

	@Override
	protected void processLogic() {

	}

	// 提交审核结果
	final void syncContacts() {
		// Besides the leave id and the decision, the request resends the shown reason, meal flag
		// and the untouched start and end strings, with the current account's id and true name as
		// reviewer.
		JSONObject params = new JSONObject();
		params.put("leaveid", id);
		params.put("isaudit", isAudit);
		params.put("school", schoolCode);
		params.put("userid", userId);
		params.put("truename", teacherName);
		params.put("reason", tvQKMSInfo.getText().toString());
		params.put("islunch", isLunch);
		params.put("endtime", endTimeInfo);
		params.put("starttime", startTimeInfo);
		request("UpdateLeave", params, new OnSyncListener() {
			@Override
			public void onSyncSuccess(int code, String response) {
				// Loading is hidden on both success and error, matching the showLoading call in
				// onSyncStart.
				hideLoading();
				onLoadSuccess(response);
			}

			@Override
			public void onSyncStart(int code) {
				showLoading(getString(R.string.loading_get_contacts));
			}

			@Override
			public void onSyncError(int code) {
				hideLoading();
				// On error the page stays open with isAudit holding the attempted value, so
				// tapping a button again resubmits.
				showToast(getString(R.string.get_contacts_error), false);
			}
		});
	}

	// 提交成功，标记列表需刷新并关闭页面
	final void onLoadSuccess(String response) {
		showToast(getString(R.string.get_contacts_success), false);
		// VacateHomeAct.onResume checks this flag to reload page 1 and then resets it to "0".
		// commit writes synchronously, so the flag is stored before finish returns to the list.
		getSharedPreferences().edit().putString(SharedPrefKey.VACATE_SEND, "1").commit();
		finish();
	}

	@Override
	protected void setRoleSkin(SkinType skinType, SkinResources skin) {
		// Only the child skin restyles the header here; other skin types change nothing.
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
