/*
 * Builds fastjson request bodies for course lists, class lists, course content, parent-child tasks
 * and SMS notices, and hands each one to AppApiCenter.request with a method name and the caller's
 * OnSyncListener, through which any result arrives. Most methods take user, school and class
 * values as arguments. sendChildTaskOptions instead reads them from AccountCache and chooses one
 * of four requests by type. getDefaultCourse and getCourseTheme send the same request and differ
 * only in where the month comes from.
 */
package com.elbevik.app.sst.module.onlinelearning.manager;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.base.BaseAppApi;
import com.elbevik.app.sst.manager.api.AppApiCenter;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.childclassroom.model.CourseInfo;
import com.elbevik.app.sst.module.childclassroom.model.Courseware;
import com.elbevik.app.sst.model.learningonline.TaskType;

import java.util.ArrayList;
import java.util.List;

public class OnlineLearningApi extends BaseAppApi {

    public OnlineLearningApi(AppApiCenter apiCenter) {
        super(apiCenter);
    }


    /**
     * The month comes from AppUtil.getMonth instead of the caller, unlike getCourseTheme.
     */
    public void getDefaultCourse(OnSyncListener mCallBack) {
        JSONObject pObject = new JSONObject();
        pObject.put("month", AppUtil.getMonth());
        apiCenter.request("GetXQCourseList", pObject, mCallBack);
    }

    public void getDefaultClass(String userId, String schoolId, int userType, OnSyncListener mCallBack) {
        JSONObject pObject = new JSONObject();
        pObject.put("Usercode", userId);
        pObject.put("School", schoolId);
        pObject.put("Usertype", userType);
        apiCenter.request("SchoolClassList", pObject, mCallBack);
    }

    /**
     * Sends the search key, page size and current page under the keys Key, Ps and P.
     */
    public void getCourseContent(String key, int pageSize, int currentPage, OnSyncListener mCallBack) {
        JSONObject pObject = new JSONObject();
        pObject.put("Key", key);
        pObject.put("Ps", pageSize);
        pObject.put("P", currentPage);
        apiCenter.request("GetXQXueQuLeYuanList", pObject, mCallBack);
    }

    public void getCourseTheme(int month, OnSyncListener mCallBack) {
        JSONObject pObject = new JSONObject();
        pObject.put("month", month);
        apiCenter.request("GetXQCourseList", pObject, mCallBack);
    }

    /**
     * The title is always sent empty. An attachment field is added only when taskList is
     * non-empty, and taskType picks it: 1 wraps the single courseInfo in a one-element courselist;
     * 2 and 3 send imgOrViodeStr minus its last character as photourls or videourls, for example
     * "u1,u2," becomes "u1,u2"; 4 sends selectedList as kejianlist. Any other taskType adds
     * nothing. For types 2 and 3, imgOrViodeStr must hold at least one character, since
     * substring(0, -1) throws on an empty string.
     */
    public void sendChildTask(String classCode, String className, String userId, String schoolId, String contentStr, String userName,
                              int taskType, String imgOrViodeStr, CourseInfo courseInfo, List<TaskType> taskList, List<Courseware> selectedList, OnSyncListener mCallBack) {
        JSONObject pObject = new JSONObject();
        pObject.put("classcode", classCode);
        pObject.put("classname", className);
        pObject.put("usercode", userId);
        pObject.put("school", schoolId);
        pObject.put("title", "");
        pObject.put("content", contentStr);
        pObject.put("truename", userName);
        if (taskList.size() > 0) {
            switch (taskType) {
                case 1:
                    List<CourseInfo> courseList = new ArrayList<>();
                    courseList.add(courseInfo);
                    pObject.put("courselist", JSONArray.toJSON(courseList));
                    break;
                case 2:
                    pObject.put("photourls", imgOrViodeStr.substring(0, imgOrViodeStr.length() - 1));
                    break;
                case 3:
                    pObject.put("videourls", imgOrViodeStr.substring(0, imgOrViodeStr.length() - 1));
                    break;
                case 4:
                    pObject.put("kejianlist", JSONArray.toJSON(selectedList));
                    break;
            }
        }
        apiCenter.request("AddUpdateUserXQCourse", pObject, mCallBack);
    }

    /**
     * The class code goes out as usercodelist, and usertype is fixed to "2". The desc text is
     * built from the teacher name plus the trimmed content.
     */
    public void sendSms(String userId, String schoolId, String classCode, String contentStr, String userName, OnSyncListener mCallBack) {
        JSONObject pObject = new JSONObject();
        pObject.put("uid", userId);
        pObject.put("school", schoolId);
        pObject.put("usercodelist", classCode);
        pObject.put("usertype", "2");
        contentStr = contentStr.trim();
        // Content of up to 20 characters after trimming is included whole. Longer content keeps
        // its first 20 characters followed by "...,"; for example, a 25-character text loses its
        // last 5.
        if (contentStr.length() <= 20) {
            pObject.put("desc", userName + "老师在师生通上发布了新的亲子任务:" + contentStr);
        } else {
            pObject.put("desc", userName + "老师在师生通上发布了新的亲子任务:" + contentStr.substring(0, 20) + "...,");
        }
        apiCenter.request("FAUserSmsTX", pObject, mCallBack);
    }

    public void sendChildTaskOptions(int type, SharedPreferences mSharedPreferences, String contentStr, int taskType,
                                     String imgOrViodeStr, CourseInfo courseInfo, List<TaskType> taskList, List<Courseware> selectedList, OnSyncListener mCallBack) {
        // type 1 to 4 issues the same request as getDefaultCourse, getDefaultClass, sendChildTask
        // or sendSms respectively. Here the user, school and class come from the account store
        // (AccountCache, which reads no context). Any other type sends no request.
        if (type == 1) {
            JSONObject pObject = new JSONObject();
            pObject.put("month", AppUtil.getMonth());
            apiCenter.request("GetXQCourseList", pObject, mCallBack);
        } else if (type == 2) {
            JSONObject pObject = new JSONObject();
            pObject.put("Usercode", AccountCache.getUserId(null));
            pObject.put("School", AccountCache.getSchoolCode(null));
            pObject.put("Usertype", AccountCache.getUserType(null));
            apiCenter.request("SchoolClassList", pObject, mCallBack);
        } else if (type == 3) {
            JSONObject pObject = new JSONObject();
            pObject.put("classcode", AccountCache.getClassCode(null));
            pObject.put("classname", AccountCache.getClassName(null));
            pObject.put("usercode", AccountCache.getUserId(null));
            pObject.put("school", AccountCache.getSchoolCode(null));
            pObject.put("title", "");
            pObject.put("content", contentStr);
            pObject.put("truename", AccountCache.getTrueName(null));
            // Uses the same taskList and taskType rules as sendChildTask, including the
            // one-character minimum for imgOrViodeStr with types 2 and 3.
            if (taskList.size() > 0) {
                switch (taskType) {
                    case 1:
                        List<CourseInfo> courseList = new ArrayList<>();
                        courseList.add(courseInfo);
                        pObject.put("courselist", JSONArray.toJSON(courseList));
                        break;
                    case 2:
                        pObject.put("photourls", imgOrViodeStr.substring(0, imgOrViodeStr.length() - 1));
                        break;
                    case 3:
                        pObject.put("videourls", imgOrViodeStr.substring(0, imgOrViodeStr.length() - 1));
                        break;
                    case 4:
                        pObject.put("kejianlist", JSONArray.toJSON(selectedList));
                        break;
                }
            }
            // The request name and body layout match sendChildTask, so server-side changes must be
            // applied to both places.
            apiCenter.request("AddUpdateUserXQCourse", pObject, mCallBack);
        } else if (type == 4) {
            JSONObject pObject = new JSONObject();
            pObject.put("uid", AccountCache.getUserId(null));
            pObject.put("school", AccountCache.getSchoolCode(null));
            // As in sendSms, the class code is sent as usercodelist.
            pObject.put("usercodelist", AccountCache.getClassCode(null));
            pObject.put("usertype", "2");
            contentStr = contentStr.trim();
            if (contentStr.length() <= 20) {
                // Unlike type 3, which reads the true name, the SMS text here starts with the
                // cached login name.
                pObject.put("desc", AccountCache.getLoginName(null) + "老师在师生通上发布了新的亲子任务:" + contentStr);
            } else {
                pObject.put("desc", AccountCache.getLoginName(null) + "老师在师生通上发布了新的亲子任务:" + contentStr.substring(0, 20) + "...,");
            }
            apiCenter.request("FAUserSmsTX", pObject, mCallBack);
        }

    }
}
