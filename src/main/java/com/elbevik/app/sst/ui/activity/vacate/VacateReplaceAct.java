/*
 * Lets the logged-in account file a leave request for a student chosen on another screen.
 * processLogic reads the account values from AccountCache and wires the click handlers. Those
 * handlers fill the shared fields: the student through onActivityResult, and the meal choice and
 * the two times through their own listeners. The submit handler checks those fields in a fixed
 * order before syncOperate sends them together as one AddLeave request. Both the header back
 * button and the system back key ask for confirmation before the form is thrown away.
 */
package com.elbevik.app.sst.ui.activity.vacate;

import com.elbevik.app.sst.common.constant.SharedPrefKey;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.android.common.widget.pickerview.d;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.ui.activity.common.SingleClassPersonalAct;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Date;

/**
 * The xUtils annotations name the layout and the view ids for the fields below, and processLogic
 * uses each injected view without a null check.
 */
@ContentView(2130903128)
public class VacateReplaceAct extends BaseAppFragmentActivity {

    @ViewInject(R.id.ibHeadBack)
    private ImageButton ibHeadBack;
    @ViewInject(R.id.btnHeadRight)
    private Button btnHeadRight;
    @ViewInject(R.id.tvHeadTitle)
    private TextView tvHeadTitle;
    @ViewInject(R.id.headView)
    private View headView;

    /**
     * These are the logged-in account's values. They are read once in processLogic and sent
     * unchanged by syncOperate, with userCode and trueName going out as tuserid and tname.
     */
    private String userCode;
    private String trueName;
    private String schoolCode;// 学校代码
    private String classCode;
    private String className;
    @ViewInject(R.id.tvName)
    private TextView tvName;//代请假人
    @ViewInject(R.id.layoutName)
    private RelativeLayout layoutName;

    @ViewInject(R.id.editText)
    EditText editText;

    @ViewInject(R.id.tvYc)
    TextView tvYc;//用餐
    @ViewInject(R.id.tvNoYc)
    TextView tvNoYc;//不用餐
    /**
     * Both hold full "yyyy-MM-dd HH:mm" strings for the server. endTime stays null until the end
     * picker returns, and the submit handler tests for exactly that.
     */
    String startTime, endTime;
    @ViewInject(R.id.layoutStartTime)
    LinearLayout layoutStartTime;//开始时间
    @ViewInject(R.id.tvStartTime)
    TextView tvStartTime;//开始时间
    @ViewInject(R.id.tvStartDate)
    TextView tvStartDate;//开始日期
    @ViewInject(R.id.layoutEndTime)
    LinearLayout layoutEndTime;//结束时间
    @ViewInject(R.id.tvEndTime)
    TextView tvEndTime;//结束时间
    @ViewInject(R.id.tvEndDate)
    TextView tvEndDate;//结束日期
    @ViewInject(R.id.layoutRoot)
    LinearLayout layoutRoot;//datePicker dialog的layoutRoot

    /**
     * selectId and selectName are set only in onActivityResult, and isLunch only ever holds "0" or
     * "1". The two compare fields are assigned at the same moments as startTime and endTime and
     * are read only by the submit check.
     */
    String selectId, selectName, isLunch = "0", compareStartTime, compareEndTime;

    /**
     * This picks which highlight backgrounds the meal buttons use. Only the selected button's
     * background depends on it.
     */
    boolean isChildAccount;

    @Override
    protected void processLogic() {
        // The account values are cached in fields here, so a request always carries the account
        // that was active when the screen opened.
        userCode = AccountCache.getUserId(mAppContext);
        trueName = AccountCache.getTrueName(mAppContext);
        classCode = AccountCache.getClassCode(mAppContext);
        className = AccountCache.getClassName(mAppContext);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        isChildAccount = AccountCache.isKindergarten(mAppContext);

        tvHeadTitle.setText("代学生请假");
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("提交");

        // The initial highlight on "no meal" matches the isLunch default of "0".
        tvNoYc.setBackgroundResource(isChildAccount ? 2130837578 :
                2130837585);

        // The start row shows only the "HH:mm" part, while startTime keeps the full date and time
        // that is sent.
        tvStartTime.setText(DateUtils.formatNow("HH:mm"));//开始时间
        startTime = DateUtils.formatNow("yyyy-MM-dd HH:mm");
        // The start time defaults to the moment the screen opens, so a request can be sent without
        // opening the start picker.
        compareStartTime = startTime;

        // The header back button only finishes after the user confirms in the dialog, and
        // cancelling leaves the form as it is.
        ibHeadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.doubleButtonDialog(VacateReplaceAct.this,
                        "提示",
                        "是否放弃编辑",
                        new OnDialogListener() {
                            @Override
                            public void onSure() {
                                finish();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        });

        // Checks run in order, and only the first one that fails shows a toast. endTime is tested
        // before the comparison, so compareEndTime, which is set together with endTime, is never
        // null there. For example, with a reason typed but no end time and no student chosen, the
        // user sees 请选择结束时间, because the student check comes last.
        btnHeadRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is trimmed, so text made only of spaces counts as empty. The same
                // trimmed text is what syncOperate sends.
                if (StringUtils.isEmpty(editText.getText().toString().trim())) {
                    showToast("请正确填写请假内容");
                } else if (StringUtils.isEmpty(endTime)) {
                    showToast("请选择结束时间");
                } else if (r.c(compareStartTime, compareEndTime) > 0) {//比较字符串
                    showToast("请正确填写请假时间");
                } else if (StringUtils.isEmpty(selectId) || StringUtils.isEmpty(selectName)) {
                    showToast("请正确填写请假内容");
                } else {
                    syncOperate();
                }
            }
        });

        // When isFastClick reports a rapid repeat tap, the tap is ignored, so a double tap does
        // not open the student list twice.
        layoutName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(VacateReplaceAct.this, SingleClassPersonalAct.class);
                    // The request code 2 must match the check in onActivityResult.
                    startActivityForResult(intent, 2);
                }
            }
        });

        // Each meal button sets isLunch and swaps the two text colours and backgrounds, so only
        // one option looks selected at a time.
        tvYc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLunch is sent to the server as "islunch", with "1" meaning a meal and "0"
                // meaning no meal.
                isLunch = "1";
                tvYc.setTextColor(getResources().getColor(2131230720));
                tvNoYc.setTextColor(getResources().getColor(2131230865));
                tvYc.setBackgroundResource(isChildAccount ?
                        2130837577 : 2130837584);
                tvNoYc.setBackgroundResource(2130837583);
            }
        });

        tvNoYc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLunch = "0";
                tvYc.setTextColor(getResources().getColor(2131230865));
                tvNoYc.setTextColor(getResources().getColor(2131230720));
                tvYc.setBackgroundResource(2130837582);
                tvNoYc.setBackgroundResource(isChildAccount ?
                        2130837578 : 2130837585);
            }
        });

        // The picker always opens at the current moment, not at the previously chosen start. Each
        // selection overwrites startTime, compareStartTime and both start display fields.
        layoutStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                k.a(VacateReplaceAct.this, layoutStartTime);
                com.elbevik.app.sst.common.e.a_2.a(VacateReplaceAct.this,
                        layoutRoot,
                        com.elbevik.android.common.widget.pickerview.e.MONTH_DAY_HOUR_MIN,
                        "开始时间选择",
                        new Date(),
                        new d() {
                            @Override
                            public void onTimeSelect(Date date) {
                                // For example, the string "HH:mm" part after the single space goes
                                // to tvStartTime, and the "yyyy-MM-dd" part before it goes to
                                // tvStartDate.
                                startTime = DateUtils.format(date, "yyyy-MM-dd HH:mm");
                                compareStartTime = startTime;
                                // The pattern has exactly one space, so the text before it is the
                                // date part and the text after it is the "HH:mm" time part.
                                tvStartDate.setText(startTime.substring(
                                        0, startTime.indexOf(" ")));
                                tvStartTime.setText(startTime.substring(
                                        startTime.indexOf(" ") + 1, startTime.length()));
                            }
                        });
            }
        });

        // The end picker also opens at the current moment. Its callback sets endTime and
        // compareEndTime together, which the submit handler relies on.
        layoutEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                k.a(VacateReplaceAct.this, layoutEndTime);
                com.elbevik.app.sst.common.e.a_2.a(VacateReplaceAct.this,
                        layoutRoot,
                        com.elbevik.android.common.widget.pickerview.e.MONTH_DAY_HOUR_MIN,
                        "结束时间选择",
                        new Date(),
                        new d() {
                            @Override
                            public void onTimeSelect(Date date) {
                                // The end date row only appears after the first end time is
                                // picked.
                                tvEndTime.setTextSize(34);
                                tvEndDate.setVisibility(View.VISIBLE);
                                // The same single-space split as the start picker puts the date in
                                // tvEndDate and the time in tvEndTime.
                                endTime = DateUtils.format(date, "yyyy-MM-dd HH:mm");
                                compareEndTime = endTime;
                                tvEndDate.setText(endTime.substring(
                                        0, endTime.indexOf(" ")));
                                tvEndTime.setText(endTime.substring(
                                        endTime.indexOf(" ") + 1, endTime.length()));
                            }
                        });
            }
        });
    }

    /**
     * Sends the leave request for the selected student. userid and truename are that student,
     * while tuserid and tname are the logged-in account filing the request. Every field is
     * validated by the submit handler before this method is called.
     */
    final void syncOperate() {
        // selectId and selectName are the student the leave is for. classCode and className come
        // from the logged-in account, not from the selection.
        JSONObject params = new JSONObject();
        params.put("school", schoolCode);
        params.put("userid", selectId);
        params.put("truename", selectName);
        params.put("classcode", classCode);
        params.put("classname", className);
        params.put("reason", editText.getText().toString().trim());
        params.put("islunch", isLunch);
        params.put("endtime", endTime);
        params.put("starttime", startTime);
        params.put("tuserid", userCode);
        params.put("tname", trueName);

        // onSyncStart shows the loading indicator and onSyncError hides it again before showing
        // the failure toast. The success path shows its toast and then finishes the activity
        // without calling hideLoading.
        request("AddLeave", params, new OnSyncListener() {
            @Override
            public boolean isShowErrorMsg() {
                // Errors are reported by the toast in onSyncError, so the generic error message is
                // turned off.
                return false;
            }

            @Override
            public void onSyncStart(int requestType) {
                showLoading(getString(2131361894));
            }

            @Override
            public void onSyncSuccess(int requestType, String t) {
                showToast(getString(2131361895), true);
                // Stores "1" under this preference key before the screen closes after a successful
                // submit.
                getSharedPreferences().edit().putString(SharedPrefKey.VACATE_SEND, "1").commit();
                // finish is called only after the preference value is written, so the flag is
                // already stored when this screen closes.
                finish();
            }

            @Override
            public void onSyncError(int requestType) {
                hideLoading();
                // After a failed request the form keeps every value, so the user can tap submit
                // again without re-entering anything.
                showToast(getString(2131361896), false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result with no data leaves the previous student selection
        // unchanged.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            // getStringExtra returns null for a missing extra. In that case the submit check
            // treats the student as not chosen and shows its toast.
            selectId = data.getStringExtra("selectId");
            selectName = data.getStringExtra("selectName");
            tvName.setText(selectName);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key shows the same discard confirmation as the header back button.
        DialogUtil.doubleButtonDialog(this,
                "提示",
                "是否放弃编辑",
                new OnDialogListener() {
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
    protected void setRoleSkin(SkinType skinType, SkinResources skin) {
        // skinType decides whether setRoleHeadSkin restyles the back button and the header view.
        switch (skinType) {
            // Only the child skin changes the header; every other skin keeps the default header.
            case SKIEN_TYPE_CHILD:
                setRoleHeadSkin(skinType, skin, ibHeadBack, headView);
                break;
            default:
                break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        // The base default skin is applied first, then the header back button and header view are
        // reset through setDefaultHeadSkin.
        super.setDefaultSkin();
        setDefaultHeadSkin(ibHeadBack, headView);
    }
}
