/*
 * Lets the user set attendance query criteria (date, range, and either members or a
 * department/class) and returns them to the caller as an activity result. Starting values arrive
 * as intent extras read in buildPresenter and are shown in initView. type (1 teacher, 2 student)
 * picks the labels, the hints and which contact list opens. step decides whether the name row
 * opens the contacts picker (4, request code 2) or the class picker (5, request code 9).
 * onActivityResult stores what comes back after clearSelection, so members and class are never
 * held together. The right header button packs the fields into the result intent and finishes.
 */
package com.elbevik.app.sst.module.attendance.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.ActivityHost;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.module.attendance.presenter.AttendanceQueryContract;
import com.elbevik.app.sst.module.attendance.presenter.AttendanceQueryPresenter;
import com.elbevik.app.sst.common.view.activity.SelectClassAct;
import com.elbevik.app.sst.common.view.activity.SelectContactsAct;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.Date;

public class AttendanceQueryAct extends BaseAppMVPActivity implements AttendanceQueryContract.AttendanceQueryView {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    TextView headRight;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.layout_attendance_date) View layoutDate;
    @BindView(R.id.layout_attendance_name) View layoutName;
    @BindView(R.id.layout_attendance_type) View layoutType;

    @BindView(R.id.layout_root) View rootView;

    @BindView(R.id.tv_attendance_date) TextView tvDate;
    @BindView(R.id.tv_attendance_type) TextView tvType;
    @BindView(R.id.tv_teacher_or_student) TextView tvTeacherOrStudent;
    @BindView(R.id.tv_attendance_name) TextView tvName;

    private String date;//选择日期
    private String memberMails;//选择人员mailUrl
    private String memberCodes;//选择人员code
    private String memberNames;//选择人员名称
    /**
     * Defaults to 1 when the extra is absent.
     */
    private int type;//教师和学生，1教师；2学生

    private GrowPathSelectClass selectedClass;//选择班级

    /**
     * Index of the current range option; it is passed back as the preselected option when the
     * range dialog reopens.
     */
    private int typeIndex = 0;



    /**
     * 4：选择人员；5：选择部门或班级
     */
    private int step;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_attendance_query;
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    public AttendanceQueryPresenter buildPresenter() {
        // The extras are read here because the presenter is built with type; initView and the
        // click handlers then use these same fields.
        date = getIntent().getStringExtra("dateStr");
        memberMails = getIntent().getStringExtra("memberMails");
        memberCodes = getIntent().getStringExtra("memberCodes");
        memberNames = getIntent().getStringExtra("memberNames");
        type = getIntent().getIntExtra("type", 1);//1教师考勤；2，学生考勤
        return new AttendanceQueryPresenter(this, this,type);
    }


    /**
     * The extra keys must match those read in buildPresenter; the result reaches the host under
     * requestCode.
     */
    public static void start(ActivityHost host, String date, String memberMails, String memberCodes, String memberNames, int type, int requestCode) {
        Intent intent = new Intent(host.getActivity(), AttendanceQueryAct.class);
        intent.putExtra("dateStr", date);
        intent.putExtra("memberMails", memberMails);
        intent.putExtra("memberCodes", memberCodes);
        intent.putExtra("memberNames", memberNames);
        intent.putExtra("type", type);
        host.startActivityForResult(intent, requestCode);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.attendance_find));
        headRight.setVisibility(View.VISIBLE);
        // A null or empty value shows empty text, so the hint set below is visible instead.
        tvName.setText(StringUtils.isEmpty(memberNames) ? "" : memberNames);
        tvDate.setText(StringUtils.isEmpty(date) ? "" : date);
        if (type == 1) {
            tvTeacherOrStudent.setText(getString(R.string.attendance_teacher));
            tvType.setText(getString(R.string.attendance_teacher));
            tvName.setHint(getString(R.string.attendance_all_teacher));
        } else {
            tvTeacherOrStudent.setText(getString(R.string.attendance_student));
            tvType.setText(getString(R.string.attendance_student));
            tvName.setHint(getString(R.string.attendance_all_student));
        }
        step = 4;

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated fast taps are dropped, so a double tap cannot finish twice or open two
                // dialogs.
                if (!FastClickUtils.isFastClick()) {
                    finish();
                }


            }
        });


        headRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // A selection is required only in these steps; in step 4 an empty selection is
                    // accepted and returned as it is.
                    if (step == 3 || step == 5) {
                        if (StringUtils.isEmpty(memberMails) && selectedClass == null) {
                            showToast(R.drawable.bg_prompt_tip, getString(R.string.attendance_choose_object));
                            return;
                        }
                    }


                    // The date is returned under "selectedDate", not the "dateStr" key it arrived
                    // under; selectedClass may be null.
                    Intent intent = new Intent();
                    intent.putExtra("selectedDate", date);
                    intent.putExtra("memberMails", memberMails);
                    intent.putExtra("memberCodes", memberCodes);
                    intent.putExtra("memberNames", memberNames);
                    intent.putExtra("selectedClass", selectedClass);
                    setResult(RESULT_OK, intent);
                    finish();
                }


            }
        });

        layoutDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    Date selectDate;
                    // Uses the stored date when there is one; otherwise it formats today as
                    // yyyy-MM-dd and parses that string back.
                    if (!StringUtils.isEmpty(date)) {//有时间
                        selectDate = DateUtils.parse(date);
                    } else {
                        selectDate = DateUtils.parse(DateUtils.formatNow("yyyy-MM-dd"));
                    }
                    int year = DateUtils.getCurrentYear();

                    // The flags enable the year, month and day columns only; for current year Y
                    // the range runs from January 1 of Y-3 to December 31 of Y.
                    AppDialogUtil.showTimeSelectDialog(AttendanceQueryAct.this, getString(R.string.attendance_choose_date), true, true, new boolean[]{true, true, true, false, false, false}, selectDate, year - 3, 1, 1, year, 12, 31, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {

                            // The listener's date parameter shadows the field, so the field is
                            // reached through AttendanceQueryAct.this.
                            AttendanceQueryAct.this.date = DateUtils.format(date, "yyyy-MM-dd");
                            tvDate.setText(AttendanceQueryAct.this.date);
                        }
                    });

                }

            }
        });

        layoutType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // The options come from the presenter, which was built with type.
                    AppDialogUtil.showOptionSelectDialog(AttendanceQueryAct.this, getString(R.string.attendance_select_rang), true, false, typeIndex, ((AttendanceQueryPresenter) getPresenter()).getTypeOptions(), new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int option1, int option2, int option3, View v) {
                            typeIndex = option1;
                            tvType.setText(((AttendanceQueryPresenter) getPresenter()).getTypeOptions().get(option1));
                            tvTeacherOrStudent.setText(((AttendanceQueryPresenter) getPresenter()).getTypeOptions().get(option1));
                            // Changing the range drops the previous pick, since members chosen for
                            // one range do not fit the other.
                            tvName.setText("");
                            if(type == 1){//教师
                                tvName.setHint(option1 == 0 ? getString(R.string.attendance_all_teacher) : getString(R.string.attendance_choose_depart));
                            }else{
                                tvName.setHint(option1 == 0 ? getString(R.string.attendance_all_student) : getString(R.string.common_select_class));
                            }
                            clearSelection();
                            // Option 0 means picking people (step 4); any other option means
                            // picking a department or class (step 5).
                            step = (option1 == 0) ? 4 : 5;
                        }
                    });
                }

            }
        });


        layoutName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    if (step == 4) {
                        if(type == 1){
                            // Request code 2 routes the contacts result to the first branch of
                            // onActivityResult.
                            SelectContactsAct.startFromActivity(AttendanceQueryAct.this, "teacher", null, getString(R.string.attendance_select_teacher),false,false, 2);
                        }else{
                            SelectContactsAct.startFromActivity(AttendanceQueryAct.this, "student", null, getString(R.string.attendance_select_student), false,false,2);
                        }
                    } else {
                        // The class picker receives the attendance title for the current type as
                        // its query word, and request code 9.
                        String queryWord = type == 1 ? "教师考勤" : "学生考勤";
                        SelectClassAct.start(AttendanceQueryAct.this, false, false, getString(R.string.sel_class), queryWord, "", null, 9);
                    }
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // clearSelection runs before the new values are stored, so a contacts result wipes any
        // class chosen earlier, and a class result wipes any members.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK && data != null) {
                clearSelection();
                memberMails = data.getStringExtra("memberMails");
                memberCodes = data.getStringExtra("memberCodes");
                memberNames = data.getStringExtra("memberNames");
                tvName.setText(memberNames);

            }

        } else if (requestCode == 9 && resultCode == RESULT_OK && data != null) {
            clearSelection();
            // If the extra is null, selectedClass stays null and the name text is left unchanged.
            selectedClass = (GrowPathSelectClass) data.getSerializableExtra("extra.chooseDatas");
            if (selectedClass != null) {
                tvName.setText(selectedClass.getName());

            }
        }


    }


    /**
     * Resets to empty strings rather than null; the right-button check treats empty strings as
     * nothing selected.
     */
    private void clearSelection() {
        memberMails = "";
        memberNames = "";
        memberCodes = "";
        selectedClass = null;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearSelection();

    }


}
