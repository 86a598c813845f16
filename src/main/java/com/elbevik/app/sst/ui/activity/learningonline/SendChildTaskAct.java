/*
 * Lets a teacher compose and publish a parent-child task made of text, a target class, an optional
 * attachment (one course, picked images, a video, or courseware items) and an SMS-reminder choice.
 * On start it shows a default course, from the local course cache or the server, and asks the
 * server for the class list. Attachments come back through onActivityResult, which appends entries
 * to taskList and sets taskType. Pressing done validates the text and class, uploads local image
 * or video files first when needed, then sends the task. After a successful send it may request an
 * SMS and opens the task-list web page.
 */
package com.elbevik.app.sst.ui.activity.learningonline;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JsonArray;
import com.alibaba.fastjson.JsonObject;
import com.alibaba.fastjson.JsonParser;
import com.elbevik.android.app.a.MediaFile;
import com.elbevik.android.common.a.ConfirmCallback;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.android.common.a.UploadCallback;
import com.elbevik.android.common.c.DensityUtil;
import com.elbevik.android.common.c.FileUtil;
import com.elbevik.android.common.c.StringUtil;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.AppPaths;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.a.PrefKeys;
import com.elbevik.app.sst.a.a.UploadType;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.e.DateUtil;
import com.elbevik.app.sst.common.e.DialogUtil;
import com.elbevik.app.sst.manager.dao.CourseDao;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.SendSmsLogic;
import com.elbevik.app.sst.model.learningonline.Course;
import com.elbevik.app.sst.module.childclassroom.model.CourseInfo;
import com.elbevik.app.sst.module.childclassroom.model.Courseware;
import com.elbevik.app.sst.model.learningonline.TaskType;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;
import com.elbevik.app.sst.common.view.activity.SelectContactsAct;
import com.elbevik.app.sst.ui.adapter.learningonline.TaskTypeAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发送亲子任务
 */
@ContentView(R.layout.activity_sendtask)
public class SendChildTaskAct extends BaseAppFragmentActivity {

    @ViewInject(R.id.gridview)
    private CustomGridView gridview;

    @ViewInject(R.id.line)
    private View line;

    @ViewInject(R.id.content)
    private EditText content;

    @ViewInject(R.id.selSms)
    private TextView selSms;

    @ViewInject(R.id.selClass)
    private TextView selClass;

    @ViewInject(R.id.btn_right_btn)
    private Button rightBtn;

    @ViewInject(R.id.back_btn_back)
    private ImageButton headBack;

    @ViewInject(R.id.tv_head_center_title)
    private TextView headTitle;

    @ViewInject(R.id.layout_head)
    private View layoutHead;

    private String userId;

    private String userName;

    private int userType;

    private int month;

    /**
     * Courseware picked for a type-4 task, sent whole as "kejianlist"; it is only ever added to.
     */
    private List<Courseware> selectedList = new ArrayList<Courseware>();

    /**
     * Backing list of taskTypeAdapter, shared by reference, so every change must be followed by
     * notifyDataSetChanged; its size decides whether any attachment field is sent.
     */
    private List<TaskType> taskList = new ArrayList<TaskType>();

    /**
     * Local file paths collected by piecesParam for upload; rebuilt on each send.
     */
    private List<String> urlList = new ArrayList<String>();

    /**
     * schoolId and classId come from the account cache, while classCode and className are what the
     * task is actually sent to and can be changed by class selection.
     */
    private String schoolId;

    private String classId;

    private String classCode, className;

    private TaskTypeAdapter taskTypeAdapter;

    private AppContext context;

    private CourseDao courseDao;

    private CourseInfo courseInfo = new CourseInfo();

    Course course = new Course();

    /**
     * Uploaded image or video values, each followed by "|"; getObject drops the trailing bar when
     * sending.
     */
    private String imgOrViodeStr = "";

    /**
     * Trimmed task text, captured by verification just before sending.
     */
    private String contentStr = "";

    // 1 course, 2 images, 3 video, 4 courseware
    private int taskType = 1;

    /**
     * Mirrors the SMS label text and is persisted on every toggle.
     */
    private boolean isSmsCheck = true;

    @Override
    protected void processLogic() {
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("完成");
        selSms.setText("发送短信提醒");
        headTitle.setText("发布任务");
        gridview.setNumColumns(1);
        line.setVisibility(View.GONE);
        // month is the key for the course cache query and for deciding when to re-save it.
        month = DateUtil.a();
        taskTypeAdapter = new TaskTypeAdapter(this, taskList);
        // The first attachment shown is a single course, matching taskType's initial value of 1.
        taskTypeAdapter.setTaskType(1);
        gridview.setAdapter(taskTypeAdapter);
        userId = AccountCache.getUserId(mAppContext);
        userName = AccountCache.getTrueName(mAppContext);
        userType = AccountCache.getUserType(mAppContext);
        classId = AccountCache.getClassCode(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        context = AppContext.instance;
        courseDao = new CourseDao(context.dbHelper);
        // The saved SMS choice decides the label, and the label text later decides whether an SMS
        // is sent.
        isSmsCheck = SendSmsLogic.getMissionSendSms(mPreferences);
        selSms.setText(isSmsCheck ? "发送短信提醒" : "不发短信提醒");
        showLoading(getString(R.string.loading_default));
        // A cached course for this class, user and month avoids a server call; otherwise request
        // type 1 fetches it.
        course = courseDao.queryCourse(classId, userId, month);
        if (course != null) {
            // Posting defers parsing until processLogic returns, so the class request below is
            // issued first and taskTypeAdapter is already attached.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    onLoadDefaultCourse(course.getCourseJson());
                }
            });
        } else {
            syncOptions(1);
        }
        // The class list is always requested, because it fills classCode and className used by the
        // send.
        syncOptions(2);
    }

    @OnClick(R.id.back_btn_back)
    public void goBack(View view) {
        exit();
    }

    @OnClick(R.id.layout_sel_class)
    public void goSelClass(View view) {
        // FastClickUtils guards against a double tap opening the picker twice.
        if (!FastClickUtils.isFastClick()) {
            Intent intent = new Intent(mAppContext, SelectContactsAct.class);
            intent.putExtra("classification", "class");
            // Request code 1 is handled in onActivityResult to take the chosen class codes and
            // names.
            startActivityForResult(intent, 1);
        }
    }

    @OnClick(R.id.layout_sel_sms)
    public void goSelSms(View view) {
        // The label itself is the toggle state, so the two strings must stay identical to those
        // compared in onLoadSuccess.
        if (selSms.getText().toString().trim().equals("发送短信提醒")) {
            selSms.setText("不发短信提醒");
            isSmsCheck = false;
        } else {
            selSms.setText("发送短信提醒");
            isSmsCheck = true;
        }
        SendSmsLogic.storeMissionSendSms(mPreferences, isSmsCheck);
    }

    @OnClick(R.id.btn_right_btn)
    public void goSendTask(View view) {
        if (!FastClickUtils.isFastClick()) {
            // With no attachment the task is sent straight away; with one, piecesParam decides
            // whether files must be uploaded first.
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
     * Returns true only when both the text and the class label are non-empty, showing a toast for
     * the first missing one.
     */
    private boolean verification() {
        boolean result = false;
        contentStr = content.getEditableText().toString().trim();
        if (StringUtils.isEmpty(contentStr)) {
            showToast("内容不可为空!");
        } else if (StringUtils.isEmpty(selClass.getText().toString().trim())) {
            showToast("班级不可为空!");
        } else {
            result = true;
        }

        return result;
    }

    /**
     * 取得数据
     */
    // type: 1 course list, 2 class list, 3 send task, 4 send sms
    private void syncOptions(final int type) {

        request(getApiMethod(type), getObject(type), new OnSyncListener() {
            @Override
            public void onSyncStart(int taskType) {

            }

            @Override
            public void onSyncSuccess(int taskType, String result) {
                onLoadSuccess(type, result);
            }

            @Override
            public void onSyncError(int taskType) {
                hideLoading();
                showToast(getString(R.string.loading_fail));
            }
        });
    }

    /**
     * Maps request type 1 to 4 to its server method name; any other type yields an empty string.
     */
    private String getApiMethod(int type) {
        String result = "";
        switch (type) {
            case 1:
                result = "GetXQCourseList";
                break;
            case 2:
                result = "SchoolClassList";
                break;
            case 3:
                result = "AddUpdateUserXQCourse";
                break;
            case 4:
                result = "FAUserSmsTX";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Builds the request body for each type; type 3 attaches exactly one attachment field chosen
     * by taskType and only when taskList is non-empty.
     */
    private JsonObject getObject(int type) {
        JsonObject result = new JsonObject();
        switch (type) {
            case 1:
                result.a("month", DateUtil.a());
                break;
            case 2:
                result.a("Usercode", userId);
                result.a("School", schoolId);
                result.a("Usertype", userType);
                break;
            case 3:
                result.a("classcode", classCode);
                result.a("classname", className);
                result.a("usercode", userId);
                result.a("school", schoolId);
                result.a("title", "");
                result.a("content", contentStr);
                result.a("truename", userName);
                if (taskList.size() > 0) {
                    switch (taskType) {
                        case 1:
                            List<CourseInfo> list1 = new ArrayList<CourseInfo>();
                            list1.add(courseInfo);
                            // Only the single selected courseInfo is sent, wrapped in a
                            // one-element list.
                            result.a("courselist", JsonArray.b(list1));
                            break;
                        case 2:
                            // Example: imgOrViodeStr "a|b|" is sent as "a|b"; an empty string
                            // stays empty.
                            result.a("photourls", imgOrViodeStr.isEmpty() ? "" : imgOrViodeStr.substring(0, imgOrViodeStr.length() - 1));
                            break;
                        case 3:
                            result.a("videourls", imgOrViodeStr.isEmpty() ? "" : imgOrViodeStr.substring(0, imgOrViodeStr.length() - 1));
                            break;
                        case 4:
                            result.a("kejianlist", JsonArray.b(selectedList));
                            break;
                        default:
                            break;
                    }
                }
                break;
            // SMS request addressed with classId from the account cache, not the selected
            // classCode.
            case 4:
                result.a("uid", userId);
                result.a("school", schoolId);
                result.a("usercodelist", classId);
                result.a("usertype", "2");
                String str = contentStr.trim();
                // Text of 20 characters or fewer is appended whole after a comma; longer text, say
                // 25 characters, is cut to its first 20 followed by "...,".
                if (str.length() <= 20) {
                    result.a("desc", userName + "老师在师生通上上发布了亲子任务," + str);
                } else {
                    result.a("desc", userName + "老师在师生通上上发布了亲子任务:" + str.substring(0, 20) + "...,");
                }
                break;
            default:
                break;
        }
        return result;
    }

    final void onLoadSuccess(int type, String result) {
        switch (type) {
            case 1:
                onLoadDefaultCourse(result);
                break;
            case 2:
                onLoadDefaultClass(result);
                break;
            // After a successful send, a preference flag is set, the SMS is requested only when
            // the label still shows the sending option, and the screen moves on.
            case 3:
                showToast("发布成功", true);
                mPreferences.edit().putBoolean(PrefKeys.B, true).commit();
                if (selSms.getText().toString().trim().equals("发送短信提醒")) {
                    syncOptions(4);
                }
                goTaskList();
                break;
            default:
                break;
        }
    }

    /**
     * Closes this screen and opens the task list page, passing user, user type, school and account
     * class as query parameters.
     */
    private void goTaskList() {
        finish();
        String htmlTitle = "亲子任务";
        String webUrl = "http://portal.example/sstqzty/Home/List?UserId=" + userId + "&UserType=" + userType + "&SchoolCode=" + schoolId + "&ClassCode=" + classId;
        Intent intent = new Intent();
        intent.setClass(this, ChildTaskHtmlAct.class);
        intent.putExtra("weburl", webUrl);
        intent.putExtra("isSearch", false);
        intent.putExtra("webtitle", htmlTitle);
        intent.putExtra("goType", "2");
        startActivity(intent);
    }

    /**
     * Parses course JSON from the server or the cache; only the first course item of the first
     * entry becomes courseInfo and is added to the list.
     */
    final void onLoadDefaultCourse(String result) {
        if (result == null) {
            showToast("暂无课程");
        } else {
            JsonArray list = JsonObject.c(result);
            if (list != null && list.size() > 0) {
                List<Course> courseList = JsonParser.b(list.toString(), Course.class);
                List<CourseInfo> infoList = courseList != null && courseList.size() > 0 ? courseList.get(0).getKechengList() : null;
                if (infoList != null && infoList.size() > 0) {
                    courseInfo = infoList.get(0);
                    TaskType bean = new TaskType();
                    bean.setImgUrl(infoList.get(0).getPics());
                    taskList.add(bean);
                    taskTypeAdapter.notifyDataSetChanged();
                    taskTypeAdapter.setCourseInfo(courseInfo);
                }
            }
            // The loading dialog is hidden only when result is non-null.
            hideLoading();
            // Saving happens when the stored month differs from the current one, so a month's
            // course is written once and a cache hit does not rewrite it.
            if (mPreferences.getInt(PrefKeys.C, 0) != month) {
                courseDao.saveCourse(classId, userId, month, result);
                mPreferences.edit().putInt(PrefKeys.C, month).commit();
            }
        }
    }

    /**
     * Uses the first class returned; if the list is empty, falls back to the account's own class
     * code and name.
     */
    private void onLoadDefaultClass(String result) {
        if (result == null) {
            showToast("暂无班级");
        } else {
            List<GrowPathSelectClass> list = JsonObject.b(result, GrowPathSelectClass.class);
            if (list != null && list.size() > 0) {
                classCode = list.get(0).getCode();
                className = list.get(0).getName();
            } else {
                classCode = AccountCache.getClassCode(mAppContext);
                className = AccountCache.getClassName(mAppContext);
            }
            selClass.setText(className);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // class selection
            case 1:
                // Class picker result: classCode keeps the returned codes as given, while
                // className has commas turned into bars, e.g. "A,B" becomes "A|B".
                if (data != null) {
                    if (resultCode == RESULT_OK) {
                        String classInfos = data.getStringExtra("classCodes");
                        String selectedClass = data.getStringExtra("classNames");
                        classCode = classInfos;
                        selClass.setText(selectedClass);
                        if (!StringUtils.isEmpty(selectedClass))
                            className = selectedClass.replaceAll(",", "|");
                    }
                }
                break;
            // courseware list or a single course
            case 54:
                // Result code 55 carries one course; RESULT_OK carries a courseware list. Each
                // branch resets grid columns and the adapter's type to match.
                if (resultCode == 55) {
                    courseInfo = (CourseInfo) data.getSerializableExtra("courseInfo");
                    TaskType bean = new TaskType();
                    bean.setImgUrl(courseInfo.getPics());
                    taskList.add(bean);
                    taskType = 1;
                    gridview.setNumColumns(1);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    gridview.setLayoutParams(lp);
                    line.setVisibility(View.GONE);
                    taskTypeAdapter.notifyDataSetChanged();
                    taskTypeAdapter.setCourseInfo(courseInfo);
                    taskTypeAdapter.setTaskType(1);
                } else if (resultCode == RESULT_OK) {
                    // Each courseware item becomes a list entry with its picture and title, while
                    // the raw items go to selectedList for sending.
                    List<Courseware> wareList = (List<Courseware>) data.getSerializableExtra("wareList");
                    selectedList.addAll(wareList);
                    List<TaskType> list = new ArrayList<TaskType>();
                    for (Courseware courseware : wareList) {
                        TaskType bean = new TaskType();
                        bean.setImgUrl(courseware.getPics());
                        bean.setName(courseware.getTitle());
                        list.add(bean);
                    }
                    taskList.addAll(list);
                    // taskList is appended to, not cleared, so taskType always reflects the most
                    // recent pick.
                    taskType = 4;
                    gridview.setNumColumns(2);
                    line.setVisibility(View.VISIBLE);
                    taskTypeAdapter.notifyDataSetChanged();
                    taskTypeAdapter.setTaskType(4);
                }
                break;
            // recorded video
            case 6:
                if (resultCode == RESULT_OK) {
                    String record_video_path = data.getStringExtra("record_video_path");
                    String record_video_thumbnail = data.getStringExtra("record_video_thumbnail");
                    TaskType bean = new TaskType();
                    bean.setVoideUrl(record_video_path);
                    bean.setImgUrl(record_video_thumbnail);
                    // Video length defaults to 0 when the extra is missing.
                    bean.setTimeLength(data.getIntExtra("record_video_length", 0));
                    taskList.add(bean);
                    taskType = 3;
                    gridview.setNumColumns(1);
                    line.setVisibility(View.VISIBLE);
                    taskTypeAdapter.notifyDataSetChanged();
                    taskTypeAdapter.setTaskType(3);
                }
                break;
            // picked images
            case 4: {
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        ArrayList<String> selectUrlList = data.getStringArrayListExtra("select_result");
                        List<TaskType> list = new ArrayList<TaskType>();
                        if (!StringUtils.isEmpty(selectUrlList)) {
                            for (String url : selectUrlList) {
                                TaskType bean = new TaskType();
                                bean.setImgUrl(url);
                                list.add(bean);
                            }
                        }
                        taskList.addAll(list);
                        taskType = 2;
                        // Images use a three-column grid whose width is three items of itemSize
                        // plus 20.
                        int itemSize = DensityUtil.a(this, 80.0F);
                        gridview.setNumColumns(3);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemSize * 3 + 20, ViewGroup.LayoutParams.WRAP_CONTENT);
                        gridview.setLayoutParams(lp);
                        line.setVisibility(View.VISIBLE);
                        taskTypeAdapter.notifyDataSetChanged();
                        taskTypeAdapter.setTaskType(2);
                    }
                }
                break;
            }
            // picked video
            case 7: {
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<MediaFile> selectUrlList = (ArrayList<MediaFile>) data.getSerializableExtra("selectedVideo");
                    // Only the first selected video file is used.
                    if (!StringUtils.isEmpty(selectUrlList)) {
                        MediaFile mediaFile = selectUrlList.get(0);
                        String videoUrl = mediaFile.b();
                        String imgUrl = mediaFile.a();
                        TaskType bean = new TaskType();
                        bean.setVoideUrl(videoUrl);
                        bean.setImgUrl(imgUrl);
                        bean.setTimeLength(mediaFile.c());
                        taskList.add(bean);
                        taskType = 3;
                        gridview.setNumColumns(1);
                        line.setVisibility(View.VISIBLE);
                        taskTypeAdapter.notifyDataSetChanged();
                        taskTypeAdapter.setTaskType(3);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * For images (2) or video (3) gathers one local path per list entry and uploads; course and
     * courseware tasks need no upload and are sent at once.
     */
    private void piecesParam() {
        urlList.clear();
        imgOrViodeStr = "";
        for (TaskType type : taskList) {
            switch (taskType) {
                case 2:
                    urlList.add(type.getImgUrl());
                    break;
                case 3:
                    urlList.add(type.getVoideUrl());
                    break;
                default:
                    break;
            }
        }

        if (taskType == 2 || taskType == 3) {
            syncUploadImg();
        } else {
            syncOptions(3);
        }
    }

    /**
     * Uploads existing files only: images get keys "image0", "image1" and so on by index, so a
     * missing second file leaves "image0" and "image2"; every video shares the key "voide", so the
     * map holds at most one video.
     */
    private void syncUploadImg() {
        Map<String, File> map = new HashMap<String, File>();
        if (urlList.size() > 0) {
            for (int i = 0; i < urlList.size(); i++) {
                File file = new File(urlList.get(i));
                if (file.exists()) {
                    if (taskType == 2) {
                        urlList.set(i, file.getPath());
                        map.put("image" + i, file);
                    } else {
                        map.put("voide", file);
                    }
                }
            }
        }
        upload(UploadType.FILE, map, schoolId, userId, new UploadCallback<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideLoading();
                onSuccessImage(responseInfo);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                hideLoading();
                showToast(getString(R.string.loading_fail));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Example: 512 of 2048 bytes gives 0.25 times 100, shown as "发布中 25%".
                int progress = (int) ((float) current / total * 100);
                showLoading("发布中 " + progress + "%");
            }
        });
    }

    /**
     * Turns the upload response's "Value" into imgOrViodeStr by appending each piece from
     * StringUtil.f with a trailing bar, then clears the compressed image folder and sends the
     * task.
     */
    final void onSuccessImage(ResponseInfo<String> responseInfo) {
        JsonObject json = JsonObject.b(responseInfo.result);
        String value = json.h("Value");
        if (!StringUtils.isEmpty(value)) {
            String[] valusArray = StringUtil.f(value);
            for (String str : valusArray) {
                imgOrViodeStr += str + "|";
            }
        }
        FileUtil.b(AppPaths.a(mAppContext, "/tianyin/SST/medias/image/compress/"));
        syncOptions(3);
    }

    /**
     * 设置角色相关的皮肤
     */
    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources skinConfig) {
        // Only the child skin applies a custom header; failures while applying it are printed and
        // ignored.
        switch (skinType) {
            case SKIEN_TYPE_CHILD:
                try {
                    setRoleHeadSkin(skinType, skinConfig, headBack, layoutHead);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置默认皮肤
     */
    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
        setDefaultHeadSkin(headBack, layoutHead);
    }

    /**
     * Asks for confirmation before closing; cancelling keeps the screen and its unsent edits.
     */
    private void exit() {
        DialogUtil.b(this, "提示", "是否放弃编辑", new ConfirmCallback() {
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
        // Back goes through the same confirmation instead of closing at once.
        exit();
    }
}
