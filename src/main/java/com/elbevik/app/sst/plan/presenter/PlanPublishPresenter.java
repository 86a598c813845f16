/*
 * Publishes plans and their images in two phases. uploadImagesAndPublish first compresses the
 * selected images into a temp directory, records each compressed path on its ImageItem, and calls
 * itself again so the second pass uploads through RecipeApi; if compression fails, the originals
 * are uploaded instead. A successful upload hands the "|"-joined server paths to the view and
 * queues original and compressed files for deletion. publishPlan sends the plan record through
 * addFood as a separate call, and both callback classes report back to the view.
 */
package com.elbevik.app.sst.plan.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.f.queue.TempFileCleaner;
import com.elbevik.app.sst.plan.R;
import com.elbevik.app.sst.plan.api.RecipeApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PlanPublishPresenter extends BaseListPresenter<PlanPublishContract.PlanPublishView>
        implements PlanPublishContract.PlanPublishActions {
    private RecipeApi publishApi;
    /**
     * Holds the last "|"-joined list of uploaded paths; only the upload callback writes it.
     */
    private String uploadedPaths;
    private Context context;
    private int planType;
    private String userCode;
    /**
     * Holds paths waiting to be queued for deletion. As a set, a path collected twice is queued
     * once.
     */
    private HashSet<String> tempFiles;
    /**
     * Once true, the next uploadImagesAndPublish call uploads directly; that upload resets it.
     */
    private boolean imagesCompressed;

    public PlanPublishPresenter(PlanPublishContract.PlanPublishView view, Context context, int planType, String userCode){
        super(view);
        tempFiles = new HashSet<>();
        this.context = context;
        this.planType = planType;
        this.userCode = userCode;
        publishApi = new RecipeApi();
    }

    @Override
    public void createView() {
    }

    @Override
    public void publishPlan(String userId, String title, String content, String foodType, String sendDate,
                            String schoolId, String classId, String fileUrl) {
        publishApi.addFood(TAG, userId, title, content, foodType, sendDate, schoolId, classId, fileUrl, new PlanPublishCallback());
    }

    @Override
    public void uploadImagesAndPublish(final ArrayList<ImageItem> selImageList, final String title, final String remark) {
        // First pass compresses. The flag is set only in onSuccess, so the recursive call below
        // takes the upload branch once.
        if (!imagesCompressed) {
            ArrayList<String> filePath = new ArrayList<>();
            for (ImageItem imageItem : selImageList)
                filePath.add(imageItem.getPath());
            getView().showLoading(context.getString(R.string.common_image_compressing));
            ImageCompressor.with(context, AppConfig.getDirPath(context, "medias/image/temp/")).load(filePath)
                    .launch(new ImageCompressor.CompressListener() {
                @Override
                public void onSuccess(List<File> files) {
                    getView().hideLoading();
                    imagesCompressed = true;

                    for (ImageItem selImage : selImageList) {
                        try {
                            // Pairs each item with the compressed file at the same position and
                            // assumes the compressor keeps input order. An out-of-range index is
                            // caught and logged, and setCompressPath is skipped for that item.
                            int index = selImageList.indexOf(selImage);
                            selImage.setCompressPath(files.get(index).getPath());
                        } catch (Exception e){
                            Log.d(TAG, Log.getStackTraceString(e));
                        }
                    }

                    // Collects the original and the compressed path of every item, so the later
                    // clearTempFiles queues the selected source files too.
                    collectTempFiles(selImageList);

                    // Re-enters with the flag now true; that call uploads and resets the flag for
                    // the next publish.
                    uploadImagesAndPublish(selImageList, title, remark);
                }

                @Override
                public void onError(Throwable error) {
                    Log.e(TAG, Log.getStackTraceString(error));
                    getView().hideLoading();
                    // Queues only paths gathered earlier, because this failed pass added none. The
                    // flag stays false, so the next call compresses again.
                    clearTempFiles();

                    publishApi.uploadFile(TAG, selImageList, title, remark, planType, userCode, new PlanUploadCallback());
                }
            });
        }
        else {
            // The flag is reset before uploading, so a retry after a failed upload starts with
            // compression again.
            imagesCompressed = false;
            publishApi.uploadFile(TAG, selImageList, title, remark, planType, userCode, new PlanUploadCallback());
        }
    }

    @Override
    public void collectTempFiles(ArrayList<ImageItem> selImageList) {
        for (ImageItem imageItem : selImageList) {
            tempFiles.add(imageItem.getPath());
            // A compressed path is added only when set, so an item that got no compressed file
            // contributes just its original path.
            if (!TextUtils.isEmpty(imageItem.getCompressPath()))
                tempFiles.add(imageItem.getCompressPath());
        }
    }

    @Override
    public void clearTempFiles() {
        // Hands the set to the cleaner and then clears it, so paths collected afterwards form a
        // new batch.
        TempFileCleaner.addDeleteTempJob(context, tempFiles);
        tempFiles.clear();
    }

    class PlanPublishCallback<T> extends RequestCallback<ApiResponse<T>> {
        @Override
        public void onStart() {
            // The form is cleared as soon as the request starts, before the result is known.
            getView().clearInput();
        }

        @Override
        public void onError(int i, String s, String s1) {
            getView().hideLoading();
            getView().onPublishFailed();
        }

        @Override
        public void onSuccess(ApiResponse<T> t) {
            getView().hideLoading();
            getView().onPublishSuccess();
        }
    }

    class PlanUploadCallback extends UploadCallback<ApiResponse<List<String>>> {
        @Override
        public void onProgress(long current, long max) {
            // Computes the percentage from bytes: current 512 of max 2048 gives (int)(0.25 * 100)
            // = 25, appended to a fixed label.
            getView().showLoading("发布中 " + (int)((float)current / max * 100) + "%");
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int i, String s, String s1) {
            // Hides loading and reports the failure; temp files stay queued.
            getView().hideLoading();
            getView().onPublishFailed();
        }

        @Override
        public void onSuccess(ApiResponse<List<String>> t) {
            try {
                List<String> imageList = t.getValue();
                // A null or empty path list only hides the loader. No success or failure callback
                // fires and the collected temp files stay in the set.
                if (imageList != null && imageList.size() > 0) {
                    uploadedPaths = StringUtils.join(imageList, "|");

                    getView().onUploadSuccess(uploadedPaths);
                    // Deletion is queued only after the view has the paths, so the files survive
                    // until the upload succeeds.
                    clearTempFiles();
                }
                else getView().hideLoading();
            } catch (Exception e) {
                // Exceptions from reading the value or from the view callback are printed and only
                // hide the loader.
                e.printStackTrace();
                getView().hideLoading();
            }
        }
    }
}
