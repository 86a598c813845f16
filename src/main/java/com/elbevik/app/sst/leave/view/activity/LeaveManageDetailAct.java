/*
 * Shows one leave request and, when the viewer may audit it, lets them pass or reject it through
 * the presenter. start packs the request id, a type and a source tag into the intent. initView
 * reads them and asks the presenter for the detail, which comes back through showDetail or
 * showError with a result code. Code 40 hands the data to bindDetail, which fills the views in one
 * of two layouts chosen by fromType, decides whether the audit buttons show and records
 * currentAuditId. The buttons then submit with that id; code 136 reports the submission, after
 * which an RxBus event or a toast is chosen from the source tag and the screen closes.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constants.ApplyType;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.leave.model.LeaveManageDetail;
import com.elbevik.app.sst.leave.model.LeaveManageDetailReceipt;
import com.elbevik.app.sst.leave.presenter.LeaveManageContract;
import com.elbevik.app.sst.leave.presenter.LeaveManagePresenter;
import com.elbevik.app.sst.leave.view.adapter.ReceiptAdapter;

import java.util.List;

public class LeaveManageDetailAct extends BaseAppMVPActivity<LeaveManagePresenter> implements LeaveManageContract.LeaveManageView {

	@BindView(R.id.ib_head_back)
	ImageButton ibHeadBack;
	@BindView(R.id.tv_head_center_title)
	TextView tvHeadTitle;
	@BindView(R.id.scrollView)
	ScrollView scrollView;
	@BindView(R.id.iv_head)
	CircleImageView ivHead;
	@BindView(R.id.tv_name)
	TextView tvName;
	@BindView(R.id.tv_start_time)
	TextView tvStartTime;
	@BindView(R.id.tv_end_time)
	TextView tvEndTime;
	@BindView(R.id.tv_length)
	TextView tvLength;
	@BindView(R.id.layout_type)
	RelativeLayout layoutLeaveType;
	@BindView(R.id.tv_type)
	TextView tvType;
	@BindView(R.id.layout_lunch)
	RelativeLayout layoutLunch;
	@BindView(R.id.tv_lunch)
	TextView tvLunch;
	@BindView(R.id.layout_contact)
	RelativeLayout layoutContact;
	@BindView(R.id.tv_contact)
	TextView tvContact;
	@BindView(R.id.tv_reason)
	TextView tvReason;
	@BindView(R.id.tv_receipt)
	TextView tvReceipt;
	@BindView(R.id.listView)
	CustomListView listView;
	// 下面的是审批
	@BindView(R.id.layout_audit)
	LinearLayout layoutAudit;
	@BindView(R.id.tv_approval)
	TextView tvApproval;
	@BindView(R.id.tv_no_approval)
	TextView tvNoApproval;

	private Account account;
	private String detailId;
	/**
	 * Id of the first entry in the current user's audit list, set by bindDetail. It stays null
	 * when there is no procedure list or no current entry, and is passed as-is to submitManage.
	 */
	private String currentAuditId;// 正在批改审核ID
	private String fromType;
	/**
	 * Read from the "from" extra and matched by substring in showDetail to pick the event posted
	 * after a successful submission.
	 */
	private String source;

	private ReceiptAdapter adapter;

	@Override
	public LeaveManagePresenter injectDependencies() {
		return createPresenter();
	}

	/**
	 * The source value travels under the key "from", not "source"; initView must read the same
	 * three keys.
	 */
	public static void start(Activity ctx, String detailId, String fromType, String source) {
		Intent intent = new Intent(ctx, LeaveManageDetailAct.class);
		intent.putExtra("detailId", detailId);
		intent.putExtra("fromType", fromType);
		intent.putExtra("from", source);
		ctx.startActivity(intent);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.leave_act_leave_manage_detail;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		detailId = getIntent().getStringExtra("detailId");
		fromType = getIntent().getStringExtra("fromType");
		source = getIntent().getStringExtra("from");
		account = AccountCache.loadAccount(mAppContext);

		tvHeadTitle.requestFocus();
		tvHeadTitle.setFocusableInTouchMode(true);

		tvHeadTitle.setText(getString(R.string.leave_detail_title));

		// Only the detail load starts here; nothing is shown until the presenter answers with code
		// 40 or an error.
		getPresenter().loadDetail(AccountCache.getSchoolCode(mAppContext), AccountCache.getUserId(mAppContext), detailId, fromType);
	}

	@OnClick({R.id.ib_head_back, R.id.tv_approval, R.id.tv_no_approval})
	public void onClick(View view) {
		// Taps that FastClickUtils reports as too quick are dropped, so one approval tap cannot
		// submit twice.
		if (!FastClickUtils.isFastClick()) {
			int id = view.getId();
			if (id == R.id.ib_head_back) {
				finish();
			} else if (id == R.id.tv_approval) {
				getPresenter().submitManage(account, detailId, fromType, currentAuditId, ApplyType.Pass.getValue());
			} else if (id == R.id.tv_no_approval) {
				getPresenter().submitManage(account, detailId, fromType, currentAuditId, ApplyType.NoPass.getValue());
			}
		}
	}

	/**
	 * Fills every detail view from the loaded request. fromType "2" shows the type row with
	 * hour-precision times. Any other value shows the lunch and parent-contact rows, with a date
	 * plus a period label taken from the hour.
	 */
	private void bindDetail(LeaveManageDetail detail) {
		ImageLoader.displayImage(mAppContext, detail.getAvatar(), ivHead, GlideOptions.getUserAvatarOptions(detail.getUserId()));
		tvName.setText(detail.getTruename());
		tvReason.setText(detail.getReason());
		String startTime = "";
		String endTime = "";
		if ("2".equals(fromType)) {
			// Cuts each time two characters past the first space, keeping the date and the hour.
			// With the space at index 10, substring(0, 13) keeps the date, the space and two hour
			// digits. If there is no space, indexOf gives -1 and only the first two characters
			// remain.
			startTime = detail.getLvStartDate().substring(0, detail.getLvStartDate().indexOf(" ") + 3);
			endTime = detail.getLvEndDate().substring(0, detail.getLvEndDate().indexOf(" ") + 3);

			layoutLeaveType.setVisibility(View.VISIBLE);
			layoutLunch.setVisibility(View.GONE);
			layoutContact.setVisibility(View.GONE);
			String length;
			// A zero count of extra units adds nothing. For example, qjDays 2 with qjJieke "0"
			// shows "2天", while qjJieke "3" shows "2天3小时".
			if ("0".equals(detail.getQjJieke())) {
				length = "";
			} else {
				length = detail.getQjJieke() + "小时";
			}
			tvLength.setText(detail.getQjDays() + "天" + length);
			// Only three leave types have a label; any other value leaves tvType as it was.
			if (detail.getQjType() == ApplyType.GongChai.getValue()) {
				tvType.setText(getString(R.string.leave_manage_gong_chai));
			} else if (detail.getQjType() == ApplyType.ShiJia.getValue()) {
				tvType.setText(getString(R.string.leave_manage_shi_jia));
			} else if (detail.getQjType() == ApplyType.BingJia.getValue()) {
				tvType.setText(getString(R.string.leave_manage_bing_jia));
			}
			tvStartTime.setText(CommonHelper.formatDateSpan(DateUtils.formatDateText(startTime, true), 18, 12, false, false));
			tvEndTime.setText(CommonHelper.formatDateSpan(DateUtils.formatDateText(endTime, true), 18, 12, false, false));
		} else {
			// Here the date keeps its trailing space, and the two characters after the space are
			// parsed as a number for DateUtils.getPeriod. With the space at index 10, characters
			// 11 and 12 are read, so "03" gives 3. Characters that are not digits make
			// Integer.parseInt throw NumberFormatException.
			startTime = detail.getLvStartDate().substring(0, detail.getLvStartDate().indexOf(" ") + 1);
			endTime = detail.getLvEndDate().substring(0, detail.getLvEndDate().indexOf(" ") + 1);

			String startLessionTodaya = DateUtils.getPeriod(Integer.parseInt(detail.getLvStartDate().substring(detail.getLvStartDate().indexOf(" ") + 1, detail.getLvStartDate().indexOf(" ") + 3)));
			String endLessionToday = DateUtils.getPeriod(Integer.parseInt(detail.getLvEndDate().substring(detail.getLvEndDate().indexOf(" ") + 1, detail.getLvEndDate().indexOf(" ") + 3)));


			layoutLeaveType.setVisibility(View.GONE);
			layoutLunch.setVisibility(View.VISIBLE);
			layoutContact.setVisibility(View.VISIBLE);
			String length;
			if ("0".equals(detail.getQjJieke())) {
				length = "";
			} else {
				// This branch formats the count through a string resource instead of appending a
				// fixed suffix.
				length = String.format(getString(R.string.leave_manage_lesson), detail.getQjJieke());
			}
			tvLength.setText(detail.getQjDays() + "天" + length);

			// Only the exact string "1" counts as yes; null or any other value falls to the
			// negative text.
			tvLunch.setText("1".equals(detail.getIfhaveLunch()) ? getString(R.string.common_with_text) : getString(R.string.common_no_with_text));
			tvContact.setText("1".equals(detail.getIsParentKnow()) ? getString(R.string.common_yes_text) : getString(R.string.common_no_text));
			tvStartTime.setText(TextUtils.concat(CommonHelper.formatDateSpan(DateUtils.formatDateText(startTime, false), 18, 12, false, false), startLessionTodaya));
			tvEndTime.setText(TextUtils.concat(CommonHelper.formatDateSpan(DateUtils.formatDateText(endTime, false), 18, 12, false, false), endLessionToday));
		}
		List<LeaveManageDetailReceipt> receiptList = detail.getProcedureList();

		List<LeaveManageDetailReceipt> curReceiptList = detail.getCurUserAuditList();

		// The audit buttons show while the request's status equals SubMit and one of two cases
		// holds. Either there is no procedure list and the account passes isIdentityFive, or both
		// the procedure list and the current user's list are non-empty. Every other case hides
		// them.
		if (StringUtils.isEmpty(receiptList) && detail.getIsAudit() == ApplyType.SubMit.getValue() && AccountCache.isIdentityFive(mAppContext)) {
			layoutAudit.setVisibility(View.VISIBLE);
		} else if (!StringUtils.isEmpty(receiptList) && !StringUtils.isEmpty(curReceiptList) && detail.getIsAudit() == ApplyType.SubMit.getValue()) {
			layoutAudit.setVisibility(View.VISIBLE);
		} else {
			layoutAudit.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(detail.getProcedureList())) {
			tvReceipt.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			List<LeaveManageDetailReceipt> list = detail.getProcedureList();
			List<LeaveManageDetailReceipt> listCur = detail.getCurUserAuditList();
			// Only the first entry's id is kept, even when the current user has several.
			if (!StringUtils.isEmpty(listCur) && listCur.size() > 0) {
				currentAuditId = listCur.get(0).getId();
			}
			// A fresh adapter is built on each bind and given the whole procedure list, so a
			// second bind replaces rather than appends.
			adapter = new ReceiptAdapter(mAppContext);
			adapter.dataList.addAll(list);
			listView.setAdapter(adapter);
		} else {
			tvReceipt.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);

			// Without a procedure list the text reflects the status alone, naming the teacher for
			// pass or reject. A status matching none of the three leaves the text unchanged.
			if (detail.getIsAudit() == ApplyType.SubMit.getValue()) {
				tvReceipt.setText(getString(R.string.leave_manage_no_receipt));
			} else if (detail.getIsAudit() == ApplyType.Pass.getValue()) {
				tvReceipt.setText(String.format(getString(R.string.leave_manage_approve), detail.getTeaherName()));
			} else if (detail.getIsAudit() == ApplyType.NoPass.getValue()) {
				tvReceipt.setText(String.format(getString(R.string.leave_manage_no_approve), detail.getTeaherName()));
			}
		}
	}

	@Override
    public void showDetailLoading() {
        showLoading(getString(R.string.load_data_start));
    }

    @Override
    public void showDetail(int resultCode, LeaveManageDetail data) {
        // Code 40 carries the loaded detail; 136 reports the audit submission, whose data is not
        // used.
        if (resultCode == 40) {
            bindDetail(data);
        } else if (resultCode == 136) {// 审核成功

            // The first substring found in the source tag wins, so a tag containing both "Apply"
            // and "Audit" posts code 19. A tag matching none gets a toast instead, and the screen
            // closes in every case.
            if (source.contains("Apply")) {
                RxBus.getInstance().postWithCode(19, true);
            }else if(source.contains("Audit")){
                RxBus.getInstance().postWithCode(18, true);
            }else if(source.contains("StudentNotice")){
                RxBus.getInstance().postWithCode(20, true);
            }else{
                showToast(R.drawable.bg_prompt_complete, getString(R.string.leave_success));
            }

            finish();
        }
    }

    @Override
	public void showError(int resultCode) {
		// Failures reuse the same codes: 40 for the detail load and 136 for the submission; other
		// codes show nothing.
		if (resultCode == 40) {
			showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_failure));
		} else if (resultCode == 136) {// 审核失败
			showToast(R.drawable.bg_prompt_tip, getString(R.string.operation_fail));
		}
	}

	/**
	 * Each call builds a new presenter bound to this view.
	 */
	public LeaveManagePresenter createPresenter() {
		return new LeaveManagePresenter(this);
	}

}
