/*
 * Lets a user compose and publish a child task made of text, target classes, an optional SMS
 * reminder and one kind of attachment: a course, up to nine images, one video or a set of
 * coursewares. On startup the account fields are cached, the class list is loaded, and storage
 * permission is requested; when it is granted, the current month's courses are loaded. Attachments
 * come from other screens through a permission request and then onActivityResult. Each result
 * rebuilds taskTypes, which feeds the grid adapter, and sets taskMode and the grid layout. On
 * send, image and video attachments are uploaded first, and onImagesUploaded then calls sendTask.
 * Other modes call sendTask directly, and onSendSuccess closes the screen and opens the task list
 * page.
 */
package com.elbevik.app.sst.module.childclassroom.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.module.childclassroom.presenter.ChildTaskContract;
import com.elbevik.app.sst.module.childclassroom.presenter.ChildTaskPresenter;
import com.elbevik.app.sst.module.childclassroom.model.Course;
import com.elbevik.app.sst.module.childclassroom.model.CourseInfo;
import com.elbevik.app.sst.module.childclassroom.model.Courseware;
import com.elbevik.app.sst.model.learningonline.TaskType;
import com.elbevik.app.sst.module.childclassroom.view.adapter.TaskImageAdapter;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.view.activity.SelectContactsAct;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class YouErSendChildTaskAct extends BaseAppMVPActivity implements ChildTaskContract.ChildTaskView {
    /**
     * These four codes are permission request codes passed to ensurePermissions and received back
     * in onPermissionsGranted and onPermissionsDenied. They are a separate channel from the
     * activity request codes handled in onActivityResult, so sharing the values 1 and 4 with those
     * does not clash.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PHOTO = 2;
    private static final int REQUEST_LOCAL_VIDEO = 3;
    private static final int REQUEST_STORAGE = 4;

    @BindView(R.id.gv_task_img)
    CustomGridView gridview;
    @BindView(R.id.et_task_content)
    EditText content;
    @BindView(R.id.ll_sel_sms)
    LinearLayout layoutSms;
    @BindView(R.id.view_line)
    View line;
    @BindView(R.id.tv_sel_class)
    TextView selClass;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button rightBtn;
    @BindView(R.id.tv_sel_sms)
    CheckBox selSms;
    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    private TaskImageAdapter imageAdapter;
    /**
     * Holds the picked images for upload and to preselect them the next time the image picker
     * opens. Only image results fill it, and video results clear it.
     */
    private List<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Holds the coursewares returned from the courseware screen. It is sent with every sendTask
     * call and is also passed back to the courseware screen when that screen is reopened.
     */
    private ArrayList<Courseware> selectedCoursewares = new ArrayList<>();
    private VideoInfo selectedVideo;
    /**
     * Comes from the class picker, or from the first loaded class, or from the account cache. It
     * is sent to the server unchanged.
     */
    private String selectedClassCodes;
    /**
     * When it comes from the class picker, commas are replaced by "|" (for example "A,B" becomes
     * "A|B"). Otherwise the name is used as loaded.
     */
    private String selectedClassNames;
    /**
     * validateInput fills this with the trimmed text of the content box, so it is only current
     * after that check has run.
     */
    private String taskText = "";
    /**
     * Filled by onImagesUploaded with the uploaded URLs joined by "|". In course and courseware
     * modes no upload happens, so it stays "".
     */
    private String imageUrls = "";
    /**
     * The list that backs the grid adapter. Each entry is one attachment tile, and every media
     * result clears it and rebuilds it.
     */
    private List<TaskType> taskTypes = new ArrayList<>();

    //用户信息
    private String userId;
    private String userName;
    private String classCode;
    private int userType;
    private String schoolCode;
    private int userLevel;
    private String accountId;

    //课程和视频
    private String pendingText;
    /**
     * Decides whether submitTask uploads first (modes 2 and 3) and whether the compress directory
     * is cleared on exit or success.
     */
    private int taskMode = 1; // 1课程模式  2 图片模式  3 视频模式  4 课件模式
    private CourseInfo courseInfo = new CourseInfo();
    /**
     * The current month from AppUtil.getMonth. It is sent with every course load and reload
     * request.
     */
    private int month;
    /**
     * Set only by a recorded video result. onVideoDelete uses it to ask the presenter to delete
     * that file.
     */
    private String videoPath;

    public static void launch(Activity from) {
        Intent intent = new Intent(from, YouErSendChildTaskAct.class);
        from.startActivity(intent);
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_sendchildtask;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(getString(R.string.complete_text));
        selSms.setText(getString(R.string.send_message_remind));
        headTitle.setText(getString(R.string.online_publish_task));
        gridview.setNumColumns(1);
        line.setVisibility(View.GONE);
        month = AppUtil.getMonth();
        imageAdapter = new TaskImageAdapter(this, taskTypes);
        // The adapter is created with the taskTypes field, so onActivityResult changes that list
        // in place and then calls notifyDataSetChanged.
        imageAdapter.setMode(1);
        gridview.setAdapter(imageAdapter);
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View view) {
        if (!isFinishing()) {
            showExitDialog();
        }
    }

    @OnClick(R.id.tv_sel_class)
    public void goSelClass(View view) {
        if (!FastClickUtils.isFastClick()) {
            // The fast-click guard prevents two picker screens from opening. The current codes are
            // passed along, and the result comes back in onActivityResult under request code 1.
            SelectContactsAct.startFromActivity(this, "class", selectedClassCodes, null, true, true, 1);
        }
    }

    @OnClick(R.id.btn_head_right)
    public void goSendTask(View view) {
        if (!FastClickUtils.isFastClick()) {
            // This takes the list the adapter currently holds before it decides whether there is
            // an attachment to submit, so the choice reflects the adapter's state.
            taskTypes = imageAdapter.getTaskTypes();
            if (validateInput()) {
                // With at least one attachment, submitTask chooses between uploading first and
                // sending directly. With none, the task is sent as text only, using the current
                // taskMode and courseInfo.
                if (taskTypes.size() > 0) {
                    submitTask();
                } else {
                    ((ChildTaskPresenter) getPresenter()).sendTask(selectedClassCodes, selectedClassNames, userId, schoolCode, taskText, userName, taskMode, imageUrls, courseInfo, taskTypes, selectedCoursewares, selSms.isChecked() ? "1" : "0");
                }
            }
        }
    }

    @Override
    protected void initEvent() {
        // Only the label follows the checkbox. The actual "1" or "0" flag is read from isChecked
        // when the task is sent.
        selSms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selSms.setText(getString(R.string.send_message_remind));
                } else {
                    selSms.setText(getString(R.string.nosend_message_remind));
                }
            }
        });

        imageAdapter.setOnTaskItemListener(new TaskImageAdapter.OnTaskItemListener() {
            @Override
            public void onAddImage(ArrayList<String> urls) {
                requestPermission(REQUEST_PHOTO);
            }

            @Override
            public void onCoursewareClick(boolean isMore, String coursewareId, int num) {
                YouErCoursewareAct.start(YouErSendChildTaskAct.this, coursewareId, num, isMore, selectedCoursewares);
            }

            @Override
            public void onImageClick(ArrayList<String> imgUrl, int position) {
                SSTPhotoViewAct.start(YouErSendChildTaskAct.this, "", null, imgUrl, position, true, false);
            }

            @Override
            public void onCourseClick(int num, CourseInfo courseInfo) {
                YouErCourseDetailsAct.start(YouErSendChildTaskAct.this, num, courseInfo);
            }

            @Override
            public void onImageDelete(int i) {
                // The bounds check skips the removal when the index lies outside selectedImages.
                // taskTypes is only read here, so an empty list is the condition for returning to
                // the single-column course layout.
                if (selectedImages.size() > i) {
                    selectedImages.remove(i);
                }
                if (taskTypes.size() == 0) {
                    resetGridLayout();
                }
            }

            @Override
            public void onCoursewareDelete(int i) {
                if (selectedCoursewares.size() > i) {
                    selectedCoursewares.remove(i);
                }
                if (taskTypes.size() == 0) {
                    resetGridLayout();
                }
            }

            @Override
            public void onVideoDelete() {
                // Only a recorded video sets videoPath, so this delete request applies to recorded
                // files and not to videos picked from storage. After it, all video state is
                // cleared and the layout is reset no matter what.
                if (!StringUtils.isEmpty(videoPath)) {
                    ((ChildTaskPresenter) getPresenter()).deleteVideo(videoPath);
                }
                videoPath = "";
                selectedVideo = null;
                resetGridLayout();
            }

            @Override
            public void onVideoPlay(String str, String title, String imageUrl) {
                AppUtil.startVideoPlayer(YouErSendChildTaskAct.this, str, title, imageUrl);
            }

            @Override
            public void onAddClick() {
                showSourceDialog();
            }
        });
    }

    @Override
    protected void processLogic() {
        // The SMS reminder row is hidden when AccountCache2.isWorkClosed reports true. This label
        // overrides the one set in initView, which matches the unchecked state.
        layoutSms.setVisibility(AccountCache2.isWorkClosed(mAppContext) ? View.GONE : View.VISIBLE);
        selSms.setText(getString(R.string.nosend_message_remind));
        showLoading(getString(R.string.load_data_start));

        // The permission request goes first, and loadCourses runs only after onPermissionsGranted.
        // loadClassList runs straight away, and its result arrives in onClassesLoaded.
        requestPermission(REQUEST_STORAGE);
        ((ChildTaskPresenter) getPresenter()).loadClassList(userId, schoolCode, userType);
    }

    /**
     * Returns the grid to the course layout: one column, full width with wrapped height, the
     * separator hidden, and adapter mode 1.
     */
    private void resetGridLayout() {
        gridview.setNumColumns(1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        gridview.setLayoutParams(params);
        line.setVisibility(View.GONE);
        imageAdapter.notifyDataSetChanged();
        imageAdapter.setMode(1);
    }

    // Request codes: 1 class selection, 4 images, 6 recorded video, 7 local video, 83 courseware or course
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // The picker's names replace the label text even when they are empty.
                // selectedClassNames is only updated when the names are non-empty, so an empty
                // result keeps the previous names for sending.
                if (data != null && resultCode == Activity.RESULT_OK) {
                    String classCodes = data.getStringExtra("classCodes");
                    String classNames = data.getStringExtra("classNames");
                    selectedClassCodes = classCodes;
                    selClass.setText(classNames);
                    if (!StringUtils.isEmpty(classNames)) {
                        selectedClassNames = classNames.replaceAll(",", "|");
                    }
                }
                break;
            case 4:
                if (data != null && resultCode == Activity.RESULT_OK) {
                    ArrayList<ImageItem> medias = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    // An empty or missing selection returns early and leaves the previous
                    // attachments as they were.
                    if (medias == null || medias.size() <= 0) {
                        return;
                    }
                    // Picking images replaces any earlier attachment. Each image path becomes one
                    // tile, so five picked images give five tiles in a three-column grid under
                    // mode 2.
                    taskTypes.clear();
                    selectedImages.clear();
                    selectedImages.addAll(medias);
                    for (ImageItem media : medias) {
                        TaskType taskType = new TaskType();
                        taskType.setImgUrl(media.getPath());
                        taskTypes.add(taskType);
                    }
                    taskMode = 2;
                    gridview.setNumColumns(3);
                    line.setVisibility(View.VISIBLE);
                    imageAdapter.notifyDataSetChanged();

                    imageAdapter.setMode(2);
                }
                break;
            case 6:
                // A recorded clip is only used when both the video path and the thumbnail path are
                // present. Its length defaults to 0 if the extra is missing.
                if (resultCode == Activity.RESULT_OK) {
                    videoPath = data.getStringExtra("record_video_path");
                    String thumbPath = data.getStringExtra("record_video_thumbnail");
                    int timeLength = data.getIntExtra("record_video_length", 0);
                    if (!StringUtils.isEmpty(videoPath) && !StringUtils.isEmpty(thumbPath)) {
                        TaskType taskType = new TaskType();
                        taskType.setVoideUrl(videoPath);
                        taskType.setImgUrl(thumbPath);
                        taskType.setTimeLength(timeLength);
                        taskTypes.clear();
                        selectedImages.clear();
                        taskTypes.add(taskType);
                        taskMode = 3;
                        gridview.setNumColumns(1);
                        line.setVisibility(View.VISIBLE);
                        imageAdapter.notifyDataSetChanged();

                        imageAdapter.setMode(3);
                    }
                }
                break;
            case 7:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<VideoInfo> settings = (ArrayList<VideoInfo>) data.getSerializableExtra("extra.output.select.video");
                    // Only the first video in the returned list is used. It is kept in
                    // selectedVideo so that submitTask can upload it and clearCompressDir can
                    // receive it.
                    if (!StringUtils.isEmpty(settings) && settings.size() > 0) {
                        selectedVideo = settings.get(0);
                        String path = selectedVideo.getPath();
                        String thumbPath = selectedVideo.getThumbPath();
                        TaskType taskType = new TaskType();
                        taskType.setVoideUrl(path);
                        taskType.setImgUrl(thumbPath);
                        taskType.setTimeLength(selectedVideo.getDuration());
                        taskTypes.clear();
                        selectedImages.clear();
                        taskTypes.add(taskType);
                        taskMode = 3;
                        gridview.setNumColumns(1);
                        line.setVisibility(View.VISIBLE);
                        imageAdapter.notifyDataSetChanged();

                        imageAdapter.setMode(3);
                    }
                }
                break;
            case 83:
                if (resultCode == Activity.RESULT_OK) {
                    List<Courseware> coursewares = (List<Courseware>) data.getSerializableExtra("wareList");
                    if (coursewares != null && coursewares.size() > 0) {
                        // A courseware selection replaces the earlier tiles and the earlier
                        // coursewares. Each courseware becomes one tile with its picture and title
                        // in a two-column grid under mode 4.
                        taskTypes.clear();
                        selectedCoursewares.clear();
                        selectedCoursewares.addAll(coursewares);
                        for (Courseware courseware : coursewares) {
                            TaskType taskType = new TaskType();
                            taskType.setImgUrl(courseware.getPics());
                            taskType.setName(courseware.getTitle());
                            taskTypes.add(taskType);
                        }
                        taskMode = 4;
                        gridview.setNumColumns(2);
                        line.setVisibility(View.VISIBLE);
                        imageAdapter.notifyDataSetChanged();

                        imageAdapter.setMode(4);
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
                        imageAdapter.notifyDataSetChanged();
                        imageAdapter.setCourseInfo(courseInfo);
                        imageAdapter.setMode(1);
                    }
                }
                break;
        }
    }

    @Override
    public boolean validateInput() {
        // The checks run in order and stop at the first failure, so only one toast shows. The
        // class check reads the label text rather than selectedClassCodes.
        boolean flag = false;
        taskText = content.getEditableText().toString().trim();
        if (StringUtils.isEmpty(taskText)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.online_content_not_empty));
        } else if (StringUtils.isEmpty(selClass.getText().toString().trim())) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.online_class_not_empty));
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onSendSuccess() {
        showToast(getString(R.string.send_data_success), true);
        // Event code 17 is posted with true so that other subscribers can react to the new task.
        // The compress directory is only cleared in image and video modes, because those are the
        // modes that went through upload.
        RxBus.getInstance().postWithCode(17, true);
        if (taskMode == 2 || taskMode == 3) {
            AppUtil.clearCompressDir(mAppContext, selectedVideo);
        }
        finish();
        // The list page's query string is built from the account's own user, type, school and
        // class code, not from the classes the task was sent to.
        YouErChildTaskHtmlAct.start(this, false, "2", "http://school.example/Home/List"
                + "?UserId=" + userId + "&UserType=" + userType + "&SchoolCode=" + schoolCode + "&ClassCode=" + classCode, getString(R.string.online_child_task));
    }

    @Override
    public void onCoursesLoaded(List<Course> courses, String pendingText) {
        // The first CourseInfo of the first course becomes the default course attachment, with its
        // picture as the single tile. If either list is empty, the current attachment is kept.
        if (!StringUtils.isEmpty(courses)) {
            List<CourseInfo> courseInfos = courses.get(0).getKechengList();
            if (!StringUtils.isEmpty(courseInfos)) {
                taskTypes.clear();
                courseInfo = courseInfos.get(0);
                TaskType taskType = new TaskType();
                taskType.setImgUrl(courseInfos.get(0).getPics());
                taskTypes.add(taskType);
                imageAdapter.notifyDataSetChanged();
                imageAdapter.setCourseInfo(courseInfo);
            }
        }
        // A non-empty pendingText is stored and storage permission is requested again. When that
        // permission is granted, reloadCourses runs with the stored text and then clears it, so
        // each text triggers one reload.
        if (!StringUtils.isEmpty(pendingText)) {
            this.pendingText = pendingText;
            requestPermission(REQUEST_STORAGE);
        }
    }

    @Override
    public void onClassesLoaded(List<GrowPathSelectClass> classList) {
        // The first loaded class becomes the default target. If no classes come back, the
        // account's own class code and name are used instead.
        if (classList != null && classList.size() > 0) {
            selectedClassCodes = classList.get(0).getCode();
            selectedClassNames = classList.get(0).getName();
        } else {
            selectedClassCodes = AccountCache.getClassCode(mAppContext);
            selectedClassNames = AccountCache.getClassName(mAppContext);
        }
        selClass.setText(selectedClassNames);
    }

    @Override
    public void onImagesUploaded(List<String> list) {
        // The URLs are joined with "|", so ["a","b"] becomes "a|b". A null or empty list sends
        // nothing, which leaves the task unsent.
        if (list != null && list.size() > 0) {
            imageUrls = StringUtils.join(list, "|");
            AppUtil.clearCompressDir(mAppContext, selectedVideo);
            ((ChildTaskPresenter) getPresenter()).sendTask(selectedClassCodes, selectedClassNames, userId, schoolCode, taskText, userName, taskMode, imageUrls, courseInfo, taskTypes, selectedCoursewares, selSms.isChecked() ? "1" : "0");
        }
    }

    /**
     * injectDependencies calls this, and it caches the account values before the presenter is
     * built. userLevel and accountId use the same cache getters as userType and userId.
     */
    public ChildTaskPresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        userName = AccountCache.getTrueName(mAppContext);
        userType = AccountCache.getUserType(mAppContext);
        classCode = AccountCache.getClassCode(mAppContext);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        userLevel = AccountCache.getUserType(mAppContext);
        accountId = AccountCache.getUserId(mAppContext);
        return new ChildTaskPresenter(this, mAppContext);
    }

    @Override
    public void submitTask() {
        // In image or video mode the files are uploaded first, and the send continues in
        // onImagesUploaded once the URLs come back.
        if (taskMode == 2 || taskMode == 3) {
            String fileUrl = null;
            // The loop keeps only the last tile's video URL. Video mode always holds exactly one
            // tile, so that tile's URL is the one passed.
            for (TaskType taskType : taskTypes) {
                fileUrl = taskType.getVoideUrl();
            }
            ((ChildTaskPresenter) getPresenter()).uploadFiles(selectedImages, fileUrl, null, schoolCode, userId, userLevel, accountId, selectedVideo);
        } else {
            ((ChildTaskPresenter) getPresenter()).sendTask(selectedClassCodes, selectedClassNames, userId, schoolCode, taskText, userName, taskMode, imageUrls, courseInfo, taskTypes, selectedCoursewares, selSms.isChecked() ? "1" : "0");
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void showExitDialog() {
        // The keyboard is hidden before the bottom dialog opens.
        AppUtils.hideSoftInput(this, content);

        View contentView = DialogView.newInstance().getContentView(this, getString(R.string.cancel_edit), false);
        View headView = DialogView.newInstance().getHeaderView(this, false, getString(R.string.common_tip_text), false, -1);
        View footView = DialogView.newInstance().getFooterView(this, false, false, getString(R.string.common_cancel_text),
                getString(R.string.common_sure_text), "");
        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setHeadView(headView)
                .setFooterView(footView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        switch (v.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                // Confirming the exit discards the draft. In image and video modes
                                // it also clears the compress directory before the screen
                                // finishes, and every other button only dismisses the dialog.
                                if (taskMode == 2 || taskMode == 3) {
                                    AppUtil.clearCompressDir(mAppContext, selectedVideo);
                                }
                                dialog.dismiss();
                                finish();
                                break;
                            case R.id.neutral_btn:
                                dialog.dismiss();
                                break;
                            default:
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .setOutCancel(true)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .show(getSupportFragmentManager());
    }

    private void requestPermission(int requestCode) {
        // Each code is mapped to its explanation string and to the permission set it needs. The
        // picking, recording or loading work itself starts only in onPermissionsGranted.
        switch (requestCode) {
            case REQUEST_CAMERA:
                ensurePermissions(getString(R.string.permission_app_camera),
                        REQUEST_CAMERA, CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE);
                break;
            case REQUEST_PHOTO:
                ensurePermissions(getString(R.string.permission_app_photo),
                        REQUEST_PHOTO, CommonConst.PERMISSION_CAMERA_STORAGE);
                break;
            case REQUEST_LOCAL_VIDEO:
                ensurePermissions(getString(R.string.permission_app_local_video),
                        REQUEST_LOCAL_VIDEO, CommonConst.PERMISSION_STORAGE);
                break;
            case REQUEST_STORAGE:
                ensurePermissions(getString(R.string.permission_app_storage),
                        REQUEST_STORAGE, CommonConst.PERMISSION_STORAGE);
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == REQUEST_PHOTO) {
            // Work continues only when every permission in the requested set was granted. The size
            // comparison makes a partial grant do nothing.
            if (perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {
                Intent intent = new Intent(this, SSTImageSelectorAct.class);
                intent.putExtra("show_camera", true);
                // The picker allows up to nine images and gets the current selection so it can
                // show it again. Its result returns under request code 4.
                intent.putExtra("max_select_count", 9);
                intent.putExtra("select_count_mode", 1);
                intent.putExtra("edit_image", true);
                intent.putExtra("extra.imageRootDir", "medias/image/");
                intent.putExtra("edit_show_clip", false);
                intent.putExtra("extra_enable_compress", false);
                intent.putExtra("select_show_original", false);
                intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
                if (!StringUtils.isEmpty(selectedImages)) {
                    intent.putExtra("default_list2", (ArrayList<ImageItem>) selectedImages);
                }
                startActivityForResult(intent, 4);
            }
        } else if (requestCode == REQUEST_CAMERA) {
            if (perms.size() == CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE.length) {
                AppUtil.startShortVideoRecorder(this, 6);
            }
        } else if (requestCode == REQUEST_LOCAL_VIDEO) {
            if (perms.size() == CommonConst.PERMISSION_STORAGE.length) {
                // The video selector opens on the app's video directory with a duration range of 0
                // to 60000 ms, which is 60 seconds. Its result returns under request code 7.
                AppUtil.startVideoSelector(this, 7, com.elbevik.app.sst.common.AppConfig.getDirPath(this.mAppContext, "medias/video/"),
                        0L, 60000L, false, false);
            }
        } else if (requestCode == REQUEST_STORAGE) {
            if (perms.size() == CommonConst.PERMISSION_STORAGE.length) {
                // A stored pendingText means this grant follows onCoursesLoaded, so the courses
                // are reloaded with that text, which is then cleared. Otherwise this is the first
                // course load from processLogic.
                if (!StringUtils.isEmpty(pendingText)) {
                    ((ChildTaskPresenter) getPresenter()).reloadCourses(classCode, userId, month, pendingText);
                    pendingText = "";
                } else {
                    ((ChildTaskPresenter) getPresenter()).loadCourses(classCode, userId, month);
                }
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial asks again straight away unless some permission was permanently denied. Without
        // that check, a permanent denial would cause a request loop.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestPermission(requestCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        selectedImages.clear();
        taskTypes.clear();
        selectedCoursewares.clear();
    }


    private void showSourceDialog() {
        // The order of items.add sets the dialog positions used in onItemClick. 0 is photos, 1 is
        // recording a video, 2 is course or courseware, and 3 is a local video.
        List<DialogItemInfo> items = new ArrayList<>();
        DialogItemInfo photo = new DialogItemInfo(0, SendPopItem.OLD_PHOTO.getName(), SendPopItem.OLD_PHOTO.getValue(), 0);
        DialogItemInfo camera = new DialogItemInfo(0, SendPopItem.OLD_VIDEO.getName(), SendPopItem.OLD_VIDEO.getValue(), 0);
        DialogItemInfo course = new DialogItemInfo(0, SendPopItem.COURSE.getName(), SendPopItem.COURSE.getValue(), 0);
        DialogItemInfo localVideo = new DialogItemInfo(0, SendPopItem.LOCALVIDEO.getName(), SendPopItem.LOCALVIDEO.getValue(), 0);
        items.add(photo);
        items.add(camera);
        items.add(course);
        items.add(localVideo);

        CommonFragmentDialog.newInstance()
                .setHeadView(R.layout.dialog_header_seleteclass)
                .setIsGrideHolder(true)
                .setData(items)
                .setNumColumns(items.size())
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object obj, BaseFragmentDialog dialog) {
                        switch (position) {
                            case 0:
                                requestPermission(REQUEST_PHOTO);
                                dialog.dismiss();
                                break;
                            case 1:
                                requestPermission(REQUEST_CAMERA);
                                dialog.dismiss();
                                break;
                            case 2:
                                // The courseware screen receives the current course id, or "" when
                                // there is none, along with the tile count and the coursewares
                                // already chosen. Its result returns under request code 83.
                                YouErCoursewareAct.start(YouErSendChildTaskAct.this, imageAdapter.getCourseInfo() == null ? "" : imageAdapter.getCourseInfo().getId(), taskTypes.size(), true, selectedCoursewares);
                                dialog.dismiss();
                                break;
                            case 3:
                                requestPermission(REQUEST_LOCAL_VIDEO);
                                dialog.dismiss();
                                break;
                            default:
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        switch (v.getId()) {
                            case R.id.iv_class_back:
                                dialog.dismiss();
                                break;
                            default:
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .setGravity(Gravity.TOP)
                .setOutCancel(true)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .show(getSupportFragmentManager());
    }
}
