/*
 * Publishes a news item or activity, optionally with pictures. publishWithImages uploads the
 * pictures first and, only when that upload succeeds, passes their returned addresses joined by
 * "|" to send; publish calls send directly with no addresses. send posts every field in one
 * request and reports the outcome through the view's loading, toast and publish-success calls. A
 * failed upload ends there, so the item itself is never sent.
 */
package com.elbevik.app.sst.module.news.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constants.UploadType;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯/活动发布 presenter: the pictures go up as files first and their addresses, joined with
 * "|", are sent with the item by AddUpdateSchoolNewAdvisory (type "0" news, "1" activity), the
 * NewsApi request.
 */
public class ActivitiesPublishPresenter extends BaseListPresenter<ActivitiesContract.View2> {

    private final ApiRequestHelper api = new ApiRequestHelper();
    /**
     * Used only to read string resources for the loading and failure messages.
     */
    private final Context context;
    private final String userId;
    private final String userName;
    private final String schoolId;
    private final String type;

    public ActivitiesPublishPresenter(ActivitiesContract.View2 view, Context context, String userId, String userName,
                                      String schoolId, String roleId, String type) {
        super(view);
        this.context = context;
        this.userId = userId;
        this.userName = userName;
        this.schoolId = schoolId;
        this.type = type;
    }

    @Override
    public void createView() {
    }

    public void publishWithImages(ArrayList<ImageItem> images, final String title, final String content,
                                  final String startTime, final String endTime, final String address) {
        // Gives each picture without a compressed copy its original path as the compress path, so
        // none is left empty before the upload.
        for (ImageItem image : images) {
            if (TextUtils.isEmpty(image.getCompressPath()))
                image.setCompressPath(image.getPath());
        }
        api.upload(TAG, UploadType.FILE, images, null, null, schoolId, userId, new UploadCallback<ApiResponse<List<String>>>() {
            @Override
            public void onStart() {
                getView().showLoading(context.getString(R.string.hud_data_is_uploading));
            }

            @Override
            public void onError(int code, String title, String errorDesc) {
                getView().hideLoading();
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.send_data_failure));
            }

            // The loading indicator is not hidden here; send shows its own loading text in onStart
            // and hides it when its request finishes.
            @Override
            public void onSuccess(ApiResponse<List<String>> result) {
                // Example: a reply of ["a.jpg", "b.jpg"] gives "a.jpg|b.jpg"; a null value gives
                // "", so the item is sent with no pictures.
                String fileUrl = result.getValue() == null ? "" : StringUtils.join(result.getValue(), "|");
                send(title, content, startTime, endTime, address, fileUrl);
            }
        });
    }

    public void publish(String title, String content, String startTime, String endTime, String address) {
        // An empty fileurl marks an item without pictures, the same value a null upload reply
        // produces.
        send(title, content, startTime, endTime, address, "");
    }

    private void send(String title, String content, String startTime, String endTime, String address, String fileUrl) {
        JSONObject params = new JSONObject();
        // The body text goes under nacnt and the start and end times under stime and etime; userId
        // is sent as username and userName as truename.
        params.put("type", type);
        params.put("school", schoolId);
        params.put("username", userId);
        params.put("truename", userName);
        params.put("fileurl", fileUrl);
        params.put("title", title);
        params.put("nacnt", content);
        params.put("stime", startTime);
        params.put("etime", endTime);
        params.put("address", address);
        api.request(TAG, "AddUpdateSchoolNewAdvisory", params, new TypeToken<ApiResponse<String>>() {
        }, new RequestCallback<ApiResponse<String>>() {
            @Override
            public void onStart() {
                getView().showLoading(context.getString(R.string.send_data_start));
            }

            @Override
            public void onError(int code, String title, String errorDesc) {
                // On failure only a toast is shown; onPublishSuccess is called only on success.
                getView().hideLoading();
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.send_data_failure));
            }

            @Override
            public void onSuccess(ApiResponse<String> result) {
                getView().hideLoading();
                getView().onPublishSuccess();
            }
        });
    }
}
