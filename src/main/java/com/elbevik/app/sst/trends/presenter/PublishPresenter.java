/*
 * Publishes a post with images. publishImages stores the text and receiver arguments in fields,
 * compresses the chosen images once and uploads them. The upload callback then joins the returned
 * URLs and passes them, with the stored fields, to publish, whose SendCallback reports the result
 * to the view. The compressed flag and the tempPaths set are shared state: every path given to
 * rememberFiles is kept until getModules queues it for deletion and empties the set, which
 * destroyView also triggers. Most view updates in the callbacks run only when the view's
 * clearInput() returns false.
 */
package com.elbevik.app.sst.trends.presenter;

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
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.f.queue.TempFileCleaner;
import com.elbevik.app.sst.trends.R;
import com.elbevik.app.sst.trends.api.TrendsApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PublishPresenter extends BaseListPresenter<PublishContract.PublishView> implements PublishContract.PublishActions {

    private Context context;
    private Account account;
    /**
     * Fixed to "1" in the constructor and sent as the module argument of every publish call.
     */
    private String moduleCode;
    private TrendsApi model;
    private ServerApi requestManager;
    /**
     * These five fields are set by each publishImages call and read later by ImageUploadCallback,
     * so a newer call overwrites what a pending upload will publish with.
     */
    private String content;
    private String receiverId;
    private String receiverType;
    private String extraInfo;
    private int sendType;
    /**
     * True once a compression succeeded; publishImages then skips compressing and reuses the paths
     * already on the items. Only destroyView resets it.
     */
    private boolean compressed;
    /**
     * Original and compressed paths gathered by rememberFiles; being a set, a path remembered
     * twice is kept once.
     */
    private HashSet<String> tempPaths = new HashSet<>();

    public PublishPresenter(PublishContract.PublishView view, Context context, Account account) {
        super(view);
        this.context = context;
        this.account = account;
        this.moduleCode = "1";
        this.model = new TrendsApi();
        this.requestManager = ServerApi.getInstance();
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        // Resets the compression flag and queues every remembered temporary file for deletion, so
        // a later publish compresses afresh.
        super.destroyView();
        compressed = false;
        getModules();
    }

    @Override
    public void publishImages(ArrayList<ImageItem> selectedImages, int sendType, String content, String studentUserId,
                              String familyStudentUserId, String classId) {
        this.content = content;
        this.receiverId = studentUserId;
        this.receiverType = familyStudentUserId;
        this.extraInfo = classId;
        this.sendType = sendType;
        // An empty selection returns here, after the fields are already stored, so nothing is
        // compressed, uploaded or published.
        if(StringUtils.isEmpty(selectedImages) || selectedImages.size() <= 0) {
            return;
        }
        if(!compressed) {
            // The compressor takes plain paths, one per selected item, in selection order.
            ArrayList<String> list = new ArrayList<>();
            for (ImageItem item : selectedImages) {
                list.add(item.getPath());
            }

            getView().showLoading(context.getString(R.string.common_image_compressing));
            ImageCompressor.with(context, AppConfig.getDirPath(context, "medias/image/temp/")).load(list)
                .launch(new ImageCompressor.CompressListener() {
                        @Override
                        public void onSuccess(List<File> list) {
                            // Only the loading indicator depends on clearInput(); the compressed
                            // paths are still applied and the upload still starts either way.
                            if(!getView().clearInput()) {
                                getView().hideLoading();
                            }
                            for (ImageItem item : selectedImages) {
                                // Each item takes the file at the index indexOf gives it, so the
                                // output is read in input order: item 0 gets file 0, item 1 gets
                                // file 1.
                                item.setCompressPath(list.get(selectedImages.indexOf(item)).getPath());
                            }
                            compressed = true;
                            rememberFiles(selectedImages);
                            uploadImages(selectedImages);
                        }
                        @Override
                        public void onError(Throwable e) {
                            // A failed compression does not stop the post: compressed stays false
                            // and the items are uploaded unchanged.
                            Log.e(TAG, Log.getStackTraceString(e));
                            if(!getView().clearInput()) {
                                getView().hideLoading();
                            }
                            rememberFiles(selectedImages);
                            uploadImages(selectedImages);
                        }
                });
        } else {
            // On a repeat call the compress paths set by the earlier successful compression are
            // reused.
            rememberFiles(selectedImages);
            uploadImages(selectedImages);
        }
    }

    @Override
    public void rememberFiles(List<ImageItem> files) {
        // Records both paths of each item; an empty compress path is skipped, so an uncompressed
        // item adds only its original path.
        for (ImageItem item : files) {
            tempPaths.add(item.getPath());
            if(!TextUtils.isEmpty(item.getCompressPath())) {
                tempPaths.add(item.getCompressPath());
            }
        }
    }

    @Override
    public void getModules() {
        // Queues deletion of every remembered path, then empties the set so later calls start with
        // none.
        TempFileCleaner.addDeleteTempJob(context, tempPaths);
        tempPaths.clear();
    }

    @Override
    public void publish(int sendType, final String content, String studentUserId,String familyStudentUserId,String imgurls,String classId) {
        // Sends the post with the account's school code, user id and real name around the given
        // arguments. SendCallback(80) is the only type this class creates, so its start, success
        // and error handling all apply.
        model.addGrowingV2(TAG, moduleCode, content, account.getScholCode(), account.getUserId(), sendType,
                studentUserId,familyStudentUserId,imgurls,account.getTrueName(),
                null,
              classId,account.getSchoolType(),
                "0","",0,0,
                new SendCallback(80));
    }

    private void uploadImages(ArrayList<ImageItem> files) {
        // Uploads the items with the account's identity fields; progress and the returned URL list
        // arrive in ImageUploadCallback.
        requestManager.uploadFiles(TAG, files, null, account.getUserId(), account.getScholCode(),account.getUserAccountType(),account.getFamilyStudentUserId(),new ImageUploadCallback());
    }

    private class ImageUploadCallback extends UploadCallback<ApiResponse<List<String>>> {
        @Override
        public void onStart() {

        }
        @Override
        public void onProgress(long current, long total) {
            // Percent of bytes sent, truncated: 512 of 2048 gives 0.25 * 100 = 25. With a total of
            // 0 the float division yields NaN or infinity instead of throwing.
            int progress = (int)((float)current / total * 100f);
            getView().showLoading("发布中 " + progress +"%");
        }
        @Override
        public void onError(int errorNo, String strMsg, String rawData) {
            // On failure the submit button is re-enabled so the user can try again.
            if(!getView().clearInput()) {
                getView().hideLoading();
                getView().setSubmitEnabled(true);
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.send_data_failure));
            }
        }
        @Override
        public void onSuccess(ApiResponse<List<String>> response) {
            if(!getView().clearInput()) {
                getView().hideLoading();
                List<String> list = null;
                try {
                    // If reading the value throws, list stays null and the else branch re-enables
                    // submit instead of publishing.
                    list = response.getValue();
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
                // ["a","b"] becomes "a|b", and ["a","a"] becomes "a|a".
                if (list != null && list.size() > 0) {
                    // The text, receivers, send type and class id come from the fields stored by
                    // the latest publishImages call.
                    publish(sendType, content, receiverId,receiverType, StringUtils.join(list, "|"),extraInfo);
                } else {
                    getView().setSubmitEnabled(true);
                }
            }
        }
    }

    /**
     * Only type 80 shows the start message and, on success, re-enables submit and calls
     * onPublishSuccess; errors are shown for any type.
     */
    class SendCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int type;
        public SendCallback(int type) {
            this.type = type;
        }
        @Override
        public void onStart() {
            if(!getView().clearInput() && type == 80) {
                getView().showLoading(context.getString(R.string.send_data_start));
            }
        }
        @Override
        public void onError(int errorNo, String strMsg, String rawData) {
            if(!getView().clearInput()) {
                getView().hideLoading();
                getView().setSubmitEnabled(true);
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.send_data_failure));
            }
        }
        @Override
        public void onSuccess(ApiResponse<T> response) {
            if(!getView().clearInput()) {
                getView().hideLoading();
                if (type == 80) {
                    getView().setSubmitEnabled(true);
                    getView().onPublishSuccess();
                }
            }
        }
    }

}
