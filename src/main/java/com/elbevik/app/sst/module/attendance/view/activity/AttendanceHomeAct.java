/*
 * Hosts an attendance screen that shows either a teacher-attendance or a student-attendance
 * fragment in a single container. buildPresenter decides once whether the user is a teacher.
 * processLogic then sets userType (1 teacher, 2 student), adjusts the title bar and calls
 * showFragment. Teachers can tap the title to open a top-anchored list dialog built from the
 * presenter's choose items; picking an item updates selectedIndex, the title and userType, then
 * calls showFragment again. showFragment hides both fragments and then shows or adds the one for
 * userType, reusing instances it finds by tag.
 */
package com.elbevik.app.sst.module.attendance.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.module.account.manager.AccountConfig;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.attendance.presenter.AttendanceHomeContract;
import com.elbevik.app.sst.module.attendance.presenter.AttendanceHomePresenter;
import com.elbevik.app.sst.module.attendance.view.fragment.StudentAttendanceFragment;
import com.elbevik.app.sst.module.attendance.view.fragment.TeacherDetailFragment;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.module.common.view.adapter.ChoosableItemAdapter;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;

public class AttendanceHomeAct extends BaseAppMVPActivity implements AttendanceHomeContract.AttendanceHomeView {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.iv_action_arrow)
    ImageView ivHeadArrow;
    @BindView(R.id.layout_title_center)
    View layoutTitleCenter;

    private StudentAttendanceFragment studentFragment;
    private TeacherDetailFragment teacherFragment;
    /**
     * Set in buildPresenter, which injectDependencies calls; processLogic and the title click
     * listener read it, so they rely on the presenter having been built first.
     */
    private boolean isTeacher;

    /**
     * Refreshed from the account cache in processLogic and handed to the dialog adapter, which
     * receives it as its third argument.
     */
    private boolean allowAll = true;

    private int userType;//1教师考勤；2学生考勤

    /**
     * Index into the presenter's choose items that gets the check mark when the dialog opens; only
     * a dialog item click changes it.
     */
    private int selectedIndex = 0;//记录选择位置

    @Override
    protected int getLayoutResId() {
        return R.layout.act_attendance_home;
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    public AttendanceHomePresenter buildPresenter() {
        // Counts the user as a teacher when either account check holds.
        isTeacher = AccountCache.isIdentity2Or5Or6(mAppContext) || AccountConfig.hasTeacherRole(mAppContext);
        return new AttendanceHomePresenter(this, this);
    }

    public static void start(Activity host) {
        Intent intent = new Intent(host, AttendanceHomeAct.class);
        host.startActivity(intent);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ivHeadArrow.setImageResource(R.drawable.item_arrow_down);
        headTitle.setText(getString(R.string.attendance_text));

    }

    @Override
    protected void initEvent() {
        super.initEvent();

        //返回
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // Only teachers get the switcher; for other users the tap does nothing, and processLogic
        // hides the arrow for them.
        layoutTitleCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isTeacher) {
                    showSelectDialog();
                }
            }
        });


    }

    @Override
    protected void processLogic() {

        allowAll = AccountCache.canViewAllAttendance(mAppContext);
        if (isTeacher) {
            userType = 1;
            ivHeadArrow.setVisibility(View.VISIBLE);
            headTitle.setText("教师考勤");
            ((AttendanceHomePresenter) getPresenter()).loadChooseItems();
        } else {
            userType = 2;
            ivHeadArrow.setVisibility(View.GONE);
            headTitle.setText("学生考勤");
        }

        //初始化fragment
        showFragment();
    }

    /**
     * Builds one transaction that leaves exactly the fragment for userType visible, adding that
     * fragment the first time it is needed.
     */
    private void showFragment() {
        // Skipped while finishing, so no transaction is started on an activity that is closing.
        if (!isFinishing()) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            if (studentFragment == null) {
                // Looking up by tag recovers fragments the FragmentManager restored after the
                // activity was recreated, so a second copy is not added over the first.
                studentFragment = (StudentAttendanceFragment) manager.findFragmentByTag("studentFragment");
            }
            if (teacherFragment == null) {
                teacherFragment = (TeacherDetailFragment) manager.findFragmentByTag("teacherFragment");
            }

            //隐藏所有fragment
            if (studentFragment != null) {
                transaction.hide(studentFragment);
            }
            if (teacherFragment != null) {
                transaction.hide(teacherFragment);
            }

            // A userType other than 1 or 2 would leave both fragments hidden.
            switch (userType) {
                case 1://教师考勤
                    if (teacherFragment == null) {
                        teacherFragment = TeacherDetailFragment.newInstance();
                        transaction.add(R.id.fl_attendance_content, teacherFragment, "teacherFragment");
                    } else {
                        transaction.show(teacherFragment);
                    }
                    break;

                case 2://学生考勤
                    if (studentFragment == null) {
                        studentFragment = StudentAttendanceFragment.newInstance();
                        transaction.add(R.id.fl_attendance_content, studentFragment, "studentFragment");
                    } else {
                        transaction.show(studentFragment);
                    }

                    break;
            }

            // Allows the commit to go through even after the state has been saved, for example on
            // a dialog click that arrives late; in that case the change can be lost when state is
            // restored.
            transaction.commitAllowingStateLoss();


        }


    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Opens the teacher/student choice list directly under the title bar, with the remembered item
     * checked.
     */
    private void showSelectDialog() {
        // The invisible header is as tall as the title, so the list starts just below the title
        // bar.
        View topView = new View(AttendanceHomeAct.this);
        topView.setBackgroundColor(ColorUtils.getColor(mAppContext, R.color.white));
        topView.setAlpha(0);
        LayoutParams l = new LayoutParams(
                LayoutParams.MATCH_PARENT, headTitle.getHeight());
        topView.setLayoutParams(l);

        // The tinted footer fills the rest of the screen height: a 1920 px screen with a 144 px
        // title gives 1776 px.
        TextView bottomView = new TextView(AttendanceHomeAct.this);
        LayoutParams lb = new LayoutParams(
                LayoutParams.MATCH_PARENT, AppUtils.getScreenHeight(mAppContext) - headTitle.getHeight());
        bottomView.setBackgroundColor(ColorUtils.getColor(mAppContext, R.color.transparent2));
        bottomView.setLayoutParams(lb);

        // All check marks are cleared and then one is set, so exactly one item appears checked;
        // the list must hold an item at selectedIndex.
        WinChoosableItem.clearAttendanceChooseItemsCheck(
                ((AttendanceHomePresenter) getPresenter()).getChooseItems());
        if (selectedIndex >= 0) {
            ((AttendanceHomePresenter) getPresenter()).getChooseItems().get(selectedIndex).setChecked(true);
        } else {
            ((AttendanceHomePresenter) getPresenter()).getChooseItems().get(0).setChecked(true);
        }


        ChoosableItemAdapter headDialogAdapter = new ChoosableItemAdapter(mAppContext,
                ((AttendanceHomePresenter) getPresenter()).getChooseItems(),
                allowAll);
        CommonFragmentDialog.newInstance()
                .setIsListHolder(true)
                .setBackgroundResource(ColorUtils.getColor(mAppContext, R.color.transparent))
                .setHeadView(topView)
                .setFooterView(bottomView)
                .setAddToList(false).
                setAdapter(headDialogAdapter).
                setSelectorId(R.color.transparent)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object item, BaseFragmentDialog dialog) {
                        dialog.dismiss();
                        // The cast is wrapped in a try block, so an item of any other type leaves
                        // this null and the click does nothing beyond closing the dialog.
                        WinChoosableItem winChoosableItem = null;
                        try {
                            winChoosableItem = (WinChoosableItem) item;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (winChoosableItem != null) {
                            selectedIndex = position;
                            headTitle.setText(winChoosableItem.getName());
                            ((AttendanceHomePresenter) getPresenter()).getChooseItems().get(position).setChecked(true);
                            // Any item name other than the student-attendance title selects
                            // teacher mode (1).
                            userType = "学生考勤".equals(winChoosableItem.getName()) ? 2 : 1;
                            showFragment();

                        }

                    }

                }).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(
                    BaseFragmentDialog cdf,
                    View view) {
                cdf.dismiss();

            }
        }).setDimAmount(0)
                .setAnimStyle(0)
                .setGravity(Gravity.TOP)
                .show(getSupportFragmentManager());
    }
}
