package com.elbevik.app.sst.module.profile.manager;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.common.model.AddressObj;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The kindergarten profile's requests that the account api lacks: the trait choices and the
 * child's traits, the address and its regions, the family album's cover.
 */
public class ProfileApi extends ApiRequestHelper {

    /** The trait names a child can be given. */
    public void getProfileLabels(String tag, RequestCallback<ApiResponse<List<String>>> callback) {
        request(tag, AppConfig.API_PERSONAL_YOUER_LABEL_LIST, new JSONObject(), new TypeToken<ApiResponse<List<String>>>() {
        }, callback);
    }

    /** Replaces the user's traits with the given ones, joined by "|". */
    public void updateTraits(String tag, String traits, String userCode, String schoolType, int userAccountType,
                             String studentUserId, RequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("userid", userCode);
        params.put("tedian", traits);
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);
        request(tag, AppConfig.API_PERSONAL_YOUER_UPDATE_FEATURE, params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /** The provinces, cities and counties (PrvList, CityList, CountyList) newer than the version. */
    public void getAreaList(String tag, int version, RequestCallback<ApiResponse<AddressObj>> callback) {
        JSONObject params = new JSONObject();
        params.put("version", version);
        request(tag, AppConfig.API_GET_AREA_LIST, params, new TypeToken<ApiResponse<AddressObj>>() {
        }, callback);
    }

    public void updateAddress(String tag, String userCode, String provinceName, String provinceCode,
                              String cityName, String cityCode, String countyName, String countyCode,
                              String address, RequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("usercode", userCode);
        params.put("ProvinceName", provinceName);
        params.put("ProvinceCode", provinceCode);
        params.put("CityName", cityName);
        params.put("CityCode", cityCode);
        params.put("CountyName", countyName);
        params.put("CountyCode", countyCode);
        params.put("Address", address);
        request(tag, AppConfig.API_PERSONAL_USERINFO_ADDRESS, params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /** Makes the family photo the album's cover, shown as the given (cropped) picture. */
    public void updateFamilyCover(String tag, String photoId, String userCode, String coverUrl,
                                  RequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("id", photoId);
        params.put("usercode", userCode);
        params.put("coverurl", coverUrl);
        request(tag, AppConfig.API_PERSONAL_UPDATE_USER_FAMILY_COVER_PHOTO, params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }
}
