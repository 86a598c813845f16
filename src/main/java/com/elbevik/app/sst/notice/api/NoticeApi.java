/*
 * Builds the JSON request bodies for the notice server commands and sends them through the
 * inherited request helper. Each method fills a fastjson JSONObject from its arguments, names the
 * server command, and passes a Gson TypeToken so the reply is parsed into the matching ApiResponse
 * type before the callback runs. Image upload is the exception and delegates to uploadFileV2. The
 * leading String context argument goes straight to request and is separate from any body field.
 */
package com.elbevik.app.sst.notice.api;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.common.model.Employee;
import com.elbevik.app.sst.notice.constant.NoteViewState;
import com.elbevik.app.sst.notice.model.Notice;

import java.util.ArrayList;
import java.util.List;

public class NoticeApi extends ApiRequestHelper {

    /***
     * 获取用户发送、接收的通知 CMD：GetUserSendAndRecivedNoteList
     */
    public void getUserSendAndReceivedNoteList(String context, int action, String user,
                                               String mailnum, String school, String schoolType, int userAccountType,
                                               String studentUserId, int pagerIndex, String modCode, String subModCode,
                                               RequestCallback<ApiResponse<PageInfo<Notice>>> requestCallback) {
        // The action argument is sent under buildVersion and the page index under p; ps is fixed
        // at 15 here.
        JSONObject jobj = new JSONObject();
        jobj.put("usercode", user);
        jobj.put("mailnum", mailnum);
        jobj.put("schoolType", schoolType);
        jobj.put("userAccountType", userAccountType);
        jobj.put("studentUserId", studentUserId);
        jobj.put("school", school);
        jobj.put("buildVersion", action);
        jobj.put("p", pagerIndex);
        jobj.put("ps", 15);
        // modCode and subModCode travel inside the body as cmd and smallCmd, while the command
        // name itself is the second argument to request.
        jobj.put("cmd", modCode);
        jobj.put("smallCmd", subModCode);

        // The empty anonymous TypeToken subclass keeps the full generic type
        // ApiResponse<PageInfo<Notice>> at runtime, so the reply can be deserialised into notices.
        request(context, "GetUserSendAndRecivedNoteList", jobj,
                new TypeToken<ApiResponse<PageInfo<Notice>>>() {
                }, requestCallback);
    }

    /***
     * 阅读通知 CMD：AddUserNoteView
     */
    public void addUserNoteView(String context, String viewUser, String noteId, String schoolType, int userAccountType, String studentUserId,
                                RequestCallback<ApiResponse<String>> requestCallback) {
        JSONObject jobj = new JSONObject();
        // The note id goes under noteid and the viewing user under vuser; these keys differ from
        // the user and usercode names that other commands use.
        jobj.put("noteid", noteId);
        jobj.put("vuser", viewUser);
        jobj.put("schoolType", schoolType);
        jobj.put("userAccountType", userAccountType);
        jobj.put("studentUserId", studentUserId);
        request(context, "AddUserNoteView", jobj,
                new TypeToken<ApiResponse<String>>() {
                }, requestCallback);
    }

    /***
     * 添加通知查看状态 CMD：AddNoteViewState
     */
    public void addNoteViewState(String context, String user, String school, Long oldNoteId,
                                 RequestCallback<ApiResponse<String>> requestCallback) {
        // Sends only school, userId and oldNoteId; unlike most calls here, it includes no
        // schoolType or account fields.
        JSONObject jobj = new JSONObject();
        jobj.put("school", school);
        jobj.put("userId", user);
        jobj.put("oldNoteId", oldNoteId);
        request(context, "AddNoteViewState", jobj,
                new TypeToken<ApiResponse<String>>() {
                }, requestCallback);
    }

    /**
     * 获取消息详细信息 CMD：GetNoteInfo
     */
    public void getNoteInfo(String context, String user, String mailnum,
                            String school, String noteId,
                            String schoolType,int userAccountType,String studentUserId,
                            RequestCallback<ApiResponse<Notice>> requestCallback) {
        JSONObject jobj = new JSONObject();
        jobj.put("noteid", noteId);
        jobj.put("school", school);
        jobj.put("user", user);
        jobj.put("mailnum", mailnum);
        // resetcount is always sent as "yes" for this command, whatever the caller passes.
        jobj.put("resetcount", "yes");
        jobj.put("schoolType", schoolType);
        jobj.put("userAccountType", userAccountType);
        jobj.put("studentUserId", studentUserId);
        request(context, "GetNoteInfo", jobj,
                new TypeToken<ApiResponse<Notice>>() {
                }, requestCallback);
    }

    /**
     * 发通知 CMD：SendNote
     */
    public void sendNote(String context, String usercode, String mailnum,
                         String school, String truename, String title,
                         String content, String photourls, String classCodeList,
                         String deptCodeList, String cdeptCodeList,
                         String mailList, String userMustSign, String important,
                         RequestCallback<ApiResponse<Notice>> requestCallback) {
        JSONObject jobj = new JSONObject();
        jobj.put("usercode", usercode);
        jobj.put("school", school);
        jobj.put("mailnum", mailnum);
        jobj.put("truename", truename);
        jobj.put("title", title);
        // The content argument is sent under the key context. That key is unrelated to the first
        // context parameter, which goes to request.
        jobj.put("context", content);
        // sendtime is always sent as an empty string.
        jobj.put("sendtime", "");
        jobj.put("photourls", photourls);
        jobj.put("userMustSign", userMustSign);
        jobj.put("important", important);
        // Each recipient list below is added only when StringUtils.isEmpty reports it non-empty.
        // Unused lists are therefore left out of the body rather than sent blank.
        if (!StringUtils.isEmpty(classCodeList)) {
            jobj.put("classcodelist", classCodeList);
        }

        if (!StringUtils.isEmpty(deptCodeList)) {
            jobj.put("deptcodelist", deptCodeList);
        }

        if (!StringUtils.isEmpty(cdeptCodeList)) {
            jobj.put("cdeptcodelist", cdeptCodeList);
        }

        if (!StringUtils.isEmpty(mailList)) {
            jobj.put("maillist", mailList);
        }

        request(context, "SendNote", jobj,
                new TypeToken<ApiResponse<Notice>>() {
                }, requestCallback);
    }

    /**
     * 上传通知图片
     */
    public void uploadImages(String context, ArrayList<ImageItem> imageItemList, String usercode,
                             String flag, int appBuildVersion, String appCode, UploadCallback<ApiResponse<List<String>>> uploadCallback) {
        // Delegates to the inherited uploadFileV2 with UploadType.DEFUALT. It passes only the
        // images, flag, user code, build version and app code, and null for the remaining slots.
        uploadFileV2(context, UploadType.DEFUALT, imageItemList, null, null, flag, usercode,
                null, null, appBuildVersion, appCode, null, uploadCallback);
    }

    /**
     * 批量获取查看和未查看通知用户 CMD：GetNoteGroupUserList
     */
    public void getNoteGroupUserList(String context, NoteViewState noteState,
                                     String loginName, String schoolCode, String userCode,
                                     String newNoteId, int pagerIndex, RequestCallback<ApiResponse<PageInfo<Employee>>> requestCallback) {
        JSONObject jobj = new JSONObject();
        jobj.put("user", loginName);
        jobj.put("school", schoolCode);
        // noteState must not be null, because its getValue() result is what is sent as notestate.
        jobj.put("notestate", noteState.getValue());
        jobj.put("noteid", newNoteId);
        // The userCode argument is sent under group, and loginName under user.
        jobj.put("group", userCode);
        jobj.put("p", pagerIndex);
        // ps is fixed at 20 for this list, against 15 in getUserSendAndReceivedNoteList.
        jobj.put("ps", 20);

        request(context, "GetNoteGroupUserList", jobj,
                new TypeToken<ApiResponse<PageInfo<Employee>>>() {
                }, requestCallback);
    }

    /***
     * 签名 CMD：AddNoteUserMustSignTx
     */
    public void addNoteUserMustSignTx(String context, String loginName, String schoolCode, String loginMailNum,
                                      String newNoteId, RequestCallback<ApiResponse<String>> requestCallback) {
        // Uses the same user, school and noteid keys as getNoteGroupUserList, plus the caller's
        // mail number; the reply is a plain ApiResponse<String>.
        JSONObject jobj = new JSONObject();
        jobj.put("user", loginName);
        jobj.put("school", schoolCode);
        jobj.put("noteid", newNoteId);
        jobj.put("mailnum", loginMailNum);
        request(context, "AddNoteUserMustSignTx", jobj, new TypeToken<ApiResponse<String>>() {
        }, requestCallback);
    }

}
