/*
 * Turns news and advisory actions into fastjson request bodies and passes each to the inherited
 * apiCenter's request method, together with a remote method name and the caller's OnSyncListener.
 * Results reach the caller only through that listener. Each method builds a fresh JSONObject, so
 * calls share no state beyond apiCenter, and none depends on another having run first.
 */
package com.elbevik.app.sst.module.news.manager;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.base.BaseAppApi;
import com.elbevik.app.sst.manager.api.AppApiCenter;

public class NewsApi extends BaseAppApi {

	public NewsApi(AppApiCenter apiCenter) {
		super(apiCenter);
	}

	/* GetNewsDetail(资讯详情相关) */
	public void getNewsDetail(int action, String FN, String schoolCode, String loginUser, String userName, String content,
			String loginuser, int currentPage, int pageSize, OnSyncListener mListener) {
		JSONObject jsonParam = new JSONObject();

		// Dispatches on the action code. Only 36, 25, 32 and 34 send anything; any other value
		// builds an empty object and returns with no request and no listener callback. FN is sent
		// as id for 36 and as target in the other three branches.
		if (action == 36) {
			jsonParam.put("id", FN);
			apiCenter.request("RemoveSchoolNewAdvisoty", jsonParam, mListener);

		} else if (action == 25) {
			jsonParam.put("target", FN);
			jsonParam.put("school", schoolCode);
			// p and ps carry currentPage and pageSize unchanged, with no range check made here.
			jsonParam.put("p", currentPage);
			jsonParam.put("ps", pageSize);
			apiCenter.request("GetSchoolNewAdvisoryCommentList", jsonParam, mListener);

		} else if (action == 32) {
			jsonParam.put("target", FN);
			jsonParam.put("school", schoolCode);
			jsonParam.put("username", loginUser);
			jsonParam.put("truename", userName);
			jsonParam.put("wcontent", content);
			apiCenter.request("AddNewAdvisoryComment", jsonParam, mListener);

		} else if (action == 34) {
			// This branch reads loginuser, not loginUser, for the user code sent as usercode.
			jsonParam.put("school", schoolCode);
			jsonParam.put("usercode", loginuser);
			jsonParam.put("target", FN);
			apiCenter.request("AddNewAdvisoryZan", jsonParam, mListener);

		}
	}

	/* GetNewsList(获取资讯列表) */
	public void getNewsList(String schoolCode, String loginuser, String userType, int currentPage, int pageSize,
			OnSyncListener mListener) {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("school", schoolCode);
		jsonParam.put("loginuser", loginuser);
		jsonParam.put("type", userType);
		jsonParam.put("p", currentPage);
		jsonParam.put("ps", pageSize);
		apiCenter.request("GetSchoolNewAdvisory", jsonParam, mListener);
	}

	/**
	 * act is sent as type, and the same remote method name is used whatever act holds.
	 */
	public void getNewsPublish(String act, String schoolCode, String postName, String username, String uploadImages,
			String headImg, String content, String startTime, String endTime, String address,
			OnSyncListener mListener) {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("type", act);
		jsonParam.put("school", schoolCode);
		jsonParam.put("username", postName);
		jsonParam.put("truename", username);
		jsonParam.put("fileurl", uploadImages);
		jsonParam.put("title", headImg);
		jsonParam.put("nacnt", content);
		jsonParam.put("stime", startTime);
		jsonParam.put("etime", endTime);
		jsonParam.put("address", address);
		apiCenter.request("AddUpdateSchoolNewAdvisory", jsonParam, mListener);
	}

}
