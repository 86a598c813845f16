/*
 * Wraps the app's server actions in one lazily created singleton. Most methods fill a fastjson
 * JSONObject with the fields an action expects, then pass it to the inherited request helper
 * together with the action name and a Gson TypeToken for the reply's shape; the decoded
 * ApiResponse reaches the caller's RequestCallback. getGradeList instead calls the inherited
 * syncRequest and returns the decoded value directly. The two version methods build their own GET
 * URL, as a URL-encoded JSON envelope for standard and extended editions or as a province query
 * for other packages. The upload methods only forward to inherited V2 upload helpers.
 */
package com.elbevik.app.sst.common.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.network.update.UpdateAgent;
import com.elbevik.app.library.network.update.UpdateInfo;
import com.elbevik.app.library.network.update.UpdateManager;
import com.elbevik.app.library.network.update.UpdateUtil;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.common.constants.ProvincePackage;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.AccountDetail;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.model.ContactSearchAll;
import com.elbevik.app.sst.common.model.ContactUser;
import com.elbevik.app.sst.common.model.Department;
import com.elbevik.app.sst.common.model.Employee;
import com.elbevik.app.sst.common.model.QrLoginInfoAtom;
import com.elbevik.app.sst.common.model.SchoolDepathAndClassInfo;
import com.elbevik.app.sst.common.model.SingleClassPersonal;
import com.elbevik.app.sst.common.model.UmShareBean;
import com.elbevik.app.sst.common.model.UnreadRemind;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.model.WinChooseGrade;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServerApi extends ApiRequestHelper {
    /**
     * Shared instance, created on the first getInstance call. The class declares no other fields,
     * so each request's data comes entirely from its arguments and the inherited helpers.
     */
    private static ServerApi instance;

    public static ServerApi getInstance() {
        // The outer null test skips the lock once the instance exists. The inner test, run under
        // the class lock, stops a second thread that also saw null from building another instance.
        if (instance == null) {
            synchronized (ServerApi.class) {
                if (instance == null) {
                    instance = new ServerApi();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private ServerApi() {
    }

    /**
     * Starts an update check only when a version URL can be built, and passes isShowTip to
     * UpdateManager unchanged. Nothing happens at all if building the URL throws, or if the
     * edition needs a province code that the package name does not map to. No callback reports
     * this.
     */
    public void checkAppUpdate(final Context context, boolean isShowTip) {
        String reqUrl = null;
        // Standard and extended editions query a JSON event endpoint. Every other edition queries
        // a city-specific version page, keyed by the province code.
        if (AppConfig.isStandardEdition(context) || AppConfig.isExtendedEdition(context)) {
            try {
                JSONObject businessContent = new JSONObject();
                businessContent.put("device", "android");
                // getRequestEntity wraps the GetAppVersion action and its body in the inherited
                // request envelope. The envelope is serialised to a JSON string and URL-encoded so
                // it can travel in the json query parameter. Any exception on the way leaves
                // reqUrl null.
                Object requestJson = getRequestEntity("GetAppVersion", businessContent);
                String action = JSONObject.toJSONString(requestJson);
                action = URLEncoder.encode(action, "UTF-8");
                reqUrl = "http://api.portal.example/v1/rat/EventHandle?json=" + action;
            } catch (Exception e) {
            }
        } else {
            try {
                String packageName = AppUtils.getPackageName(context);
                // The province code is looked up from the installed package name. An empty code
                // leaves reqUrl null, which skips the update check below.
                String provinceCode = ProvincePackage.getCpProvinceCode(packageName);
                if (!StringUtils.isEmpty(provinceCode)) {
                    reqUrl = "http://www.portal.example/newindex/index/XXTMobileVersion?city=" + provinceCode
                            + "&appname=2&apptype=1";
                }
            } catch (Exception e) {
            }
        }

        if (!TextUtils.isEmpty(reqUrl)) {
            Log.d("AppUpdate", reqUrl);
            // Read before the check starts and captured by the parser, so the later comparison
            // uses the installed version code from that moment.
            final int localVersionCode = AppUtils.getVersionCode(context);
            final boolean noticeEnabled = UpdateUtil.isNoticeEnabled(context);
            // The notification id comes from an integer resource, so any change to it is made
            // there and not in code.
            final int notifyId = context.getResources().getInteger(R.integer.update_notify_id);
            UpdateManager.create(context)
                    .setUrl(reqUrl)
                    .setWifiOnly(false)
                    .setShowTip(isShowTip)
                    .setNotifyId(notifyId)
                    .setParser(new UpdateAgent.Parser() {

                        @Override
                        public UpdateInfo parse(String result) throws Exception {
                            UpdateInfo mUpdateInfo = new UpdateInfo();
                            try {
                                Gson gson = new Gson();
                                Type type = new TypeToken<ApiResponse<HashMap<String, String>>>() {
                                }.getType();
                                ApiResponse<HashMap<String, String>> json = gson.fromJson(result, type);
                                HashMap<String, String> maps = json.getValue();
                                // localVersionCode is passed as the fallback. When toInt returns
                                // that fallback, versionCode equals the local code and hasUpdate
                                // below comes out false. Example: local 34 and server "35" give 35
                                // and hasUpdate true; server "34" gives hasUpdate false.
                                int versionCode = StringUtils.toInt(maps.get("Versioncode"), localVersionCode);
                                // Saved before the comparison, so the cache holds the server's
                                // reported code even when it is not newer than the installed one.
                                AccountCache.saveUpdateVersion(context, versionCode);
                                mUpdateInfo.hasUpdate = versionCode > localVersionCode;
                                mUpdateInfo.description = maps.get("Description");
                                mUpdateInfo.versionCode = versionCode;
                                mUpdateInfo.versionName = maps.get("Version");
                                mUpdateInfo.url = maps.get("Url");
                                // Only an IsReq that parses to exactly 1 forces the update. A
                                // missing value uses the default of 0 and is not forced.
                                mUpdateInfo.isForce = StringUtils.toInt(maps.get("IsReq"), 0) == 1;
                                // A forced update never shows the notice, even when notices are
                                // enabled. Example: IsReq 1 with notices on gives showNotice
                                // false; IsReq 0 with notices on gives true.
                                mUpdateInfo.showNotice = noticeEnabled && !mUpdateInfo.isForce;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return mUpdateInfo;
                        }
                    })
                    .check();
        }
    }

    /**
     * Builds the same version URL as checkAppUpdate. It then fetches the URL through apiManager
     * and gives the raw ApiResponse map to the callback, instead of running UpdateManager. The url
     * argument goes to apiManager.get next to the built reqUrl.
     */
    public void requestAppVersion(Context context, String url, RequestCallback<ApiResponse<HashMap<String, String>>> callback) {
        String reqUrl = null;
        if (AppConfig.isStandardEdition(context) || AppConfig.isExtendedEdition(context)) {
            try {
                JSONObject businessContent = new JSONObject();
                businessContent.put("device", "android");
                Object requestJson = getRequestEntity("GetAppVersion", businessContent);
                String action = JSONObject.toJSONString(requestJson);
                action = URLEncoder.encode(action, "UTF-8");
                reqUrl = "http://api.portal.example/v1/rat/EventHandle?json=" + action;
            } catch (Exception e) {
            }
        } else {
            try {
                String packageName = AppUtils.getPackageName(context);
                String provinceCode = ProvincePackage.getCpProvinceCode(packageName);
                if (!StringUtils.isEmpty(provinceCode)) {
                    reqUrl = "http://www.portal.example/newindex/index/XXTMobileVersion?city=" + provinceCode
                            + "&appname=2&apptype=1";
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(reqUrl)) {
            // If no URL could be built, the method returns without calling the callback. A caller
            // waiting on it gets neither success nor failure.
            return;
        }
        Log.d("AppUpdate", reqUrl);
        apiManager.get(url, reqUrl, null,
                new TypeToken<ApiResponse<HashMap<String, String>>>() {
                }, callback);
    }

    /**
     * Asks SchoolClassUserList for a class's members and decodes them as Employee.
     * getSingleClassUsers uses the same action without usercode and decodes SingleClassPersonal
     * instead.
     */
    public void getClassEmployees(String url, String school, String classCode, String userCode,
                                  RequestCallback<ApiResponse<ArrayList<Employee>>> callback) {
        JSONObject businessContent = new JSONObject();
        businessContent.put("Classcode", classCode);
        businessContent.put("School", school);
        businessContent.put("usercode", userCode);
        request(url, "SchoolClassUserList", businessContent,
                new TypeToken<ApiResponse<ArrayList<Employee>>>() {
                }, callback);
    }


    /**
     * 上传头像
     *
     * @param userId
     * @param school
     * @param classCode
     * @param userAccountType
     * @param appCode
     * @param callback
     */
    public void uploadAvatar(String url, String userId, String school, String classCode, int userAccountType, String appCode, UploadCallback<ApiResponse<List<String>>> callback) {
        // Forwards every argument, unchanged and in the same order, to the inherited
        // uploadAvatarV2.
        uploadAvatarV2(url, userId, school, classCode, userAccountType, appCode, callback);
    }

    /**
     * 获取未读消息
     *
     * @param userId          usercode
     * @param userAccountType
     * @param lastVisitDate   上一次获取的时间戳
     * @param callback        返回 List<UnreadRemind>
     */
    public void getUnreadRemindList(String url, String userId, String classCode, String school, int userAccountType, String appCode, long lastVisitDate,
                                    RequestCallback<ApiResponse<List<UnreadRemind>>> callback) {
        // Every field is always sent, none is optional. lastVisitDate goes out as a number, not a
        // string.
        JSONObject businessContent = new JSONObject();
        businessContent.put("school", school);
        businessContent.put("classcode", classCode);
        businessContent.put("userId", userId);
        businessContent.put("userAccountType", userAccountType);
        businessContent.put("appcode", appCode);
        businessContent.put("lastVisitDate", lastVisitDate);
        request(url, "GetUserLazyStatisticsMessageCountList", businessContent,
                new TypeToken<ApiResponse<List<UnreadRemind>>>() {
                }, callback);
    }

    /**
     * 未读消息数
     *
     * @param unReadCount 未读数
     * @param appCode     应用code
     * @param callback    返回 String
     */
    public void updateUnreadCount(String url, int unReadCount, String appCode,
                                  RequestCallback<ApiResponse<String>> callback) {
        JSONObject businessContent = new JSONObject();
        // unReadCount is sent as the caller's integer, with no range check here, so a negative
        // count reaches the server as given.
        businessContent.put("unReadCount", unReadCount);
        businessContent.put("appcode", appCode);
        request(url, "UpdateUserUnReadCount", businessContent, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * 根据二维码获取账号信息
     *
     * @param qrCode
     * @param callback
     */
    public void getQrLoginInfo(String url, String qrCode, RequestCallback<ApiResponse<QrLoginInfoAtom>> callback) {
        JSONObject businessContent = new JSONObject();
        businessContent.put("qrcode", qrCode);
        // The action name comes from AppConfig.QR_CODE_WEB_LOGIN_ACTION, not a literal. Changing
        // that constant changes which server action this call reaches.
        request(url, AppConfig.QR_CODE_WEB_LOGIN_ACTION, businessContent, new TypeToken<ApiResponse<QrLoginInfoAtom>>() {
        }, callback);
    }

    /**
     * 设置用户Token
     *
     * @param account
     * @param token
     * @param packageName
     * @param callback
     */
    public void setUserToken(String url, Account account, String token, String packageName,
                             RequestCallback<ApiResponse<String>> callback) {
        // account must not be null, because its getters are called directly when the body is
        // filled.
        JSONObject businessContent = new JSONObject();
        businessContent.put("user", account.getUserId());
        businessContent.put("school", account.getSchoolCode());
        businessContent.put("token", token);
        businessContent.put("device", "android");
        // Example: brand B, model M and release 12 give phoneModel "B M 12", with single spaces
        // between the parts.
        final String phoneModel = Build.BRAND
                + " " + Build.MODEL
                + " " + Build.VERSION.RELEASE;
        businessContent.put("phoneModel", phoneModel);
        businessContent.put("wclas", account.getClassCode());
        businessContent.put("userAccountType", account.getUserAccountType());
        businessContent.put("studentUserId", account.getFamilyStudentUserId());
        // PushDevice is always sent as the fixed integer 2, next to the fixed device value
        // "android".
        businessContent.put("PushDevice", 2);//推送设备类型
        businessContent.put("packageId", packageName);
        request(url, "SetUserToken", businessContent,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 取得年级班级列表
     *
     * @param userId
     * @param schoolCode
     * @param userType
     */
    public List<WinChooseGrade> getGradeList(String url, String userId, String schoolCode, int userType,
                                             String studentRole, int userAccountType,
                                             String studentUserId) {
        // Unlike the callback methods, this returns the decoded value itself, so the caller waits
        // until syncRequest has an answer.
        JSONObject businessContent = new JSONObject();
        if (!StringUtils.isEmpty(studentRole)) {
            businessContent.put("schoolType", studentRole);
        }
        // An account type of -1 or below counts as absent and is left out of the body. Empty
        // strings are left out the same way.
        if (userAccountType > -1) {
            businessContent.put("userAccountType", userAccountType);
        }
        if (!StringUtils.isEmpty(studentUserId)) {
            businessContent.put("studentUserId", studentUserId);
        }
        businessContent.put("usercode", userId);
        businessContent.put("School", schoolCode);
        businessContent.put("usertype", userType);
        // isReturnClassUserCount is always requested as 1 by this method.
        businessContent.put("isReturnClassUserCount", 1);
        ApiResponse<List<WinChooseGrade>> result = syncRequest(url, "SchoolGradeClassList",
                businessContent, new TypeToken<ApiResponse<List<WinChooseGrade>>>() {
                });
        // A null response gives null, not an empty list, so callers must check for null before
        // they iterate.
        return result == null ? null : result.getValue();
    }

    /**
     * 获取 用户信息
     *
     * @param userId
     * @param callback
     */
    public void getAccountDetail(String url, String userId, RequestCallback<ApiResponse<AccountDetail>> callback) {
        // Passes an empty school type, -1 and an empty student id. getUserInfoByType therefore
        // leaves out all three optional fields and sends only userex and usercode.
        getUserInfoByType(url, userId, "", -1, "", callback);
    }

    public void getUserInfoByType(String url, String userId, String schoolType, int userAccountType, String studentUserId,
                                  RequestCallback<ApiResponse<AccountDetail>> callback) {
        JSONObject businessContent = new JSONObject();
        // The three fields are sent together: if any one is set, all three go out. Example:
        // userAccountType 2 with both strings empty still sends schoolType and studentUserId as
        // empty strings. Here any value other than -1, such as -2, counts as set.
        if (!StringUtils.isEmpty(schoolType) || !StringUtils.isEmpty(studentUserId) || (userAccountType != -1)) {
            businessContent.put("schoolType", schoolType);
            businessContent.put("userAccountType", userAccountType);
            businessContent.put("studentUserId", studentUserId);
        }
        // userex is always "yes" for every user-info request.
        businessContent.put("userex", "yes");
        businessContent.put("usercode", userId);
        request(url, "GetUserInfoMation", businessContent, new TypeToken<ApiResponse<AccountDetail>>() {
        }, callback);
    }

    /**
     * 获取评论列表
     *
     * @param userId
     * @param school
     * @param target
     * @param callback
     */
    public void getCommentList(String url, String userId, String school, String target, int category,
                               int growingCategory,
                               int pageindex, int pagesize, int userAccountType, String studentUserId,
                               RequestCallback<ApiResponse<PageInfo<Comment>>> callback) {
        JSONObject businessContent = new JSONObject();
        // userAccountType and studentUserId are optional, using the same -1 and empty-string rules
        // as getGradeList. The paging and category fields are always sent.
        if (userAccountType > -1) {
            businessContent.put("userAccountType", userAccountType);
        }
        if (!StringUtils.isEmpty(studentUserId)) {
            businessContent.put("studentUserId", studentUserId);
        }
        businessContent.put("userId", userId);
        businessContent.put("school", school);
        businessContent.put("target", target);
        businessContent.put("category", category);
        businessContent.put("growingCategory", growingCategory);
        businessContent.put("pagesize", pagesize);
        businessContent.put("pageindex", pageindex);
        request(url, "GetCommentList", businessContent,
                new TypeToken<ApiResponse<PageInfo<Comment>>>() {
                }, callback);
    }


    public void getCommentListPaged(String url, String target, String userId, String school, int category, int pageSize,
                                    int pageIndex,
                                    RequestCallback<ApiResponse<PageInfo<Comment>>> callback) {
        // The parameter order differs from getCommentList: target comes before userId and school
        // here, and pageSize before pageIndex. growingCategory is fixed at 0. Account type -1 and
        // a null student id leave both optional fields out of the body.
        getCommentList(url, userId, school, target, category, 0, pageIndex, pageSize, -1, null, callback);
    }

    /**
     * 添加评论
     *
     * @param target
     * @param school
     * @param userid
     * @param targetuserid
     * @param content
     * @param category
     * @param growingCategory
     * @param callback
     */
    public void addComment(String url, String target, String school, String userid, String targetuserid, String content,
                           String category, String growingCategory,
                           RequestCallback<ApiResponse<String>> callback) {
        // category and growingCategory are strings here, while getCommentList and addPraised take
        // them as ints. They go into the body with whatever type the caller passes.
        JSONObject businessContent = new JSONObject();
        businessContent.put("target", target);
        businessContent.put("school", school);
        businessContent.put("userid", userid);
        businessContent.put("targetuserid", targetuserid);
        businessContent.put("content", content);
        businessContent.put("category", category);
        businessContent.put("growingCategory", growingCategory);
        request(url, "AddComment", businessContent, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * 添加评论(原始数据)
     *
     * @param url
     * @param businessContent
     * @param callback
     */
    public void addCommentRaw(String url, JSONObject businessContent, RequestCallback<ApiResponse<String>> callback) {
        // Sends the caller's body unchanged under AddComment, for fields addComment does not set.
        // The caller builds and owns the whole body.
        request(url, "AddComment", businessContent, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * 删除评论
     *
     * @param targetId
     * @param id
     * @param callback
     */
    public void removeComment(String url, String targetId, String id, String userId,
                              RequestCallback<ApiResponse<String>> callback) {
        // targetId and userid are added only when not empty. id is always put, so an empty id
        // still goes out in the request.
        JSONObject businessContent = new JSONObject();
        if (!StringUtils.isEmpty(targetId)) {
            businessContent.put("targetId", targetId);
        }
        if (!StringUtils.isEmpty(userId)) {
            businessContent.put("userid", userId);
        }
        businessContent.put("id", id);
        request(url, "RemoveComment", businessContent,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 点赞
     *
     * @param userId
     * @param school
     * @param target
     * @param schoolType
     * @param userAccountType
     * @param studentUserId
     * @param callback
     */
    public void addPraised(String url, String userId, String school, String target, int category, int growingCategory,
                           String schoolType, int userAccountType, String studentUserId,
                           RequestCallback<ApiResponse<String>> callback) {
        // Builds exactly the body that removePraised builds; only the action name differs. A
        // change to one body's fields will likely be needed in the other too.
        JSONObject businessContent = new JSONObject();
        if (!StringUtils.isEmpty(schoolType)) {
            businessContent.put("schoolType", schoolType);
        }
        if (userAccountType > -1) {
            businessContent.put("userAccountType", userAccountType);
        }
        if (!StringUtils.isEmpty(studentUserId)) {
            businessContent.put("studentUserId", studentUserId);
        }
        businessContent.put("target", target);
        businessContent.put("school", school);
        businessContent.put("userid", userId);
        businessContent.put("category", category);
        businessContent.put("growingCategory", growingCategory);
        request(url, "AddPraised", businessContent,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 取消点赞
     *
     * @param userId
     * @param school
     * @param target
     * @param category
     * @param growingCategory
     * @param schoolType
     * @param userAccountType
     * @param studentUserId
     * @param callback
     */
    public void removePraised(String url, String userId, String school, String target, int category, int growingCategory,
                              String schoolType, int userAccountType, String studentUserId,
                              RequestCallback<ApiResponse<String>> callback) {
        // The body matches addPraised field for field, including the optional schoolType,
        // userAccountType and studentUserId rules. Only the action name RemovePraised differs.
        JSONObject businessContent = new JSONObject();
        if (!StringUtils.isEmpty(schoolType)) {
            businessContent.put("schoolType", schoolType);
        }
        if (userAccountType > -1) {
            businessContent.put("userAccountType", userAccountType);
        }
        if (!StringUtils.isEmpty(studentUserId)) {
            businessContent.put("studentUserId", studentUserId);
        }
        businessContent.put("target", target);
        businessContent.put("school", school);
        businessContent.put("userid", userId);
        businessContent.put("category", category);
        businessContent.put("growingCategory", growingCategory);
        request(url, "RemovePraised", businessContent,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 删除消息
     *
     * @param growId
     * @param callback
     */
    public void removeGrowQueue(String url, String growId, RequestCallback<ApiResponse<String>> callback) {
        JSONObject businessContent = new JSONObject();
        // growId is the only field sent, and it goes out even when empty.
        businessContent.put("growId", growId);
        request(url, "RemoveGrowQueue", businessContent,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 添加成长
     *
     * @param relationship
     * @param photoUrl
     * @param callback
     */
    public void addGrowing(String url, String school, String userId, String schoolType, String targetId,
                           String relationship, int userAccountType, String studentUserId, String classCode,
                           String classname, String photoUrl, int growingCategory,
                           RequestCallback<ApiResponse<String>> callback) {
        // cmd and growingType are fixed at the integer 2. Every other field comes straight from
        // the arguments, none is optional, so empty or null values are put as they are.
        JSONObject businessContent = new JSONObject();
        businessContent.put("school", school);
        businessContent.put("userId", userId);
        businessContent.put("schoolType", schoolType);
        businessContent.put("cmd", 2);
        businessContent.put("targetId", targetId);
        businessContent.put("growingType", 2);
        businessContent.put("relationship", relationship);
        businessContent.put("userAccountType", userAccountType);
        businessContent.put("studentUserId", studentUserId);
        businessContent.put("classcode", classCode);
        businessContent.put("classname", classname);
        businessContent.put("photourl", photoUrl);
        businessContent.put("growingCategory", growingCategory);
        request(url, "AddGrowing2", businessContent,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 推荐成长
     *
     * @param umShareBean
     * @param classCode
     * @param growId
     * @param callback
     */
    public void recommendGrowing(String url, UmShareBean umShareBean, String classCode, String growId,
                                 RequestCallback<ApiResponse<String>> callback) {
        JSONObject businessContent = new JSONObject();
        // umShareBean must not be null, because its getters are read without a check. Its target
        // and userid decide which post is recommended.
        businessContent.put("userid", umShareBean.getUserid());
        businessContent.put("target", umShareBean.getTarget());
        // cmd is the fixed text "recommend", and growId goes under cmdcode. The UpdateGrowing
        // action is told what to do through this pair.
        businessContent.put("cmd", "recommend");
        businessContent.put("cmdcode", growId);
        if (!StringUtils.isEmpty(classCode)) {
            businessContent.put("classcode", classCode);
        }
        // category is sent only when it is exactly 20. Any other category is left out of the body.
        if (umShareBean.getCategory() == 20) {
            businessContent.put("category", umShareBean.getCategory());
        }
        request(url, "UpdateGrowing", businessContent,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    public void getDepartmentList(String url, int catSign, String schoolCode, int userType, String account,
                                  String userCode, int modelType,
                                  RequestCallback<ApiResponse<ArrayList<Department>>> callback) {
        // If catSign is not 1, 2 or 3, keyName stays empty and the request still goes out with
        // only usercode. getContactUsers returns early in the same situation instead.
        String keyName = "";
        JSONObject businessContent = new JSONObject();
        // 1 lists departments for the school. 2 lists classes and also sends user type and model
        // type. 3 lists custom departments keyed by the account under Mailnum.
        if (catSign == 1) {
            keyName = "SchoolDepathList";
            businessContent.put("School", schoolCode);
        } else if (catSign == 2) {
            keyName = "SchoolClassList";
            businessContent.put("School", schoolCode);
            businessContent.put("Usertype", userType);
            businessContent.put("ModelType", modelType);
        } else if (catSign == 3) {
            keyName = "SchoolCustomDepathList";
            businessContent.put("Mailnum", account);
            businessContent.put("Usertype", userType);
            businessContent.put("School", schoolCode);
        }
        businessContent.put("usercode", userCode);
        request(url, keyName, businessContent, new TypeToken<ApiResponse<ArrayList<Department>>>() {
        }, callback);
    }

    public void getSingleClassUsers(String url, final String classCode, final String school,
                                    final RequestCallback<ApiResponse<ArrayList<SingleClassPersonal>>> callback) {
        // Sends no usercode, unlike getClassEmployees, which calls the same action.
        JSONObject businessContent = new JSONObject();
        businessContent.put("Classcode", classCode);
        businessContent.put("School", school);
        request(url, "SchoolClassUserList", businessContent,
                new TypeToken<ApiResponse<ArrayList<SingleClassPersonal>>>() {
                }, callback);
    }

    public void getSchoolDepartmentList(String url, String school, RequestCallback<ApiResponse<ArrayList<WinChooseClass>>> callback) {
        // Uses the same action as catSign 1 in getDepartmentList, but decodes the list as
        // WinChooseClass instead of Department.
        JSONObject businessContent = new JSONObject();
        businessContent.put("School", school);
        request(url, "SchoolDepathList", businessContent,
                new TypeToken<ApiResponse<ArrayList<WinChooseClass>>>() {
                }, callback);
    }

    public void getSchoolClassList(String url, String userCode, String schoolCode, int userType, RequestCallback<ApiResponse<List<WinChooseClass>>> callback) {
        // Uses the same action as catSign 2 in getDepartmentList, without ModelType, and with
        // Usercode spelled with a capital U.
        JSONObject businessContent = new JSONObject();
        businessContent.put("Usercode", userCode);
        businessContent.put("School", schoolCode);
        businessContent.put("Usertype", userType);
        request(url, "SchoolClassList", businessContent,
                new TypeToken<ApiResponse<List<WinChooseClass>>>() {
                }, callback);
    }

    public void getAllClassList(String url, String school, String userCode,
                                RequestCallback<ApiResponse<ArrayList<WinChooseClass>>> callback) {
        // The keys here are lower-case school and usercode, unlike the capitalised School in the
        // department and class list calls.
        JSONObject businessContent = new JSONObject();
        businessContent.put("school", school);
        businessContent.put("usercode", userCode);
        request(url, "SchoolAllClassList", businessContent,
                new TypeToken<ApiResponse<ArrayList<WinChooseClass>>>() {
                }, callback);
    }

    public void getEmployeesByType(String url, int type, final String school, String code, final String userCode,
                                   RequestCallback<ApiResponse<ArrayList<Employee>>> callback) {
        // type follows the same numbering as catSign in getDepartmentList, so each department kind
        // gets its own user-list action. Any other type leaves keyName empty and still sends the
        // request.
        String keyName = "";
        JSONObject businessContent = new JSONObject();
        if (type == 1) {
            keyName = "SchoolDepathUserList";
            businessContent.put("School", school);
            businessContent.put("Deptcode", code);
        } else if (type == 2) {
            keyName = "SchoolClassUserList";
            businessContent.put("Classcode", code);
            businessContent.put("School", school);
        } else if (type == 3) {
            keyName = "SchoolCustomDepathUserList";
            businessContent.put("Deptcode", code);
            businessContent.put("School", school);
        }
        businessContent.put("usercode", userCode);
        request(url, keyName, businessContent, new TypeToken<ApiResponse<ArrayList<Employee>>>() {
        }, callback);
    }

    public void uploadFiles(String url, ArrayList<ImageItem> img, String owner, String school, String classCode, int typeCatalog, String typeCode,
                            UploadCallback<ApiResponse<List<String>>> callback) {
        // Forwards an image count of -1 and every other argument unchanged to uploadFilesWithType.
        uploadFilesWithType(url, -1, img, owner, school, classCode, typeCatalog, typeCode, callback);
    }

    public void uploadFilesWithType(String url, int imgCount, ArrayList<ImageItem> img, String owner, String school, String classCode, int typeCatalog, String typeCode,
                                    UploadCallback<ApiResponse<List<String>>> callback) {
        // Uses the fixed UploadType.DEFUALT and passes null for the slots these arguments do not
        // cover. classCode comes before school in uploadFileV2's argument order, the reverse of
        // this method's parameters.
        uploadFileV2(url, imgCount, UploadType.DEFUALT, img, owner, null, classCode, school, null, null, typeCatalog, typeCode, null, callback);
    }

    public void sendInvitation(String url, String user, String school, String trueName, List<String> bUserUsercode, List<String> bMailUsercode, RequestCallback<ApiResponse<String>> callback) {
        JSONObject businessContent = new JSONObject();
        businessContent.put("user", user);
        // Both code lists are joined with | separators. Example: ["u1", "u2"] is sent as "u1|u2".
        businessContent.put("buser", StringUtils.join(bUserUsercode, "|"));
        businessContent.put("bmail", StringUtils.join(bMailUsercode, "|"));
        businessContent.put("truename", trueName);
        businessContent.put("bschool", school);
        request(url, "SendYaoqing", businessContent,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    public <T> void getSchoolDeptAndClassInfo(String url, String userid, String school, String retClassType,
                                              RequestCallback<ApiResponse<SchoolDepathAndClassInfo>> callback) {
        // retClassType is passed through unchanged; this method does not check or default it.
        JSONObject businessContent = new JSONObject();
        businessContent.put("school", school);
        businessContent.put("userId", userid);
        businessContent.put("retClassType", retClassType);
        request(url, "GetSchoolAllDeptAndClassAndUserDept", businessContent,
                new TypeToken<ApiResponse<SchoolDepathAndClassInfo>>() {
                }, callback);
    }

    public void getContactUsers(String url, int contactType, String school, String schoolType, String deptCode,
                                RequestCallback<ApiResponse<List<ContactUser>>> callback) {
        String keyName = "";
        JSONObject businessContent = new JSONObject();
        // Inner contacts list department users. Grade and class contacts both list class users and
        // also send schoolType. Custom contacts list custom-department users.
        if (contactType == SchoolDepathAndClassInfo.CONTACT_TYPE_INNER) {
            keyName = "SchoolDepathUserList";
            businessContent.put("School", school);
            businessContent.put("Deptcode", deptCode);
        } else if (contactType == SchoolDepathAndClassInfo.CONTACT_TYPE_GRADE
                || contactType == SchoolDepathAndClassInfo.CONTACT_TYPE_CLASS) {
            keyName = "SchoolClassUserList";
            businessContent.put("Classcode", deptCode);
            businessContent.put("School", school);
            businessContent.put("schoolType", schoolType);
        } else if (contactType == SchoolDepathAndClassInfo.CONTACT_TYPE_CUSTOM) {
            keyName = "SchoolCustomDepathUserList";
            businessContent.put("Deptcode", deptCode);
            businessContent.put("School", school);
        } else {
            // If the contact type is not recognised, the method returns without sending and
            // without calling the callback.
            return;
        }
        request(url, keyName, businessContent, new TypeToken<ApiResponse<List<ContactUser>>>() {
        }, callback);
    }

    public void updateUserAudit(String url, String user, String school, int auditCode, String applyId,
                                RequestCallback<ApiResponse<String>> callback) {
        JSONObject businessContent = new JSONObject();
        businessContent.put("user", user);
        businessContent.put("school", school);
        businessContent.put("auditcode", auditCode);
        // applyId is sent under the key cmd, not under a key of its own.
        businessContent.put("cmd", applyId);
        request(url, "UpdateUserAudit", businessContent,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    public void searchTeacherAndStudent(String url, String userId, String school, String key, int count,
                                        RequestCallback<ApiResponse<ContactSearchAll>> callback) {
        JSONObject businessContent = new JSONObject();
        businessContent.put("school", school);
        businessContent.put("userId", userId);
        businessContent.put("key", key);
        // count is sent as a string. Example: 10 goes out as "10".
        businessContent.put("count", count + "");
        request(url, "SchoolSearchTeacherAndStudent", businessContent,
                new TypeToken<ApiResponse<ContactSearchAll>>() {
                }, callback);
    }

    /**
     * 教师搜索
     *
     * @param userId
     * @param school
     * @param key
     * @param callback
     */
    public void searchTeachers(String url, String userId, String school, String key, int pageIndex, int pageSize,
                               RequestCallback<ApiResponse<PageInfo<ContactUser>>> callback) {
        JSONObject businessContent = new JSONObject();
        businessContent.put("school", school);
        businessContent.put("userId", userId);
        businessContent.put("key", key);
        // Paging uses the short keys p and ps, not pageindex and pagesize as in getCommentList.
        businessContent.put("p", pageIndex);
        businessContent.put("ps", pageSize);
        request(url, "SchoolTeacherSearch", businessContent,
                new TypeToken<ApiResponse<PageInfo<ContactUser>>>() {
                }, callback);
    }

    /**
     * 学生搜索
     *
     * @param userId
     * @param school
     * @param key
     * @param callback
     */
    public void searchStudents(String url, String userId, String school, String key, int pageIndex, int pageSize,
                               RequestCallback<ApiResponse<PageInfo<ContactUser>>> callback) {
        JSONObject businessContent = new JSONObject();
        businessContent.put("school", school);
        businessContent.put("userId", userId);
        businessContent.put("key", key);
        // Same body layout as searchTeachers, with the same p and ps keys; only the action name
        // differs.
        businessContent.put("p", pageIndex);
        businessContent.put("ps", pageSize);
        request(url, "SchoolStudentSearch", businessContent,
                new TypeToken<ApiResponse<PageInfo<ContactUser>>>() {
                }, callback);
    }

    public void getClassInfo(String url, String school, String classCode,
                             RequestCallback<ApiResponse<WinChooseClass>> callback) {
        JSONObject businessContent = new JSONObject();
        // Asks for one class's details, decoded as a single WinChooseClass instead of a list.
        businessContent.put("school", school);
        businessContent.put("classcode", classCode);
        request(url, "SchoolClassInfo", businessContent,
                new TypeToken<ApiResponse<WinChooseClass>>() {
                }, callback);
    }

    /**
     * 更新班级审核状态
     *
     * @param user
     * @param school
     * @param auditCode
     * @param callback
     */
    public void updateClassAudit(String url, String user, String school, int auditCode, String classCode,
                                 RequestCallback<ApiResponse<String>> callback) {
        JSONObject businessContent = new JSONObject();
        // Same body shape as updateUserAudit, except that classcode replaces cmd and the action is
        // UpdateClassAudit.
        businessContent.put("user", user);
        businessContent.put("school", school);
        businessContent.put("auditcode", auditCode);
        businessContent.put("classcode", classCode);
        request(url, "UpdateClassAudit", businessContent,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }


}
