/*
 * Wraps the notice server calls: listing, detail, marking viewed, publishing, reminding signers,
 * paging group members by read state and inviting users. Each builds a fastjson body and calls the
 * inherited apiCenter's request with a method name and an OnSyncListener. Image upload instead
 * goes through apiCenter.upload with an OnSyncFileListener. No method keeps state between calls.
 */
package com.elbevik.app.sst.module.notice.manager;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncFileListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.base.BaseAppApi;
import com.elbevik.app.sst.manager.api.AppApiCenter;
import com.elbevik.app.sst.common.constant.enums.NoticeStatusEnum;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeApi extends BaseAppApi {

	public NoticeApi(AppApiCenter apiCenter) {
		super(apiCenter);
	}

	/**
	 * 获取公告列表
	 * 
	 * @param userCode
	 * @param mailNum
	 * @param schoolCode
	 * @param currentPage
	 * @param groupId
	 * @param mListener
	 */
	public void getNoticeList(String userCode, String mailNum, String schoolCode, int currentPage, String groupId, OnSyncListener mListener) {
		JSONObject jsonParam = new JSONObject();
		String method;
		// A non-empty groupId switches to the group list call and sends the user under user.
		// Otherwise the user's own sent and received list is requested, with the user under
		// usercode. mailnum, school and page are added either way.
		if (!StringUtils.isEmpty(groupId)) {
			method = "GetGroupNoteList";
			jsonParam.put("group", groupId);
			jsonParam.put("user", userCode);
		} else {
			method = "GetUserSendAndRecivedNoteList";
			jsonParam.put("usercode", userCode);
		}
		jsonParam.put("mailnum", mailNum);
		jsonParam.put("school", schoolCode);
		jsonParam.put("p", currentPage);
		// Page size is fixed at 15, so callers choose only the page number.
		jsonParam.put("ps", 15);
		apiCenter.request(method, jsonParam, mListener);
	}

	/**
	 * 设置已阅
	 * 
	 * @param userCode
	 * @param noticeId
	 * @param mListener
	 */
	public void setNoticeView(String userCode, String noticeId, OnSyncListener mListener) {
		JSONObject jsonParam = new JSONObject();
		// Only two fields are sent: the notice id, and the viewer under vuser.
		jsonParam.put("noteid", noticeId);
		jsonParam.put("vuser", userCode);
		apiCenter.request("AddUserNoteView", jsonParam, mListener);
	}

	/**
	 * 获取公告详情
	 * 
	 * @param userCode
	 * @param mailNum
	 * @param schoolCode
	 * @param noticeId
	 * @param mListener
	 */
	public void getNoticeDetail(String userCode, String mailNum, String schoolCode, String noticeId, OnSyncListener mListener) {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("noteid", noticeId);
		jsonParam.put("school", schoolCode);
		jsonParam.put("user", userCode);
		jsonParam.put("mailnum", mailNum);
		// resetcount is sent as the string yes on every detail request.
		jsonParam.put("resetcount", "yes");
		apiCenter.request("GetNoteInfo", jsonParam, mListener);
	}

	/**
	 * 发布公告
	 * 
	 * @param userCode
	 * @param mailNum
	 * @param schoolCode
	 * @param trueName
	 * @param title
	 * @param content
	 * @param uploadImages
	 * @param groupId
	 * @param groupName
	 * @param targetClasses
	 * @param targetDepts
	 * @param targetCustomDepts
	 * @param targetMails
	 * @param requireSign
	 * @param mListener
	 */
	public void publishNotice(String userCode, String mailNum, String schoolCode, String trueName, String title, String content, String uploadImages, String groupId, String groupName, String targetClasses, String targetDepts,
			String targetCustomDepts, String targetMails, String requireSign, OnSyncListener mListener) {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("usercode", userCode);
		jsonParam.put("school", schoolCode);
		jsonParam.put("mailnum", mailNum);
		jsonParam.put("truename", trueName);
		jsonParam.put("title", title);
		// The body text goes under the key context, and sendtime is always an empty string.
		// groupname is sent even when groupId is empty.
		jsonParam.put("context", content);
		jsonParam.put("sendtime", "");
		jsonParam.put("photourls", uploadImages);
		jsonParam.put("groupname", groupName);
		jsonParam.put("userMustSign", requireSign); // 是否必须签收

		// Each target list, and the group id, is added only when non-empty, so a null or empty
		// value leaves the key out of the body instead of sending it blank.
		if (!StringUtils.isEmpty(targetClasses)) {
			jsonParam.put("classcodelist", targetClasses);
		}
		if (!StringUtils.isEmpty(targetDepts)) {
			jsonParam.put("deptcodelist", targetDepts);
		}
		if (!StringUtils.isEmpty(targetCustomDepts)) {
			jsonParam.put("cdeptcodelist", targetCustomDepts);
		}
		if (!StringUtils.isEmpty(targetMails)) {
			jsonParam.put("maillist", targetMails);
		}
		if (!StringUtils.isEmpty(groupId)) {
			jsonParam.put("group", groupId);
		}
		apiCenter.request("SendNote", jsonParam, mListener);
	}

	/**
	 * 上传图片
	 * 
	 * @param imageUrls
	 * @param userCode
	 * @param schoolCode
	 * @param mListener
	 */
	public void uploadImage(ArrayList<String> imageUrls, String userCode, String schoolCode, OnSyncFileListener mListener) {
		// Sends the local image paths as a FILE upload, passing two null arguments followed by the
		// school and the user. The outcome reaches the caller through the file listener.
		apiCenter.upload(UploadType.FILE, imageUrls, null, null, schoolCode, userCode, mListener);
	}

	/**
	 * 获取饶阅读教职工列表
	 * 
	 * @param status
	 * @param userCode
	 * @param schoolCode
	 * @param groupId
	 * @param noticeId
	 * @param pageIndex
	 * @param mListener
	 */
	public void getEmployeeList(NoticeStatusEnum status, String userCode, String schoolCode, String groupId, String noticeId, int pageIndex, OnSyncListener mListener) {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("user", userCode);
		jsonParam.put("school", schoolCode);
		// notestate carries the enum's getValue, so a null status throws NullPointerException here
		// before any request is sent. Page size is fixed at 20, unlike the notice list's 15.
		jsonParam.put("notestate", status.getValue());
		jsonParam.put("noteid", noticeId);
		jsonParam.put("group", groupId);
		jsonParam.put("p", pageIndex);
		jsonParam.put("ps", 20);
		apiCenter.request("GetNoteGroupUserList", jsonParam, mListener);
	}

	/**
	 * 提醒未读签收人
	 * 
	 * @param userCode
	 * @param schoolCode
	 * @param mailNum
	 * @param noticeId
	 * @param mListener
	 */
	public void remindNoticeSign(String userCode, String schoolCode, String mailNum, String noticeId, OnSyncListener mListener) {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("user", userCode);
		jsonParam.put("school", schoolCode);
		jsonParam.put("noteid", noticeId);
		jsonParam.put("mailnum", mailNum);
		apiCenter.request("AddNoteUserMustSignTx", jsonParam, mListener);
	}

	/**
	 * 邀请用户
	 * 
	 * @param userCode
	 * @param schoolCode
	 * @param trueName
	 * @param busers
	 * @param bmails
	 * @param mListener
	 */
	public void inviteUser(String userCode, String schoolCode, String trueName, List<String> busers, List<String> bmails, OnSyncListener mListener) {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("user", userCode);
		// Both lists are joined with a vertical bar, so busers a and b become a|b. buser and bmail
		// go as separate fields, and the school is sent under bschool.
		String buser = StringUtils.join(busers, "|");
		jsonParam.put("buser", buser);
		String bmail = StringUtils.join(bmails, "|");
		jsonParam.put("bmail", bmail);
		jsonParam.put("truename", trueName);
		jsonParam.put("bschool", schoolCode);
		apiCenter.request("SendYaoqing", jsonParam, mListener);
	}
}
