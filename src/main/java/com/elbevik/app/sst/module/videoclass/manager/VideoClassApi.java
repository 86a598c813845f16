/*
 * Wraps server calls for open classes, cameras and class video lists. Each method copies its
 * arguments into a fastjson JSONObject under the key names the request uses. It then passes an
 * action name, that object and the caller's listener to apiCenter.request. No method returns a
 * value, and the listener is handed on unchanged. Keys p and ps carry page number and page size,
 * as getOpenDateTime's argument names show.
 */
package com.elbevik.app.sst.module.videoclass.manager;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.base.BaseAppApi;
import com.elbevik.app.sst.manager.api.AppApiCenter;
import com.elbevik.app.library.support.util.StringUtils;

public class VideoClassApi extends BaseAppApi {

	public VideoClassApi(AppApiCenter apiCenter) {
		super(apiCenter);
	}

	/**
	 * 公开课
	 * 
	 * @param school
	 * @param usercode
	 * @param fstate
	 * @param classcode
	 * @param p
	 * @param ps
	 * @param onSyncListener
	 */
	public void getOpenClassMessage(String school, String usercode,
			int fstate, String classcode, int p, int ps,
			OnSyncListener onSyncListener) {
		// All six values are put as given, with no checks; fstate, p and ps go in as ints, so they
		// serialize as JSON numbers.
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("school", school);
		jsonParam.put("usercode", usercode);
		jsonParam.put("fstate", fstate);
		jsonParam.put("classcode", classcode);
		jsonParam.put("p", p);
		jsonParam.put("ps", ps);
		apiCenter.request("GetOpenClassList", jsonParam, onSyncListener);
	}

	/**
	 * 更新摄像头
	 * 
	 * @param cId
	 * @param ccId
	 * @param cameraId
	 * @param deviceId
	 * @param deviceSerial
	 * @param picUrl
	 * @param userCode
	 * @param schoolCode
	 */
	public void getUpdateCamaerAMessage(String cId, String ccId,
			String cameraId, String deviceId, String deviceSerial,
			String picUrl, String userCode, String schoolCode,
			OnSyncListener onSyncListener) {
		// cid, ccid, usercode and school are put unconditionally. Each of the four camera fields
		// is added only when StringUtils.isEmpty says it has a value, so an empty argument leaves
		// its key absent rather than sending an empty string.
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("cid", cId);
		jsonParam.put("ccid", ccId);
		if (!StringUtils.isEmpty(cameraId))
			jsonParam.put("cameraID", cameraId);
		if (!StringUtils.isEmpty(deviceId))
			jsonParam.put("deviceID", deviceId);
		if (!StringUtils.isEmpty(deviceSerial))
			jsonParam.put("deviceSerial", deviceSerial);
		if (!StringUtils.isEmpty(picUrl))
			jsonParam.put("picUrl", picUrl);
		jsonParam.put("usercode", userCode);
		jsonParam.put("school", schoolCode);
		apiCenter.request("UpdateCamera", jsonParam, onSyncListener);
	}

	/**
	 * 更新公开课状态
	 * 
	 * @param school
	 * @param usercode
	 * @param openclassid
	 * @param state
	 * @param onSyncListener
	 */
	public void getUpdateOpenClassMessage(String school, String usercode,
			String openclassid, String state, OnSyncListener onSyncListener) {
		// state is a String here and serializes as a JSON string, whereas getOpenDateTime puts its
		// state as an int and sends a JSON number.
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("school", school);
		jsonParam.put("usercode", usercode);
		jsonParam.put("openclassid", openclassid);
		jsonParam.put("state", state);
		apiCenter.request("UpdateOpenClass", jsonParam,
				onSyncListener);
	}

	/**
	 * 添加公开课
	 */
	public void getAddOpenTimeMessage(String school, String usercode,
			String classcode, String classname, String tstart, String tend,
			int ifplayvoice, int ifrecord, int ifpublic, String cameralist,
			OnSyncListener onSyncListener) {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("school", school);
		jsonParam.put("usercode", usercode);
		jsonParam.put("classcode", classcode);
		jsonParam.put("classname", classname);
		jsonParam.put("tstart", tstart);
		jsonParam.put("tend", tend);
		jsonParam.put("ifplayvoice", ifplayvoice);
		jsonParam.put("ifrecord", ifrecord);
		jsonParam.put("ifpublic", ifpublic);
		// cameralist is sent as one string value, not a JSON array.
		jsonParam.put("cameralist", cameralist);
		apiCenter.request("AddOpenClass", jsonParam, onSyncListener);

	}

	/**
	 * 获取学校摄像头列表
	 * 
	 * @param school
	 * @param usercode
	 * @param p
	 * @param ps
	 * @param onSyncListener
	 */
	public void getOpenCameraMessage(String school, String usercode,
			int p, int ps, OnSyncListener onSyncListener) {
		// Uses the same p and ps keys as getOpenClassMessage, with only school and usercode
		// besides.
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("school", school);
		jsonParam.put("usercode", usercode);
		jsonParam.put("p", p);
		jsonParam.put("ps", ps);
		apiCenter.request("GetSchoolCameraList", jsonParam, onSyncListener);
	}

	/**
	 * 接口： 获取零班班级视频列表
	 * 
	 * @param school
	 * @param classcode
	 * @param onSyncListener
	 */
	public void getBabyOnlineMessage(String school, String classcode,
			OnSyncListener onSyncListener) {
		// Sends no user code: only school and classcode go out.
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("school", school);
		jsonParam.put("classcode", classcode);
		apiCenter.request("GetLitterClassVideo", jsonParam, onSyncListener);
	}

	/**
	 * 接口：获取学校零班班级列表
	 * 
	 * @param usercode
	 * @param school
	 * @param usertype
	 * @param onSyncListener
	 */
	public void getBabyTopClassMessage(String usercode, String school,
			int usertype, OnSyncListener onSyncListener) {
		// The argument order differs from most methods here, with usercode before school; usertype
		// goes out as a JSON number.
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("usercode", usercode);
		jsonParam.put("school", school);
		jsonParam.put("usertype", usertype);
		apiCenter.request("SchoolGradeClassList", jsonParam, onSyncListener);
	}

	/**
	 * 获取学校公开课时间列表
	 */
	public void getOpenDateTime(String schoolId, String userId, int statusType,
			int currentPage, int pageSize, OnSyncListener onSyncListener) {
		// Argument names map to shorter keys: schoolId to school, userId to usercode, statusType
		// to state, currentPage to p and pageSize to ps.
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("school", schoolId);
		jsonParam.put("usercode", userId);
		jsonParam.put("state", statusType);
		jsonParam.put("p", currentPage);
		jsonParam.put("ps", pageSize);
		apiCenter
				.request("GetSchoolOpenClassList", jsonParam, onSyncListener);
	}

}
