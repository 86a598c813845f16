/*
 * Publishes a plan with pictures in two steps. compressAndPublish first compresses the chosen
 * images into a temporary folder, then calls itself again to upload them, and the view receives
 * the uploaded URLs. The compressed flag switches that recursive call from compressing to
 * uploading, so each compression round is followed by exactly one upload. publishRecipe is a
 * separate request that sends the plan fields, picture string and file list given by its caller.
 * Paths to delete are collected by recordImagePaths and handed to the cleaner in one batch by
 * clearTempFiles, after a successful upload or a failed compression.
 */
package com.elbevik.app.sst.plan.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.f.queue.TempFileCleaner;
import com.elbevik.app.sst.plan.R;
import com.elbevik.app.sst.plan.api.WeekPlanApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class RecipePresenter2 extends BaseListPresenter<RecipeContract2.View2> implements RecipeContract2.Presenter {

    private Context context;
    private int moduleType;
    private String ownerId;
    /**
     * Set once compression ends, so the next compressAndPublish call uploads instead of
     * compressing again. It is reset when that upload starts.
     */
    private boolean compressed;
    /**
     * Holds the last uploaded URLs joined with "|"; only the upload callback writes it.
     */
    private String uploadedUrls;
    private WeekPlanApi recipeApi;
    /**
     * A set, so a path recorded twice is queued for deletion once.
     */
    private HashSet<String> tempPaths = new HashSet<>();

    public RecipePresenter2(RecipeContract2.View2 view, Context context, int moduleType, String ownerId) {
        super(view);
        this.context = context;
        this.moduleType = moduleType;
        this.ownerId = ownerId;
        this.recipeApi = new WeekPlanApi();
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        // The set is emptied without being handed to the cleaner, so files recorded but not yet
        // cleared stay on disk.
        super.destroyView();
        tempPaths.clear();
    }


    @Override
    public void publishRecipe(String classId, String userName, String userCode, String cameraCode, String description,
                              String phone, String picurl, String type, String fileList) {
        // Request code 80 is what makes RecipeResponseCallback report onPublishSuccess.
        recipeApi.addPlan(TAG, classId, userName, userCode, cameraCode, description, phone, picurl, type, fileList, new RecipeResponseCallback(80));
    }

    @Override
    public void compressAndPublish(final ArrayList<ImageItem> imageItems, final String name, final String phone) {
        if (!compressed) { //先压缩图片再发布
            // The path order matters, because compressed files are matched back to items by index.
            ArrayList<String> pathList = new ArrayList<>();
            for (ImageItem imageItem : imageItems) {
                pathList.add(imageItem.getPath());
            }
            getView().showLoading(context.getString(R.string.common_image_compressing));

            ImageCompressor.with(context, AppConfig.getDirPath(context, "medias/image/temp/"))
                    .load(pathList).launch(new ImageCompressor.CompressListener() {
                @Override
                public void onSuccess(List<File> fileList) {
                    getView().hideLoading();
                    compressed = true;
                    for (ImageItem imageItem : imageItems) { //关联压缩图
                        try {
                            // Items pair with compressed files by position, so the item at index 2
                            // gets fileList.get(2). An item listed twice gets the first index from
                            // indexOf. A file list that is too short throws here; the error is
                            // logged and that item keeps no compressed path.
                            imageItem.setCompressPath(fileList.get(imageItems.indexOf(imageItem)).getPath());
                        } catch (Exception ex) {
                            Log.d(TAG, Log.getStackTraceString(ex));
                        }
                    }
                    // The original path and any compressed path are both recorded, so a later
                    // clearTempFiles queues both for deletion.
                    recordImagePaths(imageItems); //添加临时文件记录
                    compressAndPublish(imageItems, name, phone); //重新尝试发布

                }

                @Override
                public void onError(Throwable ex) {
                    Log.e(TAG, Log.getStackTraceString(ex));
                    getView().hideLoading();
                    // No paths were recorded in this round, so only paths recorded earlier are
                    // queued here.
                    clearTempFiles(); //清除记录的临时文件
                    // Setting the flag makes the retry take the upload branch with the items as
                    // they stand.
                    compressed = true;
                    compressAndPublish(imageItems, name, phone); //压缩失败，直接发布原图
                }
            });
        } else {
            // Resetting the flag before the request means a later call compresses again, whatever
            // the upload's outcome.
            compressed = false;
            recipeApi.uploadFile(TAG, imageItems, name, phone, moduleType, ownerId, new FileUploadCallback());
        }
    }


    class FileUploadCallback extends UploadCallback<ApiResponse<List<String>>> {

        @Override
        public void onProgress(long bytesWritten, long contentLength) {
            // Example: 512 of 2048 bytes gives 0.25 * 100 = 25, shown as "发布中 25%".
            int progress = (int) (((float) bytesWritten / contentLength) * 100);
            getView().showLoading("发布中 " + progress + "%");
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errorCode, String msg, String error) {
            getView().hideLoading();
            getView().onSubmitFailed();
        }

        @Override
        public void onSuccess(ApiResponse<List<String>> response) {
            try {
                List<String> urls = response.getValue();
                if (urls != null && urls.size() > 0) {
                    // Example: ["a.jpg", "b.jpg"] becomes "a.jpg|b.jpg".
                    uploadedUrls = StringUtils.join(urls, "|");
                    getView().showUploadedUrls(uploadedUrls);
                    clearTempFiles();
                } else {
                    // An empty or null list only hides the loading view. No failure is reported
                    // and the recorded temp files stay recorded.
                    getView().hideLoading();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                getView().hideLoading();
            }
        }
    }

    class RecipeResponseCallback<T> extends RequestCallback<ApiResponse<T>> {

        private int requestCode;

        public RecipeResponseCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // The input is cleared as soon as the request starts, before any response arrives.
            getView().clearInput();
        }

        @Override
        public void onError(int errorCode, String msg, String error) {
            getView().hideLoading();
            getView().onSubmitFailed();
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            getView().hideLoading();
            // Only code 80 reports success; any other code only hides the loading view.
            if (requestCode == 80) {
                getView().onPublishSuccess();
            }
        }
    }

    @Override
    public void recordImagePaths(ArrayList<ImageItem> imageList) {
        for (ImageItem imageItem : imageList) {
            tempPaths.add(imageItem.getPath());

            if (!TextUtils.isEmpty(imageItem.getCompressPath())) {
                tempPaths.add(imageItem.getCompressPath());
            }
        }
    }

    @Override
    public void clearTempFiles() {
        // tempPaths is cleared right after being passed, so the next round records from empty.
        TempFileCleaner.addDeleteTempJob(context, tempPaths);
        tempPaths.clear();
    }
}
