/*
 * Prepares a homework mission's attachments and publishes it. uploadAndSubmit compresses the
 * images if there are any, otherwise a selected video, records the touched files in tempFilePaths
 * and uploads through ServerApi. MissionUploadCallback puts the returned server paths into
 * uploadedPaths and shows them. publishMission, a separate call, sends the mission through
 * HomeWorkApi, and MissionSubmitCallback reports success or an error toast. clearTempFiles hands
 * every recorded path to TempFileCleaner.
 */
package com.elbevik.app.sst.homework.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.video.compress.CompressParams;
import com.elbevik.app.library.video.compress.CompressListener;
import com.elbevik.app.library.video.compress.VideoCompressor;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.common.f.queue.TempFileCleaner;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.SelectClassMemberInfo;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 *Description：作业发布Presenter
 */
public class MissionPublishPresenter extends BaseListPresenter<MissionPublishContract.MissionPublishView> implements MissionPublishContract.MissionPublishPresenterView {

    private Context context;
    private HomeWorkApi workModel;
    private ServerApi fileUploader;
    private VideoCompressor videoCompressor;
    /**
     * Server paths from the latest upload; each successful upload replaces the whole list, and
     * destroyView empties it.
     */
    private List<String> uploadedPaths = new ArrayList<>();
    /**
     * A set, so a path recorded twice is queued only once; it grows across uploads until
     * clearTempFiles empties it.
     */
    private HashSet<String> tempFilePaths = new HashSet<>();

    public MissionPublishPresenter(MissionPublishContract.MissionPublishView view, Context context) {
        super(view);

        this.context = context;
        this.workModel = new HomeWorkApi();
        this.fileUploader = ServerApi.getInstance();
        this.videoCompressor = VideoCompressor.getInstance();
    }

    /**
     * 创建视图
     */
    @Override
    public void createView() {

    }

    /**
     * 销毁视图
     */
    @Override
    public void destroyView() {
        super.destroyView();

        // Runs after the base teardown; tempFilePaths is left alone here, so recorded paths stay
        // until clearTempFiles.
        uploadedPaths.clear();
    }

    /*****************************************************************************************************
     *
     * API Methods start
     *
     ******************************************************************************************************/

    /**
     * 上传作业文件
     */
    @Override
    public void uploadAndSubmit(final ArrayList<ImageItem> imageItems, final String mediaFilePath,
                                final String imageSaveFolder, final String userId, final String urlPhotoBaseFolder,
                                final int type, final String messageId, final VideoInfo videoInfo) {
        // Images take precedence: when the list is non-empty, the video is never compressed or
        // passed to the uploader as a path, and videoInfo only reaches recordTempFiles.
        if (imageItems != null && imageItems.size() > 0) {
            // 压缩图片文件
            getView().showLoading(context.getString(R.string.common_image_compressing));
            // Paths keep the list's order, and the index matching in onSuccess depends on that.
            ArrayList<String> paths = new ArrayList<>();
            for (ImageItem imageItem : imageItems) {
                paths.add(imageItem.getPath());
            }

            ImageCompressor.with(context, AppConfig.getDirPath(context, "medias/image/temp/"))
                    .load(paths).launch(new ImageCompressor.CompressListener() {
                @Override
                public void onSuccess(List<File> fileList) {
                    for (ImageItem imageItem : imageItems) {
                        try {
                            // Maps each item to the compressed file at its own position: with
                            // items [a, b, c] and files [a', b', c'], b gets b'. An exception for
                            // one item, such as too few files, is logged, and that item keeps its
                            // previous compress path.
                            imageItem.setCompressPath(fileList.get(imageItems.indexOf(imageItem)).getPath());
                        } catch (Exception e) {
                            Log.d(TAG, Log.getStackTraceString(e));
                        }
                    }

                    // Recorded before the upload starts, so the originals and the new compressed
                    // copies are tracked even if the upload later fails.
                    recordTempFiles(imageItems, videoInfo, mediaFilePath);
                    fileUploader.uploadFileV2(TAG, UploadType.DEFUALT, imageItems, imageSaveFolder, mediaFilePath,
                            userId, urlPhotoBaseFolder, null, null, type, messageId, null, new MissionUploadCallback());
                }

                @Override
                public void onError(Throwable e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                    // A compression failure does not stop publishing: the same upload runs with
                    // whatever compress paths the items already carry.
                    recordTempFiles(imageItems, videoInfo, mediaFilePath);
                    fileUploader.uploadFileV2(TAG, UploadType.DEFUALT, imageItems, imageSaveFolder, mediaFilePath,
                            userId, urlPhotoBaseFolder, null, null, type, messageId, null, new MissionUploadCallback());
                }
            });
        } else {
            // Reached only with no images; a null or unselected videoInfo skips compression.
            if (videoInfo != null && videoInfo.isSelect()) {
                // 压缩视频文件
                CompressParams params = new CompressParams();
                params.setInputVideoInfo(videoInfo);
                params.setDestVideoDir(AppConfig.getDirPath(context, "medias/video/temp/"));
                videoCompressor.compress(params, new CompressListener() {
                    @Override
                    public void onStart() {
                        getView().showLoading(context.getString(R.string.common_video_compressing), false);
                    }

                    @Override
                    public void onSuccess(VideoInfo compressVideoInfo) {
                        // Tracks the compressed copy's path and thumbnail; the source video's own
                        // paths are not added on this branch.
                        recordTempFiles(imageItems, compressVideoInfo, mediaFilePath);
                        // The compressed video's path goes in the argument slot that every other
                        // call here fills with imageSaveFolder.
                        fileUploader.uploadFileV2(TAG, UploadType.DEFUALT, imageItems, compressVideoInfo.getPath(), mediaFilePath,
                                userId, urlPhotoBaseFolder, null, null, type, messageId, null, new MissionUploadCallback());
                    }

                    @Override
                    public void onProgress(int progress) {
                        // Progress is appended to the label, so a progress of 42 shows as the
                        // compressing text followed by 42%.
                        getView().showLoading(context.getString(R.string.common_video_compressing) + progress + "%", false);
                    }

                    @Override
                    public void onFailure(String cause) {
                        // Falls back to the no-media upload and records the source videoInfo; the
                        // video's path is not passed to the uploader.
                        recordTempFiles(imageItems, videoInfo, mediaFilePath);
                        fileUploader.uploadFileV2(TAG, UploadType.DEFUALT, imageItems, imageSaveFolder, mediaFilePath,
                                userId, urlPhotoBaseFolder, null, null, type, messageId, null, new MissionUploadCallback());
                    }
                });
            } else {
                // No images and no selected video, yet recordTempFiles still records a non-null
                // videoInfo here.
                recordTempFiles(imageItems, videoInfo, mediaFilePath);
                fileUploader.uploadFileV2(TAG, UploadType.DEFUALT, imageItems, imageSaveFolder, mediaFilePath,
                        userId, urlPhotoBaseFolder, null, null, type, messageId, null, new MissionUploadCallback());
            }
        }
    }

    @Override
    public void publishMission(String userId, int classId, int caServerId, String content, String remark, String endTime,
                               List<SelectClassMemberInfo> selectedMembers, String images, String media,
                               String materialFilePath, String prefCode, String quesMaterialFile,
                               String quesContent, String quesType) {
        // Forwards every argument unchanged and adds a fixed 0 and null for the two trailing
        // parameters; the result comes back only through MissionSubmitCallback.
        workModel.addHomeWork(TAG, userId, classId, caServerId, content, remark, endTime,
                selectedMembers, images, media, materialFilePath, prefCode,
                quesMaterialFile, quesContent, quesType, 0, null,
                new MissionSubmitCallback());
    }


    @Override
    public void recordTempFiles(ArrayList<ImageItem> imageItems, VideoInfo videoInfo, String mediaFilePath) {
        if (imageItems != null && imageItems.size() > 0) {
            for (ImageItem imageItem : imageItems) {
                tempFilePaths.add(imageItem.getPath());
                // An original path is always recorded; a compressed one only when compression set
                // it, since items that were never compressed may have none.
                if (!TextUtils.isEmpty(imageItem.getCompressPath())) {
                    tempFilePaths.add(imageItem.getCompressPath());
                }
            }
        }

        // Recorded whenever videoInfo is non-null, whether or not it is selected.
        if (videoInfo != null) {
            tempFilePaths.add(videoInfo.getPath());
            tempFilePaths.add(videoInfo.getThumbPath());
        }

        if (!StringUtils.isEmpty(mediaFilePath)) {
            tempFilePaths.add(mediaFilePath);
        }
    }

    @Override
    public void clearTempFiles() {
        // Clearing afterwards gives the next round an empty set, so the paths already handed over
        // are not sent again by the next call.
        TempFileCleaner.addDeleteTempJob(context, tempFilePaths);
        tempFilePaths.clear();
    }

    /**
     * 上传任务的回调函数
     */
    class MissionUploadCallback extends UploadCallback<ApiResponse<List<String>>> {

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errId, String errType, String errMsg) {
            // Hides the progress shown by onProgress before reporting; a server message wins over
            // the generic failure text.
            getView().hideLoading();

            if (!StringUtils.isEmpty(errMsg)) {
                getView().showToast(R.drawable.bg_prompt_tip, errMsg);
            } else {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.submit_data_failure));
            }
        }

        @Override
        public void onSuccess(ApiResponse<List<String>> result) {
            try {
                getView().hideLoading();
                // A null value list makes addAll throw; the catch below then shows the generic
                // failure toast, with loading already hidden.
                List<String> uploadedFiles = result.getValue();
                uploadedPaths.clear();
                uploadedPaths.addAll(uploadedFiles);
                getView().showUploadedFiles(uploadedPaths);
            } catch (Exception e) {
                e.printStackTrace();
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.submit_data_failure));
            }
        }

        @Override
        @SuppressLint("StringFormatInvalid")
        public void onProgress(long current, long total) {
            // Float division keeps the fraction: 512 of 2048 gives 25. A total of 0 makes the
            // float Infinity or NaN, which casts to Integer.MAX_VALUE or 0.
            int percent = (int) ((float) current / total * 100);
            getView().showLoading(context.getString(R.string.homework_send_file, percent), false);
        }
    }

    /**
     * 提交任务的回调函数
     */
    class MissionSubmitCallback<T> extends RequestCallback<ApiResponse<T>> {

        @Override
        public void onStart() {
            // do nothing
        }

        @Override
        public void onError(int errId, String errType, String errMsg) {
            // Reports the same way as the upload error, but with the send-failure fallback text.
            getView().hideLoading();

            if (!StringUtils.isEmpty(errMsg)) {
                getView().showToast(R.drawable.bg_prompt_tip, errMsg);
            } else {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.send_data_failure));
            }
        }

        @Override
        public boolean isCanceled() {
            // Returns false for every request, whatever state the view is in.
            return false;
        }

        @Override
        public void onSuccess(ApiResponse<T> value) {
            // The response body is ignored; success only hides loading and notifies the view.
            getView().hideLoading();
            getView().onSubmitSuccess();
        }
    }
}
