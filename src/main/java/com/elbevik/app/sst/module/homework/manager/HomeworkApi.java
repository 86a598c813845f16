/*
 * Builds the request parameters for homework operations and sends each one through the shared
 * apiCenter: listing, publishing, submitting and deleting assignments, detail views, explanation
 * flags, praises, comments, recommendations and student progress lists. Every method except
 * uploadFile fills a fresh JSONObject with lowercase keys, then calls apiCenter.request with an
 * operation name and the caller's OnSyncListener. The result reaches the caller only through that
 * listener. uploadFile hands media paths to apiCenter.upload instead. No method keeps state of its
 * own, so the calls can be made in any order.
 */
package com.elbevik.app.sst.module.homework.manager;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncFileListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.base.BaseAppApi;
import com.elbevik.app.sst.manager.api.AppApiCenter;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.common.constants.UploadType;

import java.util.ArrayList;

public class HomeworkApi extends BaseAppApi {

	public HomeworkApi(AppApiCenter apiCenter) {
		super(apiCenter);
	}

	/**
	 * Fetches one page of submissions for an assignment, identified by missionId and classCode, at
	 * a fixed page size of 15. registCount is sent unchanged as submitusercount.
	 */
	public void getSubmittedStudentList(String missionId, String classCode,
			boolean isTeacher, String userCode, int registCount,
			int currentPage, OnSyncListener mCallBack) {
		JSONObject params = new JSONObject();
		params.put("workid", missionId);
		params.put("classcode", classCode);
		// The viewer's role is sent as a string: a teacher sends "1", anyone else sends "2".
		params.put("type", isTeacher ? "1" : "2");
		params.put("userid", userCode);
		params.put("submitusercount", registCount);
		params.put("pagesize", 15);
		params.put("pageindex", currentPage);

		apiCenter.request("GetSubmitHomeWorkList", params,
				mCallBack);
	}

	/**
	 * Deletes an assignment by sending only the user id and the assignment id.
	 */
	public void detelMission(String userId, String mMissionId,
			OnSyncListener mCallBack) {
		JSONObject params = new JSONObject();
		params.put("userid", userId);
		params.put("workid", mMissionId);
		apiCenter.request("RemoveHomeWork", params, mCallBack);
	}

	/**
	 * Pages through assignments 15 at a time, with currentPage sent as pageindex. Teachers and
	 * students get their lists from different operations.
	 */
	public void getMissionList(String userCode, int currentPage,
			boolean isTeacher, OnSyncListener mCallBack) {
		JSONObject params = new JSONObject();
		params.put("userid", userCode);
		params.put("pagesize", 15);
		params.put("pageindex", currentPage);

		String api = isTeacher ? "GetHomeWorkList"
				: "GetUserHomeWorkList";
		apiCenter.request(api, params, mCallBack);
	}

	/**
	 * Publishes a new assignment. missionType is sent as worktype, and type only decides which
	 * media key is added.
	 */
	public void publishMission(int type, int missionType, String userCode,
			String schoolCode, String classCode, String content,
			String updateClassName, OnSyncListener mCallBack) {
		JSONObject params = new JSONObject();
		params.put("userid", userCode);
		params.put("school", schoolCode);
		params.put("worktype", missionType);
		params.put("desc", content);
		// The media key's value is type itself. For example, type 2 adds "sound":2. Any type other
		// than 1, 2 or 3 adds no media key, and the request is still sent.
		switch (type) {
		case 1:
			params.put("photo", type);
			break;
		case 2:
			params.put("sound", type);
			break;
		case 3:
			params.put("video", type);
			break;
		default:
			break;
		}
		params.put("classcode", classCode);
		params.put("classname", updateClassName);

		apiCenter.request("AddHomeWork", params, mCallBack);
	}

	/**
	 * Fetches the user's study-track records in pages of 15.
	 */
	public void syncRecordInform(String userCode, int currentPage,
			OnSyncListener mCallBack) {
		JSONObject params = new JSONObject();
		params.put("userid", userCode);
		params.put("pagesize", 15);
		params.put("pageindex", currentPage);
		apiCenter.request("GetStudyTrackList", params,
				mCallBack);
	}

	/**
	 * Submits a student's work. historyPath is stored under the URL key that matches mmpt.
	 */
	public void submitMission(MissionPublishType mmpt, String userCode,
			String classCode, String missionId, String userMissionId,
			String historyPath, OnSyncListener mCallBack) {
		JSONObject params = new JSONObject();
		params.put("userid", userCode);
		params.put("workid", missionId);
		params.put("userworkid", userMissionId);
		params.put("classcode", classCode);
		// If mmpt is null or none of PHOTO, AUDIO or VIDEO, no URL key is set, but the submission
		// is still sent.
		if (mmpt == MissionPublishType.PHOTO) {
			params.put("photourl", historyPath);
		} else if (mmpt == MissionPublishType.AUDIO) {
			params.put("soundurl", historyPath);
		} else if (mmpt == MissionPublishType.VIDEO) {
			params.put("videourl", historyPath);
		}
		apiCenter.request("SubmitHomeWork", params, mCallBack);
	}

	/**
	 * The teacher's view of an assignment is looked up by workid. The student variant below is
	 * looked up by userworkid.
	 */
	public void teacherGetSubmitMissionDetail(String missionId,
			String userCode, OnSyncListener mCallBack) {
		JSONObject params = new JSONObject();
		params.put("workid", missionId);
		params.put("userid", userCode);
		apiCenter.request("GetHomeWorkDetail", params,
				mCallBack);
	}

	/**
	 * @description 学生获得提交作业详情
	 */
	public void studentGetSubmitMissionDetail(String userWorkId,
			String classCode, String userCode, OnSyncListener mCallBack) {
		JSONObject params = new JSONObject();
		// Keyed by the student's own submission id plus the class code, not by the assignment id.
		params.put("userworkid", userWorkId);
		params.put("classcode", classCode);
		params.put("userid", userCode);
		apiCenter.request("GetUserHomeWorkDetail", params,
				mCallBack);
	}

	public void missionNeedExplain(String missionId, String userCode,
			boolean isExplain, OnSyncListener mCallBack) {
		JSONObject params = new JSONObject();
		params.put("workid", missionId);
		params.put("userid", userCode);
		// The boolean is sent as "1" when explanation is requested and "0" otherwise.
		params.put("actiontype", isExplain == true ? "1" : "0");
		apiCenter.request("AddWorkExplained", params,
				mCallBack);
	}

	/**
	 * Praises a submission. The category marks the target as user homework, the same category that
	 * addComment uses.
	 */
	public void addPraise(String submitMissionId, String schoolCode,
			String userCode, OnSyncListener mCallBack) {
		JSONObject params = new JSONObject();
		params.put("target", submitMissionId);
		params.put("school", schoolCode);
		params.put("userid", userCode);
		params.put("category", CategoryEnum.USER_HOMEWORK.getValue());
		apiCenter.request("AddPraised", params, mCallBack);
	}

	public void getSubmitMissionDetail(String submitMissionId, String userCode,
			OnSyncListener mCallBack) {
		JSONObject params = new JSONObject();
		// This detail request is keyed by submitworkid, which is separate from workid and
		// userworkid in the methods above.
		params.put("submitworkid", submitMissionId);
		params.put("userid", userCode);
		apiCenter.request("GetSubmitHomeWorkDetail", params,
				mCallBack);
	}

	public void recommendMission(String submitMissionId, boolean isRecommend,
			OnSyncListener mCallBack) {
		JSONObject params = new JSONObject();
		params.put("submitworkid", submitMissionId);
		// Recommending sends "1" and withdrawing sends "0". No user id is included in this
		// request.
		params.put("isrecommend", isRecommend == true ? "1" : "0");
		apiCenter.request("AddSubmitHomeWorkRecommended", params,
				mCallBack);
	}

	public void addComment(String userCode, String schoolCode, String missionId,
			String replyUserCode, String commentContent, OnSyncListener mCallBack) {
		JSONObject params = new JSONObject();
		// missionId is the comment target, and replyUserCode is sent as the user being replied to.
		params.put("target", missionId);
		params.put("content", commentContent);
		params.put("school", schoolCode);
		params.put("userid", userCode);
		params.put("targetuserid", replyUserCode);
		params.put("category", CategoryEnum.USER_HOMEWORK.getValue());
		apiCenter.request("AddComment", params, mCallBack);
	}

	/**
	 * Removes a comment by its id alone.
	 */
	public void delComment(String commnetId, OnSyncListener mCallBack) {
		JSONObject params = new JSONObject();
		params.put("id", commnetId);
		apiCenter.request("RemoveComment", params, mCallBack);
	}

	/**
	 * Lists students' progress on an assignment filtered by searchType. It uses a page size of 20,
	 * unlike the 15 used by the other paged calls here.
	 */
	public void getStudentList(String userCode, String mMissionId,
			String classCode, int searchType, int currentPage,
			OnSyncListener mCallBack) {
		JSONObject params = new JSONObject();
		params.put("userid", userCode);
		params.put("workid", mMissionId);
		params.put("classcode", classCode);
		params.put("searchtype", searchType);
		params.put("pagesize", 20);
		params.put("pageindex", currentPage);
		apiCenter.request("GetHomeWorkSituationDetail",
				params, mCallBack);
	}

	/**
	 * Passes the photo, audio and video paths and the two oss arguments straight to
	 * apiCenter.upload as a FILE upload. The outcome is reported through the String-typed file
	 * listener.
	 */
	public void uploadFile(ArrayList<String> photoPaths, String audioPath,
			String videoPath, String ossDir, String ossArg,
			OnSyncFileListener<String> mCallBack) {
		apiCenter.upload(UploadType.FILE, photoPaths, audioPath, videoPath, ossDir,
				ossArg, mCallBack);
	}

}
