/*
 * Attendance home screen that shows either a teacher-detail fragment or a student-attendance
 * fragment in one shared container, chosen by attendanceType. initView looks up the header views
 * and records whether the account is a teacher, and processLogic depends on that flag to set the
 * starting type, title, arrow and selector items before it calls switchFragment. initEvent wires
 * the back button and a title tap that lets teachers change the type. switchFragment hides
 * whichever fragments exist, then shows or adds the one matching the current type.
 */
package com.elbevik.app.sst.youer.attendance.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.widget.actionsheet.ActionSheetLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.listener.OnSingleSelectASListener;
import com.elbevik.app.sst.common.util.ShowPopWinUtil;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.youer.attendance.view.fragment.StudentAttendanceFragment;
import com.elbevik.app.sst.youer.attendance.view.fragment.YouErTeacherDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 学龄前儿童考勤首页
 * 
 */
public class YouErTeacherAttendanceHomeAct extends BaseAppActivity {
	
	private ImageView titleArrow;
	
	private TextView headTitle;
	
	private ActionSheetLayout actionSheet;
	
	private View titleLayout;
	
	private ImageButton backButton;
	
	/**
	 * Filled only in processLogic, and only for teachers, so for other accounts it stays empty.
	 */
	private List<WinChoosableItem> chooseItems = new ArrayList<WinChoosableItem>();
	
	/**
	 * 学生考勤Fragment
	 */
	private StudentAttendanceFragment studentFragment;
	/**
	 * 教师考勤Fragment
	 */
	private YouErTeacherDetailFragment teacherFragment;
	
	/**
	 * The intent carries no extras; the screen works everything out from the logged-in account.
	 */
	public static void start(Activity mActivity) {
        Intent intent = new Intent(mActivity, YouErTeacherAttendanceHomeAct.class);
        mActivity.startActivity(intent);
    }
	
	/**
	 * Starts as true until processLogic replaces it with the account's setting, which is then
	 * handed to the selector on each title tap.
	 */
	private boolean enableSelect = true;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.act_youer_teacher_attendance_home;
	}
	
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		headTitle = (TextView) findViewById(R.id.tv_head_center_title);
		backButton = (ImageButton) findViewById(R.id.ib_head_back);
		titleArrow = (ImageView) findViewById(R.id.iv_action_arrow);
		// Set to the down arrow here; processLogic later hides it for non-teachers.
		titleArrow.setImageResource(R.drawable.item_arrow_down);
		
		headTitle.setText("考勤");
		
		titleLayout = findViewById(R.id.layout_title_center);
		actionSheet = (ActionSheetLayout) findViewById(R.id.as_layout_single_select);
		// isTeacher decides whether the title opens the type selector and which fragment is shown
		// first.
		isTeacher =  AccountHelper.isTeacher(mAppContext); 
	}
	
	@Override
	protected void initEvent() {
		backButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		titleLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Non-teachers get no selector, so tapping the title does nothing for them.
				if (isTeacher) {
					// The selected item's name becomes the header title and also decides the new
					// type, so the visible fragment always follows the title text.
					ShowPopWinUtil.showSingleSelection(context, actionSheet, titleArrow,enableSelect, chooseItems, new OnSingleSelectASListener() {
						@Override
						public void onSelectListener(Object item) {
							WinChoosableItem chooseItem = (WinChoosableItem) item;
							headTitle.setText(chooseItem.getName());
							// Only an item whose name equals the student label gives type 2. Any
							// other name gives 1.
							attendanceType = "学生考勤".equals(chooseItem.getName())?2:1;
							switchFragment();
						}
					});
				}
			}
		});
		
	}
	
	@Override
	protected void processLogic() {
		enableSelect = AccountHelper.isEnableSelect(getAccount());
		// Teachers start on type 1 with the arrow and choosable items. Everyone else is fixed to
		// type 2 with the arrow hidden.
		if (isTeacher) {
			attendanceType = 1;
			titleArrow.setVisibility(View.VISIBLE);
			headTitle.setText("教师考勤");
			chooseItems.addAll(WinChoosableItem.createAttendanceChooseItems());
		} else {
			attendanceType = 2;
			titleArrow.setVisibility(View.GONE);
			headTitle.setText("学生考勤");
		}
		
		switchFragment();
	}
	
	private boolean isTeacher;
	/**
	 * 考勤类型 1：教师考勤  2：学生考勤
	 */
	public int attendanceType;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * 切换Fragment
	 */
	private void switchFragment() {
		// Nothing is committed once the activity is finishing.
		if(!isFinishing()){
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			// After the activity is recreated these fields start out null while the fragment
			// manager may still hold the earlier fragments under these tags. Recovering them by
			// tag lets them be reused instead of stacking new copies in the container.
			if (studentFragment==null) {
				studentFragment = (StudentAttendanceFragment) fm.findFragmentByTag("studentFragment");
			}
			if (teacherFragment==null) {
				teacherFragment = (YouErTeacherDetailFragment) fm.findFragmentByTag("teacherFragment");
			}
			// Both fragments are hidden first, so only the one chosen below stays visible. For
			// example, with both already added and type 2, the teacher fragment stays hidden and
			// the student fragment is shown again.
			if (studentFragment!=null) {
				fragmentTransaction.hide(studentFragment);
			}
			if (teacherFragment!=null) {
				fragmentTransaction.hide(teacherFragment);
			}
			switch (attendanceType) {
			case 1:
				// Each fragment is created at most once and kept in its field, so switching back
				// reuses the same instance and its state.
				if (teacherFragment==null) {
					teacherFragment = new YouErTeacherDetailFragment();
					fragmentTransaction.add(R.id.fl_attendance_content, teacherFragment, "teacherFragment");
				}else{
					fragmentTransaction.show(teacherFragment);
				}
				break;
			case 2:
				if (studentFragment==null) {
					studentFragment = new StudentAttendanceFragment();
					// The tag used here must match the one looked up above, or a recreated
					// activity would add a second student fragment.
					fragmentTransaction.add(R.id.fl_attendance_content, studentFragment, "studentFragment");
				}else{
					fragmentTransaction.show(studentFragment);
				}
				break;
			// An unknown attendanceType adds or creates no fragment.
			default:
				break;
			}
			// One commit applies the hides together with the show or add.
			fragmentTransaction.commit();
		}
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
