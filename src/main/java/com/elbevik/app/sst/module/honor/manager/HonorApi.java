/*
 * Turns each honor-screen action (content detail, comments, praise, profile edits, growth lists,
 * family photos, teacher lookup) into a fastjson JSONObject of server field names. Each body is
 * passed with an action name to the apiCenter from the base class, which reports the outcome to
 * the caller's OnSyncListener. The methods keep no state of their own and may be called in any
 * order. A few pick the action from their arguments: praise toggles between add and remove, and
 * the category list routes to one of three list actions.
 */
package com.elbevik.app.sst.module.honor.manager;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.base.BaseAppApi;
import com.elbevik.app.sst.manager.api.AppApiCenter;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;

public class HonorApi extends BaseAppApi {

	/**
	 * The api center is handed to BaseAppApi, which exposes it as the apiCenter field that every
	 * request below goes through.
	 */
	public HonorApi(AppApiCenter mApiCenter) {
		super(mApiCenter);

	}

	/**
	 * 获取内容详情
	 */
	public void getContentDetail(String mRedBullId, String myUserCode, OnSyncListener listener) {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("id", mRedBullId);
		jsonObj.put("Loginuser", myUserCode);
		// Commentcount is a fixed 0 here, whereas the list requests send the page size.
		jsonObj.put("Commentcount", 0);
		apiCenter.request("GetGrowingDetail", jsonObj, listener);
	}

	/**
	 * 内容评论
	 */
	public void getContentAddComment(String mRedBullId, String mCommentContent, String mReplyMyUid, String category, String mySchoolId, String mUserId, OnSyncListener listener) {
		JSONObject jsonobj = new JSONObject();
		jsonobj.put("target", mRedBullId);
		jsonobj.put("content", mCommentContent);
		jsonobj.put("targetuserid", mReplyMyUid);
		jsonobj.put("category", category);
		jsonobj.put("school", mySchoolId);
		jsonobj.put("userid", mUserId);
		apiCenter.request("AddComment", jsonobj, listener);
	}

	/**
	 * 内容点赞
	 */
	public void getContentAddPraise(String mRedBullId, String mySchoolId, String mUserId, String category, int pre_state, OnSyncListener listener) {
		JSONObject jsonobj = new JSONObject();
		jsonobj.put("target", mRedBullId);
		jsonobj.put("school", mySchoolId);
		jsonobj.put("userid", mUserId);
		jsonobj.put("category", category);
		// pre_state is the praise state before the tap: 1 means already praised, so the request
		// removes the praise, and any other value (0, say) adds one. The same body serves both
		// actions.
		if (pre_state == 1) {// 已点赞
			apiCenter.request("RemovePraised", jsonobj, listener);
		} else {// 未点赞
			apiCenter.request("AddPraised", jsonobj, listener);
		}
	}

	/**
	 * 更新梦想
	 */
	public void getUpdateDream(String userId, String mEditContent, OnSyncListener listener) {
		// Shares the AddUpdateUserExtion action with getUpdateUserInfo, but this call sends only
		// usercode and wcontext.
		JSONObject jsonobj = new JSONObject();
		jsonobj.put("usercode", userId);
		jsonobj.put("wcontext", mEditContent);
		apiCenter.request("AddUpdateUserExtion", jsonobj, listener);
	}

	/**
	 * 修改用户信息
	 */
	public void getUpdateUserInfo(int requestCode, String myUserCode, boolean isSetSexClicked, String mSexStr, boolean isSetBloodTypeClicked, String mBloodTypeStr, boolean isSetBirthdayClicked,
			String mBirthdayStr, OnSyncListener listener) {
		JSONObject jsonobj = new JSONObject();
		// Fields are added only when requestCode is 22, and each profile field only when its
		// clicked flag is true, so unchanged fields stay out of the body. For example, sex clicked
		// and birthday not clicked gives usercode and sex only.
		if (requestCode == 22) {
			jsonobj.put("usercode", myUserCode);
			if (isSetSexClicked)
				jsonobj.put("sex", mSexStr);
			if (isSetBloodTypeClicked)
				jsonobj.put("blood", mBloodTypeStr);
			if (isSetBirthdayClicked)
				jsonobj.put("birthday", mBirthdayStr);
		}
		apiCenter.request("AddUpdateUserExtion", jsonobj, listener);
	}


	/**
	 * 获得原创本列表数据
	 * 
	 * @param pageSize
	 *            分页大小
	 * @param currentPage
	 *            当前页
	 */
	public void getOriginalityList(String userCode, int Category, int pageSize, int currentPage, OnSyncListener listener) {
		JSONObject jsonObj = new JSONObject();
		// The same user code fills both Userid and Loginuser, and pageSize fills both Pagesize and
		// Commentcount.
		jsonObj.put("Userid", userCode);
		jsonObj.put("Iscomment", "1");
		jsonObj.put("Ispraised", "1");
		jsonObj.put("Category", Category);
		jsonObj.put("Classcode", "");
		jsonObj.put("Loginuser", userCode);
		jsonObj.put("Commentcount", pageSize);
		jsonObj.put("Pagesize", pageSize);
		jsonObj.put("Pageindex", currentPage);
		apiCenter.request("GetGrowingList", jsonObj, listener);
	}

	/**
	 * 删除
	 */
	public void getOriginalityDelete(String id, OnSyncListener listener) {
		JSONObject jsonObj = new JSONObject();
		// Only the record id is sent, and the action name decides what kind of record is removed.
		jsonObj.put("Id", id);
		apiCenter.request("RemoveGrowing", jsonObj, listener);
	}

	/**
	 * 删除评论
	 */
	public void getOrigDeleteComment(String id, OnSyncListener listener) {
		JSONObject jsonObj = new JSONObject();
		// As with RemoveGrowing, only the id is sent, and the RemoveComment action name selects
		// the comment record.
		jsonObj.put("Id", id);
		apiCenter.request("RemoveComment", jsonObj, listener);
	}

	/**
	 * 获取个人信息
	 */
	public void getOrigPersonInfo(String userCode, OnSyncListener listener) {
		JSONObject jsonobj = new JSONObject();
		jsonobj.put("userex", "yes");
		jsonobj.put("usercode", userCode);
		apiCenter.request("GetUserInfoMation", jsonobj, listener);
	}

	/**
	 * 上传成长档案图片
	 */
	public void getUploadPhoto(String mImagePath, int imageFrom, String userCode, OnSyncListener listener) {
		JSONObject jsonobj = new JSONObject();
		jsonobj.put("photourl", mImagePath);
		// imageFrom 1 sends category 1 and imageFrom 2 sends category 2, matching getFamilyPhoto's
		// category values. Any other value leaves category out of the body.
		if (imageFrom == 1) {// 成长档案
			jsonobj.put("category", "1");
		} else if (imageFrom == 2) {// 幼儿园
			jsonobj.put("category", "2");
		}
		jsonobj.put("usercode", userCode);
		apiCenter.request("AddUserFamilyPhoto", jsonobj, listener);
	}


	/**
	 * 按发布类型获取列表数据
	 * 
	 * @param publishCategory 发布类型
	 * @param pageSize 分页大小
	 * @param currentPage 当前页
	 */
	public void getContentFragList(String userCode, PublishCategory publishCategory, int pageSize, int currentPage, OnSyncListener listener) {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("Userid", userCode);
		jsonObj.put("Iscomment", "1");
		jsonObj.put("Ispraised", "1");
		// publishCategory must not be null, because getValue() is called before the dispatch below
		// and would throw NullPointerException.
		jsonObj.put("Category", publishCategory.getValue());
		jsonObj.put("Classcode", "");
		jsonObj.put("Loginuser", userCode);
		jsonObj.put("Commentcount", pageSize);
		jsonObj.put("Pagesize", pageSize);
		jsonObj.put("Pageindex", currentPage);

		// The same body goes to one of three actions: PAPER uses the date-grouped list,
		// ORIGINALWORLD uses the plain list also used by getOriginalityList, and every other
		// category uses the photo list.
		if (publishCategory == PublishCategory.PAPER) {
			apiCenter.request("GetGrowingListForGroupDate", jsonObj, listener);
		} else if (publishCategory == PublishCategory.ORIGINALWORLD) {
			apiCenter.request("GetGrowingList", jsonObj, listener);
		} else {
			apiCenter.request("GetGrowingListForPhoto", jsonObj, listener);
		}
	}

	/**
	 * 获取用户成长档案图片
	 * 
	 * @param category 1成长档案 2幼儿园
	 * @param currentPage 当前页
	 * @param pageSize 分页大小
	 */
	public void getFamilyPhoto(String userCode, String category, int currentPage, int pageSize, OnSyncListener listener) {
		JSONObject jsonobj = new JSONObject();
		jsonobj.put("usercode", userCode);
		jsonobj.put("category", category);
		// Paging keys here are the short p and ps, unlike the Pagesize and Pageindex of the
		// growing-list requests.
		jsonobj.put("p", currentPage);
		jsonobj.put("ps", pageSize);
		apiCenter.request("GetUserFamilyPhoto", jsonobj, listener);
	}

	/**
	 * 删除成长档案图片
	 */
	public void getFamilyPhotoRemove(String photoId, OnSyncListener listener) {
		JSONObject jsonobj = new JSONObject();
		jsonobj.put("id", photoId);
		apiCenter.request("RemoveUserFamilyPhoto", jsonobj, listener);
	}

	/**
	 * 获取老师信息
	 */
	public void getTeacherInfo(String rcode, String classcode, String schoolid, OnSyncListener listener) {
		JSONObject jsonobj = new JSONObject();
		jsonobj.put("usercode", rcode);
		jsonobj.put("classcode", classcode);
		jsonobj.put("school", schoolid);
		apiCenter.request("GetStudentTeacherList", jsonobj, listener);
	}

}
