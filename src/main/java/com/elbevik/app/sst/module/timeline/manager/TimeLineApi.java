/*
 * Builds server requests for comments, praises, posts, push messages, banners and class
 * statistics. Each method packs its arguments into a fastjson JSONObject and passes it, with a
 * command name, to AppApiCenter.request, and the given OnSyncListener receives the outcome. No
 * state is kept between calls, so the methods can be called in any order. Key names and their
 * capitalization differ between commands, such as userId, userid, Userid and usercode, and each is
 * sent exactly as written here.
 */
package com.elbevik.app.sst.module.timeline.manager;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.base.BaseAppApi;
import com.elbevik.app.sst.manager.api.AppApiCenter;
import com.elbevik.app.sst.common.util.AppUtil;

/**
 * 成长历程网络之间发起请求统一处理类
 *
 */
public class TimeLineApi extends BaseAppApi {

	public TimeLineApi(AppApiCenter apiCenter) {
		super(apiCenter);
	}

	/**
	 * Comments come 20 per page. category is sent as the value AppUtil.getCategory returns for the
	 * int, not as the int itself.
	 */
	public void getCommentList(String loginUserId, String schoolCode, String target,
			int category, int currentPage, OnSyncListener mListener) {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("userId", loginUserId);
		jsonParam.put("school", schoolCode);
		jsonParam.put("target", target);
		jsonParam.put("category", AppUtil.getCategory(category));
		jsonParam.put("pagesize", 20);
		jsonParam.put("pageindex", currentPage);
		apiCenter.request("GetCommentList", jsonParam, mListener);
	}

	/**
	 * A null targetuserid is sent as an empty string, so the key always carries a string value.
	 */
	public void addComment(String loginUserId, String schoolCode, String target, int category,
			String content, String targetuserid, OnSyncListener mListener) {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("target", target);
		jsonParam.put("content", content);
		jsonParam.put("targetuserid", targetuserid == null ? "" : targetuserid);
		jsonParam.put("category", AppUtil.getCategory(category));
		jsonParam.put("school", schoolCode);
		jsonParam.put("userid", loginUserId);
		apiCenter.request("AddComment", jsonParam, mListener);
	}

	/**
	 * Sends no school or category, only the comment id, its target id and the user.
	 */
	public void deleteComment(String loginUserId, String targetCommentId, String targetId,
			OnSyncListener mListener) {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("id", targetCommentId);
		jsonParam.put("targetId", targetId);
		jsonParam.put("userCode", loginUserId);
		apiCenter.request("RemoveComment", jsonParam, mListener);
	}

	/**
	 * addPraise and removePraise send identical parameters and differ only in the command name.
	 */
	public void addPraise(String loginUserId, String schoolCode, String target, int category,
			OnSyncListener mListener) {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("target", target);
		jsonParam.put("school", schoolCode);
		jsonParam.put("userid", loginUserId);
		jsonParam.put("category", AppUtil.getCategory(category));
		apiCenter.request("AddPraised", jsonParam, mListener);
	}

	public void removePraise(String loginUserId, String schoolCode, String target, int category,
			OnSyncListener mListener) {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("target", target);
		jsonParam.put("school", schoolCode);
		jsonParam.put("userid", loginUserId);
		jsonParam.put("category", AppUtil.getCategory(category));
		apiCenter.request("RemovePraised", jsonParam, mListener);
	}

	/**
	 * Commentcount is fixed at 0 for the detail request.
	 */
	public void getTrendsDetail(String id, String loginUserId, OnSyncListener mListener) {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("id", id);
		jsonParam.put("Loginuser", loginUserId);
		jsonParam.put("Commentcount", 0);
		apiCenter.request("GetGrowingDetail", jsonParam, mListener);
	}

	/**
	 * groupid is added only when isAppClientTeacher is true and userId is non-empty; userId itself
	 * is never sent.
	 */
	public void deleteTrends(boolean isAppClientTeacher, String target, String userId,
			String classCode, OnSyncListener mListener) {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("Id", target);

		if (isAppClientTeacher
				&& !StringUtils.isEmpty(userId)) {
			jsonParam.put("groupid", classCode);
		}

		apiCenter.request("RemoveGrowing", jsonParam, mListener);
	}

	/**
	 * cmd and cmdCode are passed through unchanged as Cmd and Cmdcode.
	 */
	public void updateTrends(String cmd, String cmdCode, String target, String loginUserId, String classCode, OnSyncListener mListener) {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("Target", target);
		jsonParam.put("Userid", loginUserId);
		jsonParam.put("Classcode", classCode);
		jsonParam.put("Cmd", cmd);
		jsonParam.put("Cmdcode", cmdCode);

		apiCenter.request("UpdateGrowing", jsonParam, mListener);
	}

	public void getTrendsPushMessage(String loginUserId, String schoolCode, OnSyncListener mListener) {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("school", schoolCode);
		jsonParam.put("usercode",loginUserId);
		apiCenter.request("GetUserPushMessage", jsonParam, mListener);
	}

	/**
	 * Sends both the current and the old class code along with the school.
	 */
	public void getCYZZ_DEKT_Message(String classCode, String oldClassCode, String schoolCode,
			OnSyncListener mListener) {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("School", schoolCode);
		jsonParam.put("ClassCode", classCode);
		jsonParam.put("OldClassCode", oldClassCode);
		apiCenter.request("GetTeacherClassStatistics", jsonParam,
				mListener);
	}

	/**
	 * The ver field is always the fixed string "2.1".
	 */
	public void getUserBannerList(String userCode, String schoolCode, OnSyncListener mListener) {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("school", schoolCode);
		jsonParam.put("user", userCode);
		jsonParam.put("ver", "2.1");
		apiCenter.request("UserActiveList", jsonParam, mListener);
	}

	/**
	 * Asks for pages of 15 posts with Commentcount 10, Category -1, and Iscomment and Ispraised
	 * set to 1. currentPage is sent unchanged as Pageindex.
	 */
	public void getSchoolTrendsList(String loginUserId, String schoolCode, int currentPage, OnSyncListener mListener) {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("school",schoolCode);
		jsonParam.put("Loginuser",loginUserId);
		jsonParam.put("Iscomment",1);
		jsonParam.put("Ispraised",1);
		jsonParam.put("Category",-1);
		jsonParam.put("Commentcount",10);
		jsonParam.put("Pagesize",15);
		jsonParam.put("Pageindex",currentPage);
		apiCenter.request("GetGrowingListForSchool", jsonParam, mListener);
	}

	/**
	 * Uses the same paging and flags as getSchoolTrendsList, but is keyed by Classcode with an
	 * empty Userid. The schoolCode argument is not sent.
	 */
	public void getClassTrendsList(String loginUserId, String schoolCode, String classCode, int currentPage, OnSyncListener mListener) {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("Userid","");
		jsonParam.put("Classcode",classCode);
		jsonParam.put("Loginuser",loginUserId);
		jsonParam.put("Iscomment",1);
		jsonParam.put("Ispraised",1);
		jsonParam.put("Category",-1);
		jsonParam.put("Commentcount",10);
		jsonParam.put("Pagesize",15);
		jsonParam.put("Pageindex",currentPage);
		apiCenter.request("GetGrowingList", jsonParam, mListener);
	}
}
