/*
 * Compresses chosen images, uploads them for the given account, and fills visitor details on a
 * BotKitClient. uploadImages compresses each item's compressed path when present, else its
 * original path, writes the new paths back, and calls submitImages. If compression fails, it
 * uploads the items as they are. FileUploadCallback reports progress and hands the returned path
 * list to the view. uploadedPaths gathers every original and compressed path touched, and a
 * successful upload passes them to TempFileCleaner through clearUploadedPaths.
 */
package com.elbevik.app.sst.common.contact;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.f.queue.TempFileCleaner;
import com.sytatia.botkit.BotKitClient;
import com.sytatia.botlib.VisitorInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class BotKitPresenter extends BaseListPresenter<BotKitContract.View> implements BotKitContract.Presenter {

    private ServerApi dataManager;

    private Context context;

    /**
     * A set, so each path is kept once even though recordPaths runs both before and after
     * compression on the same items.
     */
    private HashSet<String> uploadedPaths = new HashSet<>();

    private Account account;

    /**
     * Read once at construction; attachVisitor and detachVisitor use this value even if login
     * state changes later.
     */
    private boolean chatEnabled;

    public BotKitPresenter(BotKitContract.View view, Context context, Account account) {
        super(view);
        this.context = context;
        dataManager = ServerApi.getInstance();
        this.account = account;
        chatEnabled = AccountCache.hasValidLogin(context);
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    @Override
    public void uploadImages(final ArrayList<ImageItem> images) {
        // A null or empty list does nothing: no loading view, no compression, no upload.
        if (images != null && images.size() > 0) {
            recordPaths(images);
            getView().showLoading(context.getString(R.string.common_image_compressing));
            ArrayList<String> listSrcs = new ArrayList<>();
            for (ImageItem imageItem : images) {
                if (!TextUtils.isEmpty(imageItem.getCompressPath())) {
                    listSrcs.add(imageItem.getCompressPath());
                } else {
                    listSrcs.add(imageItem.getPath());
                }
            }
            // Compressed files go under the app's medias/image/temp/ directory; their paths end up
            // in uploadedPaths for later cleanup.
            ImageCompressor.with(context, AppConfig.getDirPath(context, "medias/image/temp/"))
                    .load(listSrcs)
                    .launch(new ImageCompressor.CompressListener() {
                        @Override
                        public void onSuccess(List<File> files) {
                            getView().hideLoading();

                            for (ImageItem imageItem : images) {
                                try {
                                    // Pairs each item with the file at the same index in the
                                    // result; indexOf gives the first equal item's position, and
                                    // any failure, such as fewer files than items, is logged and
                                    // leaves that item's compress path unchanged.
                                    imageItem.setCompressPath(files.get(images.indexOf(imageItem)).getPath());
                                } catch (Exception e) {
                                    Log.d(TAG, Log.getStackTraceString(e));
                                }
                            }
                            // Recorded again so the newly set compressed paths are also queued for
                            // cleanup.
                            recordPaths(images);
                            submitImages(images);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                            getView().hideLoading();
                            // A compression failure does not stop the upload; items keep whatever
                            // compress path they already had.
                            recordPaths(images);
                            submitImages(images);
                        }

                    });
        }
    }

    public void recordPaths(List<ImageItem> images) {
        for (ImageItem item : images) {
            uploadedPaths.add(item.getPath());
            if (!TextUtils.isEmpty(item.getCompressPath())) {
                uploadedPaths.add(item.getCompressPath());
            }
        }
    }

    public void clearUploadedPaths() {
        TempFileCleaner.addDeleteTempJob(context, uploadedPaths);
        uploadedPaths.clear();
    }

    private void submitImages(final ArrayList<ImageItem> images) {
        // The null argument and the account's user id, school code, account type and family
        // student id are passed as given; FileUploadCallback handles the result.
        dataManager.uploadFiles(TAG, images, null,
                account.getUserId(), account.getSchoolCode(), account.getUserAccountType(), account.getFamilyStudentUserId(),
                new FileUploadCallback());
    }

    @Override
    public void attachVisitor(final BotKitClient client) {
        // Without a valid login at construction the visitor is cleared with null instead of being
        // built from the account.
        if (!chatEnabled) {
            client.setVisitor(null);
        } else {
            VisitorInfo info = new VisitorInfo();
            // 用户id（可选参数）
            info.userId = account.getUserId();
            // 用户名(可选参数)
            info.userName = AccountCache.getLoginName(context);
            // 用户昵称(可选参数)
            info.nickName = account.getTrueName();
            // 手机号码(可选参数)
            info.phone = account.getMobile();
            // 单位名称(可选参数)
            info.company = account.getSchoolName();
            // 扩展备注(可选参数)
            JSONObject remarks = new JSONObject();
            // The remarks are serialized with fastjson and stored as a string in the visitor's
            // remarks field.
            remarks.put("Account", AccountCache.getLoginName(context));
            remarks.put("School", account.getScholCode());
            remarks.put("ClassCode", account.getClassCode());
            remarks.put("UserId", account.getUserId());
            remarks.put("UserType", account.getUserType());
            remarks.put("AppVersion", AppUtils.getVersionName(context));
            // The simulation user id is added only when isSimulateLogin is true and
            // isBeisimulatorLogin is false.
            if (AccountCache.isSimulateLogin(context) && !AccountCache.isBeisimulatorLogin(context)) {
                remarks.put("SimulationUserId", account.getMainUserId());
            }
            info.remarks = remarks.toJSONString();
            client.setVisitor(info);
        }
    }

    @Override
    public void detachVisitor(BotKitClient service) {
        // Messages are removed when chat is disabled or the isCustomerMessage flag is set; the
        // flag is then stored as false, so a later detach with a valid login keeps messages unless
        // the flag is set again.
        if (!chatEnabled || AccountCache.isCustomerMessage(context)) {
            service.removeAllMessages();
            AccountCache.saveCustomerMessage(context, false);
        }
    }


    class FileUploadCallback extends UploadCallback<ApiResponse<List<String>>> {
        @Override
        public void onStart() {

        }

        @Override
        public void onError(int type, String code, String desc) {
            getView().hideLoading();
            getView().resetUploadState();
        }

        @Override
        public void onProgress(long current, long total) {
            // Computed in float, e.g. 512 of 2048 gives 0.25 * 100 = 25; a total of 0 gives NaN or
            // infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
            int progress = (int) (current / (float) total * 100);
            getView().showLoading("发布中 " + progress + "%");
        }

        @Override
        public void onSuccess(ApiResponse<List<String>> result) {
            getView().hideLoading();

            List<String> imagelist = result.getValue();
            // A null or empty list shows nothing to the view, but the temp paths are still cleared
            // below.
            if (imagelist != null && imagelist.size() > 0) {
                try {
                    List<String> listAccessory = result.getValue();
                    getView().showUploadedImages(listAccessory);
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.upload_data_failure));
                }
            }

            // Runs only on success; after an error uploadedPaths keeps its entries until a later
            // successful upload clears them.
            clearUploadedPaths();
        }

    }

}
