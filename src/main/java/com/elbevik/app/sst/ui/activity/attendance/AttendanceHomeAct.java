/*
 * Hosts one of two attendance screens in R.id.content and switches between them:
 * TeacherDetailFragment for attendanceType 1, StudentAttendanceFragment for 2. processLogic picks
 * the starting type from the account identity and, for accounts passing
 * AccountCache.isIdentityOne, fills the choice list that a tap on the title offers. The selection
 * listener sets attendanceType and then calls changeFragment, which reads it as shared state, so
 * the type must always be set before the call. Other accounts get no arrow, the title tap does
 * nothing, and they stay on type 2.
 */
package com.elbevik.app.sst.ui.activity.attendance;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.widget.actionsheet.ActionSheetLayout;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.b.SelectListener;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.e.ActionSheetHelper;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.model.common.WinChoosableItem;
import com.elbevik.app.sst.ui.activity.attendance.fragment.StudentAttendanceFragment;
import com.elbevik.app.sst.ui.activity.attendance.fragment.TeacherDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class AttendanceHomeAct extends BaseAppFragmentActivity {
	AppContext mContext;
	TextView headTitle;
	ImageView ivArrow;
	ActionSheetLayout actionSheetLayout;
	private View layoutHead, layoutTitleCenter;
	public int attendanceType; // 1：教师考勤首页，2：学生考勤首页
	/**
	 * One choice item is built per entry, so the length of this array sets how many options the
	 * title sheet offers.
	 */
	private String[] attendanceTypes = { "", "" };
	List<WinChoosableItem> types = new ArrayList<WinChoosableItem>();
	/**
	 * Cached fragment references; changeFragment looks them up by tag when null, so fragments the
	 * fragment manager restores after recreation are reused instead of being added a second time.
	 */
	private StudentAttendanceFragment fgmtStudent;
	private TeacherDetailFragment fgmtTeacher;
	private ImageButton headBack;

	@Override
	protected void setContentView() {
		setContentView(R.layout.act_home_attendance);
	}

	@Override
	protected void initView() {
		mContext = (AppContext) mAppContext;
		headTitle = (TextView) findViewById(R.id.head_title);
		headBack = (ImageButton) findViewById(R.id.head_back);
		ivArrow = (ImageView) findViewById(R.id.iv_arrow);
		layoutHead = findViewById(R.id.layout_head);
		headTitle.setText("");
		layoutTitleCenter = findViewById(R.id.lihead_around_title_center);
		actionSheetLayout = (ActionSheetLayout) findViewById(R.id.ActionSheet1);
	}

	@Override
	protected void initEvent() {
		headBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layoutTitleCenter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only isIdentityOne accounts may switch screens, matching the arrow that
				// processLogic shows only for them.
				if (AccountCache.isIdentityOne(mAppContext)) {
					ActionSheetHelper.a(mContext,
							actionSheetLayout, ivArrow, types,
							new SelectListener() {
								@Override
								public void onSelectListener(Object o) {
									WinChoosableItem item = ((WinChoosableItem) o);
									headTitle.setText(item.getName());
									// The chosen name is compared with a constant label: a match
									// yields 2 (student fragment), any other name yields 1
									// (teacher fragment).
									attendanceType = ""
											.equals(item.getName()) ? 2 : 1;
									changeFragment();
								}
							});
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		if (AccountCache.isIdentityOne(mAppContext)) {
			attendanceType = 1;
			ivArrow.setVisibility(View.VISIBLE);
			headTitle.setText("");
			// Items are appended, not replaced, so each run of this branch adds two more entries
			// to types.
			types.addAll(createAttendanceChooseItems());
		} else {
			attendanceType = 2;
			ivArrow.setVisibility(View.GONE);
			headTitle.setText("");
		}
		changeFragment();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Hides both fragments, then shows or adds only the one for attendanceType in a single
	 * transaction. A fragment is added with its tag the first time it is needed and only shown
	 * afterwards, so each keeps its state across switches. A type other than 1 or 2 leaves both
	 * hidden. Nothing is done once the activity is finishing.
	 */
	final void changeFragment() {
		if (!isFinishing()) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (fgmtStudent == null) {
				fgmtStudent = (StudentAttendanceFragment) getSupportFragmentManager().findFragmentByTag("fgmtStudent");
			}
			if (fgmtTeacher == null) {
				fgmtTeacher = (TeacherDetailFragment) getSupportFragmentManager().findFragmentByTag("fgmtTeacher");
			}
			if (fgmtStudent != null) {
				transaction.hide(fgmtStudent);
			}
			if (fgmtTeacher != null) {
				transaction.hide(fgmtTeacher);
			}
			switch (attendanceType) {
			case 1:
				if (fgmtTeacher == null) {
					fgmtTeacher = new TeacherDetailFragment();
					transaction.add(R.id.content, fgmtTeacher, "fgmtTeacher");
				} else {
					transaction.show(fgmtTeacher);
				}
				break;
			case 2:
				if (fgmtStudent == null) {
					fgmtStudent = new StudentAttendanceFragment();
					transaction.add(R.id.content, fgmtStudent, "fgmtStudent");
				} else {
					transaction.show(fgmtStudent);
				}
				break;
			}
			// commitAllowingStateLoss lets a switch go through even after onSaveInstanceState,
			// although that change may then be lost on restore.
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * The item whose name matches the constant label starts checked; all others start unchecked.
	 */
	private List<WinChoosableItem> createAttendanceChooseItems() {
		List<WinChoosableItem> list = new ArrayList<WinChoosableItem>();
		for (int i = 0; i != attendanceTypes.length; i++) {
			WinChoosableItem item = new WinChoosableItem();
			item.setName(attendanceTypes[i]);
			if ("".equals(item.getName())) {
				item.setChecked(true);
			}
			list.add(item);
		}
		return list;
	}

	@Override
	protected void setRoleSkin(SkinType skinType, SkinResources skinRole) {
		// Only the child skin restyles the back button and head layout; an exception there is
		// printed and ignored, so the screen still opens.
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

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
