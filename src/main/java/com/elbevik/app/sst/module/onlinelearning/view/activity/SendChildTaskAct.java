/*
 * Builds and publishes a parent-child task made of text content, a target class, an optional SMS
 * reminder and one kind of attachment: the default course, images, a video or courseware.
 * processLogic reads account values from preferences, shows this month's cached course or fetches
 * it, and always fetches the default class. Picker results in onActivityResult replace taskList
 * and set taskType (1 course, 2 images, 3 video, 4 courseware), which sets the grid's column count
 * and what piecesParam does. On publish, images or the video are uploaded first and the returned
 * URLs are joined into imgOrViodeStr before sendChildTask runs. Success can send an SMS and then
 * opens the task list page. Each API result is routed by the type number that syncOptions hands to
 * RequestCallBack.
 */
package com.elbevik.app.sst.module.onlinelearning.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.android.common.listener.OnSyncFileListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseSkinActivity;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.module.account.manager.SendSmsLogic;
import com.elbevik.app.sst.common.view.activity.SelectContactsAct;
import com.elbevik.app.sst.module.onlinelearning.manager.CourseDao;
import com.elbevik.app.sst.module.onlinelearning.manager.OnlineLearningApi;
import com.elbevik.app.sst.module.onlinelearning.model.Course;
import com.elbevik.app.sst.module.childclassroom.model.CourseInfo;
import com.elbevik.app.sst.module.childclassroom.model.Courseware;
import com.elbevik.app.sst.homework.enums.TaskType;
import com.elbevik.app.sst.module.onlinelearning.view.adapter.TaskTypeAdapter;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The layout is set through the xUtils ContentView annotation, and each ViewInject field is filled
 * from the view with the given id.
 */
@ContentView(R.layout.act_sendchildtask)
public class SendChildTaskAct extends BaseSkinActivity {

    /**
     * Divider under the attachment grid, shown for images, video and courseware and hidden for the
     * default course (type 1).
     */
    @ViewInject(R.id.view_line)
    private View line;
    @ViewInject(R.id.et_task_content)
    private EditText content;
    @ViewInject(R.id.tv_sel_class)
    private TextView selClass;
    @ViewInject(R.id.tv_sel_sms)
    private TextView selSms;

    /**
     * Shows taskList through taskTypeAdapter: one column for course and video, three for images,
     * two for courseware.
     */
    @ViewInject(R.id.gv_task_img)
    private CustomGridView gridview;
    @ViewInject(R.id.layout_head)
    private View layoutHead;
    @ViewInject(R.id.ll_sel_sms)
    private LinearLayout layoutSms;
    @ViewInject(R.id.ib_head_back)
    private ImageButton headBack;
    @ViewInject(R.id.tv_head_center_title)
    private TextView headTitle;
    @ViewInject(R.id.btn_head_right)
    private Button rightBtn;
    private CourseDao courseDao;
    /**
     * Courseware chosen in the picker (request 83); it is sent with every publish call.
     */
    private List<Courseware> selectedList = new ArrayList<>();
    /**
     * The same list object is handed to the adapter at creation, so clear/add here plus
     * notifyDataSetChanged refresh the grid; goSendTask replaces it with the adapter's list before
     * publishing.
     */
    private List<TaskType> taskList = new ArrayList<>();
    /**
     * Local file paths gathered by piecesParam for upload; cleared on each publish attempt.
     */
    private List<String> urlList = new ArrayList<>();
    private TaskTypeAdapter taskTypeAdapter;

    /**
     * classId is the account's class and keys the course cache and the list page URL, while
     * classCode/className are the publish target from the default-class load or the class picker.
     */
    private String userId, userName, classId, schoolId, classCode, className;
    private OnlineLearningApi onlineLearningApi;
    /**
     * Course sent when taskType is 1; replaced by the first course of the loaded list or by a
     * course returned from the picker.
     */
    private CourseInfo courseInfo = new CourseInfo();
    private Course course = new Course();
    /**
     * Uploaded file URLs, each followed by "|": URLs a and b give "a|b|".
     */
    private String imgOrViodeStr = "";
    private String contentStr = "";
    /**
     * month keys the course cache; taskType starts at 1, the default-course mode the adapter is
     * also set to.
     */
    private int userType, month, taskType = 1;
    /**
     * Mirrors the SMS toggle label and is stored in preferences whenever the toggle changes.
     */
    private boolean isSmsCheck = true;
    /**
     * Application context cast to AppContext so its dbHelper can back CourseDao.
     */
    private AppContext context;
    //是否关闭短信功能
    private boolean isCloseSms = true;

    @Override
    protected void processLogic() {
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("完成");
        selSms.setText("发送短信提醒");
        headTitle.setText("发布任务");
        // One column because the screen starts in default-course mode.
        gridview.setNumColumns(1);
        line.setVisibility(View.GONE);
        month = AppUtil.getMonth();
        onlineLearningApi = new OnlineLearningApi(apiCenter);
        taskTypeAdapter = new TaskTypeAdapter(this, taskList);
        taskTypeAdapter.setTaskType(1);
        gridview.setAdapter(taskTypeAdapter);
        userId = AccountLogic.getUserCode(mPreferences);
        userName = AccountLogic.getTrueName(mPreferences);
        userType = AccountLogic.getUserType(mPreferences);
        classId = AccountLogic.getClassCode(mPreferences);
        schoolId = AccountLogic.getSchoolCode(mPreferences);
        isCloseSms = AccountLogic.getIsCloseSSTWorkDX(mPreferences);//是否关闭短信推送功能
        context = (AppContext) mAppContext;
        courseDao = new CourseDao(context.dbHelper);
        layoutSms.setVisibility(isCloseSms ? View.GONE: View.VISIBLE);//根据是否关闭短信 显示或隐藏 发送短信提醒
        // The stored choice overrides the label set above, so the toggle reopens as the user last
        // left it.
        isSmsCheck = SendSmsLogic.getMissionAndChildTaskSendSms(mPreferences);
        selSms.setText(isSmsCheck ? "发送短信提醒" : "不发短信提醒");
        // The loader stays up until the course arrives; onLoadDefaultCourse or onSyncError hides
        // it.
        showLoading(getString(R.string.load_data_start));
        // Cached course JSON keyed by account class, user and month, so a new month misses the
        // cache and triggers a fetch.
        course = courseDao.queryCourse(classId, userId, month);
        if (course != null) {
            // Posting defers parsing until processLogic has returned, still on the main thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    onLoadDefaultCourse(course.getCourseJson());
                }
            });
        } else {
            syncOptions(1);
        }
        // The default class is fetched whether or not the course came from the cache.
        syncOptions(2);
    }

    @OnClick(com.elbevik.app.sst.R.id.ib_head_back)
    public void goBack(View view) {
        exit();
    }

    @OnClick(com.elbevik.app.sst.R.id.ll_sel_class)
    public void goSelClass(View view) {
        if (!FastClickUtils.isFastClick()) {
            Intent it = new Intent(mAppContext, SelectContactsAct.class);
            it.putExtra("classification", "class");
            // The current target is passed so the picker can show it as selected.
            it.putExtra("selecteClassCodes", classCode);
            startActivityForResult(it, 1);
        }
    }

    @OnClick(com.elbevik.app.sst.R.id.ll_sel_sms)
    public void goSelSms(View view) {
        if (selSms.getText().toString().trim().equals("发送短信提醒")) {
            selSms.setText("不发短信提醒");
            isSmsCheck = false;
        } else {
            selSms.setText("发送短信提醒");
            isSmsCheck = true;
        }
        SendSmsLogic.storeMissionAndChildTaskSendSms(mPreferences, isSmsCheck);
    }

    @OnClick(com.elbevik.app.sst.R.id.btn_head_right)
    public void goSendTask(View view) {
        if (!FastClickUtils.isFastClick()) {
            taskList = taskTypeAdapter.getTaskList();
            if (verification()) {
                if (taskList.size() > 0) {
                    piecesParam();
                } else {
                    syncOptions(3);
                }
            }
        }
    }

    /**
     * 发布表单验证
     */
    private boolean verification() {
        contentStr = content.getEditableText().toString().trim();
        if (StringUtils.isEmpty(contentStr)) {
            showToast(R.drawable.bg_prompt_tip, "内容不可为空!");
            return false;
        }
        String classStr = selClass.getText().toString().trim();
        if (StringUtils.isEmpty(classStr)) {
            showToast(R.drawable.bg_prompt_tip, "班级不可为空!");
            return false;
        }
        return true;
    }

    /**
     * Types 1 to 4 pick the call (course, class, publish, SMS), and the same number goes to
     * RequestCallBack so the result reaches the right handler; any other value does nothing.
     */
    private void syncOptions(final int type) {
        if (type == 1) {
            onlineLearningApi.getDefaultCourse(new RequestCallBack(type));
        } else if (type == 2) {
            onlineLearningApi.getDefaultClass(userId, schoolId, userType, new RequestCallBack(type));
        } else if (type == 3) {
            // imgOrViodeStr carries uploaded URLs only for types 2 and 3; it is empty for course
            // and courseware tasks.
            onlineLearningApi.sendChildTask(classCode, className, userId, schoolId, contentStr, userName, taskType, imgOrViodeStr, courseInfo, taskList,
                    selectedList, new RequestCallBack(type));
        } else if (type == 4) {
            onlineLearningApi.sendSms(userId, schoolId, classCode, contentStr, userName, new RequestCallBack(type));
        }
    }

    /**
     * Finishes this screen, then opens the list page with the user, user type, school and account
     * class (classId, not the chosen classCode) as query values.
     */
    private void goTaskList() {
        finish();
        StringBuilder urlStr = new StringBuilder();
        urlStr.append("http://i.portal.example/sstqzty/Home/List");
        urlStr.append("?UserId=").append(userId);
        urlStr.append("&UserType=").append(userType);
        urlStr.append("&SchoolCode=").append(schoolId);
        urlStr.append("&ClassCode=").append(classId);
        ChildTaskHtmlAct.startIntent(mAppContext, false, "2", urlStr.toString(), "亲子任务");
    }

    /**
     * Handles course JSON from both the cache and the network; only the first course's first
     * kechengList entry becomes the attachment.
     */
    private void onLoadDefaultCourse(String result) {
        if (result == null) {
            showToast(R.drawable.bg_prompt_tip, "暂无课程");
            hideLoading();
        } else {
            JSONArray jsonArray = JSONObject.parseArray(result);
            if (jsonArray != null && jsonArray.size() > 0) {
                List<Course> dataList = JSON.parseArray(jsonArray.toString(), Course.class);
                // Cleared even when the parsed list is empty, which leaves the grid with no
                // attachment.
                taskList.clear();
                if (dataList != null && dataList.size() > 0) {
                    List<CourseInfo> courseList = dataList.get(0).getKechengList();
                    courseInfo = courseList.get(0);
                    TaskType tt = new TaskType();
                    tt.setImgUrl(courseList.get(0).getPics());
                    taskList.add(tt);
                    taskTypeAdapter.notifyDataSetChanged();
                    taskTypeAdapter.setCourseInfo(courseInfo);
                }
            }
            // Caches the JSON once per month: the saved month starts at 0, so on first run with
            // month 5 the values differ, the course is saved and 5 is stored, and later loads in
            // month 5 skip the save.
            hideLoading();
            int spMonth = mPreferences.getInt(SharedPrefKey.CHILDE_TASK_MONTH, 0);
            if (spMonth != month) {
                courseDao.saveCourse(classId, userId, month, result);
                mPreferences.edit().putInt(SharedPrefKey.CHILDE_TASK_MONTH, month).commit();
            }
        }
    }

    /**
     * A null result only shows a toast and leaves the class label empty, which makes verification
     * fail later.
     */
    private void onLoadDefaultClass(String result) {
        if (result == null) {
            showToast(R.drawable.bg_prompt_tip, "暂无班级");
        } else {
            List<GrowPathSelectClass> dataList = JSONObject.parseArray(result, GrowPathSelectClass.class);
            // The first returned class becomes the target; an empty list falls back to the
            // account's class code and name.
            if (dataList != null && dataList.size() > 0) {
                classCode = dataList.get(0).getCode();
                className = dataList.get(0).getName();
            } else {
                classCode = AccountLogic.getClassCode(mPreferences);
                className = AccountLogic.getClassName(mPreferences);
            }
            selClass.setText(className);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            default:
                break;
            case 1: {
                if (data != null && resultCode == RESULT_OK) {
                    String resultClassCode = data.getStringExtra("classCodes");
                    String resultClassName = data.getStringExtra("classNames");
                    // classCode is kept as returned while the name gets its commas turned into
                    // "|": "A,B" becomes "A|B"; the label still shows "A,B".
                    classCode = resultClassCode;
                    selClass.setText(resultClassName);
                    if (!StringUtils.isEmpty(resultClassName)) {
                        className = resultClassName.replaceAll(",", "|");
                    }
                }
                break;
            }
            case 7: {
                if (resultCode == RESULT_OK) {
                    @SuppressWarnings("unchecked")
                    ArrayList<VideoInfo> selecteds = (ArrayList<VideoInfo>) data.getSerializableExtra("selectedVideo");
                    if (!StringUtils.isEmpty(selecteds)) {
                        VideoInfo info = selecteds.get(0);
                        String videoPath = info.getPath();
                        String videoThumbPath = info.getThumbPath();
                        TaskType tt = new TaskType();
                        tt.setVoideUrl(videoPath);
                        tt.setImgUrl(videoThumbPath);
                        tt.setTimeLength(info.getDuration());
                        taskList.clear();
                        taskList.add(tt);
                        taskType = 3;
                        gridview.setNumColumns(1);
                        // Video uses one full-width column, like the course.
                        gridview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        line.setVisibility(View.VISIBLE);
                        taskTypeAdapter.notifyDataSetChanged();
                        taskTypeAdapter.setTaskType(3);
                    }
                }
                break;
            }
            case 6: {
                if (resultCode == RESULT_OK) {
                    String videoPath = data.getStringExtra("record_video_path");
                    String imgPath = data.getStringExtra("record_video_thumbnail");
                    TaskType tt = new TaskType();
                    tt.setVoideUrl(videoPath);
                    tt.setImgUrl(imgPath);
                    // Length defaults to 0 when the recorder returns none.
                    tt.setTimeLength(data.getIntExtra("record_video_length", 0));
                    taskList.clear();
                    taskList.add(tt);
                    taskType = 3;
                    gridview.setNumColumns(1);
                    gridview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    line.setVisibility(View.VISIBLE);
                    taskTypeAdapter.notifyDataSetChanged();
                    taskTypeAdapter.setTaskType(3);
                }
                break;
            }
            case 4: {
                if (data != null && resultCode == RESULT_OK) {
                    // Each path becomes an item with only an image URL; an empty result still
                    // clears the list and sets image mode.
                    ArrayList<String> selectedPaths = data.getStringArrayListExtra("select_result");
                    List<TaskType> dataList = new ArrayList<>();
                    if (!StringUtils.isEmpty(selectedPaths)) {
                        for (String url : selectedPaths) {
                            TaskType tt = new TaskType();
                            tt.setImgUrl(url);
                            dataList.add(tt);
                        }
                    }
                    taskList.clear();
                    taskList.addAll(dataList);
                    taskType = 2;
                    // Three 80dp cells plus 20 px: at density 2 the grid is 160 * 3 + 20 = 500 px
                    // wide.
                    int w = AppUtils.dp2px(this, 80);
                    gridview.setNumColumns(3);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w * 3 + 20, LinearLayout.LayoutParams.WRAP_CONTENT);
                    gridview.setLayoutParams(lp);
                    line.setVisibility(View.VISIBLE);
                    taskTypeAdapter.notifyDataSetChanged();
                    taskTypeAdapter.setTaskType(2);
                }
                break;
            }
            case 83: {
                // The picker answers this request in two ways: RESULT_OK carries a courseware list
                // (type 4), and result code 84 carries a single course (type 1).
                if (resultCode == RESULT_OK) {
                    @SuppressWarnings("unchecked")
                    List<Courseware> wareList = (List<Courseware>) data.getSerializableExtra("wareList");
                    selectedList.clear();
                    selectedList.addAll(wareList);
                    List<TaskType> dataList = new ArrayList<>();
                    for (Courseware cw : wareList) {
                        TaskType tt = new TaskType();
                        tt.setImgUrl(cw.getPics());
                        tt.setName(cw.getTitle());
                        dataList.add(tt);
                    }
                    taskList.clear();
                    taskList.addAll(dataList);
                    taskType = 4;
                    gridview.setNumColumns(2);
                    gridview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    line.setVisibility(View.VISIBLE);
                    taskTypeAdapter.notifyDataSetChanged();
                    taskTypeAdapter.setTaskType(4);
                } else if (resultCode == 84) {
                    // A course choice puts the grid back into the one-column, no-divider default
                    // layout.
                    courseInfo = (CourseInfo) data.getSerializableExtra("courseInfo");
                    TaskType tt = new TaskType();
                    tt.setImgUrl(courseInfo.getPics());
                    taskList.clear();
                    taskList.add(tt);
                    taskType = 1;
                    gridview.setNumColumns(1);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    gridview.setLayoutParams(lp);
                    line.setVisibility(View.GONE);
                    taskTypeAdapter.notifyDataSetChanged();
                    taskTypeAdapter.setCourseInfo(courseInfo);
                    taskTypeAdapter.setTaskType(1);
                }
                break;
            }
        }
    }

    private void piecesParam() {
        // Both collections are reset so a retried publish doesn't append to earlier URLs.
        urlList.clear();
        imgOrViodeStr = "";
        for (TaskType task : taskList) {
            // Only image (2) and video (3) items add paths; course and courseware tasks skip the
            // upload and publish directly.
            switch (taskType) {
                case 2:
                    urlList.add(task.getImgUrl());
                    break;
                case 3:
                    urlList.add(task.getVoideUrl());
                    break;
            }
        }
        if (taskType == 2 || taskType == 3) {
            syncUploadImg();
        } else {
            syncOptions(3);
        }
    }

    private void syncUploadImg() {
        // Each image part is named by its list position ("image0", "image1", ...), and a missing
        // file leaves a gap: if the second of three is missing the keys are image0 and image2; a
        // video uses the single key "voide".
        HashMap<String, File> files = new HashMap<>();
        if (urlList.size() > 0) {
            for (int i = 0; i < urlList.size(); i++) {
                File file = new File(urlList.get(i));
                if (file.exists()) {
                    if (taskType == 2) {
                        urlList.set(i, file.getPath());
                        files.put("image" + i, file);
                    } else {
                        files.put("voide", file);
                    }
                }
            }
        }
        // upload runs even when no file existed and the map is empty.
        upload(UploadType.FILE, files, schoolId, userId, new OnSyncFileListener<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideLoading();
                onSuccessImage(responseInfo);
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                hideLoading();
                showToast(R.drawable.bg_prompt_tip, "发布失败，请稍候重试");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Example: 512 of 1024 bytes sent gives 50, shown as "发布中 50%".
                int percent = (int) (((float) current / total) * 100);
                showLoading("发布中 " + percent + "%");
            }
        });
    }

    private void onSuccessImage(ResponseInfo<String> responseInfo) {
        // Reads the "Value" field, splits it with parseStringArray and appends each URL plus "|";
        // a missing value still publishes, just without URLs.
        try {
            String result = JSONObject.parseObject(responseInfo.result).getString("Value");
            if (!StringUtils.isEmpty(result)) {
                String[] urls = StringUtils.parseStringArray(result);
                if (urls != null) {
                    for (String s : urls) {
                        imgOrViodeStr += s + "|";
                    }
                }
            }
            // The compressed image folder is removed before publishing; any exception here is only
            // printed, so nothing is published and no toast appears.
            FileUtils.deleteDirectory(AppConfig.getFullPath(mAppContext, "/tianyin/SST/medias/image/compress/"));
            syncOptions(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the header back button and the system back key ask for confirmation first; cancel keeps
     * the screen open.
     */
    private void exit() {
        DialogUtil.doubleButtonDialog(this, "提示", "是否放弃编辑", new OnDialogListener() {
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
    public void onBackPressed() {
        exit();
    }

    public static void startIntent(Context context) {
        Intent intent = new Intent(context, SendChildTaskAct.class);
        // FLAG_ACTIVITY_NEW_TASK lets the caller start this screen from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Holds the request type chosen in syncOptions; methodId from the listener is ignored.
     */
    private class RequestCallBack extends OnSyncListener {
        private int type;

        public RequestCallBack(int type) {
            this.type = type;
        }

        @Override
        public void onSyncStart(int methodId) {
        }

        @Override
        public void onSyncError(int methodId) {
            // Only a failed publish shows a toast, but every failure hides the loader.
            if (type == 3) {
                showToast(R.drawable.bg_prompt_tip, "发布失败，请稍候重试");
            }
            hideLoading();
        }

        @Override
        public void onSyncSuccess(int methodId, String jsonVal) {
            switch (type) {
                default:
                    break;
                case 1: {
                    onLoadDefaultCourse(jsonVal);
                    break;
                }
                case 2: {
                    onLoadDefaultClass(jsonVal);
                    break;
                }
                case 3: {
                    showToast("发布成功", true);
                    // Records in preferences that a task was published.
                    mPreferences.edit().putBoolean(SharedPrefKey.CHILD_TASK_UPLOAD, true).commit();
                    //点击发布时，判断是发短信提醒还是不发短信提醒
                    if (selSms.getText().toString().trim().equals("发送短信提醒") && !isCloseSms){  //短信功能关闭时不发送
                        syncOptions(4);
                    }
                    goTaskList();
                    break;
                }
            }
        }
    }
}
