/*
 * Shows one leave request and, unless AppConfig.isAppClientParent is true, lets the viewer approve
 * or refuse it. buildPresenter reads the intent and the account cache into fields. initView then
 * binds the passed Vacate directly or asks the presenter to load it, and the presenter replies
 * through showVacate, which binds the same way. Approve and refuse clicks set auditStatus and send
 * the shown fields to submitAudit. On success the screen posts an RxBus event and closes. The
 * fields filled by buildPresenter and bindVacate are the state that the click handler later reads.
 */
package com.elbevik.app.sst.module.vacate.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.vacate.presenter.VacateContract;
import com.elbevik.app.sst.module.vacate.presenter.VacateDetailPresenter;
import com.elbevik.app.sst.model.vacate.Vacate;
import com.elbevik.app.library.support.util.FastClickUtils;

/**
 * 请假详情:教师
 */

public class XiaoXueVacateDetailAct extends BaseAppMVPActivity implements VacateContract.VacateView {
	/**
	 * Intent keys shared by launch and buildPresenter. EXTRA_DATA holds a whole Vacate, and
	 * EXTRA_TARGET_ID holds only its id for loading.
	 */
	private static final String EXTRA_DATA = "extra.data";
	private static final String EXTRA_TARGET_ID = "extra.target.id";
	@BindView(R.id.ib_head_back)
	ImageButton ibHeadBack;
	@BindView(R.id.tv_head_center_title)
	TextView tvHeadTitle;
	@BindView(R.id.ivHead)
	CircleImageView ivHead;
	@BindView(R.id.tvName)
	TextView tvName;
	@BindView(R.id.tvStartTime)
	TextView tvStartTime;
	@BindView(R.id.tvStartDate)
	TextView tvStartDate;
	@BindView(R.id.tvEndTime)
	TextView tvEndTime;
	@BindView(R.id.tvEndDate)
	TextView tvEndDate;
	@BindView(R.id.tvYCInfo)
	TextView tvYCInfo;
	@BindView(R.id.tvQKMSInfo)
	TextView tvQKMSInfo;
	@BindView(R.id.tvJSHZInfo)
	TextView tvJSHZInfo;

	@BindView(R.id.tvConfirm)
	TextView tvConfirm;

	@BindView(R.id.tvCancel)
	TextView tvCancel;

	@BindView(R.id.line3)
	View viewLine3;

	@BindView(R.id.line4)
	View viewLine4;

	@BindView(R.id.layout_jshz)
	LinearLayout layoutJSHZ;

	@BindView(R.id.layout_bottom)
	LinearLayout layoutBottom;
	/**
	 * Set from AccountCache in buildPresenter and passed unchanged to both loadDetail and
	 * submitAudit.
	 */
	private String schoolCode;
	/**
	 * First taken from the intent, then replaced by the bound record's own id, so submitAudit uses
	 * the id of the record shown.
	 */
	private String vacateId;
	private String classCode;
	/**
	 * The current account's user id, read in buildPresenter. It is not the userId of the person on
	 * leave.
	 */
	private String teacherCode;
	private String userId;
	private String avatarUrl;
	private String trueName;
	private String ifHaveLunch;
	/**
	 * Holds "0", "1" or "2" from the record, and is overwritten just before submitAudit with the
	 * chosen decision.
	 */
	private String auditStatus;
	private String teacherName;
	private String startTime;
	private String startDate;
	private String startDateTime;
	private String endTime;
	private String endDate;
	private String endDateTime;
	/**
	 * True when the record came from loadDetail. It selects the getLvStartDate/getLvEndDate
	 * getters instead of the *String ones.
	 */
	private boolean fromServer;
	private Vacate vacate;

	/**
	 * Pass a Vacate to show it without loading. Pass null with targetId to fetch the record by
	 * that id instead.
	 */
	public static void launch(Activity activity, Vacate data, String targetId) {
		Intent intent = new Intent(activity,
				XiaoXueVacateDetailAct.class);
		intent.putExtra(EXTRA_DATA, data);
		intent.putExtra(EXTRA_TARGET_ID, targetId);
		activity.startActivity(intent);
	}


	@Override
	public MvpContract.PresenterLifecycle injectDependencies() {
		// Delegating to buildPresenter also fills vacate, vacateId and the account codes.
		// initView's null check on vacate depends on that having run.
		return buildPresenter();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_xiaoxue_vacate_detail;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		tvHeadTitle.setText(getString(R.string.vacate_detail_title));

		//避免TextView自动获取焦点
		tvHeadTitle.requestFocus();
		tvHeadTitle.setFocusableInTouchMode(true);
		// fromServer must be set before bindVacate, because it decides which date fields are read.
		if (null == vacate) {
			// Nothing is bound yet on this path. The views fill only once the presenter calls
			// showVacate.
			fromServer = true;
			((VacateDetailPresenter) getPresenter()).loadDetail(schoolCode, classCode, vacateId);  //加载请假详情(教师)
		} else {
			fromServer = false;
			bindVacate(vacate);
		}

	}

	private void bindVacate(Vacate data) {

		if (null != data) {
			userId = data.getUserId();
			teacherName = data.getTeaherName();
			trueName = data.getTruename();
			avatarUrl = data.getAvatar();
			ifHaveLunch = data.getIfhaveLunch();

			// Both getters are expected to give text such as "<date> 08:30:00", with the date
			// before the first space.
			startDateTime = fromServer ? data.getLvStartDate() : data.getLvStartDateString();
			endDateTime = fromServer ? data.getLvEndDate() : data.getLvEndDateString();
			if (!TextUtils.isEmpty(startDateTime)) {
				//请假开始时间
				startDate = startDateTime.substring(0, startDateTime.indexOf(" "));
				// startTime runs from the last space up to the last colon. For "<date> 08:30:00"
				// it is " 08:30", with a leading space, and startDate is "<date>". A value with no
				// space makes indexOf return -1, and substring then throws.
				startTime = startDateTime.substring(startDateTime.lastIndexOf(" "), startDateTime.lastIndexOf(":"));
			}
			if (!TextUtils.isEmpty(endDateTime)) {
				//请假结束时间
				endDate = endDateTime.substring(0, endDateTime.indexOf(" "));
				endTime = endDateTime.substring(endDateTime.lastIndexOf(" "), endDateTime.lastIndexOf(":"));
			}

			//姓名
			tvName.setText(trueName);

			//时间
			tvStartTime.setText(startTime);
			tvStartDate.setText(startDate);
			tvEndTime.setText(endTime);
			tvEndDate.setText(endDate);

			//头像
			ImageLoader.displayImage(this.mAppContext, avatarUrl, ivHead,
					ImageGlideOptionsUtil.optDefaultUserHead(userId));

			//用餐信息
			if ((ifHaveLunch).equals("1")) {
				// Only the exact string "1" counts as having lunch. Any other value shows the
				// no-lunch text, and a null ifHaveLunch throws.
				tvYCInfo.setText(getString(R.string.vacate_dinner));
			} else {
				tvYCInfo.setText(getString(R.string.vacate_no_dinner));
			}

			//请假事由
			tvQKMSInfo.setText(data.getReason());

			// This is read after the views are filled, so a later click submits this record's id
			// and its current audit status.
			vacateId = data.getId();
			auditStatus = data.getIsAudit();
			// A view-only client never gets the approve or refuse buttons, only the result row.
			if (AppConfig.isAppClientParent(this)) {
				//1,只显示审核结果,不显示同意拒绝按钮
				layoutBottom.setVisibility(View.GONE);
				layoutJSHZ.setVisibility(View.VISIBLE);
				viewLine4.setVisibility(View.VISIBLE);
				// A null auditStatus throws. A value other than "0", "1" or "2" leaves the result
				// text as it was. teacherName must be non-null for "1" and "2". A name already
				// ending in 老师 uses the plain text, so the title is not shown twice.
				switch (auditStatus) {
					case "0":           //未处理
						tvJSHZInfo.setText(getString(R.string.vacate_no_audit));
						break;
					case "1":           //同意
						tvJSHZInfo.setText(teacherName.endsWith("老师") ? getString(R.string.vacate_approve) : String.format(getString(R.string.vacate_teacher_approve), teacherName));
						break;
					case "2":           //拒绝
						tvJSHZInfo.setText(teacherName.endsWith("老师") ? getString(R.string.vacate_no_approve) : String.format(getString(R.string.vacate_teacher_no_approve), teacherName));
						break;
				}
			} else {
				//2,未处理时,显示同意拒绝按钮,处理之后显示审核结果
				switch (auditStatus) {
					// Pending: only the buttons show, and the result row and its divider are
					// hidden.
					case "0":
						// viewLine3 is hidden only here. For "1" and "2" it keeps whatever
						// visibility the layout gives it.
						viewLine3.setVisibility(View.GONE);
						layoutBottom.setVisibility(View.VISIBLE);
						layoutJSHZ.setVisibility(View.GONE);
						viewLine4.setVisibility(View.GONE);
						break;
					case "1":
						layoutBottom.setVisibility(View.GONE);
						layoutJSHZ.setVisibility(View.VISIBLE);
						tvJSHZInfo.setText(teacherName.endsWith("老师") ? getString(R.string.vacate_approve) : String.format(getString(R.string.vacate_teacher_approve), teacherName));
						viewLine4.setVisibility(View.VISIBLE);
						break;
					case "2":
						layoutBottom.setVisibility(View.GONE);
						layoutJSHZ.setVisibility(View.VISIBLE);
						tvJSHZInfo.setText(teacherName.endsWith("老师") ? getString(R.string.vacate_no_approve) : String.format(getString(R.string.vacate_teacher_no_approve), teacherName));
						viewLine4.setVisibility(View.VISIBLE);
						break;
				}
			}
		}
	}

	@OnClick({R.id.ib_head_back, R.id.tvConfirm, R.id.tvCancel})
	public void onClick(View view) {
		// This drops a fast second tap, so one decision is not submitted twice.
		if (!FastClickUtils.isFastClick()) {
			switch (view.getId()) {
				case R.id.ib_head_back:
					finish();
					break;

				case R.id.tvConfirm:
					//同意
					auditStatus = "1";
					((VacateDetailPresenter) getPresenter()).submitAudit(vacateId, auditStatus, schoolCode, classCode, teacherCode, tvQKMSInfo.getText().toString(), ifHaveLunch, AccountCache.getTrueName(mAppContext));
					// The current account's true name goes along as the approver's name.
					break;

				case R.id.tvCancel:
					//拒绝
					auditStatus = "2";
					((VacateDetailPresenter) getPresenter()).submitAudit(vacateId, auditStatus, schoolCode, classCode, teacherCode, tvQKMSInfo.getText().toString(), ifHaveLunch, AccountCache.getTrueName(mAppContext));
					break;

			}
		}
	}

	@Override
	public void showSubmitLoading() {
		showLoading(getString(R.string.submit_data_start));
	}

	@Override
	public void showLoadingData() {
		showLoading(getString(R.string.load_data_start));
	}

	@Override
	public void onSubmitSuccess() {
		//通知list刷新
		RxBus.getInstance().postWithCode(21, true);
		showToast(getString(R.string.submit_data_success), true);
		finish();
	}

	@Override
	public void showVacate(Vacate vacate) {
		bindVacate(vacate);
	}

	@Override
	public void onSubmitFailure() {
		// Failure leaves the screen open and auditStatus at the chosen value, so the user can tap
		// again.
		showToast(R.drawable.bg_prompt_tip, getString(R.string.submit_data_failure));
	}

	@Override
	public void onLoadFailure() {
		// The views stay empty, because bindVacate is never called on this path.
		showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_failure));
	}

	public VacateDetailPresenter buildPresenter() {

		// getSerializableExtra gives null when launch was passed null, which leads to the id-only
		// branch below.
		vacate = (Vacate) getIntent().getSerializableExtra(EXTRA_DATA);
		if (null != vacate) {
			vacateId = vacate.getId();
		} else {
			// With neither extra set, vacateId is null and loadDetail receives null.
			vacateId = getIntent().getStringExtra(EXTRA_TARGET_ID);
		}

		schoolCode = AccountCache.getSchoolCode(mAppContext);
		classCode = AccountCache.getClassCode(mAppContext);
		teacherCode = AccountCache.getUserId(mAppContext);

		// The presenter is built only after the fields above are set.
		return new VacateDetailPresenter(this);
	}
}
