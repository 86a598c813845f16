/*
 * Drives the child-task publish screen by turning view requests into OnlineLearningApi or
 * AppApiCenter calls and handing the parsed results back through ChildTaskView callbacks. A
 * typical order is loadClassList and loadCourses to fill the form, then uploadFiles to get server
 * addresses for the media, then sendTask with those addresses joined. Every asynchronous callback
 * checks getView() before touching the view. The shared Listener base hides the loading indicator
 * on any request error.
 */
package com.elbevik.app.sst.module.childclassroom.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.android.common.listener.OnSyncFileListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.manager.api.AppApiCenter;
import com.elbevik.app.sst.model.learningonline.TaskType;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;
import com.elbevik.app.sst.module.childclassroom.model.Course;
import com.elbevik.app.sst.module.childclassroom.model.CourseInfo;
import com.elbevik.app.sst.module.childclassroom.model.Courseware;
import com.elbevik.app.sst.module.onlinelearning.manager.OnlineLearningApi;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Requests of the child-task publish screen through OnlineLearningApi: SchoolClassList for the
 * default class, GetXQCourseList for the month's course, the upload of the pictures or video, then
 * AddUpdateUserXQCourse and, when the SMS reminder is on, FAUserSmsTX.
 */
public class ChildTaskPresenter extends BaseListPresenter<ChildTaskContract.ChildTaskView> {

    /**
     * Kept as a field because uploads go through it directly, while the same instance also backs
     * api for the other requests.
     */
    private final AppApiCenter apiCenter;
    private final OnlineLearningApi api;

    public ChildTaskPresenter(ChildTaskContract.ChildTaskView view, Context context) {
        super(view);
        apiCenter = new AppApiCenter(context);
        api = new OnlineLearningApi(apiCenter);
    }

    @Override
    public void createView() {
    }

    /**
     * Fetches the user's default class. A null answer is passed on as a null list rather than an
     * empty one, so the view must accept null.
     */
    public void loadClassList(String userId, String schoolCode, int userType) {
        api.getDefaultClass(userId, schoolCode, userType, new Listener() {
            @Override
            public void onSyncSuccess(int requestType, String content) {
                if (getView() == null) return;
                getView().onClassesLoaded(content == null ? null : JSON.parseArray(content, GrowPathSelectClass.class));
            }
        });
    }

    public void loadCourses(String classCode, String userId, int month) {
        // The month alone selects the request. Loading is hidden before the view receives the
        // courses, and no pending text is passed.
        api.getCourseTheme(month, new Listener() {
            @Override
            public void onSyncSuccess(int requestType, String content) {
                if (getView() == null) return;
                getView().hideLoading();
                getView().onCoursesLoaded(content == null ? null : JSON.parseArray(content, Course.class), null);
            }
        });
    }

    /** Shows the month's courses from a course list the screen already holds (GetXQCourseList's answer). */
    public void reloadCourses(String classCode, String userId, int month, String courseJson) {
        // Runs synchronously with no request and no loading indicator. courseJson must be a JSON
        // array of Course objects.
        getView().onCoursesLoaded(JSON.parseArray(courseJson, Course.class), null);
    }

    /** Uploads the chosen pictures, or the video; the server's addresses go to onImagesUploaded. */
    public void uploadFiles(List<ImageItem> images, String videoPath, String audioPath, String schoolCode, String userId,
                            int userLevel, String accountId, VideoInfo video) {
        // A null image list leaves paths empty, so a video-only upload still goes ahead with no
        // picture paths.
        List<String> paths = new ArrayList<>();
        if (images != null) {
            for (ImageItem image : images) {
                paths.add(image.getPath());
            }
        }
        getView().showLoading("");
        apiCenter.upload(UploadType.FILE, paths, audioPath, videoPath, schoolCode, userId, new OnSyncFileListener<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (getView() == null) return;
                getView().hideLoading();
                // The addresses come back in the response's Value field as a JSON string array. An
                // empty Value reaches the view as null, not as an empty list.
                String value = JSONObject.parseObject(responseInfo.result).getString("Value");
                getView().onImagesUploaded(StringUtils.isEmpty(value) ? null : JSON.parseArray(value, String.class));
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                if (getView() == null) return;
                getView().hideLoading();
                // The failure message from the HTTP layer is shown to the user as it is.
                getView().showToast(msg);
            }
        });
    }

    /**
     * urls are the uploaded addresses joined by "|"; the api drops the separator it expects after
     * the last one, so one is added here. sms "1" sends the SMS reminder after the task.
     */
    public void sendTask(final String classCodes, String classNames, final String userId, final String schoolCode,
                         final String text, final String userName, int taskMode, String urls, CourseInfo courseInfo,
                         List<TaskType> taskTypes, List<Courseware> coursewares, final String sms) {
        getView().showLoading("");
        // For example, urls "a|b" is sent as "a|b|", while null or empty urls are sent unchanged.
        api.sendChildTask(classCodes, classNames, userId, schoolCode, text, userName, taskMode,
                StringUtils.isEmpty(urls) ? urls : urls + "|", courseInfo, taskTypes, coursewares, new Listener() {
                    @Override
                    public void onSyncSuccess(int requestType, String content) {
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                        // The SMS request starts only after the task is saved, but onSendSuccess
                        // below does not wait for it. Its success does nothing, and its failure
                        // only hides loading through Listener.
                        if ("1".equals(sms)) {
                            api.sendSms(userId, schoolCode, classCodes, text, userName, new Listener() {
                                @Override
                                public void onSyncSuccess(int requestType, String content) {
                                }
                            });
                        }
                        if (getView() != null) {
                            getView().onSendSuccess();
                        }
                    }
                });
    }

    /** Deletes the video the screen recorded once it is taken off the task. */
    public void deleteVideo(String videoPath) {
        // File.delete returns false when the file is missing or cannot be removed, and nothing
        // else happens in that case.
        new File(videoPath).delete();
    }

    /**
     * Base for this presenter's requests, where subclasses supply only onSyncSuccess. Start is
     * ignored, and any error only hides the loading indicator, so no error message reaches the
     * view. It is an inner class so that it can reach getView.
     */
    private abstract class Listener extends OnSyncListener {
        @Override
        public void onSyncStart(int requestType) {
        }

        @Override
        public void onSyncError(int requestType) {
            if (getView() != null) {
                getView().hideLoading();
            }
        }
    }
}
