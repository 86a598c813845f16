package com.elbevik.app.sst.youer.personinfo.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.youer.personinfo.model.FeatureItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的特点: loads the trait choices (ProfileLabelList), checks the ones the user has and shows the
 * one that is none of them as the user's own; saves the chosen ones, '|'-joined
 * (UpdateUserInfoTeDian).
 */
public class FeaturePresenter extends BaseListPresenter<FeatureContract.FeatureView> {

    private final ApiRequestHelper api = new ApiRequestHelper();
    private final Account account;
    private final ArrayList<String> selectedNames;
    private final ArrayList<FeatureItem> features = new ArrayList<>();

    public FeaturePresenter(Context context, FeatureContract.FeatureView view, Account account,
                            ArrayList<FeatureItem> selectedItems, ArrayList<String> selectedNames) {
        super(view);
        this.account = account;
        this.selectedNames = selectedNames != null ? selectedNames : new ArrayList<String>();
    }

    @Override
    public void createView() {
    }

    public ArrayList<FeatureItem> getFeatureList() {
        return features;
    }

    public void loadData() {
        JSONObject params = new JSONObject();
        params.put("school", account.getSchoolCode());
        params.put("userid", account.getUserId());
        api.request(TAG, AppConfig.API_PERSONAL_YOUER_LABEL_LIST, params, new TypeToken<ApiResponse<List<String>>>() {
        }, new RequestCallback<ApiResponse<List<String>>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(int code, String title, String errorDesc) {
                getView().onFailure(113);
            }

            @Override
            public void onSuccess(ApiResponse<List<String>> result) {
                features.clear();
                List<String> names = result.getValue() != null ? result.getValue() : new ArrayList<String>();
                for (String name : names) {
                    boolean checked = selectedNames.contains(name);
                    features.add(new FeatureItem(name, checked));
                    if (checked) {
                        getView().markChecked(features.size() - 1);
                    }
                }
                for (String name : selectedNames) {
                    if (!names.contains(name)) {
                        getView().showCustomFeature(name);
                    }
                }
                getView().onFeaturesLoaded();
            }
        });
    }

    public void saveFeature(String features) {
        JSONObject params = new JSONObject();
        params.put("school", account.getSchoolCode());
        params.put("userid", account.getUserId());
        params.put("tedian", features);
        api.request(TAG, AppConfig.API_PERSONAL_YOUER_UPDATE_FEATURE, params, new TypeToken<ApiResponse<String>>() {
        }, new RequestCallback<ApiResponse<String>>() {
            @Override
            public void onStart() {
                getView().showLoading("保存中..");
            }

            @Override
            public void onError(int code, String title, String errorDesc) {
                getView().hideLoading();
                getView().onFailure(112);
            }

            @Override
            public void onSuccess(ApiResponse<String> result) {
                getView().hideLoading();
                getView().onSaveSuccess();
            }
        });
    }
}
