/*
 * Builds the request parameters for a remote service's named operations and sends them. The
 * operations cover growth timeline entries (detail, lists, add, update, remove), push messages,
 * zone background images and class excellent works. Each public method fills a fresh fastjson
 * JSONObject and passes it, with an operation name and a Gson TypeToken for the expected
 * ApiResponse shape, to the inherited request along with the caller's callback. The class keeps no
 * fields, so its methods share no state and need no call order. The one exception is
 * loadZoneBackground, which runs syncRequest inside an AsyncTask and reconciles the returned
 * background URL with a copy cached in AppPrefs. It then reports the result to a listener.
 */
package com.elbevik.app.sst.trends.api;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.listener.ItemSelectListener;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.trends.config.enums.SpaceLevel;
import com.elbevik.app.sst.trends.model.GrowPathInterfaceExtra;
import com.elbevik.app.sst.trends.model.GrowPathMessage;
import com.elbevik.app.sst.trends.model.TeacherClassStatistics;
import com.elbevik.app.sst.trends.model.TimeLineItem;
import com.elbevik.app.sst.trends.model.UserPushMessage;
import com.elbevik.app.sst.trends.model.Zone;

import java.util.List;

/**
 * Every method except loadZoneBackground ends by handing its schoolCode argument, an operation
 * name, the parameter object, a TypeToken and the callback to the inherited request. The
 * TypeToken's generic type must match the callback's type argument so the response can be parsed
 * into it.
 */
public class TrendsApi extends ApiRequestHelper {

    @Deprecated
    public void getGrowingDetail(String schoolCode, String growingId, String loginUser,
                                 RequestCallback<ApiResponse<TimeLineItem>> callback) {
        // Commentcount is fixed at 0 here, whereas getGrowingDetailV2 lets the caller choose it.
        JSONObject param = new JSONObject();
        param.put("id", growingId);
        param.put("Loginuser", loginUser);
        param.put("Commentcount", 0);

        request(schoolCode, "GetGrowingDetail", param, new TypeToken<ApiResponse<TimeLineItem>>() {
        }, callback);
    }

    /**
     * 成长轨迹详情
     *
     * @param banzhurenOldClassCode 老班级码
     */
    public void getGrowingDetailV2(String schoolCode, String growingId, String from, String loginUser,
                                   String banzhurenOldClassCode, boolean isBanzhuren, int Commentcount, int loginUserAccountType, String loginStudentUserId,
                                   RequestCallback<ApiResponse<TimeLineItem>> callback) {
        JSONObject param = new JSONObject();
        param.put("id", growingId);
        // An empty from leaves the key out of the request entirely instead of sending it blank.
        if (!StringUtils.isEmpty(from)) {
            param.put("from", from);
        }
        param.put("Loginuser", loginUser);
        param.put("Commentcount", Commentcount);
        param.put("loginUserAccountType", loginUserAccountType);
        param.put("loginStudentUserId", loginStudentUserId);
        // Booleans are sent as 1 or 0 rather than true or false, the same convention the list
        // methods use for isbanzhuren.
        param.put("isbanzhuren", isBanzhuren ? 1 : 0);
        // Unlike the list methods, the old class code is sent here even when isBanzhuren is false.
        param.put("banzhurenoldclasscode", banzhurenOldClassCode);
        request(schoolCode, "GetGrowingDetailV2", param, new TypeToken<ApiResponse<TimeLineItem>>() {
        }, callback);
    }

    public void getUserPushMessage(String schoolCode, String userCode, String school,
                                   RequestCallback<ApiResponse<UserPushMessage>> callback) {
        // The keys in this class are sent exactly as written, and their capitalisation varies
        // between methods (school, School, schoolCode). Each spelling must be kept as it is.
        JSONObject param = new JSONObject();
        param.put("school", school);
        param.put("usercode", userCode);

        request(schoolCode, "GetUserPushMessage", param, new TypeToken<ApiResponse<UserPushMessage>>() {
        }, callback);
    }

    public void getUserPushMessageV2(String schoolCode, String userCode, String school,
                                     String schoolType, int userAccountType, String studentUserId,
                                     RequestCallback<ApiResponse<UserPushMessage>> callback) {
        JSONObject param = new JSONObject();
        param.put("schoolType", schoolType);
        param.put("userAccountType", userAccountType);
        param.put("studentUserId", studentUserId);
        param.put("school", school);
        param.put("usercode", userCode);

        // Uses the same GetUserPushMessage operation as getUserPushMessage. The three extra
        // account fields are the only difference between the two requests.
        request(schoolCode, "GetUserPushMessage", param, new TypeToken<ApiResponse<UserPushMessage>>() {
        }, callback);
    }

    public void getTeacherClassStatistics(String schoolCode, String classCode, String oldClassCode,
                                          String school, RequestCallback<ApiResponse<TeacherClassStatistics>> callback) {
        JSONObject param = new JSONObject();
        // Capitalised keys here (School, ClassCode, OldClassCode), unlike the lowercase school
        // used by the push message calls.
        param.put("School", school);
        param.put("ClassCode", classCode);
        param.put("OldClassCode", oldClassCode);
        request(schoolCode, "GetTeacherClassStatistics", param,
                new TypeToken<ApiResponse<TeacherClassStatistics>>() {
                }, callback);
    }

    @Deprecated
    public void getGrowingListForSchool(String schoolCode, String loginUser, String school,
                                        int pageIndex, RequestCallback<ApiResponse<PageInfo<TimeLineItem>>> callback) {
        JSONObject param = new JSONObject();
        param.put("school", school);
        param.put("Loginuser", loginUser);
        // Only pageIndex varies. Comments and praise flags are always 1, the category is
        // ContentType.ALL, up to 50 comments are requested and pages hold 20 items.
        param.put("Iscomment", 1);
        param.put("Ispraised", 1);
        param.put("Category", ContentType.ALL.getValue());
        param.put("Commentcount", 50);
        param.put("Pagesize", 20);
        param.put("Pageindex", pageIndex);

        request(schoolCode, "GetGrowingListForSchool", param,
                new TypeToken<ApiResponse<PageInfo<TimeLineItem>>>() {
                }, callback);
    }

    /**
     * 获取成长轨迹列表
     *
     * @param banzhurenOldClassCode 老班级码
     */
    public void getGrowingListForSchoolV2(String schoolCode, String loginUser, String school,
                                          int pageIndex, boolean isBanzhuren, String banzhurenOldClassCode, String schoolType, int loginUserAccountType, String loginFamilyStudentUserId,
                                          RequestCallback<ApiResponse<PageInfo<TimeLineItem>>> callback) {
        JSONObject param = new JSONObject();
        param.put("schoolType", schoolType);
        param.put("loginUserAccountType", loginUserAccountType);
        param.put("loginFamilyStudentUserId", loginFamilyStudentUserId);
        // isbanzhuren is always sent, but the old class code only when it is true. For example,
        // isBanzhuren false sends isbanzhuren 0 and no banzhurenoldclasscode key at all.
        param.put("isbanzhuren", isBanzhuren ? 1 : 0);
        if (isBanzhuren) {
            param.put("banzhurenoldclasscode", banzhurenOldClassCode);
        }
        param.put("school", school);
        param.put("Loginuser", loginUser);
        param.put("Iscomment", 1);
        param.put("Ispraised", 1);
        param.put("Category", ContentType.ALL.getValue());
        param.put("Commentcount", 50);
        param.put("Pagesize", 20);
        param.put("Pageindex", pageIndex);
        // from is fixed at 2 here, 1 in getGrowingListV2 and 0 in the two family list methods.
        // That constant is the only place these calls differ in that key.
        param.put("from", 2);

        request(schoolCode, "GetGrowingListForSchoolV2", param,
                new TypeToken<ApiResponse<PageInfo<TimeLineItem>>>() {
                }, callback);
    }

    /**
     * 成长轨迹
     */
    @Deprecated
    public void getGrowingList(String schoolCode, String loginUser, String classCode, int pageIndex,
                               RequestCallback<ApiResponse<PageInfo<TimeLineItem>>> callback) {
        JSONObject param = new JSONObject();
        // Classcode is set and Userid is blank here. getGrowingListByUser does the reverse against
        // the same GetGrowingList operation, so which of the two is filled decides the kind of
        // list requested.
        param.put("Userid", "");
        param.put("Classcode", classCode);
        param.put("Loginuser", loginUser);
        param.put("Iscomment", 1);
        param.put("Ispraised", 1);
        param.put("Category", ContentType.ALL.getValue());
        param.put("Commentcount", 50);
        param.put("Pagesize", 20);
        param.put("Pageindex", pageIndex);

        request(schoolCode, "GetGrowingList", param, new TypeToken<ApiResponse<PageInfo<TimeLineItem>>>() {
        }, callback);
    }

    /**
     * 获取成长轨迹列表
     *
     * @param banzhurenOldClassCode 老班级码
     */
    public void getGrowingListV2(String schoolCode, String loginUser, String classCode,
                                 int pageIndex, boolean isBanzhuren, String banzhurenOldClassCode, String schoolType, int loginUserAccountType, String loginFamilyStudentUserId,
                                 RequestCallback<ApiResponse<PageInfo<TimeLineItem>>> callback) {
        JSONObject param = new JSONObject();
        param.put("schoolType", schoolType);
        param.put("loginUserAccountType", loginUserAccountType);
        param.put("loginFamilyStudentUserId", loginFamilyStudentUserId);
        param.put("isbanzhuren", isBanzhuren ? 1 : 0);
        // Same rule as the school list: the old class code key appears only when isBanzhuren is
        // true.
        if (isBanzhuren) {
            param.put("banzhurenoldclasscode", banzhurenOldClassCode);
        }
        param.put("Userid", "");
        param.put("Classcode", classCode);
        param.put("Loginuser", loginUser);
        param.put("Iscomment", 1);
        param.put("Ispraised", 1);
        param.put("Category", ContentType.ALL.getValue());
        param.put("Commentcount", 50);
        param.put("Pagesize", 20);
        param.put("Pageindex", pageIndex);
        // from 1 marks this caller apart from the family calls, which send 0 to the same
        // GetGrowingListV2 operation.
        param.put("from", 1);

        request(schoolCode, "GetGrowingListV2", param, new TypeToken<ApiResponse<PageInfo<TimeLineItem>>>() {
        }, callback);
    }

    /**
     * 个人成长册
     */
    @Deprecated
    public void getGrowingListByUser(String schoolCode, String userCode, String loginUser,
                                     int pageIndex, RequestCallback<ApiResponse<PageInfo<TimeLineItem>>> callback) {
        JSONObject param = new JSONObject();
        param.put("Userid", userCode);
        param.put("Iscomment", 1);
        param.put("Ispraised", 1);
        param.put("Category", ContentType.ALL.getValue());
        // Classcode is sent blank and Userid carries the user, the mirror image of
        // getGrowingList's parameters.
        param.put("Classcode", "");
        param.put("Loginuser", loginUser);
        param.put("Commentcount", 50);
        param.put("Pagesize", 20);
        param.put("Pageindex", pageIndex);
        request(schoolCode, "GetGrowingList", param, new TypeToken<ApiResponse<PageInfo<TimeLineItem>>>() {
        }, callback);
    }

    /**
     * 家庭版 获取成长轨迹
     */
    public void getFamilyGrowingListV2(String schoolCode, String userCode, String classCode, String banzhurenOldClassCode,
                                       int pageIndex, String schoolType, int userAccountType, String familyStudentUserId,
                                       String loginUser, int loginUserAccountType, String loginFamilyStudentUserId, boolean isBanzhuren,
                                       RequestCallback<ApiResponse<PageInfo<TimeLineItem>>> callback) {
        // Carries two sets of account fields: userAccountType and familyStudentUserId for the user
        // whose list is shown, plus loginUserAccountType and loginFamilyStudentUserId for the
        // logged-in user.
        JSONObject param = new JSONObject();
        param.put("schoolType", schoolType);
        param.put("userAccountType", userAccountType);
        param.put("familyStudentUserId", familyStudentUserId);
        param.put("Userid", userCode);
        param.put("Iscomment", 1);
        param.put("Ispraised", 1);
        param.put("Category", ContentType.ALL.getValue());
        param.put("Classcode", classCode);
        param.put("Loginuser", loginUser);
        param.put("loginUserAccountType", loginUserAccountType);
        param.put("loginFamilyStudentUserId", loginFamilyStudentUserId);
        param.put("isbanzhuren", isBanzhuren ? 1 : 0);
        if (isBanzhuren) {
            param.put("banzhurenoldclasscode", banzhurenOldClassCode);
        }
        param.put("from", 0);
        param.put("Commentcount", 50);
        param.put("Pagesize", 20);
        param.put("Pageindex", pageIndex);
        // Goes to the same GetGrowingListV2 operation as getGrowingListV2, told apart only by the
        // parameters, notably from 0 and the presence of Userid.
        request(schoolCode, "GetGrowingListV2", param, new TypeToken<ApiResponse<PageInfo<TimeLineItem>>>() {
        }, callback);
    }

    /**
     * Identical to getFamilyGrowingListV2 except that Category comes from the caller instead of
     * ContentType.ALL.
     */
    public void getFamilyGrowingListByCategory(String schoolCode, String userCode, String classCode, String banzhurenOldClassCode,
                                               int pageIndex, String schoolType, int userAccountType, String familyStudentUserId,
                                               String loginUser, int loginUserAccountType, String loginFamilyStudentUserId, boolean isBanzhuren, int category,
                                               RequestCallback<ApiResponse<PageInfo<TimeLineItem>>> callback) {
        JSONObject param = new JSONObject();
        param.put("schoolType", schoolType);
        param.put("userAccountType", userAccountType);
        param.put("familyStudentUserId", familyStudentUserId);
        param.put("Userid", userCode);
        param.put("Iscomment", 1);
        param.put("Ispraised", 1);
        // The category int is sent unchecked, so any value the caller passes reaches the service
        // as is.
        param.put("Category", category);
        param.put("Classcode", classCode);
        param.put("Loginuser", loginUser);
        param.put("loginUserAccountType", loginUserAccountType);
        param.put("loginFamilyStudentUserId", loginFamilyStudentUserId);
        param.put("isbanzhuren", isBanzhuren ? 1 : 0);
        if (isBanzhuren) {
            param.put("banzhurenoldclasscode", banzhurenOldClassCode);
        }
        param.put("from", 0);
        param.put("Commentcount", 50);
        param.put("Pagesize", 20);
        param.put("Pageindex", pageIndex);
        request(schoolCode, "GetGrowingListV2", param, new TypeToken<ApiResponse<PageInfo<TimeLineItem>>>() {
        }, callback);
    }

    public void removeGrowingFromGroup(String schoolCode, boolean isInGroup, String growId, String groupId,
                                       RequestCallback<ApiResponse<String>> callback) {
        JSONObject param = new JSONObject();
        param.put("Id", growId);
        // groupid is added only when isInGroup is true. With false the request is the same as
        // removeGrowing's, a bare Id.
        if (isInGroup) {
            param.put("groupid", groupId);
        }
        request(schoolCode, "RemoveGrowing", param, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }


    /**
     * Sends the same UpdateGrowing operation as updateGrowingSimple, but adds schoolType,
     * userAccountType and studentUserId.
     */
    public void updateGrowing(String schoolCode, String cmd, String cmdCode, String target,
                              String userCode, String classCode, String schoolType, int userAccountType, String studentUserId, RequestCallback<ApiResponse<String>> callback) {
        JSONObject param = new JSONObject();
        param.put("schoolType", schoolType);
        param.put("userAccountType", userAccountType);
        param.put("studentUserId", studentUserId);
        param.put("Target", target);
        param.put("Userid", userCode);
        param.put("Classcode", classCode);
        // Cmd and Cmdcode are passed through verbatim. This class does no checking of which
        // commands exist.
        param.put("Cmd", cmd);
        param.put("Cmdcode", cmdCode);
        request(schoolCode, "UpdateGrowing", param, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * Use this when no account-type fields are needed. The other five fields match updateGrowing
     * key for key.
     */
    public void updateGrowingSimple(String schoolCode, String cmd, String cmdCode, String target,
                                    String userCode, String classCode, RequestCallback<ApiResponse<String>> callback) {
        JSONObject param = new JSONObject();
        param.put("Target", target);
        param.put("Userid", userCode);
        param.put("Classcode", classCode);
        param.put("Cmd", cmd);
        param.put("Cmdcode", cmdCode);
        request(schoolCode, "UpdateGrowing", param, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    public void addGrowingRecord(String schoolCode, String cmd, int growingType, String userId,
                                 String school, String classCode, String className, String photoUrl, String schoolType, int userAccountType,
                                 String studentUserId, String relationship, int category, String targetId, RequestCallback<ApiResponse<String>> callback) {
        // Uses the AddGrowing2 operation with lowercase keys, and gets back a single String rather
        // than the List of strings the AddGrowingV2 methods receive.
        JSONObject param = new JSONObject();
        param.put("schoolType", schoolType);
        param.put("userAccountType", userAccountType);
        param.put("studentUserId", studentUserId);
        param.put("relationship", relationship);
        param.put("school", school);
        param.put("userid", userId);
        param.put("growingType", growingType);
        param.put("classcode", classCode);
        param.put("classname", className);
        param.put("photourl", photoUrl);
        param.put("cmd", cmd);
        param.put("category", category);
        param.put("targetId", targetId);
        request(schoolCode, "AddGrowing2", param, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * 成长轨迹消息
     */
    public void getUserPushMessageList(String schoolCode, String school, String usercode, int p,
                                       String schoolType, int userAccountType, String studentUserId, int where,
                                       RequestCallback<ApiResponse<PageInfo<GrowPathMessage>>> callback) {
        JSONObject param = new JSONObject();
        param.put("school", school);
        param.put("usercode", usercode);
        // Page size is fixed at 15 and p is the page number the caller asks for.
        param.put("ps", 15);
        param.put("p", p);
        param.put("schoolType", schoolType);
        param.put("userAccountType", userAccountType);
        param.put("studentUserId", studentUserId);
        param.put("where", where);
        // reset "yes" is added only when where is 1. Any other where value sends no reset key.
        if (where == 1) {
            param.put("reset", "yes");
        }
        request(schoolCode, "GetUserPushMessageList", param,
                new TypeToken<ApiResponse<PageInfo<GrowPathMessage>>>() {
                }, callback);
    }

    /**
     * 清空所有消息
     */
    public void removeAllUserPushMessages(String schoolCode, String school, String userCode,
                                          int where, RequestCallback<ApiResponse<String>> callback) {
        // The where value is sent as given. No reset key is ever sent here, unlike
        // getUserPushMessageList.
        JSONObject param = new JSONObject();
        param.put("school", school);
        param.put("usercode", userCode);
        param.put("where", where);

        request(schoolCode, "RemoveAllUserPushMessage", param, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    public void addGrowingV2(String schoolCode, String isMy, String share, String school, String userCode,
                             int category, String classCodeList, String content, String photoUrl, String trueName,
                             String videoUrl, String classNameList, String schoolType, String isSms, String active,
                             int isBatchUpload, int uploadCount, RequestCallback<ApiResponse<List<String>>> callback) {
        JSONObject param = new JSONObject();
        // title, soundurl and publishUserId below are always sent as empty strings from this
        // method.
        param.put("ismy", isMy); // 是否我的成长
        param.put("share", share);
        param.put("school", school);
        param.put("userid", userCode);
        param.put("category", category);
        param.put("classcodelist", classCodeList);
        param.put("title", "");
        param.put("content", content);
        param.put("photoUrl", photoUrl);
        param.put("trueName", trueName);
        param.put("soundurl", "");
        param.put("videourl", videoUrl);
        param.put("classnamelist", classNameList);
        param.put("publishUserId", "");
        param.put("schoolType", schoolType);
        param.put("issms", isSms);
        param.put("active", active);
        param.put("isBatchUpload", isBatchUpload);
        // uploadCount is forced to 0 unless isBatchUpload is 1. For example, isBatchUpload 0 with
        // uploadCount 5 sends 0, while isBatchUpload 1 with 5 sends 5.
        param.put("uploadCount", isBatchUpload == 1 ? uploadCount : 0);
        request(schoolCode, "AddGrowingV2", param, new TypeToken<ApiResponse<List<String>>>() {
        }, callback);
    }

    /**
     * Builds an AddGrowingV2 request from the fields of growPathInterfaceExtra, which must not be
     * null since its getters are called directly. Unlike addGrowingV2, it takes publishUserId from
     * the object and sends uploadCount unconditionally. It also adds rewardsStartCount,
     * studentUserId and relationship.
     */
    public void addGrowingV2FromExtra(String schoolCode, GrowPathInterfaceExtra growPathInterfaceExtra,
                                      RequestCallback<ApiResponse<List<String>>> callback) {
        JSONObject param = new JSONObject();
        param.put("ismy", growPathInterfaceExtra.getIsMy());
        param.put("share", growPathInterfaceExtra.getShare());
        param.put("school", growPathInterfaceExtra.getSchoolCode());
        param.put("userid", growPathInterfaceExtra.getUserCode());
        param.put("category", growPathInterfaceExtra.getCategory());
        param.put("classcodelist", growPathInterfaceExtra.getClassCode());
        param.put("title", "");
        param.put("content", growPathInterfaceExtra.getContent());
        // photoUrl is filled from getUploadUrlSuc and videourl from getVideoPath. These are the
        // getters the send depends on, so changing either mapping changes what is sent.
        param.put("photoUrl", growPathInterfaceExtra.getUploadUrlSuc());
        param.put("trueName", growPathInterfaceExtra.getTrueName());
        param.put("soundurl", "");
        param.put("videourl", growPathInterfaceExtra.getVideoPath());
        param.put("classnamelist", growPathInterfaceExtra.getClassName());
        param.put("publishUserId", growPathInterfaceExtra.getPublishUserId());
        param.put("schoolType", growPathInterfaceExtra.getSchoolType());
        param.put("issms", growPathInterfaceExtra.getIsSms());
        param.put("active", growPathInterfaceExtra.getActive());
        param.put("isBatchUpload", growPathInterfaceExtra.getIsBatchUpload());
        // No batch check here: whatever getUploadCount returns is sent even when isBatchUpload is
        // not 1.
        param.put("uploadCount", growPathInterfaceExtra.getUploadCount());
        param.put("rewardsStartCount", growPathInterfaceExtra.getRatingCount());
        param.put("studentUserId", growPathInterfaceExtra.getStudentUserId());
        param.put("relationship", growPathInterfaceExtra.getRelationship());
        request(schoolCode, "AddGrowingV2", param, new TypeToken<ApiResponse<List<String>>>() {
        }, callback);
    }

    /**
     * 设置空间背景图
     */
    public void setSstZoneImage(String schoolCode, String zoneType, String isDel, String orgCode, String userCode,
                                String zoneCode, String zoneBgImgUrl, RequestCallback<ApiResponse<Zone>> callback) {
        JSONObject param = new JSONObject();
        param.put("zoneType", zoneType);
        param.put("isDel", isDel);
        // The orgCode argument is sent under the key schoolCode, while the schoolCode argument
        // only goes to request. The two are separate values and must not be swapped.
        param.put("schoolCode", orgCode);
        param.put("userCode", userCode);
        param.put("zoneCode", zoneCode);
        param.put("zoneBgUrl", zoneBgImgUrl);
        request(schoolCode, "SetSSTZoneImage", param, new TypeToken<ApiResponse<Zone>>() {
        }, callback);
    }

    public void setClassExcellentWorks(String schoolCode, String orgCode, String classCode, String userCode,
                                       String growId, int operType, RequestCallback<ApiResponse<String>> callback) {
        JSONObject param = new JSONObject();
        // As in setSstZoneImage, orgCode fills the schoolCode key. operType is sent unchecked.
        param.put("schoolCode", orgCode);
        param.put("classCode", classCode);
        param.put("userCode", userCode);
        param.put("growId", growId);
        param.put("operType", operType);
        request(schoolCode, "SetClassExcellentWorks", param, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    public void getClassExcellentWorksList(String schoolCode, String appSource, String orgCode,
                                           String classCode, String userCode, int pageIndex, RequestCallback<ApiResponse<PageInfo<TimeLineItem>>> callback) {
        JSONObject param = new JSONObject();
        // Uses camelCase paging keys with a page size of 15, unlike the Pagesize 20 of the growing
        // list methods. orgCode again fills the schoolCode key.
        param.put("schoolCode", orgCode);
        param.put("classCode", classCode);
        param.put("userCode", userCode);
        param.put("pageSize", 15);
        param.put("pageIndex", pageIndex);
        param.put("isComment", 1);
        param.put("isPraised", 1);
        param.put("commentCount", 50);
        // appsource is all lowercase, unlike the camelCase keys around it.
        param.put("appsource", appSource);
        request(schoolCode, "GetClassExcellentWorksList", param,
                new TypeToken<ApiResponse<PageInfo<TimeLineItem>>>() {
                }, callback);
    }

    public void updatePushMessageState(String schoolCode, String orgCode, String userCode,
                                       String messageId, String messageState, RequestCallback<ApiResponse<String>> callback) {
        JSONObject param = new JSONObject();
        // orgCode fills the schoolCode key. messageState is a String sent as given.
        param.put("schoolCode", orgCode);
        param.put("userCode", userCode);
        param.put("messageId", messageId);
        param.put("messageState", messageState);
        request(schoolCode, "UpdatePushMessageState", param, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * Fetches the background image URL for a school, class or personal zone on a background thread
     * and keeps a cached copy in AppPrefs up to date. The listener is reset before the fetch and
     * then receives the chosen URL, or an empty string if none was found. account must not be
     * null, and zoneType must not be null since equals is called on it.
     */
    public void loadZoneBackground(final Context context, String loadingUrl, final String zoneType,
                                   final Account account, final String classCode,
                                   final ItemSelectListener<String> listener) {
        // A new task is built and started on each call, so overlapping calls each run their own
        // request and each report to the listener.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                // Runs on the background thread; everything in loadZoneUrl, including the network
                // call and the preference reads and writes, happens off the main thread.
                return loadZoneUrl(params);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the main thread before the background work starts, so the
                // listener's reset always comes before its onItemSelected.
                if (listener != null)
                    listener.reset();
            }

            @Override
            protected void onPostExecute(String result) {
                // onPostExecute runs on the main thread, so the listener is called there.
                onZoneLoaded(result);
            }

            protected String loadZoneUrl(Void... params) {
                JSONObject param = new JSONObject();
                param.put("zoneType", zoneType);
                param.put("schoolCode", account.getScholCode());
                param.put("userCode", account.getUserId());
                // zoneCode follows the zone type: the account's school code for SCHOOL, classCode
                // for CLASS and the user id for PERSONAL. A zoneType matching none of these sends
                // no zoneCode key.
                if (zoneType.equals(SpaceLevel.SCHOOL.getValue()))
                    param.put("zoneCode", account.getScholCode());
                else if (zoneType.equals(SpaceLevel.CLASS.getValue()))
                    param.put("zoneCode", classCode);
                else if (zoneType.equals(SpaceLevel.PERSONAL.getValue()))
                    param.put("zoneCode", account.getUserId());
                ApiResponse<Zone> responseObject = null;
                try {
                    // The request goes to loadingUrl, not a school code. Any exception is printed
                    // and leaves responseObject null, so the method falls through to the empty
                    // result.
                    responseObject = syncRequest(loadingUrl, "GetSSTZoneImage", param,
                            new TypeToken<ApiResponse<Zone>>() {
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (responseObject != null && responseObject.getValue() != null) {
                    Zone zone = responseObject.getValue();
                    if (zone != null) {
                        // Each branch applies the same reconcile rule. If the cache is empty, the
                        // server value is saved and returned, even if it is itself empty. If the
                        // server value is non-empty and differs, it replaces the cache and is
                        // returned. Otherwise the cached value wins. For example, cached a and
                        // server b saves and returns b, while cached a and server empty returns a.
                        String zoneBGImgUrl = zone.getZoneBGImgUrl();
                        if (zoneType.equals(SpaceLevel.SCHOOL.getValue())) {
                            // School backgrounds are cached per school code, so switching schools
                            // reads a different entry.
                            String localUrl = AppPrefs.getSchoolHeaderBg(context, account.getScholCode());
                            if (StringUtils.isEmpty(localUrl)) {
                                AppPrefs.saveSchoolHeaderBg(context, account.getScholCode(), zoneBGImgUrl);
                                return zoneBGImgUrl;
                            } else {
                                if (!StringUtils.isEmpty(zoneBGImgUrl) && !localUrl.equals(zoneBGImgUrl)) {
                                    AppPrefs.saveSchoolHeaderBg(context, account.getScholCode(), zoneBGImgUrl);
                                    return zoneBGImgUrl;
                                } else {
                                    return localUrl;
                                }
                            }
                        } else if (zoneType.equals(SpaceLevel.CLASS.getValue())) {
                            // Class backgrounds are cached per classCode, the same value sent as
                            // zoneCode for this type.
                            String localUrl = AppPrefs.getClassHeaderBg(context, classCode);
                            if (StringUtils.isEmpty(localUrl)) {
                                AppPrefs.saveClassHeaderBg(context, classCode, zoneBGImgUrl);
                                return zoneBGImgUrl;
                            } else {
                                if (!StringUtils.isEmpty(zoneBGImgUrl) && !localUrl.equals(zoneBGImgUrl)) {
                                    AppPrefs.saveClassHeaderBg(context, classCode, zoneBGImgUrl);
                                    return zoneBGImgUrl;
                                } else {
                                    return localUrl;
                                }
                            }
                        } else if (zoneType.equals(SpaceLevel.PERSONAL.getValue())) {
                            // Personal backgrounds are cached per user id.
                            String localUrl = AppPrefs.getPersonalHeaderBg(context, account.getUserId());
                            if (StringUtils.isEmpty(localUrl)) {
                                AppPrefs.savePersonalHeaderBg(context, account.getUserId(), zoneBGImgUrl);
                                return zoneBGImgUrl;
                            } else {
                                if (!StringUtils.isEmpty(zoneBGImgUrl) && !localUrl.equals(zoneBGImgUrl)) {
                                    AppPrefs.savePersonalHeaderBg(context, account.getUserId(), zoneBGImgUrl);
                                    return zoneBGImgUrl;
                                } else {
                                    return localUrl;
                                }
                            }
                        }
                    }
                }

                // Reached when the request failed, the response had no value, or zoneType matched
                // no SpaceLevel. The listener then receives an empty string.
                return "";
            }

            protected void onZoneLoaded(String result) {
                // The listener always receives position 0 with the URL, so listeners must not
                // treat that argument as a list index.
                super.onPostExecute(result);
                if (listener != null)
                    listener.onItemSelected(result, 0);
            }

        }.execute();
    }

    /**
     * Sends only Id to RemoveGrowing, the same request removeGrowingFromGroup sends when isInGroup
     * is false.
     */
    public void removeGrowing(String schoolCode, String growId, RequestCallback<ApiResponse<String>> callback) {
        JSONObject param = new JSONObject();
        param.put("Id", growId);
        request(schoolCode, "RemoveGrowing", param, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }
}
