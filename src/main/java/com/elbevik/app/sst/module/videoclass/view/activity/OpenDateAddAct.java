/*
 * Collects the details of a new open-class request (class, cameras, start and end time, and sound,
 * record and public on/off flags) and hands them to the presenter for submission. The class code
 * and name arrive as intent extras, which buildPresenter reads while creating the presenter with
 * the cached user id and token. Cameras and class come back from child screens through
 * onActivityResult under request codes 6 and 9, and times come from picker dialogs. The
 * dataChanged flag, raised by the edit handlers, decides whether the head back button asks before
 * leaving. When the presenter reports success, the screen finishes with RESULT_OK after a 300 ms
 * delay.
 */
package com.elbevik.app.sst.module.videoclass.view.activity;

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
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.module.account.manager.AccountManager;
import com.elbevik.app.sst.common.view.activity.SelectClassAct;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;
import com.elbevik.app.sst.module.videoclass.presenter.OpenDateAddContract;
import com.elbevik.app.sst.module.videoclass.presenter.OpenDateAddPresenter;
import com.elbevik.app.sst.leave.model.LiveCameraInfo;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.helper.AccountCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 新增申请公开课
 */
public class OpenDateAddAct extends BaseAppMVPActivity implements OpenDateAddContract.OpenDateAddView {

    /**
     * Filled in buildPresenter and passed to the presenter constructor.
     */
    private String userId;
    private String token;
    /**
     * Starts as the "selectClassCode" extra and is replaced by a class picked under request code
     * 9; validateInput refuses to submit while it is empty.
     */
    private String classCode;
    private String className;
    /**
     * Pipe-separated "id,ifAudit" entries for the checked cameras, e.g. cameras 3 (audit 1) and 7
     * (audit 0) give "3,1|7,0"; null until the first pick and empty when no camera is checked.
     */
    private String cameraCodes;
    /**
     * Both times are "yyyy-MM-dd HH:mm" strings and stay null until picked; endTimeText is only
     * stored once a start time exists and the end is later than it.
     */
    private String startTimeText;
    private String endTimeText;

    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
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
     * Handed to LiveCamerasAct so earlier choices show up again, then replaced by the list that
     * screen returns.
     */
    private List<LiveCameraInfo> cameraList = new ArrayList<LiveCameraInfo>();

    /**
     * 0/1 copies of the three checkboxes, sent as they are to the presenter.
     */
    private int soundValue = 0;
    private int recordValue = 0;
    private int publicValue = 0;
    /**
     * Recomputed on each camera pick; false when any checked camera reports getIfLuBo() == 0, and
     * the record box is then forced off.
     */
    private boolean canRecord = true;
    /**
     * Set by picks, checkbox changes and child-screen results; goBack uses it to skip the exit
     * dialog when nothing was touched.
     */
    private boolean dataChanged = false;

    /**
     * Runs the delayed finish after a successful submit; its pending posts are removed in
     * onDestroy.
     */
    private Handler handler = new Handler();

    @Override
    protected int getLayoutResId() {
        return R.layout.act_opendate_add;
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    /**
     * Besides building the presenter, stores the class extras; initView shows className, so it
     * relies on this having been set.
     */
    public OpenDateAddPresenter buildPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        token = AccountManager.getToken(mAppContext);
        classCode = getIntent().getStringExtra("selectClassCode");
        className = getIntent().getStringExtra("selectClassName");

        return new OpenDateAddPresenter(this, mAppContext, userId, token);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        headRight.setText(getString(R.string.complete_text));
        headTitle.setText(getString(R.string.videoclass_add_open_time));
        headRight.setVisibility(View.VISIBLE);

        // Shows the class from the launching intent; a later pick under request code 9 overwrites
        // it.
        classNameTv.setText(className);
    }

    @OnClick(R.id.ib_head_back)
    void goBack(View view) {
        // Head back only confirms when something changed, while the system back key always
        // confirms via onBackPressed.
        if (dataChanged) {
            confirmExit();
        } else {
            finish();
        }
    }

    @OnClick(R.id.btn_head_right)
    void goSubmit(View view) {
        // Sends the trimmed text shown in the class field rather than the className field, so a
        // class picked later is used.
        if (validateInput()) {
            ((OpenDateAddPresenter) getPresenter()).addOpenDate(classCode, classNameTv.getText().toString().trim(), startTimeText, endTimeText,
                    soundValue, recordValue, publicValue, cameraCodes);

        }
    }

    @Override
    protected void initEvent() {
        // Request code 9 matches the class branch in onActivityResult.
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //班级/年级
                SelectClassAct.start(OpenDateAddAct.this, false, false,
                        getString(R.string.sel_class), "学生考勤", "", null, 9);
            }
        });

        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //摄像头选择
                Intent intent = new Intent();
                intent.setClass(OpenDateAddAct.this, LiveCamerasAct.class);
                intent.putExtra("cameraList", (Serializable) cameraList);
                // Request code 6 matches the camera branch in onActivityResult; ArrayList is
                // Serializable, so the cast holds for the default list.
                startActivityForResult(intent, 6);
            }
        });

        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开课时间
                Date startDate = null;
                // Seeds the picker with the current start time, or with the current time when none
                // has been chosen.
                if (!StringUtils.isEmpty(startTimeText)) {
                    startDate = DateUtils.parse(startTimeText);
                } else {
                    // Formatting to minutes and parsing back drops the seconds, so the picker
                    // opens on the current minute.
                    startDate = DateUtils.parse(DateUtils.formatNow("yyyy-MM-dd HH:mm"));
                }
                AppDialogUtil.showTimeSelectDialog(OpenDateAddAct.this, getString(R.string.start_time),
                        true, true, new boolean[]{false, true, true, true, true, false}, startDate,
                        DateUtils.getCurrentYear(), DateUtils.getCurrentMonth(), 1, DateUtils.getCurrentYear(), 12, 31, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                dataChanged = true;
                                startTimeText = DateUtils.format(date, "yyyy-MM-dd HH:mm");
                                startTime.setText(startTimeText);
                            }
                        });
            }
        });

        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关课时间
                Date date = null;
                if (!StringUtils.isEmpty(endTimeText)) {
                    date = DateUtils.parse(endTimeText);
                } else {
                    date = DateUtils.parse(DateUtils.formatNow("yyyy-MM-dd HH:mm"));
                }
                AppDialogUtil.showTimeSelectDialog(OpenDateAddAct.this, getString(R.string.end_time),
                        true, true, new boolean[]{false, true, true, true, true, false}, date,
                        DateUtils.getCurrentYear(), DateUtils.getCurrentMonth(), 1, DateUtils.getCurrentYear(), 12, 31, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                // Set before the checks, so even a rejected end time counts as a
                                // change for the exit dialog.
                                dataChanged = true;
                                String endText = DateUtils.format(date, "yyyy-MM-dd HH:mm");
                                //校验
                                if (StringUtils.isEmpty(startTimeText)) {
                                    showToast(R.drawable.bg_prompt_tip, getString(R.string.videoclass_warn_put_starttime));
                                    return;
                                }
                                // A result of zero or more is treated as the end not being later,
                                // so an equal time such as 09:00 to 09:00 is rejected and the
                                // previous end time is kept.
                                int timeDivision = DateUtils.compare(startTimeText, endText);
                                if (timeDivision >= 0) {
                                    showToast(R.drawable.bg_prompt_tip, getString(R.string.videoclass_warn_later_endtime));
                                    return;
                                }
                                endTimeText = endText;
                                endTime.setText(endTimeText);
                            }
                        });
            }
        });

        cbSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                dataChanged = true;
                soundValue = b ? 1 : 0;
            }
        });
        cbRecord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // While a checked camera cannot record, any change is undone and recordValue keeps
                // its current value, which is 0 after such a pick.
                if (!canRecord) {
                    cbRecord.setChecked(false);
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.videoclass_warn_cannot_recording));
                } else {
                    dataChanged = true;
                    recordValue = b ? 1 : 0;
                }
            }
        });

        cbOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                dataChanged = true;
                publicValue = b ? 1 : 0;
            }
        });
    }

    /**
     * 校验输入
     */
    private boolean validateInput() {
        // Checks class, then cameras, then end time, and stops at the first missing one with its
        // own toast.
        boolean flag = false;
        //班级
        if (StringUtils.isEmpty(classCode)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.common_select_class));
            return flag;
        }
        //摄像头
        if (StringUtils.isEmpty(cameraCodes)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.videoclass_warn_sel_camer));
            return flag;
        }

        //关课时间
        if (StringUtils.isEmpty(endTimeText)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.videoclass_warn_sel_close));
            return flag;
        }

        flag = true;
        return flag;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 6://摄像机列表
                // A cancelled picker or missing data leaves all earlier choices unchanged.
                if (null != data && resultCode == RESULT_OK) {
                    dataChanged = true;
                    // If the returned list is null or empty, the field is replaced but
                    // cameraCodes, the camera label and canRecord keep their previous values.
                    cameraList = (List<LiveCameraInfo>) data.getSerializableExtra("chooseDatas");
                    if (cameraList != null && cameraList.size() > 0) {
                        StringBuilder code = new StringBuilder();
                        StringBuilder name = new StringBuilder();
                        // Reset for every pick so that a new selection without the blocking camera
                        // allows recording again.
                        canRecord = true;
                        for (int i = 0; i < cameraList.size(); i++) {
                            if (cameraList.get(i).isCheck()) {
                                // Only checked cameras count; each adds "id,ifAudit|" to the codes
                                // and "name," to the label.
                                code.append(cameraList.get(i).getId()).append(",").append(cameraList.get(i).getIfAudit()).append("|");
                                name.append(cameraList.get(i).getCameraName()).append(",");
                                //判断能否录播
                                if (cameraList.get(i).getIfLuBo() == 0) {
                                    canRecord = false;
                                }
                            }
                        }

                        if (!canRecord) {
                            recordValue = 0;
                            // If the box was checked, this fires the record listener, which, with
                            // canRecord now false, shows the cannot-record toast.
                            cbRecord.setChecked(false);
                        }
                        // Both builders grow together, so they are empty or non-empty together;
                        // the last character is the trailing separator and is cut off.
                        if (code.toString().length() > 0 && name.toString().length() > 0) {
                            cameraCodes = code.toString().substring(0, code.toString().length() - 1);
                            cameraName.setText(name.toString().substring(0, name.toString().length() - 1));
                        } else {
                            cameraCodes = "";
                            cameraName.setText("");
                        }
                    }
                }
                break;
            case 9:
                //班级列表
                if (null != data && resultCode == RESULT_OK) {
                    dataChanged = true;
                    // The class picker returns its choice under "extra.chooseDatas", a different
                    // key from the camera picker's "chooseDatas".
                    GrowPathSelectClass selClass = (GrowPathSelectClass) data.getSerializableExtra("extra.chooseDatas");
                    if (selClass != null) {
                        classNameTv.setText(selClass.getName());
                        classCode = selClass.getCode();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void confirmExit() {
        showExitDialog();
    }

    private void showExitDialog() {
        // Cancel only closes the dialog; confirm closes it and finishes the screen, dropping the
        // unsaved input.
        View dialogBody = new DialogView(this).getContentView(getString(R.string.videoclass_if_quit), false);
        View headView = new DialogView(this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View footView = new DialogView(this).getFooterView(false, false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance()
                .setContentView(dialogBody)
                .setHeadView(headView)
                .setFooterView(footView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                finish();
                                break;
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the system back key always goes through the confirmation dialog,
        // even when nothing changed.
        confirmExit();
    }

    @Override
    public void onSubmitSuccess() {
        // The 300 ms delay postpones closing after success; the Intent only carries the RESULT_OK
        // result back to the caller.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(OpenDateAddAct.this, OpenDateAct.class);
                setResult(RESULT_OK, intent);
                finish();
            }
        }, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops the pending delayed finish so it cannot run after the screen is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (cameraList != null)
            cameraList.clear();
    }

    /**
     * Starts the screen for a result under request code 101, passing the preselected class code
     * and name read later in buildPresenter.
     */
    public static void launch(Activity activity, String selectClassCode, String selectClassName) {
        Intent intent = new Intent(activity, OpenDateAddAct.class);
        intent.putExtra("selectClassCode", selectClassCode);
        intent.putExtra("selectClassName", selectClassName);
        activity.startActivityForResult(intent, 101);
    }
}
