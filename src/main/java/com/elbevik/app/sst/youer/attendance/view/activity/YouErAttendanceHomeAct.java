/*
 * Shows either a student or a teacher attendance fragment in one container, with a title-bar
 * picker that only admins can open to switch between them. processLogic reads the account flags
 * from preferences, picks the starting type, title and arrow, and fills the picker list for
 * admins. It then calls changeFragment, which hides any existing fragment and adds or shows the
 * one that attendanceType names. The picker callback sets the title and attendanceType and calls
 * changeFragment again, so attendanceType is the state the picker and the fragment switch share.
 */
package com.elbevik.app.sst.youer.attendance.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.widget.actionsheet.ActionSheetLayout;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseSkinActivity;
import com.elbevik.app.sst.common.listener.OnSingleSelectASListener;
import com.elbevik.app.sst.common.util.ShowPopWinUtil;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.youer.attendance.view.fragment.YouErStudentAttendanceFragment;
import com.elbevik.app.sst.youer.attendance.view.fragment.YouErTeacherDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class YouErAttendanceHomeAct extends BaseSkinActivity {

    private TextView headTitle;
    private ImageButton headBack;
    private ImageView ivArrow;
    //学生考勤、教师考勤
    private YouErStudentAttendanceFragment fgmtStudent;
    private YouErTeacherDetailFragment fgmtTeacher;
    //考勤类型筛选
    private String[] attendanceTypes = { "学生考勤", "教师考勤" };
    private List<WinChoosableItem> types = new ArrayList<>();
    private ActionSheetLayout actionSheetLayout;
    private View layoutTitleCenter;
    private AppContext mContext;
    /**
     * Overwritten in processLogic from preferences. It decides whether the arrow icon flips and is
     * passed on to showSingleSelection.
     */
    private boolean isChildAccount = true;
    /**
     * Drives changeFragment; any other value only hides both fragments.
     */
    public int attendanceType; //1.教师考勤  2.学生考勤
    /**
     * True means the next title tap sets the up arrow. It starts true to match the down arrow that
     * processLogic sets for child accounts.
     */
    private boolean showDownOrUp = true;

    public static void start(Activity context) {
        Intent intent = new Intent(context, YouErAttendanceHomeAct.class);
        context.startActivity(intent);
    }

    @Override protected void setContentView() {
        setContentView(R.layout.act_attendance_youer_home);
    }

    @Override protected void initView() {
        // Kept as AppContext because showSingleSelection takes it as its first argument.
        mContext = (AppContext) mAppContext;
        headTitle = (TextView) findViewById(R.id.tv_head_center_title);
        headBack = (ImageButton) findViewById(R.id.ib_head_back);
        ivArrow = (ImageView) findViewById(R.id.iv_action_arrow);
        headTitle.setText("考勤");
        layoutTitleCenter = findViewById(R.id.layout_title_center);
        actionSheetLayout = (ActionSheetLayout) findViewById(R.id.as_layout_single_select);
    }

    @Override protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                finish();
            }
        });
        layoutTitleCenter.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Only admins can switch types; other users stay on student attendance with the
                // arrow hidden.
                if (AccountLogic.isAdmin(mPreferences)) {
                    // The arrow toggles only for child accounts; showDownOrUp flips on each open.
                    if (isChildAccount) {
                        // Example: the first tap on a child account shows item_arrow_up and sets
                        // showDownOrUp to false, so the next tap shows item_arrow_down.
                        ivArrow.setBackgroundResource(showDownOrUp ? R.drawable.item_arrow_up : R.drawable.item_arrow_down);
                        showDownOrUp = !showDownOrUp;
                    }
                    // The picker is anchored on ivArrow. Its callback is the only place in this
                    // class that changes attendanceType after processLogic.
                    ShowPopWinUtil.showSingleSelection(mContext, actionSheetLayout, ivArrow, isChildAccount, types, new OnSingleSelectASListener() {
                        @Override public void onSelectListener(Object obj) {
                            WinChoosableItem code = (WinChoosableItem) obj;
                            // The title takes the picked label as it is, e.g. "教师考勤".
                            headTitle.setText(code.getName());
                            // Any label other than "学生考勤" maps to teacher attendance.
                            YouErAttendanceHomeAct.this.attendanceType = "学生考勤".equals(code.getName()) ? 2 : 1;
                            // Example: picking "学生考勤" sets 2, so changeFragment hides the teacher
                            // fragment and then adds or shows the student one.
                            changeFragment();
                        }
                    });
                }
            }
        });
    }

    @Override protected void processLogic() {
        isChildAccount = AccountLogic.isChildAccount(mPreferences);
        if (AccountLogic.isAdmin(mPreferences)) {
            // Admins start on teacher attendance, matching the item createAttendanceChooseItems
            // pre-checks.
            attendanceType = 1;
            ivArrow.setVisibility(View.VISIBLE);
            headTitle.setText("教师考勤");
            // The type list is filled only for admins, the only users who can open it.
            types.addAll(createAttendanceChooseItems());
            if (isChildAccount) {
                ivArrow.setBackgroundResource(R.drawable.item_arrow_down);
            }
        } else {
            attendanceType = 2;
            ivArrow.setVisibility(View.GONE);
            headTitle.setText("学生考勤");
        }
        // If the fragment manager already holds a fragment under the matching tag, it is shown
        // instead of a new one being added.
        changeFragment();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Each fragment is created once and then only hidden or shown, so switching back keeps its
     * state. The isFinishing guard and commitAllowingStateLoss avoid failures when committing
     * late.
     */
    private void changeFragment() {
        if (!isFinishing()) {
            FragmentTransaction tansaction = getSupportFragmentManager().beginTransaction();
            // The field can be null while the fragment manager still holds the fragment. Looking
            // it up by tag stops a second copy being added to fl_attendance_content.
            if (fgmtStudent == null)
                fgmtStudent = (YouErStudentAttendanceFragment) getSupportFragmentManager().findFragmentByTag("fgmtStudent");
            if (fgmtTeacher == null)
                fgmtTeacher = (YouErTeacherDetailFragment) getSupportFragmentManager().findFragmentByTag("fgmtTeacher");
            // Hiding both first leaves only the chosen fragment visible once the transaction
            // commits.
            if (fgmtStudent != null)
                tansaction.hide(fgmtStudent);
            if (fgmtTeacher != null)
                tansaction.hide(fgmtTeacher);
            switch (attendanceType) {
                case 1:
                    // 教师考勤
                    if (fgmtTeacher == null) {
                        fgmtTeacher = new YouErTeacherDetailFragment();
                        // The tag given here is the one the lookups above search for, so the two
                        // strings must stay identical.
                        tansaction.add(R.id.fl_attendance_content, fgmtTeacher, "fgmtTeacher");
                    } else {
                        tansaction.show(fgmtTeacher);
                    }
                    break;
                case 2:
                    // 学生考勤
                    if (fgmtStudent == null) {
                        fgmtStudent = new YouErStudentAttendanceFragment();
                        // Same rule as the teacher branch: "fgmtStudent" must match the
                        // findFragmentByTag lookup.
                        tansaction.add(R.id.fl_attendance_content, fgmtStudent, "fgmtStudent");
                    } else {
                        tansaction.show(fgmtStudent);
                    }
                    break;
            }
            // The commit is queued on the main thread, so the fragment change is not applied by
            // the time this method returns.
            tansaction.commitAllowingStateLoss();
        }
    }

    /**
     * 创建筛选条件选择item列表
     */
    private List<WinChoosableItem> createAttendanceChooseItems() {
        // This local list shadows the types field. processLogic appends the result to the field.
        List<WinChoosableItem> types = new ArrayList<>();
        // Runs once per entry in attendanceTypes; the bound 2 must change if labels are added.
        for (int i = 0; i != 2; i++) {
            WinChoosableItem item = new WinChoosableItem();
            item.setName(attendanceTypes[i]);
            // The default is chosen by label rather than index, so the teacher entry stays checked
            // even if the array order changes.
            if ("教师考勤".equals(item.getName())) {
                item.setChecked(true);
            }
            types.add(item);
        }
        return types;
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
