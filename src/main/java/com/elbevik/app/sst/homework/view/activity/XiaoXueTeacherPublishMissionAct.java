/*
 * Screen where a teacher sets up and sends a homework assignment to the classes and members picked
 * on an earlier screen. createPresenter, reached through injectDependencies, loads the account and
 * reads every intent extra into fields; initView dereferences the account, so it needs that to
 * have run first. The user can set a start time, an end time (custom or none), a quality threshold
 * and the SMS switch, and each picker writes straight into the shared fields. The send button
 * validates those fields and hands them all to the presenter's addHomeWork. onSubmitSuccess then
 * either returns RESULT_OK or opens the homework list, and finishes.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;
import com.elbevik.app.library.support.widget.tag.BaseTagAdapter;
import com.elbevik.app.library.support.widget.tag.FlowTagLayout;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.helper.DialogHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.R2;
import com.elbevik.app.sst.homework.enums.QualityLevel;
import com.elbevik.app.sst.homework.model.ParagraphInfo;
import com.elbevik.app.sst.homework.model.SelectClassMemberInfo;
import com.elbevik.app.sst.homework.model.SelectEnglishQuestion;
import com.elbevik.app.sst.homework.presenter.EnglishQuestionSubmitPresenter;
import com.elbevik.app.sst.homework.presenter.SelectEnglishQuestionContract;
import com.elbevik.app.sst.homework.view.adapter.TagAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @Description 老师发布作业的设置界面
 */
public class XiaoXueTeacherPublishMissionAct extends BaseAppMVPActivity<EnglishQuestionSubmitPresenter> implements SelectEnglishQuestionContract.SelectEnglishQuestionView {

    /**
     * Intent extra keys used by start, startForResult and createPresenter; this one carries a
     * ParagraphInfo whose presence picks homework type 7 instead of 8 on submit.
     */
    public static final String CHINESE_CHOOSE_PARAGRAPH_INFO = "chinese_choose_pargraphInfo";
    /**
     * Carries the SelectEnglishQuestion; whether it is non-null decides in onSubmitSuccess between
     * returning RESULT_OK and opening the homework list.
     */
    public static final String ENGLISH_CHOOSE_PARAGRAPH_INFO = "english_choose_pargraphInfo";
    /**
     * Carries the content string that is passed unchanged to addHomeWork.
     */
    public static final String CHOOSE_CONTENT="choose_content";

    @BindView(R2.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R2.id.ib_head_back)
    ImageButton headLeft;
    @BindView(R2.id.btn_head_right)
    Button headRight;
    @BindView(R2.id.tv_class_member_num)
    TextView tvMemberNum;
    @BindView(R2.id.ftl_publish_class)
    FlowTagLayout ftlPublishClass;
    @BindView(R2.id.tv_publish_start_time)
    TextView tvPublishStartTime;
    @BindView(R2.id.tv_publish_end_time)
    TextView tvPublishEndTime;
    /**
     * Its checked state is restored from and saved to per-user prefs, but it is only sent as "1"
     * when SMS is not disabled.
     */
    @BindView(R2.id.sb_send_sms)
    SwitchButton sbSendSms;
    /**
     * Hidden entirely when smsDisabled is true.
     */
    @BindView(R2.id.ll_publish_send_sms)
    LinearLayout layoutSendSms;
    @BindView(R2.id.ll_publish_quality_requirements)
    View layoutQuality;
    @BindView(R2.id.tv_publish_quality_requirements)
    TextView tvQuality;

    /**
     * Created lazily on the first refreshClassTags call.
     */
    private BaseTagAdapter<String> classTagAdapter;

    /**
     * Loaded in createPresenter; initView, the SMS listener and submit all call getUserId on it.
     */
    private Account account;
    private List<SelectClassMemberInfo> classMemberInfos;
    private String classCodes;
    private String classNames;
    /**
     * Only used in initView's empty-input check.
     */
    private String classMemberNames;
    /**
     * Comma-separated names merged into selectedClassNames with classNames.
     */
    private String memberClassNames;
    /**
     * Shown in the header count; defaults to 0 when the extra is missing.
     */
    private int classMemberNum;
    private String chooseContent;
    /**
     * Null selects homework type 8 and an empty paragraph JSON; non-null selects type 7 and is
     * serialized with fastjson.
     */
    private ParagraphInfo chineseParagraphInfo;

    /**
     * Null means publish immediately, which adds the "liji" flag and an empty start string to the
     * request.
     */
    private Date startTime;
    /**
     * Null means no end time; initView sets it one hour ahead and the end-time dialog can clear
     * it.
     */
    private Date endTime;
    /**
     * Starts true but is overwritten from AccountCache2 in createPresenter.
     */
    private boolean smsDisabled = true;
    /**
     * Filled once by collectClassNames, shown as tags and joined with "|" when submitting.
     */
    private List<String> selectedClassNames = new ArrayList<>();
    /**
     * Threshold sent with the homework: 0, 60, 70 or 85 depending on the picker position.
     */
    private int qualityScore;
    /**
     * Remembered picker position so the quality picker reopens on the last choice.
     */
    private int qualityIndex = 0;
    private SelectEnglishQuestion englishQuestion;

    /**
     * Delegates to createPresenter, which also fills every field from the intent before building
     * the presenter.
     */
    @Override
    public EnglishQuestionSubmitPresenter injectDependencies() {
        return createPresenter();
    }

    // 界面跳转
    public static void start(Activity act, String classCodes, String classNames, String classMemberNames, String memberClassNames,
                             List<SelectClassMemberInfo> classMemberInfos, int classMemberNum, ParagraphInfo paragraphInfo, String content, SelectEnglishQuestion selectEnglishQuestion) {
        // The member list is cast to Serializable, so callers must pass a Serializable list
        // implementation (ArrayList is) or the cast throws.
        Intent intent = new Intent(act, XiaoXueTeacherPublishMissionAct.class);
        intent.putExtra("extra.class_codes", classCodes);
        intent.putExtra("extra.class_names", classNames);
        intent.putExtra("extra.class_membernames", classMemberNames);
        intent.putExtra("extra.member_class_names", memberClassNames);
        intent.putExtra("extra.class_member_infos", (Serializable) classMemberInfos);
        intent.putExtra("extra.class_member_num", classMemberNum);
        intent.putExtra(CHINESE_CHOOSE_PARAGRAPH_INFO, paragraphInfo);
        intent.putExtra(CHOOSE_CONTENT,content);
        intent.putExtra(ENGLISH_CHOOSE_PARAGRAPH_INFO,selectEnglishQuestion);
        act.startActivity(intent);
    }

    /**
     * Same extras as start; the caller only gets RESULT_OK back when selectEnglishQuestion is
     * non-null.
     */
    public static void startForResult(Activity act, String classCodes, String classNames, String classMemberNames, String memberClassNames,
                                      List<SelectClassMemberInfo> classMemberInfos, int classMemberNum, ParagraphInfo paragraphInfo, String content, SelectEnglishQuestion selectEnglishQuestion, int requestCode) {
        Intent intent = new Intent(act, XiaoXueTeacherPublishMissionAct.class);
        intent.putExtra("extra.class_codes", classCodes);
        intent.putExtra("extra.class_names", classNames);
        intent.putExtra("extra.class_membernames", classMemberNames);
        intent.putExtra("extra.member_class_names", memberClassNames);
        intent.putExtra("extra.class_member_infos", (Serializable) classMemberInfos);
        intent.putExtra("extra.class_member_num", classMemberNum);
        intent.putExtra(CHINESE_CHOOSE_PARAGRAPH_INFO, paragraphInfo);
        intent.putExtra(CHOOSE_CONTENT,content);
        intent.putExtra(ENGLISH_CHOOSE_PARAGRAPH_INFO,selectEnglishQuestion);
        act.startActivityForResult(intent, requestCode);
    }

    public EnglishQuestionSubmitPresenter createPresenter() {
        account = AccountCache.loadAccount(mAppContext);
        smsDisabled = AccountCache2.isWorkClosed(mAppContext);
        classCodes = getIntent().getStringExtra("extra.class_codes");
        classNames = getIntent().getStringExtra("extra.class_names");
        classMemberNames = getIntent().getStringExtra("extra.class_membernames");
        memberClassNames = getIntent().getStringExtra("extra.member_class_names");
        // Unchecked cast of the serialized list; it is null when the extra was not supplied.
        classMemberInfos = (List<SelectClassMemberInfo>) getIntent().getSerializableExtra("extra.class_member_infos");
        classMemberNum = getIntent().getIntExtra("extra.class_member_num", 0);
        chineseParagraphInfo = (ParagraphInfo) getIntent().getSerializableExtra(CHINESE_CHOOSE_PARAGRAPH_INFO);
        chooseContent = getIntent().getStringExtra(CHOOSE_CONTENT);
        englishQuestion= (SelectEnglishQuestion) getIntent().getSerializableExtra(ENGLISH_CHOOSE_PARAGRAPH_INFO);
        return new EnglishQuestionSubmitPresenter(this, this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.homework_act_teacher_publish_chinese_mission;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Restores the last switch state saved for this user.
        sbSendSms.setChecked(AppPrefs.isHomeworkSendSmsState(mAppContext, account.getUserId()));
        headTitle.setText("学习设置");
        headRight.setText(getString(R.string.send_text));
        tvMemberNum.setText(getString(R.string.homework_publish_classes, classMemberNum));
        headRight.setVisibility(View.VISIBLE);
        layoutSendSms.setVisibility(smsDisabled ? View.GONE : View.VISIBLE);
        // Finishes only when all four class inputs are empty; memberClassNames is not part of this
        // check.
        if (TextUtils.isEmpty(classCodes) && TextUtils.isEmpty(classNames) && TextUtils.isEmpty(classMemberNames)
                && (classMemberInfos == null || classMemberInfos.size() <= 0)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.parameter_error));
            finish();
        } else {
            // Names must be collected before refreshing so the adapter receives a filled list;
            // collectClassNames appends, so running it twice would duplicate tags.
            collectClassNames();
            refreshClassTags();
            // Default end is one hour from now, e.g. opened at 14:20 gives 15:20, shown as month,
            // day and 24-hour time.
            endTime = DateUtils.addHours(new Date(), 1);
            tvPublishEndTime.setText(DateUtils.format(endTime, "MM\u6708dd\u65e5 HH:mm"));
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Every toggle is saved immediately under the user id, independent of whether the homework
        // is sent.
        sbSendSms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                AppPrefs.setHomeworkSendSmsState(mAppContext, account.getUserId(), checked);
            }
        });
    }

    @OnClick({R2.id.ll_publish_start_time, R2.id.ll_publish_end_time, R2.id.ib_head_back, R2.id.btn_head_right, R2.id.ll_publish_quality_requirements})
    public void onclick(View v) {
        // Extra guard on top of the debouncing listeners in the view binding.
        if (FastClickUtils.isFastClick()) {
            return;
        }
         int id = v.getId();
        if (id == R.id.ll_publish_start_time) {
            showStartTimePicker();
        } else if (id == R.id.ll_publish_end_time) {
            showEndTimeDialog();
        } else if (id == R.id.ib_head_back) {
            showExitDialog();
        } else if (id == R.id.btn_head_right) {
            if (validateForm()) {
                // Missing times become empty strings in the request rather than formatted dates.
                String endTimeStr = endTime == null ? "" : DateUtils.format(endTime, "yyyy-MM-dd HH:mm:ss");
                String startTimeStr = startTime == null ? "" : DateUtils.format(startTime, "yyyy-MM-dd HH:mm:ss");
                // Validation runs before the network check, so form errors are shown even when
                // offline.
                if (!AppUtils.isNetworkConnected(mAppContext)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                } else {
                    // Submit sends type 7 with paragraph JSON or 8 with "", the class names joined
                    // by "|", "liji" when there is no start time, "1" for SMS only if the switch
                    // is on and SMS is enabled, and qualityScore.
                    String paragraph_json = chineseParagraphInfo==null?"":JSON.toJSONString(chineseParagraphInfo);
                    // 未设置开始时间时立即发布
                    getPresenter().addHomeWork(chineseParagraphInfo==null?8:7, account.getUserId(), account.getSchoolCode(), classCodes,classMemberInfos,chooseContent,StringUtils.join(selectedClassNames, "|"),
                            startTimeStr, endTimeStr, paragraph_json, StringUtils.isEmpty(startTimeStr) ? "liji" : "",sbSendSms.isChecked()&&!smsDisabled?"1":"0",qualityScore,englishQuestion);
                }
            }
        } else if (id == R.id.ll_publish_quality_requirements) {
            showQualityPicker();
        }
    }

    /**
     * super is not called, so back only leaves through the confirm dialog.
     */
    @Override
    public void onBackPressed() {
        // 退出由确认对话框完成
        showExitDialog();
    }

    @Override
    public void onSubmitSuccess() {
        // Saves a per-user success flag before leaving the screen.
        AppPrefs.setHomeworkPublishWorkSuccess(mAppContext, account.getUserId(), true);
        if(englishQuestion!=null) {
            setResult(RESULT_OK);
        }else {
            XiaoXueHomeWorkListAct.start(this);
        }
        finish();
    }

    // 刷新布置班级列表
    private void refreshClassTags() {
        if (classTagAdapter == null) {
            classTagAdapter = new TagAdapter(mAppContext);
            ftlPublishClass.setAdapter(classTagAdapter);
        }
        // Passes the same list instance each time the tags are refreshed.
        classTagAdapter.setData(selectedClassNames);
    }

    // 班级列表信息转换
    public void collectClassNames() {
        // Names are split on commas and appended without removing duplicates, so a name present in
        // both strings shows twice.
        if (!TextUtils.isEmpty(classNames)) {
            selectedClassNames.addAll(StringUtils.splitToList(classNames, ","));
        }
        if (!TextUtils.isEmpty(memberClassNames)) {
            selectedClassNames.addAll(StringUtils.splitToList(memberClassNames, ","));
        }
    }

    // 作业布置内容验证
    private boolean validateForm() {
        boolean res;
        // With no class tags the form fails with a toast and the end time is not checked.
        if (StringUtils.isEmpty(selectedClassNames)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_sel_class_fail));
            res = false;
        } else {
            res = checkEndTime(endTime);
        }
        return res;
    }

    // 结束时间验证
    private boolean checkEndTime(Date endT) {
        // A null end time (no end) always passes.
        if (endT != null) {
            // Without a start time the end is compared against the current moment.
            Date tempStartTime = startTime == null ? new Date() : startTime;
            // An end before the start is rejected.
            if (DateUtils.compare(tempStartTime, endT) > 0) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_warn_endtime_later_now));
                return false;
            } else if (DateUtils.diffMillis(tempStartTime, endT) / 60000 < 5) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_starttime_lt_endtime_five));
                return false;
            }
        }
        return true;
    }

    // 显示时间选择器
    private void showStartTimePicker() {
        // The start picker spans today to seven days from now; Calendar months are zero-based,
        // hence the +1.
        Date end = DateUtils.addDays(new Date(), 7);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(end);
        DialogHelper.showTimePicker(this, getString(R.string.homework_set_start_time), true, false,
                new boolean[]{true, true, true, true, true, false}, startTime == null ? new Date() : startTime, DateUtils.getCurrentYear(), DateUtils.getCurrentMonth() + 1,
                DateUtils.getCurrentDay(), endCal.get(Calendar.YEAR), endCal.get(Calendar.MONTH) + 1, endCal.get(Calendar.DAY_OF_MONTH), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        startTime = date;
                        tvPublishStartTime.setText(DateUtils.format(startTime, "MM\u6708dd\u65e5 HH:mm"));
                        // If the new start leaves the end less than five minutes after it, the end
                        // is reset to start plus one hour, e.g. start 16:00 with end 16:03 becomes
                        // end 17:00; a null end stays null.
                        if (endTime != null && (DateUtils.compare(startTime, endTime) >= 0 || DateUtils.diffMillis(startTime, endTime) / 60000 < 5)) {
                            endTime = DateUtils.addHours(startTime, 1);
                            tvPublishEndTime.setText(DateUtils.format(endTime, "MM\u6708dd\u65e5 HH:mm"));
                        }
                    }
                });
    }

    /**
     * Offers two choices, a custom end time or no end time, plus a cancel footer.
     */
    private void showEndTimeDialog() {
        List<DialogItemInfo> itemInfoList = new ArrayList<>();
        itemInfoList.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.homework_set_auto_end_time), 0, 0));
        itemInfoList.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.homework_set_no_end_time), 0, 0));
        CommonFragmentDialog.newInstance().setFooterView(R.layout.dialog_bottom_cancle).setIsListHolder(true).setData(itemInfoList)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object obj, BaseFragmentDialog dialog) {
                        dialog.dismiss();
                        DialogItemInfo itemInfo = (DialogItemInfo) obj;
                        // Options are matched by their display text in onEndTimeOptionSelected.
                        if (itemInfo != null) {
                            String itemStr = itemInfo.getText();
                            onEndTimeOptionSelected(itemStr);
                        }
                    }
                }).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        int i = view.getId();
                        if (i == R.id.btn_action_cancel) {
                            dialog.dismiss();
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    private void onEndTimeOptionSelected(String item) {
        // Comparison uses the same string resources that built the dialog items, so they must stay
        // identical.
        if (item.equals(getString(R.string.homework_set_auto_end_time))) {
            // Upper bound is seven days after the start, or after now; the lower bound stays
            // today. The picker opens on the current end, or on start plus one hour.
            Date end = DateUtils.addDays(startTime == null ? new Date() : startTime, 7);
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(end);
            DialogHelper.showTimePicker(this, getString(R.string.homework_set_end_time), true, false,
                    new boolean[]{true, true, true, true, true, false}, endTime == null ? DateUtils.addHours(startTime == null ? new Date() : startTime, 1) : endTime,
                    DateUtils.getCurrentYear(), DateUtils.getCurrentMonth() + 1, DateUtils.getCurrentDay(), endCal.get(Calendar.YEAR),
                    endCal.get(Calendar.MONTH) + 1, endCal.get(Calendar.DAY_OF_MONTH), new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // A date failing checkEndTime shows a toast and leaves endTime
                            // unchanged.
                            if (checkEndTime(date)) {
                                endTime = date;
                                tvPublishEndTime.setText(DateUtils.format(endTime, "MM\u6708dd\u65e5 HH:mm"));
                            }
                        }
                    });
        } else if (item.equals(getString(R.string.homework_set_no_end_time))) {
            // Clears the end time so submit sends an empty end string and validation skips the end
            // checks.
            endTime = null;
            tvPublishEndTime.setText(getString(R.string.homework_set_no_end_time));
        }
    }

    // 退出提醒
    private void showExitDialog() {
        View view = DialogView.newInstance().getContentView(this, getString(R.string.common_giveup_opera_text), false);
        View headView = DialogView.newInstance().getHeaderView(this, false, getString(R.string.common_tip_text), false, -1);
        View footerView = DialogView.newInstance().getFooterView(this, false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance().setHeadView(headView).setFooterView(footerView).setContentView(view)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        final int id = view.getId();
                        // Only the confirm button leaves the screen; nothing is saved.
                        if (id == R.id.confirm_btn) {
                            dialog.dismiss();
                            finish();
                        } else if (id == R.id.cancel_btn) {
                            dialog.dismiss();
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    private void showQualityPicker() {
        final ArrayList<String> options1Items = new ArrayList<>();
        // The order of these four items must match the switch below, which maps position 0-3 to 0,
        // 60, 70 and 85.
        options1Items.add(QualityLevel.QUALITY_DEFAULT.getName());
        options1Items.add(QualityLevel.QUALITY_60.getName());
        options1Items.add(QualityLevel.QUALITY_70.getName());
        options1Items.add(QualityLevel.QUALITY_85.getName());
        DialogHelper.showOptionPicker(this, getString(R.string.homework_work_quality_requirements), false, false, qualityIndex, options1Items, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Any unexpected position falls back to a score of 0.
                qualityIndex = options1;
                tvQuality.setText(options1Items.get(options1));
                switch (options1) {
                    case 0:
                        qualityScore = 0;
                        break;
                    case 1:
                        qualityScore = 60;
                        break;
                    case 2:
                        qualityScore = 70;
                        break;
                    case 3:
                        qualityScore = 85;
                        break;
                    default:
                        qualityScore = 0;
                }
            }
        });
    }
}
