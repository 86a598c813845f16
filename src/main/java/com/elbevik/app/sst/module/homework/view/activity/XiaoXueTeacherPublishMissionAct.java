/*
 * Builds the screen where a homework mission is sent to chosen classes or members, with an
 * optional start time, an end time or none, a quality score and an SMS choice. The launch helpers
 * pack the class, member, Chinese paragraph and English question data into the Intent, and
 * createPresenter copies those extras and the cached account into fields. initView then relies on
 * those fields, so createPresenter has to have run first. The pickers and option dialogs update
 * the time, quality and SMS state. Tapping send checks that state and hands it to
 * PublishMissionPresenter.publishMission, and onPublishSuccess is the presenter's callback that
 * decides where the screen goes next.
 */
package com.elbevik.app.sst.module.homework.view.activity;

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
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;
import com.elbevik.app.library.support.widget.tag.FlowTagLayout;
import com.elbevik.app.library.support.widget.tag.BaseTagAdapter;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.MissionQuality;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.homework.mvp.PublishMissionContract;
import com.elbevik.app.sst.module.homework.mvp.PublishMissionPresenter;
import com.elbevik.app.sst.homework.model.ParagraphInfo;
import com.elbevik.app.sst.homework.model.SelectClassMemberInfo;
import com.elbevik.app.sst.homework.model.SelectEnglishQuestion;
import com.elbevik.app.sst.module.homework.view.adapter.ClassTagAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements PublishMissionContract.View2 so the presenter can report a finished publish through
 * onPublishSuccess.
 */
public class XiaoXueTeacherPublishMissionAct extends BaseAppMVPActivity implements PublishMissionContract.View2 {

    @BindView(R.id.ib_head_back)
    ImageButton headLeft;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;

    /**
     * Extra keys shared by both launch helpers and createPresenter; a key changed in one place
     * must change in the other.
     */
    public static final String CHINESE_PARAGRAPH_KEY = "chinese_choose_pargraphInfo";
    /**
     * Despite the key text, this extra carries a SelectEnglishQuestion, not a ParagraphInfo.
     */
    public static final String ENGLISH_PARAGRAPH_KEY = "english_choose_pargraphInfo";
    public static final String CHOOSE_CONTENT_KEY = "choose_content";

    /**
     * Chosen individual members; null or empty when only whole classes were picked.
     */
    private List<SelectClassMemberInfo> classMemberInfos;
    /**
     * Comma-separated class names, split into selectedClasses by loadClassNames.
     */
    private String classNames;
    private String classMemberNames;
    /**
     * Comma-separated class names for individually picked members, also split into
     * selectedClasses.
     */
    private String memberClassNames;

    /**
     * Starts true and is replaced in createPresenter; while true the SMS row is hidden and the sms
     * parameter is forced to "0" whatever the switch shows.
     */
    private boolean smsSwitchHidden = true;
    private Account account;
    private String classCodes;
    /**
     * Shown in the member count text; 0 when the extra is missing.
     */
    private int classMemberNum;
    /**
     * Null means no start was picked, which makes the send request use an empty start and the
     * "liji" flag.
     */
    private Date startTime;
    /**
     * Null means the mission has no end time, sent as an empty string.
     */
    private Date endTime;
    /**
     * Chooses the drill sort on send: null gives 8, otherwise 7.
     */
    private ParagraphInfo paragraphInfo;

    /** 已选择班级列表 ，用于显示操作 */
    private List<String> selectedClasses = new ArrayList<>();
    /**
     * Created once in initClassList and reused.
     */
    private BaseTagAdapter<String> classAdapter;

    @BindView(R.id.tv_class_member_num)
    TextView tvMemberNum;
    @BindView(R.id.tv_publish_start_time)
    TextView tvPublishStartTime;
    @BindView(R.id.sb_send_sms)
    SwitchButton sbSendSms;
    @BindView(R.id.ftl_publish_class)
    FlowTagLayout ftlPublishClass;
    @BindView(R.id.ll_publish_send_sms)
    LinearLayout layoutSendSms;
    @BindView(R.id.tv_publish_end_time)
    TextView tvPublishEndTime;
    @BindView(R.id.ll_publish_quality_requirements)
    View layoutQuality;
    @BindView(R.id.tv_publish_quality_requirements)
    TextView tvQuality;
    /** 质量要求选项下标 */
    private int qualityIndex = 0;
    /**
     * Score sent with the mission: 0, 60, 70 or 85, set only by the quality picker; 0 until the
     * picker is used.
     */
    private int qualityScore;
    private String chooseContent;
    /**
     * Non-null switches onPublishSuccess to returning RESULT_OK instead of opening the homework
     * list.
     */
    private SelectEnglishQuestion englishQuestion;

    /**
     * Starts the screen without waiting for a result, so the caller never sees the RESULT_OK set
     * for English questions.
     */
    public static void launch(Activity activity, String classCodes, String classNames,
                              String classMemberNames, String memberClassNames,
                              List<SelectClassMemberInfo> classMemberInfos, int classMemberNum, ParagraphInfo paragraphInfo, String chooseContent, SelectEnglishQuestion englishQuestion) {
        Intent intent = new Intent(activity, XiaoXueTeacherPublishMissionAct.class);
        intent.putExtra("extra.class_codes", classCodes);
        intent.putExtra("extra.class_names", classNames);
        intent.putExtra("extra.class_membernames", classMemberNames);
        intent.putExtra("extra.member_class_names", memberClassNames);
        // The cast throws ClassCastException if the passed List type is not Serializable.
        intent.putExtra("extra.class_member_infos", (Serializable) classMemberInfos);
        intent.putExtra("extra.class_member_num", classMemberNum);
        //语文传的参数
        intent.putExtra(CHINESE_PARAGRAPH_KEY,paragraphInfo);
        intent.putExtra(CHOOSE_CONTENT_KEY,chooseContent);
        //英语传的参数
        intent.putExtra(ENGLISH_PARAGRAPH_KEY, englishQuestion);
        activity.startActivity(intent);
    }

    /**
     * Same extras as launch, but started for a result so a caller sending an English question
     * receives RESULT_OK after a successful publish.
     */
    public static void launchForResult(Activity activity, String classCodes, String classNames,
                                       String classMemberNames, String memberClassNames,
                                       List<SelectClassMemberInfo> classMemberInfos, int classMemberNum, ParagraphInfo paragraphInfo, String chooseContent, SelectEnglishQuestion englishQuestion, int requestCode) {
        Intent intent = new Intent(activity, XiaoXueTeacherPublishMissionAct.class);
        intent.putExtra("extra.class_codes", classCodes);
        intent.putExtra("extra.class_names", classNames);
        intent.putExtra("extra.class_membernames", classMemberNames);
        intent.putExtra("extra.member_class_names", memberClassNames);
        intent.putExtra("extra.class_member_infos", (Serializable) classMemberInfos);
        intent.putExtra("extra.class_member_num", classMemberNum);
        //语文传的参数
        intent.putExtra(CHINESE_PARAGRAPH_KEY,paragraphInfo);
        intent.putExtra(CHOOSE_CONTENT_KEY,chooseContent);
        //英语传的参数
        intent.putExtra(ENGLISH_PARAGRAPH_KEY, englishQuestion);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    public PublishMissionPresenter createPresenter() {
        // Account and SMS flag are read here because initView and the send path use them without
        // null checks.
        account = AccountCache.loadAccount(mAppContext);
        smsSwitchHidden = AccountCache.isSendSmsDisabled(mAppContext);
        classCodes = getIntent().getStringExtra("extra.class_codes");
        classNames = getIntent().getStringExtra("extra.class_names");
        classMemberNames = getIntent().getStringExtra("extra.class_membernames");
        memberClassNames = getIntent().getStringExtra("extra.member_class_names");
        classMemberInfos = (List<SelectClassMemberInfo>) getIntent().getSerializableExtra("extra.class_member_infos");
        classMemberNum = getIntent().getIntExtra("extra.class_member_num", 0);
        //语文参数
        paragraphInfo = (ParagraphInfo) getIntent().getSerializableExtra(CHINESE_PARAGRAPH_KEY);
        chooseContent = getIntent().getStringExtra(CHOOSE_CONTENT_KEY);
        //英语参数
        englishQuestion = (SelectEnglishQuestion) getIntent().getSerializableExtra(ENGLISH_PARAGRAPH_KEY);
        // All intent state is in fields before the presenter exists, so nothing in it reads the
        // Intent again.
        return new PublishMissionPresenter(this, this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_teacher_publish_chinese_mission;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The switch state is stored per user id, so each account keeps its own last SMS choice.
        sbSendSms.setChecked(AppSpUtil.getTeacherSendHomeWorkSmsState(mAppContext, account.getUserId()));
        headTitle.setText(getString(R.string.homework_work_publish));
        headRight.setText(getString(R.string.send_text));
        tvMemberNum.setText(getString(R.string.homework_publish_classes, classMemberNum));
        headRight.setVisibility(View.VISIBLE);
        // A hidden row does not clear the switch; the send path also tests smsSwitchHidden for
        // that reason.
        layoutSendSms.setVisibility(smsSwitchHidden ? View.GONE : View.VISIBLE);
        // Leaves with a parameter error only when codes, class names, member names and member list
        // are all empty; memberClassNames is not part of this check.
        if (TextUtils.isEmpty(classCodes) && TextUtils.isEmpty(classNames)
                && TextUtils.isEmpty(classMemberNames) && (null == classMemberInfos || classMemberInfos.size() <= 0)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.parameter_error));
            finish();
        } else {
            loadClassNames();
            initClassList();
            // Start stays null (immediate), and the end defaults to the same clock time tomorrow,
            // e.g. opened at 09:30 on the 3rd gives an end of 09:30 on the 4th.
            endTime = DateUtils.addDays(new Date(), 1);//默认1天后结束
            tvPublishEndTime.setText(DateUtils.format(endTime, "MM月dd日 HH:mm"));
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        sbSendSms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved on every toggle so initView can restore it next time for this user.
                AppSpUtil.setTeacherSendHomeWorkSmsState(mAppContext, account.getUserId(), isChecked);
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right
            , R.id.ll_publish_start_time, R.id.ll_publish_end_time
            , R.id.ll_publish_quality_requirements})
    public void onclick(View v) {
        // Repeated taps inside FastClickUtils' window are dropped, which prevents double sends and
        // stacked dialogs.
        if (FastClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.ib_head_back:
                showGiveUpDialog();
                break;
            case R.id.btn_head_right: {
                    // Class and time checks run before the network check, so their toasts show
                    // even when offline.
                    if (validateClasses()) {
                        // The server format differs from the on-screen "MM月dd日 HH:mm" label; a
                        // null time becomes an empty string.
                        String endTimeParam = (null == endTime) ? ""
                                : DateUtils.format(endTime, "yyyy-MM-dd HH:mm:ss");
                        String startTimeParam = (null == startTime) ? ""
                                : DateUtils.format(startTime, "yyyy-MM-dd HH:mm:ss");
                        if (!AppUtils.isNetworkConnected(mAppContext)) {
                            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                            return;
                        }
                        // The whole paragraph object is serialized with fastjson; no paragraph
                        // sends an empty string.
                        String paragraphParam = (null == paragraphInfo) ? "" : JSON.toJSONString(paragraphInfo);
                        int drillSort = null == paragraphInfo ? 8 : 7;
                        String isConfine = StringUtils.isEmpty(startTimeParam) ? "liji" : "";
                        // Example: switch on but row hidden gives "0"; switch on and row shown
                        // gives "1".
                        String sms = sbSendSms.isChecked() && !smsSwitchHidden ? "1" : "0";//"0":不发短信 ；"1":发短信
                        ((PublishMissionPresenter) getPresenter())
                                .publishMission(
                                        drillSort,
                                        account.getUserId(),
                                        account.getSchoolCode(),
                                        classCodes,
                                        classMemberInfos,
                                        chooseContent,
                                        StringUtils.join(selectedClasses, "|"),
                                        startTimeParam,
                                        endTimeParam,
                                        paragraphParam,
                                        isConfine,
                                    sms,
                                        qualityScore,
                                        englishQuestion
                                );
                    }
                }
                break;
            case R.id.ll_publish_start_time:
                showStartTimePicker();
                break;
            case R.id.ll_publish_end_time:
                showEndTimeOptions();
                break;
            case R.id.ll_publish_quality_requirements:
                showQualityPicker();
                break;
        }
    }

    /**
     * super.onBackPressed is never called, so Back closes the screen only through the confirm
     * button of the give-up dialog.
     */
    @Override
    public void onBackPressed() {
        // 由确认对话框决定是否退出
        showGiveUpDialog();
    }

    /**
     * English-question publishes go back to the caller; all others open the homework list and
     * close this screen so it is not left in the back stack.
     */
    @Override
    public void onPublishSuccess() {
        if (englishQuestion != null) {
            setResult(RESULT_OK);
            finish();
        } else {
            XiaoXueHomeWorkListAct.start(this);
            finish();
        }
    }

    /**
     * Binds selectedClasses to the tag layout; must run after loadClassNames or the layout shows
     * an empty list.
     */
    private void initClassList() {
        if (null == classAdapter) {
            classAdapter = new ClassTagAdapter(mAppContext);
            ftlPublishClass.setAdapter(classAdapter);
        }
        classAdapter.setItems(selectedClasses);
    }

    /**
     * Appends rather than replaces, so a second call would duplicate tags; example: classNames
     * "1班,2班" and memberClassNames "3班" give three tags.
     */
    public void loadClassNames() {
        if (!TextUtils.isEmpty(classNames)) {
            selectedClasses.addAll(StringUtils.split(classNames, ","));
        }
        if (!TextUtils.isEmpty(memberClassNames)) {
            selectedClasses.addAll(StringUtils.split(memberClassNames, ","));
        }
    }

    /**
     * The send path reads selectedClasses, so tags coming only from member names still count as a
     * selection.
     */
    private boolean validateClasses() {
        if (StringUtils.isEmpty(selectedClasses)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_sel_class_fail));
            return false;
        }
        // The current endTime field is passed in, so a null end skips all time checks.
        return validateTimes(endTime);
    }

    /**
     * The parameter hides the endTime field, letting the end-time picker test a candidate before
     * storing it. The reference is startTime or, when that is null, the moment of the check.
     */
    private boolean validateTimes(Date endTime) {
        if (null != endTime) {
            //结束时间早于开始时间或当前时间
            if (DateUtils.compare(null == startTime ? new Date() : startTime, endTime) > 0) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_warn_endtime_later_now));
                return false;
            }
            //开始结束时间差小于5分钟
            if ((DateUtils.diffMillis(null == startTime ? new Date() : startTime, endTime) / 1000 / 60) < 5) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_starttime_lt_endtime_five));
                return false;
            }
        }
        return true;
    }

    /*设置开始时间*/
    private void showStartTimePicker() {
        // The picker range runs from today to seven days ahead; the start of that range is today's
        // date, not the current minute.
        Date endDate = DateUtils.addDays(new Date(), 7);
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(endDate);
        AppDialogUtil.showTimeSelectDialog(this,
                getString(R.string.homework_set_start_time),
                true,
                false,
                new boolean[]{true, true, true, true, true, false},
                null == startTime ? new Date() : startTime,
                DateUtils.getCurrentYear(),
                DateUtils.getCurrentMonth(),
                DateUtils.getCurrentDay(),
                selectedDate.get(Calendar.YEAR),
                selectedDate.get(Calendar.MONTH),
                selectedDate.get(Calendar.DAY_OF_MONTH),
                new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Any picked start is accepted without validation; only the end time is
                        // adjusted to fit it.
                        startTime = date;
                        tvPublishStartTime.setText(DateUtils.format(startTime, "MM月dd日 HH:mm"));
                        // A null end stays null, so choosing a start never brings back an end the
                        // user removed.
                        if (null != endTime) {
                            //如果开始时间大于结束时间
                            if ((DateUtils.compare(startTime, endTime) >= 0) ||
                                    ((DateUtils.diffMillis(startTime, endTime) / 1000 / 60) < 5 /*开始结束时间差小于5分钟*/)) {
                                endTime = DateUtils.addDays(startTime, 1);//新开始时间1天后
                                tvPublishEndTime.setText(DateUtils.format(endTime, "MM月dd日 HH:mm"));
                            }
                        }
                    }
                });
    }

    private void showEndTimeOptions() {
        // The two items are later matched by their text, so these labels must stay the same
        // strings applyEndTimeOption compares against.
        List<DialogItemInfo> lst = new ArrayList<>();
        lst.add(new DialogItemInfo(R.color.common_color_333333,
                getString(R.string.homework_set_auto_end_time), 0, 0));
        lst.add(new DialogItemInfo(R.color.common_color_333333,
                getString(R.string.homework_set_no_end_time), 0, 0));
        CommonFragmentDialog.newInstance().setFooterView(R.layout.dialog_bottom_cancle)
                .setIsListHolder(true).setData(lst)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int i, Object o, BaseFragmentDialog baseFragmentDialog) {
                        // Dismissed first so the time picker opened by applyEndTimeOption does not
                        // appear under this list.
                        baseFragmentDialog.dismiss();
                        DialogItemInfo item = (DialogItemInfo) o;
                        // A null item is ignored and the end time stays as it was.
                        if (null != item) {
                            String text = item.getText();
                            applyEndTimeOption(text);
                        }
                    }
                }).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog baseFragmentDialog, View view) {
                switch (view.getId()) {
                    case R.id.btn_action_cancel:
                        baseFragmentDialog.dismiss();
                        break;
                }
            }
        }).show(getSupportFragmentManager());
    }

    /**
     * Chooses the branch by comparing the option text with string resources; text matching neither
     * leaves the end time unchanged.
     */
    private void applyEndTimeOption(String optionText) {
        if (optionText.equals(getString(R.string.homework_set_auto_end_time))) {//设置结束时间
            // The upper bound is seven days after the start, or after now when no start is set;
            // the lower bound is today.
            Date endDate = DateUtils.addDays((null == startTime ? new Date() : startTime), 7);
            Calendar selectedDate = Calendar.getInstance();
            selectedDate.setTime(endDate);
            AppDialogUtil.showTimeSelectDialog(this,
                    getString(R.string.homework_set_end_time),
                    true,
                    false,
                    new boolean[]{true, true, true, true, true, false},
                    null == endTime ? DateUtils.addDays((null == startTime ? new Date() : startTime), 1) : endTime,
                    DateUtils.getCurrentYear(),
                    DateUtils.getCurrentMonth(),
                    DateUtils.getCurrentDay(),
                    selectedDate.get(Calendar.YEAR),
                    selectedDate.get(Calendar.MONTH),
                    selectedDate.get(Calendar.DAY_OF_MONTH),
                    new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // A rejected date leaves the previous end in place, and validateTimes
                            // has already shown why.
                            if (validateTimes(date)) {
                                endTime = date;
                                tvPublishEndTime.setText(DateUtils.format(endTime, "MM月dd日 HH:mm"));
                            }
                        }
                    });
        } else if (optionText.equals(getString(R.string.homework_set_no_end_time))) {//无结束时间
            // With no end the send path submits an empty end time and validateTimes skips its
            // checks.
            endTime = null;
            tvPublishEndTime.setText(getString(R.string.homework_set_no_end_time));
        }
    }

    //退出
    private void showGiveUpDialog() {
        View commonView = DialogView.newInstance().getContentView(mAppContext, getString(R.string.common_giveup_opera_text),
                false);
        View headerView = DialogView.newInstance().getHeaderView(mAppContext, false,
                getString(R.string.common_tip_text),
                false, -1);
        View footerView = new DialogView(XiaoXueTeacherPublishMissionAct.this)
                .getFooterView(false,
                        false,
                        false,
                        getString(R.string.cancel),
                        getString(R.string.sure), "");
        CommonFragmentDialog.newInstance().setHeadView(headerView)
                .setFooterView(footerView)
                .setContentView(commonView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog baseFragmentDialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_btn:
                                baseFragmentDialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                baseFragmentDialog.dismiss();
                                finish();
                                break;
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    /*设置质量要求*/
    private void showQualityPicker() {
        // The order of this list must match the cases in the score switch below, since the picker
        // returns a position.
        final ArrayList<String> items = new ArrayList<>();
        items.add(MissionQuality.QUALITY_DEFAULT.getName());
        items.add(MissionQuality.QUALITY_60.getName());
        items.add(MissionQuality.QUALITY_70.getName());
        items.add(MissionQuality.QUALITY_85.getName());
        AppDialogUtil.showOptionSelectDialog(this,
                getString(R.string.homework_work_quality_requirements),
                false,
                false,
                qualityIndex,
                items,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Position and score are stored together so the picker reopens on the same
                        // entry that produced the score.
                        qualityIndex = options1;
                        tvQuality.setText(items.get(options1));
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
                                // Any position outside 0 to 3 falls back to a score of 0.
                                qualityScore = 0;
                                break;
                        }
                    }
                });
    }
}
