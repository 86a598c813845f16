/*
 * Wraps the homework server actions in one method each: loading teacher and student assignment
 * lists, creating, editing, removing and submitting work, read-aloud textbook lookups,
 * English-work statistics, and reminders. Each method copies its arguments into a fresh JSONObject
 * under fixed keys and passes it, the caller's tag and callback, and the expected reply type to
 * the inherited request(). The class declares no fields, so no state is kept between calls, and
 * nothing here enforces an order of calls. Identifiers from one reply, such as a work id or a user
 * work id, are passed back in as plain arguments to later calls.
 */
package com.elbevik.app.sst.homework.request;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.homework.enums.TaskType;
import com.elbevik.app.sst.homework.model.BookChapterGropInfo;
import com.elbevik.app.sst.homework.model.ChechDetailInfo;
import com.elbevik.app.sst.homework.model.CheckDetailStudentInfo;
import com.elbevik.app.sst.homework.model.DetailParagraphAudio;
import com.elbevik.app.sst.homework.model.EngWorkAnswerDetailInfo;
import com.elbevik.app.sst.homework.model.EngWorkAnswerStuDetailInfo;
import com.elbevik.app.sst.homework.model.EngWorkAnswerStuInfo;
import com.elbevik.app.sst.homework.model.EnglishWorkQuestionTextResultInfo;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.HomeWorkStudentDetail;
import com.elbevik.app.sst.homework.model.HomeWorkStudentListInfo;
import com.elbevik.app.sst.homework.model.HomeWorkTeacherDetail;
import com.elbevik.app.sst.homework.model.Learning;
import com.elbevik.app.sst.homework.model.MissionCompleted;
import com.elbevik.app.sst.homework.model.MissionRecord;
import com.elbevik.app.sst.homework.model.ParagraphInfo;
import com.elbevik.app.sst.homework.model.SelectClassMemberInfo;
import com.elbevik.app.sst.homework.model.SelectEnglishQuestion;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkChapterInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkQuestionTextResultInfo;
import com.elbevik.app.sst.homework.model.TeacherClassGradeSelectedInfo;
import com.elbevik.app.sst.homework.model.TextbookResourceInfo;
import com.elbevik.app.sst.homework.model.WorkVoiceSDK;

import java.util.List;

/**
 * Each method builds a fastjson JSONObject of request fields and passes it to request() with a
 * server action name and a Gson TypeToken for the reply. The anonymous "{}" subclass of TypeToken
 * is required: it keeps the full generic type, such as ApiResponse<PageInfo<X>>, which erasure
 * would otherwise drop. Action names and field keys are sent exactly as written, and JSONObject
 * keys are case-sensitive. "userid", "Userid" and "userId" are therefore three different fields,
 * and each call keeps the casing it already uses.
 */
public class HomeWorkApi extends ApiRequestHelper {

    /**
     * 查询主页的模块infolist
     */
    public void loadWebAppInfoList(String tag, String user, String school,
                                   String account_login_mobile, final RequestCallback<ApiResponse<List<Learning>>> callback) {
        // No argument is checked here, so a null or empty user, school or mobile value reaches
        // request() unchanged, as in most methods below.
        JSONObject param = new JSONObject();
        param.put("user", user);
        param.put("school", school);
        param.put("account_login_mobile", account_login_mobile);
        // The reply is a bare list of Learning entries, not a PageInfo page, so this action takes
        // no page fields.
        request(tag, "GetWebAppInfoList", param,
                new TypeToken<ApiResponse<List<Learning>>>() {
                }, callback);
    }

    /**
     * 获取老师作业-参与人列表
     *
     * @param userid
     *            当前作业、作业布置所属人Id
     */
    public void loadSubmitHomeWorkListForType2(String tag, String workid, String classcode,
                                               String userid,
                                               int submitusercount, int page,
                                               final RequestCallback<ApiResponse<PageInfo<MissionCompleted>>> callback) {
        // The body is identical to loadSubmitHomeWorkListForType1 except for the "type" value, and
        // both target the same action, so a change to one field list should normally be made in
        // both.
        JSONObject param = new JSONObject();
        param.put("workid", workid);
        param.put("classcode", classcode);
        // The mode is sent as the string "2", while submitusercount and the paging values are ints
        // and so serialize as JSON numbers rather than strings.
        param.put("type", "2");
        param.put("userid", userid);
        param.put("submitusercount", submitusercount);
        // Page size is fixed at 15 here, so callers choose only the page index; loadHomeWorkList
        // and loadStudyTrackList take the size as an argument instead.
        param.put("pagesize", 15);
        param.put("pageindex", page);
        request(tag, "GetSubmitHomeWorkList", param,
                new TypeToken<ApiResponse<PageInfo<MissionCompleted>>>() {
                }, callback);
    }

    /**
     * 获取老师作业-参与人列表
     *
     * @param userid
     *            当前作业、作业布置所属人Id
     */
    public void loadSubmitHomeWorkListForType1(String tag, String workid, String classcode,
                                               String userid,
                                               int submitusercount, int page,
                                               final RequestCallback<ApiResponse<PageInfo<MissionCompleted>>> callback) {
        // Same request shape as loadSubmitHomeWorkListForType2, sharing the GetSubmitHomeWorkList
        // action and the MissionCompleted page reply.
        JSONObject param = new JSONObject();
        param.put("workid", workid);
        param.put("classcode", classcode);
        // This "1" is the only value that separates this request from the Type2 variant.
        param.put("type", "1");
        param.put("userid", userid);
        param.put("submitusercount", submitusercount);
        param.put("pagesize", 15);
        param.put("pageindex", page);
        request(tag, "GetSubmitHomeWorkList", param,
                new TypeToken<ApiResponse<PageInfo<MissionCompleted>>>() {
                }, callback);
    }

    /**
     * 删除作业或作业布置
     */
    public void removeHomeWork(String tag, String userid, String workid, final RequestCallback<ApiResponse<String>> callback) {
        // Only the owner id and the work id are sent; the server's answer comes back as a plain
        // string inside ApiResponse.
        JSONObject param = new JSONObject();
        param.put("userid", userid);
        param.put("workid", workid);
        request(tag, "RemoveHomeWork", param, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * 获取老师作业列表
     *
     * @param userid
     *            老师Id
     * @param page
     *            当前页数
     */
    public void loadHomeWorkList(String tag, String userid, int page, int pageSize,
                                 final RequestCallback<ApiResponse<PageInfo<HomeWorkTeacherDetail>>> callback) {
        // Shares the GetHomeWorkList action with loadHomeWorkListByState, but sends only the user
        // and paging fields, and its reply is typed as pages of HomeWorkTeacherDetail rather than
        // HomeWorkListInfo.
        JSONObject param = new JSONObject();
        param.put("userid", userid);
        param.put("pagesize", pageSize);
        param.put("pageindex", page);
        request(tag, "GetHomeWorkList", param,
                new TypeToken<ApiResponse<PageInfo<HomeWorkTeacherDetail>>>() {
                }, callback);
    }

    /**
     * 添加作业
     *
     * @param mediaPath
     *            媒体文件路径 photo、video、sound 三选一
     * @param type
     *            1 图片 2 音频 3 视频
     * @param workType
     *            作业类型
     * @param selectInfos
     *            作业对象
     */
    public void addHomeWork(String tag, String mediaPath, int type, int workType, String userId, String school,
                            String gradeCode,
                            List<SelectClassMemberInfo> selectInfos,
                            String desc, String className, String bgDate, String edDate, String readInfo, String faCmd,
                            String issms, int workQuality,
                            SelectEnglishQuestion eng, final RequestCallback<ApiResponse<String>> cb) {
        // Fields common to every work type are set first; the two switches below then add only the
        // media and type-specific fields that apply.
        JSONObject params = new JSONObject();
        params.put("userid", userId);
        params.put("school", school);
        // workType is sent to the server as "worktype" and also picks the extra payload in the
        // second switch below.
        params.put("worktype", workType);
        params.put("desc", desc);
        // type picks which one of three keys carries mediaPath: 1 gives "photo", 2 gives "sound",
        // 3 gives "video". Any other value, such as 0, matches no case, so no media key is sent
        // and mediaPath is dropped.
        switch (type) {
            case 1:
                params.put("photo", mediaPath);
                break;
            case 2:
                params.put("sound", mediaPath);
                break;
            case 3:
                params.put("video", mediaPath);
                break;
        }
        // Only work type 7 attaches readInfo and only 8 attaches the English selection. For any
        // other type neither is sent, even when readInfo or eng is non-null.
        switch (workType) {
            case 7:
                params.put("readInfo", readInfo);
                break;
            case 8:
                // eng is stored as the object itself, not as a pre-built string, so its fields are
                // written out as nested JSON only when the body is serialized.
                params.put("englishInfo", eng);
                break;
        }
        // Unlike the optional fields in submitHomeWork, these are put unconditionally, so a null
        // class name, date or faCmd is still placed in the map under its key.
        params.put("classcode", gradeCode);
        params.put("classname", className);
        // The list of selected class members is stored as the list object and becomes a JSON array
        // when the body is serialized.
        params.put("selectClassUsers", selectInfos);
        params.put("issms", issms);
        params.put("bgDate", bgDate);
        params.put("edDate", edDate);
        params.put("faCmd", faCmd);
        params.put("workQuality", workQuality);

        // The reply is a plain string wrapped in ApiResponse, the same shape used by the other
        // write actions in this class.
        request(tag, "AddHomeWork", params, new TypeToken<ApiResponse<String>>() {
        }, cb);
    }

    /**
     * 获取学习轨迹列表
     */
    public void loadStudyTrackList(String tag, String userid, int page, int pageSize,
                                   final RequestCallback<ApiResponse<PageInfo<MissionRecord>>> callback) {
        // Same paging shape as loadHomeWorkList, with caller-chosen page size and index, but the
        // reply is typed as pages of MissionRecord.
        JSONObject param = new JSONObject();
        param.put("userid", userid);
        param.put("pagesize", pageSize);
        param.put("pageindex", page);
        request(tag, "GetStudyTrackList", param,
                new TypeToken<ApiResponse<PageInfo<MissionRecord>>>() {
                }, callback);
    }

    /**
     * 提交作业
     */
    public void submitHomeWork(String tag, TaskType type, String userId, String gradeCode, String workId, String userWorkId, String
            path,
                               String readInfo,
                               SubmitEnglishWorkQuestionTextResultInfo subEng,
                               final RequestCallback<ApiResponse<String>> callback) {
        // A submission always carries the user, work, user-work and class ids; the media URL and
        // the two optional payloads are added only when they apply.
        JSONObject param = new JSONObject();
        param.put("userid", userId);
        param.put("workid", workId);
        param.put("userworkid", userWorkId);
        param.put("classcode", gradeCode);
        // Enum constants are single instances, so == is a valid comparison. PHOTO, AUDIO and VIDEO
        // send path under "photourl", "soundurl" or "videourl"; any other TaskType, or null, sends
        // no URL and path is dropped.
        if (type == TaskType.PHOTO) {
            param.put("photourl", path);
        } else if (type == TaskType.AUDIO) {
            param.put("soundurl", path);
        } else if (type == TaskType.VIDEO) {
            param.put("videourl", path);
        }
        // Unlike addHomeWork, readInfo is optional here and is added only when StringUtils.isEmpty
        // returns false, so a photo-only submission carries no "readInfo" key.
        if (!StringUtils.isEmpty(readInfo)) {
            param.put("readInfo", readInfo);
        }
        // The English result object is attached only when given; a null subEng leaves the
        // "englishInfo" key out entirely.
        if (subEng != null) {
            param.put("englishInfo", subEng);
        }
        request(tag, "SubmitHomeWork", param, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * 获取老师作业详情
     */
    public void loadHomeWorkDetail(String tag, String workid, String userid,
                                   final RequestCallback<ApiResponse<HomeWorkTeacherDetail>> callback) {
        // Same action and keys as loadHomeWorkDetailByWorkId, but workid is a String here, so it
        // serializes as a JSON string rather than a number.
        JSONObject param = new JSONObject();
        param.put("workid", workid);
        param.put("userid", userid);
        request(tag, "GetHomeWorkDetail", param,
                new TypeToken<ApiResponse<HomeWorkTeacherDetail>>() {
                }, callback);
    }

    /**
     * 获取学生详情
     */
    public void loadUserHomeWorkDetail(String tag, String userworkid, String classcode,
                                       String userid, String workid,
                                       final RequestCallback<ApiResponse<HomeWorkStudentDetail>> callback) {
        // Builds the same four fields for the same action as loadUserHomeWorkDetailV2, so the two
        // produce identical requests for the same arguments.
        JSONObject param = new JSONObject();
        param.put("userworkid", userworkid);
        param.put("classcode", classcode);
        param.put("userid", userid);
        param.put("workid", workid);
        request(tag, "GetUserHomeWorkDetail", param,
                new TypeToken<ApiResponse<HomeWorkStudentDetail>>() {
                }, callback);
    }

    /**
     * 设置作业讲解标记
     *
     * @param isExplained
     *            true 传 1，false 传 0
     */
    public void addWorkExplained(String tag, String workid, String userid, final boolean isExplained,
                                 final RequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("workid", workid);
        params.put("userid", userid);
        // The boolean is turned into a string flag, so true is sent as "1" and false as "0" under
        // "actiontype".
        params.put("actiontype", isExplained ? "1" : "0");
        request(tag, "AddWorkExplained", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * 获取参与人作业详情
     */
    public void loadSubmitHomeWorkDetail(String tag, String submitWorkId, String userid, String userWorkId,
                                         final RequestCallback<ApiResponse<MissionCompleted>> callback) {
        // The submit-work id is sent under "submitworkid", and the caller's user-work id goes
        // under the camel-cased "userWorkId".
        JSONObject param = new JSONObject();
        param.put("submitworkid", submitWorkId);
        param.put("userid", userid);
        param.put("userWorkId", userWorkId);
        request(tag, "GetSubmitHomeWorkDetail", param,
                new TypeToken<ApiResponse<MissionCompleted>>() {
                }, callback);
    }

    /**
     * 加入/取消推荐作业
     *
     * @param isrecommend
     *            是否推荐作业 1：设为推荐 0：取消
     */
    public void addSubmitHomeWorkRecommended(String tag, String submitWorkId, boolean isrecommend,
                                             final RequestCallback<ApiResponse<String>> callback) {
        // No user id is sent here; the submission is identified only by submitWorkId, together
        // with the recommend flag.
        JSONObject params = new JSONObject();
        params.put("submitworkid", submitWorkId);
        // true becomes the string "1" and false becomes "0", matching the Javadoc's 1 and 0
        // values.
        params.put("isrecommend", isrecommend ? "1" : "0");
        request(tag, "AddSubmitHomeWorkRecommended", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }


    /**
     * 获取检查作业情况列表
     */
    public void loadHomeWorkSituationDetail(String tag, String userId, String workId, String classCode,
                                            int type,
                                            int pageIndex,
                                            final RequestCallback<ApiResponse<PageInfo<HomeWorkStudentDetail>>> callback) {
        // The list filter travels as "searchtype", taken from the int type argument.
        JSONObject param = new JSONObject();
        param.put("userid", userId);
        param.put("workid", workId);
        param.put("classcode", classCode);
        param.put("searchtype", type);
        // This action uses a fixed page size of 20, where the other fixed-size lists in this class
        // use 15.
        param.put("pagesize", 20);
        param.put("pageindex", pageIndex);
        request(tag, "GetHomeWorkSituationDetail", param,
                new TypeToken<ApiResponse<PageInfo<HomeWorkStudentDetail>>>() {
                }, callback);
    }

    /**
     * Requests the textbook list for a grade from GetReadWorkTeachingmaterial. Its keys mix
     * capitalised names ("Userid", "School", "Gradegbk") with camel-case "gradeCode", and
     * excludeNoText is forwarded as whatever string the caller gives.
     */
    public void loadReadWorkTeachingmaterials(String tag, String userId, String school, String graCod,
                                              String graGbk,String excludeNoText,
                                              int type, final RequestCallback<ApiResponse<List<TextbookResourceInfo>>> callback) {
        JSONObject param = new JSONObject();
        param.put("Userid", userId);
        param.put("School", school);
        param.put("gradeCode", graCod);
        param.put("Gradegbk", graGbk);
        param.put("excludeNoText", excludeNoText);
        // The int argument named type is sent under the key "subject".
        param.put("subject", type);
        request(tag, "GetReadWorkTeachingmaterial", param,
                new TypeToken<ApiResponse<List<TextbookResourceInfo>>>() {
                }, callback);
    }

    /**
     * bookId is sent under the generic key "id". loadReadWorkDirectoryStructureSegment uses the
     * same key for cataId and loadHomeWorkQuestionList for workId, so only the action name decides
     * what the id refers to.
     */
    public void loadReadWorkDirectoryStructure(String tag, String userId, String school, String bookId,String excludeNoText,String includeText,
                                               final RequestCallback<ApiResponse<List<BookChapterGropInfo>>> callback) {
        JSONObject param = new JSONObject();
        param.put("Userid", userId);
        param.put("School", school);
        param.put("id", bookId);
        // Both text filters are passed through as strings, exactly as the caller supplies them.
        param.put("excludeNoText", excludeNoText);
        param.put("includeText", includeText);
        request(tag, "GetReadWorkDirectoryStructure", param,
                new TypeToken<ApiResponse<List<BookChapterGropInfo>>>() {
                }, callback);
    }

    /**
     * Sends cataId under "id" with the same capitalised user and school keys. The reply is a
     * single ParagraphInfo, whereas loadHomeWorkQuestionList returns a list of them.
     */
    public void loadReadWorkDirectoryStructureSegment(String tag, String userId, String school, String cataId,
                                                      final RequestCallback<ApiResponse<ParagraphInfo>> callback) {
        JSONObject param = new JSONObject();
        param.put("Userid", userId);
        param.put("School", school);
        param.put("id", cataId);
        request(tag, "GetReadWorkDirectoryStructureSegment", param,
                new TypeToken<ApiResponse<ParagraphInfo>>() {
                }, callback);
    }

    /**
     * 老师编辑/修改作业
     */
    public void updateHomeWork(String tag, String userId, String school, String workId, String edDate, String bgDate,
                               final RequestCallback<ApiResponse<String>> callback) {
        // Uses the capitalised keys "Userid", "School", "WorkId", "EdDate" and "BgDate".
        // updateHomeWorkEndDate targets the same UpdateHomeWork action with lower-case keys and no
        // start date or faCmd, so the two bodies are not interchangeable.
        JSONObject param = new JSONObject();
        param.put("Userid", userId);
        param.put("School", school);
        param.put("WorkId", workId);
        param.put("EdDate", edDate);
        param.put("BgDate", bgDate);
        // faCmd is fixed to the constant "liji" here, whereas addHomeWork takes it from the
        // caller.
        param.put("faCmd", "liji");
        request(tag, "UpdateHomeWork", param,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 获取学生朗读作业详情
     */
    public void loadReadWorkDetailByUserId(String tag, String userId, String school, String workId, String userworkid,
                                           final RequestCallback<ApiResponse<CheckDetailStudentInfo>> callback) {
        // Keys mix lower-case "userid" and "userworkid" with camel-case "workId"; each is kept
        // exactly as the server reads it.
        JSONObject param = new JSONObject();
        param.put("userid", userId);
        param.put("school", school);
        param.put("workId", workId);
        param.put("userworkid", userworkid);
        request(tag, "GetReadWorkDetailByUserId", param,
                new TypeToken<ApiResponse<CheckDetailStudentInfo>>() {
                }, callback);
    }

    /**
     * 老师获取作业列表
     */
    public void loadHomeWorkListByState(String tag, String userId, int state, String gradeCode, String gradeGbk,
                                        int category, int pageIndex, final RequestCallback<ApiResponse<PageInfo<HomeWorkListInfo>>> callback) {
        // Shares the GetHomeWorkList action with loadHomeWorkList but adds the state, class and
        // category filters, and reads the reply as pages of HomeWorkListInfo.
        JSONObject param = new JSONObject();
        param.put("userid", userId);
        param.put("state", state);
        param.put("classcode", gradeCode);
        // The gradeGbk argument is sent under "oldclasscode", while gradeCode becomes "classcode".
        param.put("oldclasscode", gradeGbk);
        param.put("category", category);
        param.put("pagesize", 15);
        param.put("pageindex", pageIndex);
        request(tag, "GetHomeWorkList", param,
                new TypeToken<ApiResponse<PageInfo<HomeWorkListInfo>>>() {
                }, callback);
    }

    /**
     * 获取学生作业列表
     */
    public void loadUserHomeWorkList(String tag, String userId, int state, int category, int pageIndex, int pageSize,
                                     final RequestCallback<ApiResponse<PageInfo<HomeWorkStudentListInfo>>> callback) {
        // Page size comes from the caller here, unlike the teacher-side loadHomeWorkListByState,
        // which fixes it at 15.
        JSONObject param = new JSONObject();
        param.put("userid", userId);
        param.put("state", state);
        param.put("category", category);
        param.put("pagesize", pageSize);
        param.put("pageindex", pageIndex);
        request(tag, "GetUserHomeWorkList", param,
                new TypeToken<ApiResponse<PageInfo<HomeWorkStudentListInfo>>>() {
                }, callback);
    }

    /**
     * 读写作业得分列表
     */
    public void loadReadWorkScoreList(String tag, String userId, String school, int workId, String classcode,
                                      final RequestCallback<ApiResponse<ChechDetailInfo>> callback) {
        // workId is an int here and serializes as a number. The reply model ChechDetailInfo is
        // also the one returned by loadEnglishWorkDetailStatistics.
        JSONObject param = new JSONObject();
        param.put("userid", userId);
        param.put("school", school);
        param.put("workId", workId);
        param.put("classcode", classcode);
        request(tag, "GetReadWorkScoreList", param,
                new TypeToken<ApiResponse<ChechDetailInfo>>() {
                }, callback);
    }

    /**
     * 获取老师作业详情
     */
    public void loadHomeWorkDetailByWorkId(String tag, int workId, String userId,
                                           final RequestCallback<ApiResponse<HomeWorkTeacherDetail>> callback) {
        // Same action and keys as loadHomeWorkDetail; only the Java type of workId differs, so the
        // id goes out as a JSON number.
        JSONObject param = new JSONObject();
        param.put("workid", workId);
        param.put("userid", userId);
        request(tag, "GetHomeWorkDetail", param,
                new TypeToken<ApiResponse<HomeWorkTeacherDetail>>() {
                }, callback);
    }

    /**
     * 老师编辑/修改作业
     */
    public void updateHomeWorkEndDate(String tag, String school, String userId, int workId, String edDate,
                                      final RequestCallback<ApiResponse<String>> callback) {
        // Sends only the end date, with lower-case and camel-case keys and an int workId, to the
        // same UpdateHomeWork action that updateHomeWork calls.
        JSONObject param = new JSONObject();
        param.put("userid", userId);
        param.put("school", school);
        param.put("workId", workId);
        param.put("edDate", edDate);
        request(tag, "UpdateHomeWork", param,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 修改学生作业状态
     */
    public void updateUserHomeWork(String tag, String userId, String workId, String classCode, String userworkId,
                                   int state, final RequestCallback<ApiResponse<String>> callback) {
        JSONObject param = new JSONObject();
        param.put("userid", userId);
        param.put("classcode", classCode);
        param.put("workid", workId);
        param.put("userworkid", userworkId);
        // Concatenating with "" turns the int into a string, so a state of 2 is sent as "2" rather
        // than as the number 2.
        param.put("userworkState", state + "");
        request(tag, "UpdateUserHomeWork", param,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 获取老师朗读作业参与人
     */
    public void loadSubmitHomeWorkListByRead(String tag, String workId, String gradeCode, String userId,
                                             int type,
                                             int pageIndex,
                                             final RequestCallback<ApiResponse<PageInfo<CheckDetailStudentInfo>>> callback) {
        // Sends the same field set as the GetSubmitHomeWorkList calls, but to the read-aloud
        // action, and the reply is typed as pages of CheckDetailStudentInfo.
        JSONObject param = new JSONObject();
        param.put("workid", workId);
        param.put("classcode", gradeCode);
        // "type" is fixed at "1" whatever the caller passes.
        param.put("type", "1");
        param.put("userid", userId);
        // The int parameter named type feeds this field instead, as a string; for example 3 is
        // sent as "3" under "submitusercount".
        param.put("submitusercount", type + "");
        param.put("pagesize", 15);
        param.put("pageindex", pageIndex);
        request(tag, "GetSubmitHomeWorkListByRead", param,
                new TypeToken<ApiResponse<PageInfo<CheckDetailStudentInfo>>>() {
                }, callback);
    }

    /**
     * 获取学生作业详情
     */
    public void loadUserHomeWorkDetailV2(String tag, String userworkid, String classcode, String userid, String workid,
                                         final RequestCallback<ApiResponse<HomeWorkStudentDetail>> callback) {
        // Builds exactly the same body and action as loadUserHomeWorkDetail.
        JSONObject param = new JSONObject();
        param.put("userworkid", userworkid);
        param.put("classcode", classcode);
        param.put("userid", userid);
        param.put("workid", workid);
        request(tag, "GetUserHomeWorkDetail", param,
                new TypeToken<ApiResponse<HomeWorkStudentDetail>>() {
                }, callback);
    }

    /**
     * 添加最近使用
     */
    public void addUpdateTeacherWorkSelected(String tag, String userId, String grade, String gradeGbk, int category,
                                             final RequestCallback<ApiResponse<String>> callback) {
        // Stores the recently used grade and class for a category. gradeGbk goes out under
        // "classCode" here, while loadHomeWorkListByState sends the same kind of value as
        // "oldclasscode".
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        param.put("grade", grade);
        param.put("classCode", gradeGbk);
        param.put("category", category);
        request(tag, "AddUpdateTeacherWorkSelected", param,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 获取最近使用
     */
    public void loadTeacherWorkSelected(String tag, String userId, int category,
                                        final RequestCallback<ApiResponse<TeacherClassGradeSelectedInfo>> callback) {
        // Reads back what addUpdateTeacherWorkSelected stores, keyed by the same "userId" and
        // "category" fields, and returns one TeacherClassGradeSelectedInfo.
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        param.put("category", category);
        request(tag, "GetTeacherWorkSelected", param,
                new TypeToken<ApiResponse<TeacherClassGradeSelectedInfo>>() {
                }, callback);
    }

    /**
     * 老师学生查看作业题列表
     */
    public void loadHomeWorkQuestionList(String tag, String userId, String school, int workId,
                                         int type,
                                         final RequestCallback<ApiResponse<List<ParagraphInfo>>> callback) {
        // The work id is sent under the generic "id" key and the int type under "subject", the
        // same key the textbook and VoiceSDK requests use.
        JSONObject param = new JSONObject();
        param.put("userid", userId);
        param.put("school", school);
        param.put("id", workId);
        param.put("subject", type);
        request(tag, "GetHomeWorkQuestionList", param,
                new TypeToken<ApiResponse<List<ParagraphInfo>>>() {
                }, callback);
    }

    /**
     * Loads one student's English submission. The user and class keys are camel-cased ("userId",
     * "classCode") while "userworkid" is lower-case, and the reply is a single
     * SubmitEnglishWorkInfo.
     */
    public void loadSubmitEnglishWorkDetail(String tag, int workId, String classCode, String userId, String school,
                                            String userworkid,
                                            final RequestCallback<ApiResponse<SubmitEnglishWorkInfo>> callback) {
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        param.put("workId", workId);
        param.put("classCode", classCode);
        param.put("school", school);
        param.put("userworkid", userworkid);
        request(tag, "GetSubmitEnglishWorkDetail", param,
                new TypeToken<ApiResponse<SubmitEnglishWorkInfo>>() {
                }, callback);
    }

    /**
     * Returns a list of SubmitEnglishWorkQuestionTextResultInfo, the same type that submitHomeWork
     * accepts as its optional English result.
     */
    public void loadSubmitEnglishWorkResultTextList(String tag, String userId, String resultId, int workId,
                                                    final RequestCallback<ApiResponse<List<SubmitEnglishWorkQuestionTextResultInfo>>> callback) {
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        param.put("workId", workId);
        param.put("resultId", resultId);
        request(tag, "GetSubmitEnglishWorkResultTextList", param,
                new TypeToken<ApiResponse<List<SubmitEnglishWorkQuestionTextResultInfo>>>() {
                }, callback);
    }


    /**
     * 获取参与人英语作业作业列表（听写结果）
     */
    public void loadSubmitEnglishWorkResultList(String tag, int workId, String classCode,
                                                final RequestCallback<ApiResponse<List<SubmitEnglishWorkChapterInfo>>> callback) {
        // Only the work and class are sent, with no user field, so the reply covers the class as a
        // whole.
        JSONObject param = new JSONObject();
        param.put("workId", workId);
        param.put("classcode", classCode);
        request(tag, "GetSubmitEnglishWorkResultList4Class", param,
                new TypeToken<ApiResponse<List<SubmitEnglishWorkChapterInfo>>>() {
                }, callback);
    }

    /**
     * 根据问句类型获取英语作业提交统计数据列表
     */
    public void loadEnglishSubmitWorkQuestionList(String tag, String workId, int questionId, int answerModelType,
                                                  final RequestCallback<ApiResponse<List<EnglishWorkQuestionTextResultInfo>>> callback) {
        // workId is a String here and serializes as a JSON string, while the neighbouring English
        // statistics calls take it as an int.
        JSONObject param = new JSONObject();
        param.put("workId", workId);
        param.put("questionId", questionId);
        // The answer-mode argument is sent as "englishAnswerModelType", the same key used by both
        // answer-detail list calls below.
        param.put("englishAnswerModelType", answerModelType);
        request(tag, "GetEnglishSumbitWorkQuestionList", param,
                new TypeToken<ApiResponse<List<EnglishWorkQuestionTextResultInfo>>>() {
                }, callback);
    }

    /**
     * 获取英语作业详细
     *
     * @param type
     *            为空时不传
     */
    public void loadEnglishScore(String tag, int workId, String classCode, String type,
                                 final RequestCallback<ApiResponse<EngWorkAnswerStuInfo>> callback) {
        JSONObject param = new JSONObject();
        param.put("workId", workId);
        param.put("classcode", classCode);
        if (!StringUtils.isEmpty(type))
            param.put("type", type);
        // Apart from the optional type, the body is the same workId and classcode pair that
        // loadEnglishWorkDetailStatistics sends.
        request(tag, "GetEnglishScore4Class", param,
                new TypeToken<ApiResponse<EngWorkAnswerStuInfo>>() {
                }, callback);
    }

    /**
     * 获取英语作业详细
     */
    public void loadEnglishWorkDetailStatistics(String tag, int workId, String classCode,
                                                final RequestCallback<ApiResponse<ChechDetailInfo>> callback) {
        // Same two fields as loadEnglishScore without the type filter; the reply reuses the
        // ChechDetailInfo model from loadReadWorkScoreList.
        JSONObject param = new JSONObject();
        param.put("workId", workId);
        param.put("classcode", classCode);
        request(tag, "GetEnglishWorkDetailStatistics4Class", param,
                new TypeToken<ApiResponse<ChechDetailInfo>>() {
                }, callback);
    }

    /**
     * 获取全部学生的英语作业列表
     */
    public void loadEnglishWorkStudentAnswerDetailList(String tag, int workId,
                                                       String classCode, int questionId, int qIndex, int answerModelType,
                                                       final RequestCallback<ApiResponse<List<EngWorkAnswerStuDetailInfo>>> callback) {
        // This per-student list sends the same fields as loadEnglishWorkAnswerDetailList plus
        // "qIndex", and reads a different reply type.
        JSONObject param = new JSONObject();
        param.put("workId", workId);
        param.put("classcode", classCode);
        param.put("questionId", questionId);
        param.put("qIndex", qIndex);
        param.put("englishAnswerModelType", answerModelType);
        request(tag, "GetEnglishWorkAnswerDetailInfoStudents4Class", param,
                new TypeToken<ApiResponse<List<EngWorkAnswerStuDetailInfo>>>() {
                }, callback);
    }

    /**
     * 获取参与人英语作业作业列表
     */
    public void loadEnglishWorkAnswerDetailList(String tag, int workId,
                                                String classCode, int questionId, int answerModelType,
                                                final RequestCallback<ApiResponse<List<EngWorkAnswerDetailInfo>>> callback) {
        // This list is keyed by work, class, question and answer mode, without the qIndex that the
        // per-student variant adds.
        JSONObject param = new JSONObject();
        param.put("workId", workId);
        param.put("classcode", classCode);
        param.put("questionId", questionId);
        param.put("englishAnswerModelType", answerModelType);
        request(tag, "GetEnglishWorkAnswerDetailInfo4Class", param,
                new TypeToken<ApiResponse<List<EngWorkAnswerDetailInfo>>>() {
                }, callback);
    }

    /**
     * 获取HomeWorkFa 作业详情
     */
    public void loadFaEnglishWorkDetail(String tag, String workId,
                                        final RequestCallback<ApiResponse<List<SubmitEnglishWorkChapterInfo>>> callback) {
        // Only the work id is sent, as a string; the reply is read with the same chapter-list type
        // as loadSubmitEnglishWorkResultList.
        JSONObject param = new JSONObject();
        param.put("workId", workId);
        request(tag, "GetFaEnglishWorkDetail", param,
                new TypeToken<ApiResponse<List<SubmitEnglishWorkChapterInfo>>>() {
                }, callback);
    }

    /**
     * 获取学生文本作业作业列表
     */
    public void loadPureTextWorkStudentList(String tag, String workId, int state,
                                        final RequestCallback<ApiResponse<List<HomeWorkStudentDetail>>> callback) {
        // This returns a plain List, not a PageInfo, so the whole result comes back in one reply.
        JSONObject param = new JSONObject();
        // state is an int and goes out as a JSON number; the caller supplies it unchanged.
        param.put("workId", workId);
        param.put("state", state);
        request(tag, "GetPureTextWorkStudentList", param,
                new TypeToken<ApiResponse<List<HomeWorkStudentDetail>>>() {
                }, callback);
    }

    /**
     * The question ids travel as one string in the "questions" field, so any joining of several
     * ids must be done by the caller before this call.
     */
    public void loadQuestionAudioList(String tag, String questions,
                                      final RequestCallback<ApiResponse<List<DetailParagraphAudio>>> callback) {
        JSONObject param = new JSONObject();
        param.put("questions", questions);
        request(tag, "getQuestionAudioList", param,
                new TypeToken<ApiResponse<List<DetailParagraphAudio>>>() {
                }, callback);
    }

    /**
     * 获取VoiceSDK
     */
    public void loadVoiceSDK(String tag, int type,
                             final RequestCallback<ApiResponse<WorkVoiceSDK>> callback) {
        // Only the subject is sent, taken from the int type argument; the reply is a single
        // WorkVoiceSDK.
        JSONObject param = new JSONObject();
        param.put("subject", type);
        request(tag, "GetVoiceSDK", param, new TypeToken<ApiResponse<WorkVoiceSDK>>() {
        }, callback);
    }

    /**
     * The message text goes under "content", and the caller's SMS flag is sent verbatim as
     * "issendsms", whereas addHomeWork sends its SMS flag under "issms".
     */
    public void addHomeWorkReminded(String tag, String useId, String msg, String classCode, String sendSms, String workId,
                                    final RequestCallback<ApiResponse<String>> callback) {
        JSONObject param = new JSONObject();
        param.put("userid", useId);
        param.put("content", msg);
        param.put("classcode", classCode);
        param.put("issendsms", sendSms);
        param.put("workid", workId);
        request(tag, "AddHomeWorkReminded", param,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }
}
