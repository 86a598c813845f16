/*
 * Collects a class, a set of cameras, a start and end time and three on/off flags, then sends them
 * to the server as an "AddOpenClass" request. Tapping a row opens the class picker (request code
 * 1), the camera picker (request code 6) or a time picker. Their results come back through
 * onActivityResult and the picker callbacks, which fill the fields that syncOptions later reads.
 * Any edit sets isChange, so leaving afterwards asks for confirmation. The submit button runs
 * verification before syncOptions, and after a successful request the activity returns RESULT_OK
 * to its caller.
 */
package com.elbevik.app.sst.ui.activity.videoclass;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.android.common.widget.pickerview.d;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;
import com.elbevik.app.sst.leave.model.LiveCameraInfo;
import com.elbevik.app.sst.common.view.activity.SelectClassAct;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description:添加开放时间
 */
@ContentView(R.layout.activity_video_opendate_add)
public class OpenDateAddAct extends BaseAppFragmentActivity {
    @ViewInject(R.id.ll_content_head)
    private View layoutHead;
    @ViewInject(R.id.ib_head_back)
    private ImageButton headBack;
    @ViewInject(R.id.tv_head_title)
    private TextView headTitle;
    @ViewInject(R.id.btn_head_right)
    private Button headRight;
    @ViewInject(R.id.ll_activity_opendate_classname)
    private LinearLayout nameLayout;
    @ViewInject(R.id.tv_activity_opendate_classname)
    private TextView classNameTv;
    @ViewInject(R.id.ll_activity_opendate_camera)
    private LinearLayout cameraLayout;
    @ViewInject(R.id.tv_activity_opendate_camera)
    private TextView cameraName;
    /**
     * Sent to the camera picker as the "cameraList" extra each time it opens, and replaced by that
     * picker's "chooseDatas" result, so each pick starts from the previous list.
     */
    List<LiveCameraInfo> cameraList = new ArrayList<LiveCameraInfo>();

    @ViewInject(R.id.ll_activity_opendate_startTime)
    private LinearLayout startTimeLayout;
    @ViewInject(R.id.tv_activity_opendate_startTime)
    TextView startTime;
    @ViewInject(R.id.ll_activity_opendate_endTime)
    private LinearLayout endTimeLayout;
    /**
     * Held as "yyyy-MM-dd HH:mm" strings and sent as-is as tstart and tend. Both stay null until a
     * time is picked.
     */
    String startDate;
    String endDate;
    @ViewInject(R.id.tv_activity_opendate_endTime)
    TextView endTime;
    @ViewInject(R.id.cb_activity_opendate_isrecord)
    CheckBox cbRecord;
    @ViewInject(R.id.cb_activity_opendate_issound)
    private CheckBox cbSound;
    @ViewInject(R.id.cb_activity_opendate_isopen)
    private CheckBox cbOpen;
    @ViewInject(R.id.ll_content_root)
    LinearLayout rootView;

    private String classCode;
    private String className;
    /**
     * Built in onActivityResult from the checked cameras as "id,ifAudit" pairs joined by "|". For
     * example, cameras 5 (ifAudit 1) and 7 (ifAudit 0) give "5,1|7,0". It is sent as cameralist.
     */
    private String cameraCode;
    /**
     * Each flag is 0 or 1 and mirrors its checkbox. They are sent as ifplayvoice, ifrecord and
     * ifpublic.
     */
    int isSound = 0;
    int isRecord = 0;
    int isOpen = 0;
    /**
     * Set to false when any checked camera reports getIfLuBo() == 0. From then on the record
     * checkbox refuses to stay checked.
     */
    boolean isLuBo = true;
    boolean isChange = false;

    @OnClick(R.id.ib_head_back)
    public void goBack(View view) {
        // With unsaved edits, back goes through the confirmation dialog in exit(). Otherwise the
        // activity closes at once.
        if (isChange) {
            exit();
        } else {
            finish();
        }
    }

    @OnClick(R.id.btn_head_right)
    public void goSubmit(View v) {
        if (verification()) {
            syncOptions();
        }
    }


    @Override
    protected void initEvent() {
        // Opens the class picker in single-select mode. Its answer arrives in onActivityResult
        // under request code 1.
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(OpenDateAddAct.this, SelectClassAct.class);
                intent.putExtra("isMultiSelect", false);
                intent.putExtra("selectType", "");
                startActivityForResult(intent, 1);
            }
        });
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(OpenDateAddAct.this, LiveCamerasAct.class);
                intent.putExtra("cameraList", (Serializable) cameraList);
                startActivityForResult(intent, 6);
            }
        });

        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the previously chosen start time, or on the current time
                // formatted in the same pattern.
                Date date = !StringUtils.isEmpty(startDate) ? r.d(startDate) : r.d(DateUtils.formatNow("yyyy-MM-dd HH:mm"));
                Calendar calenda = Calendar.getInstance();
                calenda.setTime(new Date());
                int currentYear = calenda.get(Calendar.YEAR);
                int currentMonth = calenda.get(Calendar.MONTH) + 1;
                com.elbevik.app.sst.common.e.a_2.a(OpenDateAddAct.this, rootView,
                        com.elbevik.android.common.widget.pickerview.e.MONTH_DAY_HOUR_MIN, "", date, new d() {
                    @Override
                    public void onTimeSelect(Date date) {
                        isChange = true;
                        // The stored string is what the end-time callback compares against, so the
                        // start must be picked before the end.
                        startDate = DateUtils.format(date, "yyyy-MM-dd HH:mm");
                        startTime.setText(startDate);
                    }
                }, currentYear, currentYear, currentMonth, 12);
            }
        });
        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date date = !StringUtils.isEmpty(endDate) ? r.d(endDate) : r.d(DateUtils.formatNow("yyyy-MM-dd HH:mm"));
                Calendar calenda = Calendar.getInstance();
                calenda.setTime(new Date());
                int currentYear = calenda.get(Calendar.YEAR);
                int currentMonth = calenda.get(Calendar.MONTH) + 1;
                com.elbevik.app.sst.common.e.a_2.a(OpenDateAddAct.this, rootView,
                        com.elbevik.android.common.widget.pickerview.e.MONTH_DAY_HOUR_MIN, "", date, new d() {
                    @Override
                    public void onTimeSelect(Date date) {
                        isChange = true;
                        String selectedDate = DateUtils.format(date, "yyyy-MM-dd HH:mm");
                        // An end time picked before any start time is refused, and endDate stays
                        // unset.
                        if (StringUtils.isEmpty(startDate)) {
                            showToast("请选择开始时间");
                        } else {
                            // When r.c returns zero or more for (start, selected end), the choice
                            // is refused and endDate keeps its earlier value. isChange has already
                            // been set either way.
                            if (r.c(startDate, selectedDate) >= 0) {
                                showToast("开始时间不能大于等于结束时间");
                            } else {
                                endDate = selectedDate;
                                endTime.setText(endDate);
                            }
                        }
                    }
                }, currentYear, currentYear, currentMonth, 12);
            }
        });
        cbSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isChange = true;
                isSound = isChecked ? 1 : 0;
            }
        });
        cbRecord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With a non-recording camera selected, the box is forced back to unchecked and
                // isRecord keeps its current value.
                if (!isLuBo) {
                    cbRecord.setChecked(false);
                    showToast("摄像头不支持录播功能");
                } else {
                    isChange = true;
                    isRecord = isChecked ? 1 : 0;
                }
            }
        });
        cbOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isChange = true;
                isOpen = isChecked ? 1 : 0;
            }
        });
    }

    @Override
    protected void processLogic() {
        headRight.setText("");
        headTitle.setText("添加开放时间");
        headRight.setVisibility(View.VISIBLE);
        // The same arrow drawable is placed at the right end of all four selectable rows.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_titlebar_camera);
        classNameTv.setText("");
        classNameTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        cameraName.setText("");
        cameraName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        startTime.setText("");
        startTime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        endTime.setText("");
        endTime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        // The caller may preselect a class through these extras. A class picked later overwrites
        // both values.
        classCode = getIntent().getStringExtra("selectClassCode");
        className = getIntent().getStringExtra("selectClassName");
        classNameTv.setText(className);
    }

    /**
     * 提交验证
     */
    private boolean verification() {
        // Checks run in order (class, camera, end date), and the first failure shows a toast and
        // blocks the request. startDate needs no check, because the end-time picker accepts an end
        // only after a start exists.
        if (StringUtils.isEmpty(classCode)) {
            showToast("");
            return false;
        }
        if (StringUtils.isEmpty(cameraCode)) {
            showToast("请选择多媒体摄像头");
            return false;
        }
        if (StringUtils.isEmpty(endDate)) {
            showToast("请选择结束时间");
            return false;
        }
        return true;
    }

    /**
     * 提交
     */
    private void syncOptions() {
        JSONObject requestMap = new JSONObject();
        requestMap.put("school", AccountCache.getSchoolCode(mAppContext));
        requestMap.put("usercode", AccountCache.getUserId(mAppContext));
        requestMap.put("classcode", classCode);
        // The class name is read from the label, which holds either the name passed in the intent
        // or the one from the picker.
        requestMap.put("classname", classNameTv.getText().toString().trim());
        requestMap.put("tstart", startDate);
        requestMap.put("tend", endDate);
        requestMap.put("ifplayvoice", isSound);
        requestMap.put("ifrecord", isRecord);
        requestMap.put("ifpublic", isOpen);
        requestMap.put("cameralist", cameraCode);
        // The loading indicator appears in onSyncStart and is hidden on success or error. Errors
        // show no message, because isShowErrorMsg returns false.
        request("AddOpenClass", requestMap, new OnSyncListener() {
            @Override
            public void onSyncSuccess(int id, String responseStr) {
                hideLoading();
                showToast(getString(R.string.sys_sync_success), true);
                // The RESULT_OK result and finish() run 300 ms after the success toast. The result
                // intent carries no extras.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent data = new Intent(OpenDateAddAct.this, OpenDateAct.class);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }, 300);
            }

            @Override
            public void onSyncStart(int id) {
                showLoading(getString(R.string.sys_sync_start));
            }

            @Override
            public void onSyncError(int id) {
                hideLoading();
            }

            @Override
            public boolean isShowErrorMsg() {
                return false;
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 6:
                if (data != null && resultCode == RESULT_OK) {
                    isChange = true;
                    // The picker result replaces the whole list. If it is null or empty,
                    // cameraCode and the camera label keep their previous values.
                    cameraList = (List<LiveCameraInfo>) data.getSerializableExtra("chooseDatas");
                    if (cameraList != null && cameraList.size() > 0) {
                        // checked cameras as "id,ifAudit" entries joined by "|"
                        String camera = "";
                        String cameraN = "";
                        for (int i = 0; i < cameraList.size(); i++) {
                            if (cameraList.get(i).isCheck()) {
                                camera += cameraList.get(i).getId() + "," + cameraList.get(i).getIfAudit() + "|";
                                cameraN += cameraList.get(i).getCameraName() + ",";
                                if (cameraList.get(i).getIfLuBo() == 0)
                                    isLuBo = false;
                            }
                        }
                        // Drops the trailing separators. For example, "5,1|7,0|" becomes "5,1|7,0"
                        // and "A,B," becomes "A,B".
                        cameraCode = camera.substring(0, camera.length() - 1);
                        cameraName.setText(cameraN.substring(0, cameraN.length() - 1));
                    }
                }
                break;
            case 1:
                if (data != null && resultCode == RESULT_OK) {
                    isChange = true;
                    // A result without "currentChooseClass" still sets isChange but leaves the
                    // class unchanged.
                    GrowPathSelectClass currentChooseClass = (GrowPathSelectClass) data.getSerializableExtra("currentChooseClass");
                    if (currentChooseClass != null) {
                        classNameTv.setText(currentChooseClass.getName());
                        classCode = currentChooseClass.getCode();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void exit() {
        // Confirming closes the activity and discards the edits. Cancelling leaves the form as it
        // is.
        DialogUtil.doubleButtonDialog(OpenDateAddAct.this, "", "是否放弃添加", new OnDialogListener() {
            @Override
            public void onSure() {
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }


    @Override
    protected void setRoleSkin(SkinType skinTyp, SkinResources skin) {
        // Only the child skin type restyles the header. Errors while doing so are printed and the
        // current look is kept.
        switch (skinTyp) {
            case SKIEN_TYPE_CHILD:
                try {
                    setRoleHeadSkin(skinTyp, skin, headBack, layoutHead);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
        // Applies the default style to the same back button and header that the child skin
        // changes.
        setDefaultHeadSkin(headBack, layoutHead);

    }

}
