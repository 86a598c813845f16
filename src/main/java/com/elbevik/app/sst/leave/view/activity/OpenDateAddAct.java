/*
 * Collects a class, a set of cameras, a start and end time and three on/off flags for an open
 * period, then hands them to SubmitFormPresenter to submit. The class and the cameras come back
 * from SelectClassAct and LiveCamerasAct through onActivityResult under request codes 9 and 6.
 * Times come from a picker dialog and are kept as "yyyy-MM-dd HH:mm" strings. Edits set
 * hasChanges, which decides whether the header back button asks before closing. Once the presenter
 * reports success, the screen returns RESULT_OK to its caller after 300 ms and finishes.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.DialogHelper;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.view.activity.SelectClassAct;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.leave.model.LiveCameraInfo;
import com.elbevik.app.sst.leave.presenter.SubmitFormContract;
import com.elbevik.app.sst.leave.presenter.SubmitFormPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OpenDateAddAct extends BaseAppMVPActivity implements SubmitFormContract.SubmitFormView {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.layout_root)
    LinearLayout rootView;
    @BindView(R.id.className_layout)
    LinearLayout nameLayout;
    @BindView(R.id.tv_className)
    TextView classNameTv;
    @BindView(R.id.camera_layout)
    LinearLayout cameraLayout;
    @BindView(R.id.tv_camera)
    TextView cameraName;
    @BindView(R.id.startTime_layout)
    LinearLayout startTimeLayout;
    @BindView(R.id.tv_startTime)
    TextView startTime;
    @BindView(R.id.endTime_layout)
    LinearLayout endTimeLayout;
    @BindView(R.id.tv_endTime)
    TextView endTime;
    @BindView(R.id.cb_sound)
    CheckBox cbSound;
    @BindView(R.id.cb_record)
    CheckBox cbRecord;
    @BindView(R.id.cb_open)
    CheckBox cbOpen;

    /**
     * Last list returned by LiveCamerasAct, unchecked entries included; isCheck marks the chosen
     * ones, and the whole list is passed back to the picker on the next pick.
     */
    private List<LiveCameraInfo> cameraList = new ArrayList<LiveCameraInfo>();
    private String userId;
    private String schoolId;
    private String classCode;
    private String className;
    /**
     * Checked cameras as "id,ifAudit" pairs joined by "|"; empty or null means no camera is
     * chosen, and validateInput then blocks submission.
     */
    private String cameraIds;
    /**
     * Both times use the pattern "yyyy-MM-dd HH:mm"; endTimeText stays null until an end later
     * than the start is picked, and is cleared again if the start moves past it.
     */
    private String startTimeText;
    private String endTimeText;
    private int soundFlag = 0;          //默认不开启，1开启
    /**
     * Set to 1 when recording is ticked; forced back to 0 when a chosen camera cannot record.
     */
    private int recordFlag = 0;
    private int openFlag = 0;          //0.不开放  1.开放
    /**
     * Goes false once a checked camera has getIfLuBo() == 0. Each camera pick sets it back to true
     * before checking the new list.
     */
    private boolean canRecord = true;     //默认可以录制
    /**
     * Set by edits; goBack closes at once only while this is still false.
     */
    private boolean hasChanges = false;
    /**
     * Runs the delayed finish after a successful submit; onDestroy drops its callbacks and nulls
     * it.
     */
    private Handler handler = new Handler();

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Opens this screen for a result under request code 101, with the preselected class code and
     * name as extras that createPresenter reads back.
     */
    public static void start(Activity mActivity, String classCode, String className) {
        Intent intent = new Intent(mActivity, OpenDateAddAct.class);
        intent.putExtra("selectClassCode", classCode);
        intent.putExtra("selectClassName", className);
        mActivity.startActivityForResult(intent, 101);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.leave_act_opendate_add;
    }

    /**
     * Called from injectDependencies; besides building the presenter it fills userId, schoolId,
     * classCode and className from the account cache and the launch extras, so those fields are
     * only set once this has run.
     */
    public SubmitFormPresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        classCode = getIntent().getStringExtra("selectClassCode");
        className = getIntent().getStringExtra("selectClassName");
        return new SubmitFormPresenter(this, mAppContext, userId, schoolId);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setText(getString(R.string.common_btn_text_complete));
        headTitle.setText(getString(R.string.videoclass_add_open_time));
        headRight.setVisibility(View.VISIBLE);
        classNameTv.setText(className);
    }


    @OnClick(R.id.ib_head_back)
    void goBack(View view) {
        if (hasChanges) {
            confirmQuit();
        } else {
            finish();
        }
    }

    @OnClick(R.id.btn_head_right)
    void goSubmit(View view) {
        // Submission only goes ahead once class, cameras and end time are present; the class name
        // is read from the visible text, which onActivityResult keeps in step with classCode.
        if (validateInput()) {
            ((SubmitFormPresenter) getPresenter()).submitForm(classCode, classNameTv.getText().toString().trim(), startTimeText, endTimeText, soundFlag, recordFlag, openFlag, cameraIds);
        }
    }

    @Override
    protected void initEvent() {
        //班级
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 9 routes the reply to the class branch of onActivityResult.
                SelectClassAct.start(OpenDateAddAct.this, false, false, getString(R.string.sel_class), "学生考勤", "", null, 9);
            }
        });
        //摄像头
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(OpenDateAddAct.this, LiveCamerasAct.class);
                // Sends the current list, checked flags included, to the picker; the reply comes
                // back under request code 6.
                intent.putExtra("cameraList", (Serializable) cameraList);
                startActivityForResult(intent, 6);
            }
        });

        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker on the chosen start, or else on the current time cut to whole
                // minutes by formatting it and parsing it back.
                Date readTime = null;
                if (!StringUtils.isEmpty(startTimeText)) {
                    readTime = DateUtils.parse(startTimeText);
                } else {
                    readTime = DateUtils.parse(DateUtils.formatNow("yyyy-MM-dd HH:mm"));
                }

                DialogHelper.showTimePicker(OpenDateAddAct.this, getString(R.string.start_time), true, true, new boolean[]{false, true, true, true, true, false}, readTime, DateUtils.getCurrentYear(), DateUtils.getCurrentMonth(), 1, DateUtils.getCurrentYear(), 12, 31, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        hasChanges = true;
                        startTimeText = DateUtils.format(date, "yyyy-MM-dd HH:mm");
                        startTime.setText(startTimeText);
                        // A new start at or after the current end drops the end, so the pair stays
                        // ordered; e.g. end "2024-05-01 10:00" and new start "2024-05-01 10:00"
                        // compare as >= 0 and the end is cleared.
                        if (!StringUtils.isEmpty(endTimeText) && DateUtils.compare(startTimeText, endTimeText) >= 0) {
                            endTimeText = null;
                            endTime.setText("");
                        }
                    }
                });

            }
        });

        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date readTime = null;
                if (!StringUtils.isEmpty(endTimeText)) {
                    readTime = DateUtils.parse(endTimeText);
                } else {
                    readTime = DateUtils.parse(DateUtils.formatNow("yyyy-MM-dd HH:mm"));
                }

                DialogHelper.showTimePicker(OpenDateAddAct.this, getString(R.string.end_time), true, true, new boolean[]{false, true, true, true, true, false}, readTime, DateUtils.getCurrentYear(), DateUtils.getCurrentMonth(), 1, DateUtils.getCurrentYear(), 12, 31, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        hasChanges = true;
                        String selectedTime = DateUtils.format(date, "yyyy-MM-dd HH:mm");

                        // The end is stored only when a start exists and is strictly earlier;
                        // otherwise a toast is shown and the previous end is kept, while
                        // hasChanges is still set.
                        if (StringUtils.isEmpty(startTimeText)) {
                            showToast(R.drawable.bg_prompt_tip, getString(R.string.videoclass_warn_put_starttime));
                        } else if (DateUtils.compare(startTimeText, selectedTime) >= 0) {
                            showToast(R.drawable.bg_prompt_tip, getString(R.string.videoclass_warn_later_endtime));
                        } else {
                            endTimeText = selectedTime;
                            endTime.setText(endTimeText);
                        }
                    }
                });

            }
        });

        cbSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hasChanges = true;
                soundFlag = isChecked ? 1 : 0;
            }
        });

        cbRecord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // While a chosen camera cannot record, the box is unticked again and recordFlag
                // and hasChanges are left as they are.
                if (!canRecord) {
                    cbRecord.setChecked(false);
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.videoclass_warn_cannot_recording));
                } else {
                    hasChanges = true;
                    recordFlag = isChecked ? 1 : 0;
                }

            }
        });


        cbOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hasChanges = true;
                openFlag = isChecked ? 1 : 0;
            }
        });

    }

    /**
     * Checks class, cameras and end time in that order and shows a toast for the first one
     * missing; the start is covered too, since an end can only be stored after a start exists.
     */
    private boolean validateInput() {
        boolean result = false;
        if (StringUtils.isEmpty(classCode)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.common_select_class));
        } else if (StringUtils.isEmpty(cameraIds)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.videoclass_warn_sel_camer));
        } else if (StringUtils.isEmpty(endTimeText)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.videoclass_warn_sel_close));
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 9:
                if (data != null && resultCode == RESULT_OK) {
                    hasChanges = true;
                    // A null payload leaves the class unchanged, though hasChanges is already set.
                    WinChooseClass winChooseClass = (WinChooseClass) data.getSerializableExtra("extra.chooseDatas");
                    if (winChooseClass != null) {
                        classNameTv.setText(winChooseClass.getName());
                        classCode = winChooseClass.getCode();
                    }
                }
                break;
            case 6:
                if (data != null && resultCode == RESULT_OK) {
                    hasChanges = true;
                    // The returned list replaces the stored one; if it is null or empty, cameraIds
                    // and the camera text keep their previous values.
                    cameraList = (List<LiveCameraInfo>) data.getSerializableExtra("chooseDatas");
                    if (cameraList != null && cameraList.size() > 0) {
                        StringBuilder ids = new StringBuilder();
                        StringBuilder camerNams = new StringBuilder();
                        // canRecord is worked out again from scratch for each pick, so replacing a
                        // camera that cannot record makes the box usable again.
                        canRecord = true;
                        for (int i = 0; i < cameraList.size(); i++) {
                            if (cameraList.get(i).isCheck()) {
                                // Each checked camera adds "id,ifAudit|"; e.g. ids 3 and 7 with
                                // audit values 1 and 0 give "3,1|7,0|", and names "A" and "B" give
                                // "A,B,".
                                ids.append(cameraList.get(i).getId()).append(",").append(cameraList.get(i).getIfAudit()).append("|");
                                camerNams.append(cameraList.get(i).getCameraName()).append(",");
                                if (cameraList.get(i).getIfLuBo() == 0) {  //只要有一个不能录播
                                    canRecord = false;
                                }
                            }
                        }
                        // recordFlag is reset directly because the checkbox listener does not
                        // update it while canRecord is false.
                        if (!canRecord) {
                            recordFlag = 0;
                            cbRecord.setChecked(false);
                        }
                        // Cuts the trailing separator, turning "3,1|7,0|" into "3,1|7,0"; when
                        // nothing is checked both stay empty and are cleared, so validateInput
                        // will refuse to submit.
                        if (ids.toString().length() > 0 && camerNams.toString().length() > 0) {
                            cameraIds = ids.toString().substring(0, ids.toString().length() - 1);
                            cameraName.setText(camerNams.toString().substring(0, camerNams.toString().length() - 1));
                        } else {
                            cameraIds = "";
                            cameraName.setText("");
                        }

                    }
                }
                break;
        }
    }

    /**
     * Always asks, whatever hasChanges holds; goBack is the caller that checks it first.
     */
    private void confirmQuit() {
        showQuitDialog();
    }

    private void showQuitDialog() {
        View contentView = DialogView.newInstance().getContentView(this, getString(R.string.videoclass_if_quit), false);
        View headView = DialogView.newInstance().getHeaderView(this, false, getString(R.string.prompt), false, -1);
        View footerView = DialogView.newInstance().getFooterView(this, false, false, getString(R.string.cancel), getString(R.string.sure), "");

        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setHeadView(headView)
                .setFooterView(footerView).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog dlg, View v) {
                int i = v.getId();
                // Only the confirm button closes the screen; cancel just dismisses the dialog.
                if (i == R.id.cancel_btn) {
                    dlg.dismiss();
                } else if (i == R.id.confirm_btn) {
                    dlg.dismiss();
                    finish();
                }
            }
        }).show(getSupportFragmentManager());
    }

    @Override
    public void onBackPressed() {
        // The system back key always goes through the quit dialog, even with no edits, unlike the
        // header back button.
        confirmQuit();
    }

    @Override
    public void onSubmitSuccess() {
        // Finishing waits 300 ms; the Intent carries no extras, so the caller only learns
        // RESULT_OK.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(OpenDateAddAct.this, OpenDateAct.class);
                OpenDateAddAct.this.setResult(RESULT_OK, intent);
                OpenDateAddAct.this.finish();
            }
        }, 300);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping pending callbacks keeps the delayed finish from running after the activity
            // is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        cameraList.clear();
    }


}
