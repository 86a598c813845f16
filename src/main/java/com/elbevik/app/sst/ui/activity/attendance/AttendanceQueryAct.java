/*
 * Collects attendance query criteria (a date, plus either one person or one class) and hands them
 * back to the caller through setResult. The caller passes the current date, member fields and a
 * type in the Intent, and processLogic shows them, starting in per-person mode (queryType 4). The
 * type picker switches between person mode (4) and class mode (3) and discards any earlier pick.
 * The name row then opens a contact or class chooser, and onActivityResult stores what comes back.
 * The head-right button packs all fields into the result Intent and closes the screen.
 */
package com.elbevik.app.sst.ui.activity.attendance;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elbevik.android.common.a.c;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.android.common.widget.pickerview.d;
import com.elbevik.android.common.widget.pickerview.e;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.e.PickerHelper;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;
import com.elbevik.app.sst.common.view.activity.SelectClassAct;
import com.elbevik.app.sst.common.view.activity.SelectContactsAct;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@ContentView(R.layout.act_attendance_query)
public class AttendanceQueryAct extends BaseAppFragmentActivity {

	@ViewInject(R.id.head_back)
	private ImageButton headBack;
	@ViewInject(R.id.head_title)
	private TextView headTitle;
	@ViewInject(R.id.head_right)
	private TextView headRight;
	@ViewInject(R.id.layout_head)
	private View layoutHead;
	@ViewInject(R.id.rootView)
	View rootView;
	@ViewInject(R.id.layout_date)
	private View layoutDate;
	@ViewInject(R.id.layout_type)
	private View layoutType;
	@ViewInject(R.id.layout_name)
	private View layoutName;
	@ViewInject(R.id.tv_date)
	TextView tvDate;
	@ViewInject(R.id.tv_name)
	TextView tvName;
	@ViewInject(R.id.tv_type)
	TextView tvType;
	@ViewInject(R.id.tv_teacherOrStudent)
	TextView tvTeacherOrStudent;

	/**
	 * Refilled by initTypeValue each time the type picker opens; index 0 means person mode and
	 * index 1 class mode.
	 */
	ArrayList<String> optionsItems = new ArrayList<String>();
	String date, memberMails, memberCodes, memberNames;
	GrowPathSelectClass selectedClass;
	/**
	 * Initial position passed to the type picker; nothing in this class changes it.
	 */
	int selectedTypeIndex = 0;
	/**
	 * queryType 4:按人员查询，3:按班级查询
	 */
	int queryType, type; // type:1老师考勤，2学生考勤

	@Override
	protected void initEvent() {
		headBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		headRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submission is blocked only in class mode when neither a member nor a class is
				// set; in person mode an empty selection is still returned.
				if (queryType == 3 && StringUtils.isEmpty(memberMails)
						&& selectedClass == null) {
					showToast("\u8bf7\u9009\u62e9\u67e5\u8be2\u5bf9\u8c61\uff01");
					return;
				}
				Intent intent = new Intent();
				// Both person and class fields are sent; because every pick runs clearState before
				// storing, at most one of the two sets is filled.
				intent.putExtra("selectedDate", date);
				intent.putExtra("memberMails", memberMails);
				intent.putExtra("memberCodes", memberCodes);
				intent.putExtra("memberNames", memberNames);
				intent.putExtra("selectedClass", selectedClass);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		layoutDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker starts on the stored date, or on today formatted as yyyy-MM-dd when
				// none is stored.
				Date currentTime = StringUtils.isEmpty(date) ? r.c(DateUtils.formatNow("yyyy-MM-dd")) : r
						.c(date);
				Calendar ca = Calendar.getInstance();
				ca.setTime(new Date());
				// The last four picker arguments are the current year twice, then month - 3 and
				// month, where month is 1-based (Calendar.MONTH + 1): in month 5 they are 2 and 5,
				// and in month 1 they are -2 and 1.
				final int year = ca.get(Calendar.YEAR);
				int month = ca.get(Calendar.MONTH) + 1;
				PickerHelper.a(AttendanceQueryAct.this, rootView,
						e.YEAR_MONTH_DAY, "", currentTime, new d() {
							@Override
							public void onTimeSelect(Date date) {
								// Writes the outer field, not the callback parameter that shadows
								// it.
								AttendanceQueryAct.this.date = DateUtils.format(date, "yyyy-MM-dd");
								tvDate.setText(AttendanceQueryAct.this.date);
							}
						}, year, year, month - 3, month);
			}
		});

		layoutType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initTypeValue();
				PickerHelper.a(AttendanceQueryAct.this, rootView, "",
						optionsItems, selectedTypeIndex, new c() {
							@Override
							public void onSelectValue(int position) {
								tvType.setText(optionsItems.get(position));
								tvTeacherOrStudent.setText(optionsItems
										.get(position));
								// The name from the old mode no longer applies, so the label is
								// cleared and clearState drops the stored person or class.
								tvName.setText("");
								if (type == 1) {
									tvName.setHint(position == 0 ? ""
											: "");
								} else {
									tvName.setHint(position == 0 ? ""
											: "");
								}
								clearState();
								// Position 0 gives person mode (4) and position 1 class mode (3),
								// which the name row and the submit check both read.
								queryType = position == 0 ? 4 : 3;
							}
						});
			}
		});

		layoutName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Person mode opens SelectContactsAct for one teacher (type 1) or one student with
				// request code 2; class mode opens SelectClassAct with request code 1.
				// onActivityResult tells the results apart by these codes.
				if (queryType == 4) {
					Intent intent = new Intent(AttendanceQueryAct.this,
							SelectContactsAct.class);
					if (type == 1) {
						intent.putExtra("classification", "teacher");
						intent.putExtra("title", "");
					} else {
						intent.putExtra("classification", "student");
						intent.putExtra("title", "");
					}
					intent.putExtra("isMultiSelect", false);
					intent.putExtra("isAllSelectShow", false);
					startActivityForResult(intent, 2);
				} else {
					Intent intent = new Intent(AttendanceQueryAct.this,
							SelectClassAct.class);
					intent.putExtra("isMultiSelect", false);
					intent.putExtra("selectType",
							type == 1 ? ""
									: "");
					startActivityForResult(intent, 1);
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		headTitle.setText("");
		headRight.setVisibility(View.VISIBLE);
		date = getIntent().getStringExtra("date");
		memberMails = getIntent().getStringExtra("memberMails");
		memberCodes = getIntent().getStringExtra("memberCodes");
		memberNames = getIntent().getStringExtra("memberNames");
		tvName.setText(StringUtils.isEmpty(memberNames) ? "" : memberNames);
		tvDate.setText(StringUtils.isEmpty(date) ? "" : date);
		// Defaults to 1 when the caller sends no type; any value other than 1 is handled like 2
		// throughout this class.
		type = getIntent().getIntExtra("type", 1);
		if (type == 1) {
			tvTeacherOrStudent.setText("");
			tvType.setText("");
			tvName.setHint("");
		} else {
			tvTeacherOrStudent.setText("");
			tvType.setText("");
			tvName.setHint("");
		}
		// Always starts in person mode, which matches option 0 of the type picker.
		queryType = 4;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful pick clears the previous state first, so a new person replaces a class and
		// vice versa; a cancelled or data-less result keeps the earlier pick.
		if (requestCode == 2) {
			if (resultCode == RESULT_OK && data != null) {
				clearState();
				memberMails = data.getStringExtra("memberMails");
				memberCodes = data.getStringExtra("memberCodes");
				memberNames = data.getStringExtra("memberNames");
				tvName.setText(memberNames);
			}
		} else if (requestCode == 1) {
			if (resultCode == RESULT_OK && data != null) {
				clearState();
				selectedClass = (GrowPathSelectClass) data
						.getSerializableExtra("currentChooseClass");
				// A missing class extra leaves selectedClass null after clearState and leaves the
				// label unchanged.
				if (selectedClass != null) {
					tvName.setText(selectedClass.getName());
				}
			}
		}
	}

	@Override
	protected void setRoleSkin(SkinType skinType, SkinResources skinRole) {
		switch (skinType) {
		case SKIEN_TYPE_CHILD:
			try {
				setRoleHeadSkin(skinType, skinRole, headBack, layoutHead);
			} catch (Exception e) {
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
		setDefaultHeadSkin(headBack, layoutHead);
	}

	final void initTypeValue() {
		optionsItems.clear();
		if (type == 1) {
			optionsItems.add("");
			optionsItems.add("");
		} else {
			optionsItems.add("");
			optionsItems.add("");
		}
	}

	/**
	 * Person fields become empty strings rather than null, and the class is dropped.
	 */
	final void clearState() {
		memberMails = "";
		memberNames = "";
		memberCodes = "";
		selectedClass = null;
	}
}
