/*
 * Sends a growth post in steps, each a request whose result goes back to the view rather than
 * straight into the next step. uploadVideo answers onVideoPathReady with the uploaded URL. publish
 * answers onImagesReady with the ids from adding the post. publishImages uploads the images to one
 * of those ids, then deletes the local media and calls initRecognizer. Every step runs through
 * SendCallback, so the view sees onSendStart as each request starts and onSendFailure on any
 * failure. loadClassList stands apart and hands the teacher's classes to the view.
 */
package com.elbevik.app.sst.module.timeline.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constants.RecordType;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.trends.api.TrendsApi;
import com.elbevik.app.sst.trends.model.GrowPathInterfaceExtra;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Sends a kindergarten growth post: AddGrowingV2 for the post, its images uploaded to the post's id
 * afterwards, a video uploaded first (its URL goes with the post); loads the teacher's classes
 * (GetSchoolClassList) and deletes the temporary media once sent.
 */
public class GrowPathPublishPresenter extends BaseListPresenter<GrowPathPublishContract.GrowPathPublishView> {

    private final Context context;
    private final Account account;
    private final TrendsApi trendsApi = new TrendsApi();

    public GrowPathPublishPresenter(GrowPathPublishContract.GrowPathPublishView view, Context context, Account account) {
        super(view);
        this.context = context;
        this.account = account;
    }

    @Override
    public void createView() {
    }

    /**
     * The view gets onClassListLoaded only on success; a failed load makes no call to the view at
     * all.
     */
    public void loadClassList(String schoolCode, String userId, int userType) {
        ServerApi.getInstance().getSchoolClassList(TAG, userId, schoolCode, userType,
                new RequestCallback<ApiResponse<List<WinChooseClass>>>() {
                    @Override
                    public void onSuccess(ApiResponse<List<WinChooseClass>> response) {
                        getView().onClassListLoaded(response.getValue());
                    }

                    @Override
                    public void onError(int code, String error, String message) {
                    }
                });
    }

    public void publish(GrowPathInterfaceExtra extra) {
        // The ids go to the view as the response holds them, without a check for null or empty.
        trendsApi.addGrowingV2FromExtra(TAG, extra, new SendCallback<List<String>>() {
            @Override
            void onAnswer(List<String> ids) {
                getView().onImagesReady(ids);
            }
        });
    }

    /**
     * Uploads the images to the post whose id publish answered.
     */
    public void publishImages(ArrayList<ImageItem> images, String growId, GrowPathInterfaceExtra extra) {
        // An image with no compressed copy falls back to its original path, so each item has a
        // path to upload; this changes the caller's ImageItem objects.
        for (ImageItem image : images) {
            if (TextUtils.isEmpty(image.getCompressPath())) {
                image.setCompressPath(image.getPath());
            }
        }
        // The images are tied to the post through growId and RecordType.GROWING; school, user and
        // account type come from extra, while the student id comes from the account.
        trendsApi.uploadFileV2(TAG, UploadType.GROW_BATCH, images, null, null, extra.getSchoolCode(),
                extra.getUserCode(), String.valueOf(RecordType.GROWING.getValue()), growId,
                extra.getUserAccountType(), account.getFamilyStudentUserId(), null,
                new SendCallback<List<String>>() {
                    @Override
                    void onAnswer(List<String> urls) {
                        // The local files are removed only after the upload succeeds, so a failed
                        // upload leaves them on disk.
                        deleteLocalMedia(null, images);
                        getView().initRecognizer();
                    }
                });
    }

    public void uploadVideo(String videoPath) {
        // Unlike publishImages, this takes school and user from the account and passes null as
        // growId.
        trendsApi.uploadFileV2(TAG, UploadType.DEFUALT, null, videoPath, null, account.getSchoolCode(),
                account.getUserId(), String.valueOf(RecordType.GROWING.getValue()), null,
                account.getUserAccountType(), account.getFamilyStudentUserId(), null,
                new SendCallback<List<String>>() {
                    @Override
                    void onAnswer(List<String> urls) {
                        // An empty answer becomes a failure, so the view gets onSendFailure just
                        // as for a failed request, and urls.get(0) is never reached on an empty
                        // list.
                        if (urls == null || urls.isEmpty()) {
                            onError(-1, null, null);
                            return;
                        }
                        getView().onVideoPathReady(urls.get(0));
                    }
                });
    }

    /**
     * Deletes the media's temporary files (recorded videos, compressed images); others stay.
     */
    public void deleteLocalMedia(VideoInfo video, List<ImageItem> images) {
        // A set, because once publishImages has copied a path into compressPath both fields hold
        // the same string; e.g. an image "a.jpg" with no compressed copy adds one entry, not two.
        // CommonHelper.deleteTempFiles decides which of these paths are actually deleted.
        HashSet<String> paths = new HashSet<>();
        if (video != null) {
            paths.add(video.getPath());
            paths.add(video.getThumbPath());
        }
        if (images != null) {
            for (ImageItem image : images) {
                paths.add(image.getPath());
                paths.add(image.getCompressPath());
            }
        }
        CommonHelper.deleteTempFiles(context, paths);
    }

    /**
     * A step of the sending: onSendStart when it starts, onSendFailure when it fails.
     */
    abstract class SendCallback<T> extends UploadCallback<ApiResponse<T>> {

        /**
         * Runs for every request made through this class, so a post with a video and images calls
         * onSendStart once per request.
         */
        @Override
        public void onStart() {
            getView().onSendStart();
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            onAnswer(response.getValue());
        }

        @Override
        public void onError(int code, String error, String message) {
            // Loading is hidden before the failure is reported, and the step's onAnswer is not
            // called.
            getView().hideLoading();
            getView().onSendFailure();
        }

        /**
         * Receives response.getValue() unchanged; each step checks it or not as it needs.
         */
        abstract void onAnswer(T value);
    }
}
