/*
 * Compresses the chosen attachments, uploads them through the shared upload manager, and shows the
 * returned file URLs in the view; homework submission is a separate request with its own callback.
 * Images win over a video: audio is never compressed, and audio alone is uploaded directly. Every
 * branch records the local files it touched into one shared path set, which clearTempFiles hands
 * to a deletion job and then empties. Compression failure does not stop the upload, and upload or
 * submit errors hide loading and show a toast.
 */
package com.elbevik.app.sst.homework.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.video.compress.CompressListener;
import com.elbevik.app.library.video.compress.CompressParams;
import com.elbevik.app.library.video.compress.VideoCompressor;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.common.f.queue.TempFileCleaner;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.enums.TaskType;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AttachmentPresenterImpl extends BaseListPresenter<PublishedMissionDetailContract.PublishedMissionDetailView> implements PublishedMissionDetailContract.PublishedMissionDetailPresenterView {

    private Context context;
    private HomeWorkApi submitModel;
    private ServerApi uploadManager;
    /**
     * Holds only the URLs from the most recent successful upload response; emptied again when the
     * view is destroyed.
     */
    private List<String> uploadedUrls = new ArrayList<>();
    private VideoCompressor videoCompressor;
    /**
     * A set, so a path recorded by several uploads is kept once; it grows across calls until
     * clearTempFiles runs.
     */
    private HashSet<String> tempFilePaths = new HashSet<>();

    /**
     * The context is kept for string lookups and for resolving the temp directories that
     * compressed media are written to.
     */
    public AttachmentPresenterImpl(PublishedMissionDetailContract.PublishedMissionDetailView publishedMissionDetailView, Context context) {
        super(publishedMissionDetailView);
        this.context = context;
        submitModel = new HomeWorkApi();
        uploadManager = ServerApi.getInstance();
        videoCompressor = VideoCompressor.getInstance();
    }

    @Override public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
        uploadedUrls.clear();
    }

    /**
     * Branch order is images, then a selected video, then a direct upload; a selected video is
     * ignored whenever images are present, and the audio path goes to the upload as given in every
     * branch.
     */
    @Override public void uploadAndSubmit(final ArrayList<ImageItem> images, final String audio, final String insertMicSort, String relatedId, String originId, int attachmentFormat, String subjectId, final VideoInfo video) {
        //图片 > 视频 > 音频
        if (images != null && images.size() > 0) {
            // 有图片
            getView().showLoading(context.getString(R.string.common_image_compressing));
            // Source paths are collected in list order because compressed files are matched back
            // to items by that same position.
            ArrayList<String> sources = new ArrayList<String>();
            for (ImageItem imageItem : images) {
                sources.add(imageItem.getPath());
            }
            ImageCompressor.with(context, AppConfig.getDirPath(context, "medias/image/temp/"))
                .load(sources).launch(new ImageCompressor.CompressListener() {
                @Override public void onSuccess(List<File> fileList) {
                    for (ImageItem imageItem : images) {
                        try {
                            // Each item takes the compressed file at its own index; if fewer files
                            // come back, for example 2 for 3 images, the third lookup throws, is
                            // logged, and that item keeps no compress path.
                            File compressFile = fileList.get(images.indexOf(imageItem));
                            imageItem.setCompressPath(compressFile.getPath());
                        } catch (Exception e) {
                            Log.d(TAG, Log.getStackTraceString(e));
                        }
                    }
                    // Recorded only after compress paths are set, so both the originals and the
                    // compressed copies go into the cleanup set.
                    recordTempFiles(images, video, audio);
                    uploadManager.uploadFileV2(TAG, UploadType.DEFUALT,
                        images, insertMicSort, audio, relatedId, originId, null, null,
                        attachmentFormat, subjectId, null, new FileUploadCallback());
                }

                // Upload still proceeds with the uncompressed items, and their compress paths may
                // be unset.
                @Override public void onError(Throwable e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                    recordTempFiles(images, video, audio);
                    uploadManager.uploadFileV2(TAG, UploadType.DEFUALT,
                        images, insertMicSort, audio, relatedId, originId, null, null,
                        attachmentFormat, subjectId, null, new FileUploadCallback());
                }
            });
        } else if (video != null && video.isSelect()) {
            //有视频
            // 进行视频压缩
            CompressParams mCompressParams = new CompressParams();
            mCompressParams.setInputVideoInfo(video);
            mCompressParams.setDestVideoDir(AppConfig.getDirPath(context, "medias/video/temp/"));
            // Compressed output goes to the video temp directory; the callbacks below drive the
            // loading text and then the upload.
            videoCompressor.compress(mCompressParams, new CompressListener() {
                @Override public void onStart() {
                    getView().showLoading(context.getString(R.string.common_video_compressing), false);
                }

                // Records the compressed output's path and thumbnail, not the source video, and
                // passes that output path in the slot the other branches fill with insertMicSort.
                @Override public void onSuccess(VideoInfo destInfo) {
                    recordTempFiles(images, destInfo, audio);
                    uploadManager.uploadFileV2(TAG, UploadType.DEFUALT,
                        images, destInfo.getPath(), audio, relatedId, originId, null, null,
                        attachmentFormat, subjectId, null, new FileUploadCallback());
                }

                // On failure the source video's paths are recorded and insertMicSort goes in that
                // slot, so no compressed video is sent.
                @Override public void onFailure(String msg) {
                    recordTempFiles(images, video, audio);
                    uploadManager.uploadFileV2(TAG, UploadType.DEFUALT,
                        images, insertMicSort, audio, relatedId, originId, null, null,
                        attachmentFormat, subjectId, null, new FileUploadCallback());
                }

                @Override public void onProgress(int progress) {
                    // Progress is appended straight after the label, giving text such as the label
                    // followed by 45%.
                    getView().showLoading(context.getString(R.string.common_video_compressing) + progress + "%", false);
                }
            });
        } else {
            // 音频
            recordTempFiles(images, video, audio);
            // Reached when there are no images and no selected video, so nothing is compressed
            // before upload.
            uploadManager.uploadFileV2(TAG, UploadType.DEFUALT,
                images, insertMicSort, audio, relatedId, originId, null, null,
                attachmentFormat, subjectId, null, new FileUploadCallback());
        }
    }

    /**
     * A new instance is created per upload; as an inner class it reports to this presenter's view
     * and fills its URL list.
     */
    class FileUploadCallback extends UploadCallback<ApiResponse<List<String>>> {
        @Override public void onStart() {

        }

        @Override public void onSuccess(ApiResponse<List<String>> response) {
            try {
                // 上传成功后，调用回调方法
                getView().hideLoading();
                List<String> urls = response.getValue();
                // Cleared first so the list holds only the latest response's URLs. A null value
                // makes addAll throw. The catch reports that as a failure after loading is hidden, and
                // onUploadSuccess is not called.
                uploadedUrls.clear();
                uploadedUrls.addAll(urls);
                getView().showUploadedFiles(uploadedUrls);
            } catch (Exception e) {
                e.printStackTrace();
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.submit_data_failure));
            }
        }

        @Override
        public void onProgress(long current, long total) {
            // Division happens in float before scaling, so 512 of 2048 gives 25; with total 0 the
            // float result is infinite or NaN, which the int cast turns into Integer.MAX_VALUE or
            // 0.
            int percent = (int) ((float) current / total * 100.0F);
            getView().showLoading(context.getString(R.string.homework_send_file,
                percent), false);
        }

        @Override
        public void onError(int errorNo, String errorType, String errorMessage) {
            getView().hideLoading();
            // A server-supplied message is preferred; an empty one falls back to the generic
            // failure text.
            if (!StringUtils.isEmpty(errorMessage)) {
                getView().showToast(R.drawable.bg_prompt_tip, errorMessage);
            } else {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.submit_data_failure));
            }
        }
    }

    /**
     * A fresh SubmitCallback is used per call, and the two trailing arguments are always an empty
     * string and null.
     */
    @Override public void submitHomework(TaskType taskType, String homeworkId, String schoolId, String microscope, String content, String subjectId) {
        submitModel.submitHomeWork(TAG, taskType, homeworkId, schoolId, microscope, content, subjectId, "", null, new SubmitCallback());
    }

    class SubmitCallback extends RequestCallback<ApiResponse<String>> {
        @Override public void onStart() {

        }

        @Override public void onSuccess(ApiResponse<String> response) {
            // Loading is hidden before the view is told the work is done, so its completion
            // handling starts with no spinner shown.
            getView().hideLoading();
            // 提交作业成功
            getView().onUploadComplete();
        }

        /**
         * Always false, so this callback never asks for the request to be dropped.
         */
        @Override public boolean isCanceled() {
            return false;
        }

        /**
         * Same error handling as the upload callback: the server message if present, otherwise the
         * generic failure text.
         */
        @Override public void onError(int errorNo, String errorType, String errorMessage) {
            getView().hideLoading();
            if (!StringUtils.isEmpty(errorMessage)) {
                getView().showToast(R.drawable.bg_prompt_tip, errorMessage);
            } else {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.submit_data_failure));
            }
        }
    }

    @Override
    public void recordTempFiles(ArrayList<ImageItem> images, VideoInfo destInfo, String audio) {
        if (images != null && images.size() > 0) {
            for (ImageItem imageItem : images) {
                // The original picked path is recorded for every item, and the compressed path
                // only when compression produced one.
                tempFilePaths.add(imageItem.getPath());
                if (!TextUtils.isEmpty(imageItem.getCompressPath())) {
                    tempFilePaths.add(imageItem.getCompressPath());
                }
            }
        }
        if (destInfo != null) {
            tempFilePaths.add(destInfo.getPath());
            // The thumbnail path is added even if it is null, since a HashSet accepts one null
            // entry.
            tempFilePaths.add(destInfo.getThumbPath());
        }
        // An empty or missing audio path is skipped rather than recorded.
        if (!StringUtils.isEmpty(audio)) {
            tempFilePaths.add(audio);
        }
    }

    @Override
    public void clearTempFiles() {
        // Paths gathered by all earlier uploads are handed to the deletion job, then the set is
        // emptied so later uploads start a new record.
        TempFileCleaner.addDeleteTempJob(context, tempFilePaths);
        tempFilePaths.clear();
    }
}
