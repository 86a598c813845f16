/*
 * Runs a screen for composing and publishing a parent-child task, made of a text body, target
 * classes, an optional SMS reminder and one kind of attachment chosen through taskMode.
 * processLogic reads the account and the stored SMS choice. It then asks the presenter for the
 * class list and, once storage permission is granted, for a cached or remote course that becomes
 * the default attachment. Picker results arrive in onActivityResult, which refills taskTypes and
 * switches the adapter to match. Sending validates the input, uploads any local images or video,
 * gathers their urls in onImageUploaded and then calls sendTask.
 */
package com.elbevik.app.sst.youer.onlinelearning.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.common.helper.AccountCache;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.android.common.util.EmptyUtil;
import com.elbevik.android.common.util.FileUtil;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.AppPathUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.account.manager.SendSmsLogic;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.common.view.activity.SSTVideoSelectorAct;
import com.elbevik.app.sst.common.view.activity.SelectContactsAct;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;
import com.elbevik.app.sst.youer.onlinelearning.presenter.SendChildTaskContract;
import com.elbevik.app.sst.youer.onlinelearning.presenter.SendChildTaskPresenter;
import com.elbevik.app.sst.youer.onlinelearning.model.Course;
import com.elbevik.app.sst.module.childclassroom.model.CourseInfo;
import com.elbevik.app.sst.module.childclassroom.model.Courseware;
import com.elbevik.app.sst.homework.enums.TaskType;
import com.elbevik.app.sst.youer.onlinelearning.view.adapter.SendChildTaskAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter's SendView callbacks: showSelectedClass, showCourses, onImageUploaded
 * and onSendSuccess are how presenter results come back into this screen's fields.
 */
public class SendChildTaskAct extends BaseAppMVPActivity implements SendChildTaskContract.SendView {

    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button rightBtn;
    @BindView(R.id.view_line)
    View line;
    @BindView(R.id.gv_task_img)
    CustomGridView gridview;
    @BindView(R.id.et_task_content)
    EditText content;
    @BindView(R.id.tv_sel_class)
    TextView selClass;
    @BindView(R.id.tv_sel_sms)
    TextView selSms;
    @BindView(R.id.ll_sel_sms)
    LinearLayout layoutSms;

    /**
     * classCode is the account's own class and keys the course cache and the success page.
     * classCodes and classNames hold the current selection, and classNames is joined with "|" once
     * it comes from the class picker.
     */
    private String classCode, classCodes, classNames;
    private String schoolCode, userId, teacherCode;
    /**
     * month is read once in initView and keys both the course cache and the once-per-month course
     * save in showCourses.
     */
    private int userType, month;
    private SendChildTaskAdapter adapter;
    /**
     * Replaced by the presenter's findCourse result in checkStoragePermission; null there means no
     * cached course, which leads to a remote request instead.
     */
    private Course course = new Course();
    private List<Courseware> coursewares = new ArrayList<>();
    private List<TaskType> taskTypes = new ArrayList<>();
    /**
     * Scratch list that submitTask clears and rebuilds from the current taskTypes on each call.
     */
    private List<String> imgUrls = new ArrayList<>();
    private CourseInfo courseInfo = new CourseInfo();
    /**
     * Collects uploaded urls, each followed by "|". goSendTask resets it to empty before each
     * submission, so a retry does not append to an earlier list.
     */
    private String picUrls = "";
    private String contentText = "";
    // 1 course, 2 images, 3 video, 4 courseware
    private int taskMode = 1;
    /**
     * User's own choice, saved through SendSmsLogic. The "1" SMS flag is sent only when this is true
     * and smsDisabled is false.
     */
    private boolean sendSms = true;
    /**
     * Starts true, so the SMS flag stays "0" until processLogic reads the account setting. While
     * true, the whole SMS row is hidden.
     */
    private boolean smsDisabled = true;

    /**
     * Back goes through the confirm dialog, so the screen closes only after the user confirms.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application context, start
     * this screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SendChildTaskAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_sendchildtask;
    }

    /**
     * Sets up the default course layout: one column, divider hidden, adapter in mode 1. The
     * adapter is built on the taskTypes list, which the result handlers later refill in place
     * before calling notifyDataSetChanged.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("完成");
        selSms.setText("发送短信提醒");
        headTitle.setText("发布任务");
        gridview.setNumColumns(1);
        line.setVisibility(View.GONE);
        month = AppUtil.getMonth();
        adapter = new SendChildTaskAdapter(this, taskTypes);
        adapter.setTaskMode(1);
        gridview.setAdapter(adapter);
    }

    /**
     * The isFinishing check keeps the dialog from opening on an activity that is already closing.
     */
    @OnClick(R.id.ib_head_back)
    public void goBack(View view) {
        if (!isFinishing()) {
            confirmExit();
        }
    }

    /**
     * FastClickUtils drops a quick second tap so two pickers do not open. The current classCodes
     * are passed along, and the last argument, 1, matches the case 1 branch that reads the picked
     * classes.
     */
    @OnClick(R.id.ll_sel_class)
    public void goSelClass(View view) {
        if (!FastClickUtils.isFastClick()) {
            SelectContactsAct.start(this, "class", classCodes, null, true, true, 1);
        }
    }

    /**
     * Toggles by comparing the label text rather than sendSms, so the label and the flag stay in
     * step only because both branches set them together. The new choice is stored through
     * SendSmsLogic and restored by processLogic on the next visit.
     */
    @OnClick(R.id.ll_sel_sms)
    public void goSelSms(View view) {
        if (selSms.getText().toString().trim().equals("发送短信提醒")) {
            selSms.setText("不发短信提醒");
            sendSms = false;
        } else {
            selSms.setText("发送短信提醒");
            sendSms = true;
        }
        SendSmsLogic.storeMissionAndChildTaskSendSms(getAppPreferences(), sendSms);
    }

    /**
     * With attachments, submitTask decides whether files must be uploaded first. With none, the
     * task is sent at once using the current taskMode and an empty picUrls.
     */
    @OnClick(R.id.btn_head_right)
    public void goSendTask(View view) {
        if (!FastClickUtils.isFastClick()) {
            // taskTypes is taken from the adapter so that validation and submission use the items
            // the grid currently holds.
            taskTypes = adapter.getTaskTypes();
            if (validateInput()) {
                picUrls = "";
                if (taskTypes.size() > 0) {
                    submitTask();
                } else {
                    ((SendChildTaskPresenter) getPresenter()).sendTask(classCodes, classNames, userId, schoolCode,
                            contentText, teacherCode, taskMode, picUrls, courseInfo,
                            taskTypes, coursewares, sendSms && !smsDisabled ? "1" : "0", 3);
                }
            }
        }
    }


    /**
     * Connects the adapter's pick callbacks to the pickers. Each result is handled in
     * onActivityResult, where the matching branch rebuilds taskTypes and switches taskMode.
     */
    @Override
    protected void initEvent() {
        adapter.setOnPickListener(new SendChildTaskAdapter.OnPickListener() {
            @Override
            public void onPickImages(ArrayList<String> paths) {
                // The current image paths are handed to the selector. The last argument, 4,
                // matches the case 4 branch that reads "select_result".
                SSTImageSelectorAct.start(SendChildTaskAct.this, true, 9, 1,
                        true, true, paths, false, 0, 0.0F, 4);
            }

            @Override
            public void onRecordVideo() {
                // The last argument, 6, matches the case 6 branch, which accepts a recording only
                // when both a video path and a thumbnail come back.
                CommonHelper.recordVideo(SendChildTaskAct.this, 6);
            }

            @Override
            public void onPickCourseware(boolean isLeft, String preCourseId, int selectCount) {
                // Request code 83 is handled in onActivityResult: RESULT_OK carries a courseware
                // list, and result code 84 carries a single CourseInfo. The extras pass the
                // earlier course id, the selection count and the side flag.
                Intent intent = new Intent(SendChildTaskAct.this, CoursewareAct.class);
                intent.putExtra("courseId", preCourseId);
                intent.putExtra("selectCount", selectCount);
                intent.putExtra("isLeft", isLeft);
                startActivityForResult(intent, 83);
            }

            @Override
            public void onPickVideo() {
                SSTVideoSelectorAct.start(SendChildTaskAct.this, false);
            }
        });
    }

    /**
     * The account values are read first because later presenter calls use them. smsDisabled is
     * read before the SMS row's visibility is set, and the loading prompt is shown before the
     * course and class requests start. loadClassList answers through showSelectedClass.
     */
    @Override
    protected void processLogic() {
        userId = AccountCache.getUserId(mAppContext);
        teacherCode = AccountHelper.getTeacherCode(mAppContext);
        userType = AccountCache.getUserType(mAppContext);
        classCode = AccountCache.getClassCode(mAppContext);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        smsDisabled = AccountHelper.isSmsDisabled(mAppContext);
        layoutSms.setVisibility(smsDisabled ? View.GONE : View.VISIBLE);
        sendSms = SendSmsLogic.getMissionAndChildTaskSendSms(getAppPreferences());
        selSms.setText(sendSms ? "发送短信提醒" : "不发短信提醒");
        showLoading(getString(R.string.load_data_start));
        // Passing refresh false makes onGranted look up the cached course instead of saving one.
        checkStoragePermission(false, null);
        ((SendChildTaskPresenter) getPresenter()).loadClassList(userId, schoolCode, userType, 2);
    }

    /**
     * Each branch that accepts a result clears taskTypes and refills it, so only one kind of
     * attachment exists at a time. taskMode, grid columns, divider visibility and adapter mode are
     * switched together so the adapter's layout matches the items.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (data != null && resultCode == RESULT_OK) {
                    String isSelectedClassCodes = data.getStringExtra("classCodes");
                    String isSelectedClassNames = data.getStringExtra("classNames");
                    // classCodes is replaced even when the picker returns null. classNames changes
                    // only when the names are non-empty; for example, "A,B" becomes "A|B".
                    classCodes = isSelectedClassCodes;
                    selClass.setText(isSelectedClassNames);
                    if (!EmptyUtil.isEmptyText(isSelectedClassNames)) {
                        classNames = isSelectedClassNames.replaceAll(",", "|");
                    }
                }
                break;
            case 4:
                if (data != null && resultCode == RESULT_OK) {
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    List<TaskType> types = new ArrayList<TaskType>();
                    if (!EmptyUtil.isEmptyCollection(list)) {
                        for (String url : list) {
                            TaskType taskType = new TaskType();
                            taskType.setImgUrl(url);
                            types.add(taskType);
                        }
                    }
                    // An empty selection leaves the earlier attachment and mode untouched.
                    if (!EmptyUtil.isEmptyCollection(types)) {
                        taskTypes.clear();
                        taskTypes.addAll(types);
                        taskMode = 2;
                        gridview.setNumColumns(3);
                        line.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                        adapter.setTaskMode(2);
                    }
                }
                break;
            case 83:
                if (resultCode == RESULT_OK) {
                    // Each courseware item takes its pics as the image and its title as the name,
                    // shown in two columns. An empty list changes nothing.
                    List<Courseware> wareList = (List<Courseware>) data.getSerializableExtra("wareList");
                    if (!EmptyUtil.isEmptyCollection(wareList)) {
                        coursewares.clear();
                        coursewares.addAll(wareList);
                        List<TaskType> types = new ArrayList<TaskType>();
                        for (Courseware courseware : wareList) {
                            TaskType taskType = new TaskType();
                            taskType.setImgUrl(courseware.getPics());
                            taskType.setName(courseware.getTitle());
                            types.add(taskType);
                        }
                        taskTypes.clear();
                        taskTypes.addAll(types);
                        taskMode = 4;
                        gridview.setNumColumns(2);
                        line.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                        adapter.setTaskMode(4);
                    }
                } else if (resultCode == 84) {
                    courseInfo = (CourseInfo) data.getSerializableExtra("courseInfo");
                    if (courseInfo != null) {
                        TaskType taskType = new TaskType();
                        taskType.setImgUrl(courseInfo.getPics());
                        taskTypes.clear();
                        taskTypes.add(taskType);
                        taskMode = 1;
                        gridview.setNumColumns(1);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        gridview.setLayoutParams(params);
                        line.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        adapter.setCourseInfo(courseInfo);
                        adapter.setTaskMode(1);
                    }
                }
                break;
            case 6:
                if (resultCode == RESULT_OK) {
                    String path = data.getStringExtra("record_video_path");
                    String thumbImage = data.getStringExtra("record_video_thumbnail");
                    // Both the path and the thumbnail must be present. The length falls back to 0
                    // when "record_video_length" is missing.
                    if (!EmptyUtil.isEmptyText(path) && !EmptyUtil.isEmptyText(thumbImage)) {
                        TaskType taskType = new TaskType();
                        taskType.setVoideUrl(path);
                        taskType.setImgUrl(thumbImage);
                        taskType.setTimeLength(data.getIntExtra("record_video_length", 0));
                        taskTypes.clear();
                        taskTypes.add(taskType);
                        taskMode = 3;
                        gridview.setNumColumns(1);
                        line.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                        adapter.setTaskMode(3);
                    }
                }
                break;
            case 7:
                // Only RESULT_OK is handled, and only the first entry of "selectedVideo" is used;
                // it replaces any earlier attachment as mode 3.
                switch (resultCode) {
                    case RESULT_OK:
                        ArrayList<VideoInfo> mSelectedVideos = (ArrayList<VideoInfo>) data.getSerializableExtra("selectedVideo");
                        if (!EmptyUtil.isEmptyCollection(mSelectedVideos)) {
                            VideoInfo videoPhoto = mSelectedVideos.get(0);
                            String path = videoPhoto.getPath();
                            String thumbImage = videoPhoto.getThumbPath();
                            TaskType taskType = new TaskType();
                            taskType.setVoideUrl(path);
                            taskType.setImgUrl(thumbImage);
                            taskType.setTimeLength(videoPhoto.getDuration());
                            taskTypes.clear();
                            taskTypes.add(taskType);
                            taskMode = 3;
                            gridview.setNumColumns(1);
                            line.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                            adapter.setTaskMode(3);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Stores the trimmed text in contentText for the later sendTask call. Content is checked
     * before the class, so at most one toast appears: if both are empty, only the content message
     * shows.
     */
    @Override
    public boolean validateInput() {
        boolean valid = true;
        contentText = content.getEditableText().toString().trim();
        if (EmptyUtil.isEmptyText(contentText)) {
            valid = false;
            showToast(R.drawable.bg_prompt_tip, "内容不可为空!");
        } else if (EmptyUtil.isEmptyText(selClass.getText().toString().trim())) {
            valid = false;
            showToast(R.drawable.bg_prompt_tip, "班级不可为空!");
        }
        return valid;
    }

    /**
     * The CHILD_TASK_UPLOAD flag is written with commit(), which writes synchronously. The list
     * page opened next is built from the account's classCode, userType and schoolCode, not from
     * the selected classes.
     */
    @Override
    public void onSendSuccess() {
        showToast("发布成功", true);
        getAppPreferences().edit().putBoolean(SharedPrefKey.CHILD_TASK_UPLOAD, true).commit();
        finish();
        String url = "http://portal.example/childtask/Home/List?UserId=" + userId + "&UserType=" + userType + "&SchoolCode="
                + schoolCode + "&ClassCode=" + classCode;
        ChildTaskHtmlAct.start(SendChildTaskAct.this, false, "2", url, "亲子任务");
    }

    /**
     * A non-empty result makes the first CourseInfo of the first course the default attachment. An
     * empty result passes json to checkStoragePermission(true, json), which saves it only if json
     * is non-empty, and at most once per month. For example, with a stored month of 0 and a
     * current month of 5, it saves and stores 5, and a later empty result in month 5 skips the
     * save.
     */
    @Override
    public void showCourses(List<Course> courses, String json) {
        if (!EmptyUtil.isEmptyCollection(courses)) {
            List<CourseInfo> courseInfos = courses.get(0).getKechengList();
            if (!EmptyUtil.isEmptyCollection(courseInfos)) {
                taskTypes.clear();
                courseInfo = courseInfos.get(0);
                TaskType taskType = new TaskType();
                taskType.setImgUrl(courseInfos.get(0).getPics());
                taskTypes.add(taskType);
                adapter.notifyDataSetChanged();
                adapter.setCourseInfo(courseInfo);
            }
        } else {
            int preMonth = getAppPreferences().getInt(SharedPrefKey.CHILDE_TASK_MONTH, 0);
            if (preMonth != month) {
                checkStoragePermission(true, json);
                getAppPreferences().edit().putInt(SharedPrefKey.CHILDE_TASK_MONTH, month).commit();
            }
        }
    }

    /**
     * Takes the first class from the presenter's list. A null or empty list falls back to the
     * account's cached class code and name.
     */
    @Override
    public void showSelectedClass(List<GrowPathSelectClass> classList) {
        if (classList != null && classList.size() > 0) {
            classCodes = classList.get(0).getCode();
            classNames = classList.get(0).getName();
        } else {
            classCodes = AccountCache.getClassCode(mAppContext);
            classNames = AccountCache.getClassName(mAppContext);
        }
        selClass.setText(classNames);
    }

    /**
     * Called for each uploaded file. A non-empty url is appended with a trailing "|", while an
     * empty or null url ends the batch: the compressed-image folder is deleted and the task is
     * sent. For example, "a", then "b", then "" leaves picUrls as "a|b|".
     */
    @Override
    public void onImageUploaded(String url) {
        if (!EmptyUtil.isEmptyText(url)) {
            picUrls = picUrls + url + "|";
        } else {
            FileUtil.deleteDir(AppPathUtil.getFullPath(SendChildTaskAct.this, "/appfiles/SST/medias/image/compress/"));
            ((SendChildTaskPresenter) getPresenter()).sendTask(classCodes, classNames, userId, schoolCode,
                    contentText, teacherCode, taskMode, picUrls, courseInfo,
                    taskTypes, coursewares, sendSms && !smsDisabled ? "1" : "0", 3);
        }
    }

    @Override
    public SendChildTaskPresenter buildPresenter() {
        return new SendChildTaskPresenter(this);
    }

    /**
     * In image mode, every item's image path is collected; in video mode, the video path, and
     * because the loop keeps the last value, one video is uploaded. Course and courseware modes
     * skip the upload and send directly with the empty picUrls set in goSendTask.
     */
    @Override
    public void submitTask() {
        imgUrls.clear();
        for (TaskType taskType : taskTypes) {
            // imgUrls is cleared above, so only the current items are collected.
            if (taskMode == 2) {
                imgUrls.add(taskType.getImgUrl());
            } else if (taskMode == 3) {
                imgUrls.add(taskType.getVoideUrl());
            }
        }
        List<String> photosLocal = new ArrayList<>();
        String videoLocal = null;
        if (taskMode == 2 || taskMode == 3) {
            if (imgUrls.size() > 0) {
                for (int i = 0; i < imgUrls.size(); i++) {
                    String imgUrl = imgUrls.get(i);
                    if (taskMode == 2) {
                        photosLocal.add(imgUrl);
                    } else if (taskMode == 3) {
                        videoLocal = imgUrl;
                    }
                }
            }
            ((SendChildTaskPresenter) getPresenter()).uploadFiles(photosLocal, videoLocal, null, schoolCode, userId);
        } else {
            ((SendChildTaskPresenter) getPresenter()).sendTask(classCodes, classNames, userId, schoolCode,
                    contentText, teacherCode, taskMode, picUrls, courseInfo,
                    taskTypes, coursewares, sendSms && !smsDisabled ? "1" : "0", 3);
        }
    }

    /**
     * Confirm finishes the activity and then dismisses the dialog. Cancel only dismisses, leaving
     * the screen as it was.
     */
    private void confirmExit() {
        new CommonDialogUtils(this).showTextCompleteDialog(Gravity.CENTER, new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                switch (view.getId()) {
                    case R.id.cancel_btn:
                        dialog.dismiss();
                        break;
                    case R.id.confirm_btn:
                        finish();
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Once permission is granted, it either saves the given json (refresh true and json non-empty)
     * or looks up the course cached for classCode, userId and month. A cached course is parsed in
     * a Handler post on the current looper; with none cached, courses are requested from the
     * presenter.
     */
    public void checkStoragePermission(final boolean refresh, final String json) {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        checkPermissions(getString(R.string.permission_app_storage), 9, permissions, new BaseAppActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                if (refresh && !EmptyUtil.isEmptyText(json)) {
                    ((SendChildTaskPresenter) getPresenter()).saveCourse(classCode, userId, month, json);
                } else {
                    course = ((SendChildTaskPresenter) getPresenter()).findCourse(classCode, userId, month);
                    if (course != null) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                ((SendChildTaskPresenter) getPresenter()).parseCourses(course.getCourseJson());
                            }
                        });
                    } else {
                        ((SendChildTaskPresenter) getPresenter()).requestCourses(1);
                    }
                }
            }

            @Override
            public void onPermissionDenied(Boolean never) {
                // A never-ask-again denial keeps the screen open with a prompt. Any other denial
                // shows a toast and closes the screen.
                if (never) {
                    showErrorPrompt("需要获取这些权限才能继续使用", 9);
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                    finish();
                }
            }
        });
    }
}
