/*
 * Wraps the app's common server calls: the version-update check, syncing the video SDK access
 * token, the school grade/class list and user information. One instance is created lazily, keeping
 * the first AppApiCenter passed to getInstance and the context held by AppContextLike at that
 * moment; later arguments are ignored. checkUpdate chooses between two update endpoints using
 * AppConfig.isAppSST and hands the finished address and a parser to AppUpdate.
 * syncEzvizAccessToken pushes the returned token and user id into EzvizAPI and AppPrefs, and falls
 * back to the saved values when the request fails.
 */
package com.elbevik.app.sst.module.common.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.android.common.upgrade.AppUpdate;
import com.elbevik.android.common.upgrade.internal.SimpleJsonParser;
import com.elbevik.android.common.upgrade.internal.VersionJsonParser;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.common.AppContextLike;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.base.BaseAppApi;
import com.elbevik.app.sst.manager.api.AppApiCenter;
import com.elbevik.app.sst.common.model.RequestEntity;
import com.elbevik.app.sst.common.constant.enums.PackageHJYEnum;
import com.videogo.openapi.EzvizAPI;

import java.net.URLEncoder;

public class CommonApi extends BaseAppApi {
	
	private Context mContext;
	/**
	 * Lazily created single instance; only the apiCenter from the first getInstance call is ever
	 * used.
	 */
	private static CommonApi instance = null;

	private CommonApi(AppApiCenter apiCenter) {
		super(apiCenter);
		// The context is read once here, so whatever AppContextLike.instance holds at first
		// construction serves every later call.
		this.mContext = AppContextLike.instance;
	}

	public static CommonApi getInstance(AppApiCenter apiCenter) {
		if (instance == null) {
			instance = new CommonApi(apiCenter);
		}
		return instance;
	}

	/**
	 * showHintVer is passed straight through to AppUpdate.checkLatestVersion. An exception while
	 * building the request ends the call without any check being started.
	 */
	public void checkUpdate(final AppUpdate baseAppUpdate, final boolean showHintVer) {
		try {
			if (AppConfig.isAppSST(mContext)) {
				JSONObject jsonParam = new JSONObject();
				jsonParam.put("device", "android");
				// A separate AppApiCenter builds the request entity for action SmsVersion with
				// device=android. The whole entity is serialized to JSON and URL-encoded as UTF-8
				// so it fits into the single json query parameter.
				RequestEntity requestEntity = new AppApiCenter(mContext).getRequestEntity("SmsVersion", jsonParam);
				String paramJson = JSONObject.toJSONString(requestEntity);
				paramJson = URLEncoder.encode(paramJson, "UTF-8");

				String apiURL = "http://" + "update.example";
				apiURL += "/v1/rat/EventHandle";
				apiURL += "?" + "json=" + paramJson;
				// The reply to this endpoint is read with SimpleJsonParser.
				baseAppUpdate.checkLatestVersion(apiURL, new SimpleJsonParser(), showHintVer);
			} else {
				// Builds for which isAppSST is false use the province-based endpoint instead.
				checkUpdateHJY(baseAppUpdate, showHintVer);
			}
		}catch (Exception e){
		}
	}
	
	public void checkUpdateHJY(final AppUpdate baseAppUpdate, final boolean showHintVer){
		try {
			// 根据包名获取省份编码
			String packageName = AppUtils.getPackageName(mContext);
			// The province code comes from PackageHJYEnum using the installed package name. When
			// no code is found, no request is made, so the update check is skipped without notice.
			String cpProvinceCode = PackageHJYEnum.getCpProvinceCode(packageName);
			if (!StringUtils.isEmpty(cpProvinceCode)) {
				String apiURL = "http://" + "www.version-check.example" + "/newindex/index/XXTMobileVersion";
				// appname=2 and apptype=1 are fixed; only city varies by package. The reply is
				// read with VersionJsonParser.
				apiURL += "?" + "city=" + cpProvinceCode + "&appname=2" + "&apptype=1";
				baseAppUpdate.checkLatestVersion(apiURL, new VersionJsonParser(), showHintVer);
			}
		}catch (Exception e){}
	}

	public void syncEzvizAccessToken(final SharedPreferences mPreferences){
		OnSyncListener mListener = new OnSyncListener() {

			@Override
			public void onSyncStart(int requestType) {}

			@Override
			public void onSyncSuccess(int requestType, String jsonVal) {
				// If parsing throws, onSyncError applies the cached values and jsonObject stays
				// null, so nothing further runs.
				JSONObject jsonObject = null;
				try {
					jsonObject = JSONObject.parseObject(jsonVal);
				}catch (Exception e){
					onSyncError(requestType);
				}
				if (jsonObject!=null){
					String accessToken = jsonObject.getString("AccessToken");
					String userId = jsonObject.getString("UserId");
					// Each value is applied and saved only when non-empty. An empty or missing
					// field leaves both the SDK value and the saved copy unchanged.
					if (!StringUtils.isEmpty(accessToken)) {
						EzvizAPI.getInstance().setAccessToken(accessToken);
						AppPrefs.saveEzvizAccessToken(mContext, accessToken);
					}
					if (!StringUtils.isEmpty(userId)) {
						EzvizAPI.getInstance().setUserCode(userId);
						AppPrefs.saveEzvizUserId(mContext, userId);
					}
				}
			}

			@Override
			public void onSyncError(int requestType) {
				//异常的情况下使用缓存数据
				EzvizAPI.getInstance().setAccessToken(AppPrefs.getEzvizAccessToken(mContext));
				EzvizAPI.getInstance().setUserCode(AppPrefs.getEzvizUserId(mContext));
			}

			@Override
			public boolean isShowErrorMsg() {
				// Errors from this request are not shown to the user.
				return false;
			}
		};

		try {
			JSONObject jsonParam = new JSONObject();
			// The token request is keyed by the developer account stored in AppPrefs, sent as the
			// phone field.
			jsonParam.put("phone", AppPrefs.getEzvizDeveloperAccount(mContext));
			apiCenter.request("GetEZVIZAccessToken", jsonParam, mListener);
		} catch (Exception e) {
		}
	}
	
	/**
	 * The three arguments become the usercode, School and usertype fields of action
	 * SchoolGradeClassList. The result goes to the caller's listener.
	 */
	public void getClassGradeList(String userCode, String schoolCode, int userType, OnSyncListener mListener) {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("usercode", userCode);
		jsonParam.put("School", schoolCode);
		jsonParam.put("usertype", userType);
		apiCenter.request("SchoolGradeClassList", jsonParam, mListener);
	}

	public void getUserInformation(String userCode, OnSyncListener mListener) {
		JSONObject jsonParam = new JSONObject();
		// userex=yes is always sent alongside the user code.
		jsonParam.put("userex", "yes");
		jsonParam.put("usercode", userCode);
		apiCenter.request("GetUserInfoMation", jsonParam, mListener);
	}
}
