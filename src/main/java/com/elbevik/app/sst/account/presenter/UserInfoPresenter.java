/*
 * Backs the user-info screen. It fills the gender and blood-type option lists, computes age and
 * zodiac sign locally, and sends profile updates through UserApi. For an avatar, it compresses the
 * picked image into a temp folder, records the original and compressed paths in imagePaths, and
 * uploads through ServerApi. FileUploadCallback then queues those paths for deletion whether the
 * upload succeeds or fails. The option lists are only appended to until destroyView clears them.
 */
package com.elbevik.app.sst.account.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.api.UserApi;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.f.queue.TempFileCleaner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class UserInfoPresenter extends BaseListPresenter<UserInfoContract.View2> implements UserInfoContract.Presenter{

    /**
     * Source labels in display order, copied into bloodTypeOptions by loadBloodTypes.
     */
    private String[] bloodTypes = {"A型", "B型", "AB型", "O型", "其他"};
    private Context context;
    /**
     * Holds the image being uploaded; uploadImage replaces its contents with the single given
     * item.
     */
    private List<ImageItem> selectedImages = new ArrayList<>();
    private UserApi userApi;
    private ServerApi fileUploader;
    private ArrayList<String> genders = new ArrayList<>();
    private ArrayList<String> bloodTypeOptions = new ArrayList<>();
    /**
     * Every source and compressed path touched since the last clearImageCache; the set drops a
     * path added twice.
     */
    private HashSet<String> imagePaths = new HashSet<>();

    public UserInfoPresenter(UserInfoContract.View2 view, Context context) {
        super(view);
        this.context = context;
        userApi = new UserApi();
        fileUploader = ServerApi.getInstance();
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        // Emptying the lists lets a later loadGenders or loadBloodTypes start from scratch;
        // imagePaths is left for clearImageCache.
        super.destroyView();
        selectedImages.clear();
        genders.clear();
        bloodTypeOptions.clear();
    }

    @Override
    public void loadGenders() {
        // The order fixes the indices the view picks: 0 is 女 and 1 is 男. Entries are appended, not
        // replaced.
        genders.add("女");
        genders.add("男");
    }

    @Override
    public void loadBloodTypes() {
        Collections.addAll(bloodTypeOptions, bloodTypes);
    }

    @Override
    public int calculateAge(Date birthday) {
        // Formats now to whole seconds and parses it back; if parsing yields null, 0 is used as
        // the current time.
        Date now = DateUtils.parse(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
        // Whole days between now and the birthday, at 86400000 ms per day.
        long diffDay = ((now != null ? now.getTime() : 0) - birthday.getTime()) / 86400000L;
        // Counts whole 365-day blocks, ignoring leap days: 3652 days gives (3652 - 2) / 365 = 10.
        return (int) ((diffDay - diffDay % 365) / 365);
    }

    @Override
    public String getZodiacSign(int month, int day) {
        // Thirteen entries, so index 12 wraps back to 摩羯座 for late December.
        String[] zodiacArr = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        // zodiacDay[m-1] is the first day of month m that belongs to the next sign.
        int[] zodiacDay = { 21, 20, 21, 21, 22, 22, 23, 24, 24, 24, 23, 22 };
        // month must be 1 to 12. For month 3, day 25: 25 >= 21, so i = 3 (白羊座). For month 12, day
        // 22: 22 >= 22, so i = 12 (摩羯座).
        int i = day < zodiacDay[month - 1] ? month - 1 : month;
        return zodiacArr[i];
    }

    @Override
    public void updateUserInfo(int type, String userCode, boolean isopenSex, String sex, boolean isopenBlood,
                               String blood, boolean isopenBirthday, String birthday) {
        userApi.updateUserExtension(TAG,type, userCode, isopenSex, sex, isopenBlood, blood, isopenBirthday, birthday, new UpdateCallback());
    }

    @Override
    public void uploadImage(ImageItem item, final String type, final String userCode, final int userType, final String folderName) {
        // Only the given item is processed; any earlier selection is dropped.
        selectedImages.clear();
        selectedImages.add(item);
        getView().showLoading(context.getString(R.string.common_image_compressing));
        ArrayList<String> paths = new ArrayList<>();
        for (ImageItem itme : selectedImages)
            paths.add(TextUtils.isEmpty(itme.getCompressPath()) ? itme.getPath() : itme.getCompressPath());

        String tempDirectory = AppConfig.getDirPath(context, "medias/image/temp/");
        ImageCompressor.with(context, tempDirectory).load(paths).quality(95).launch(new ImageCompressor.CompressListener() {
            @Override
            public void onSuccess(List<File> files) {
                getView().hideLoading();
                for (ImageItem item : selectedImages) {
                    // indexOf pairs each image with the output file at the same position. If that
                    // file is missing, the error is logged and the old compressed path is kept.
                    int index = selectedImages.indexOf(item);
                    try {
                        item.setCompressPath(files.get(index).getPath());
                    } catch (Exception e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    }
                }
                if (selectedImages.size() > 0) {
                    // Paths are recorded before the upload so FileUploadCallback's clearImageCache
                    // can queue them for deletion.
                    collectImagePaths(selectedImages);
                    fileUploader.uploadAvatar(TAG, selectedImages.get(0).getCompressPath(), userCode, type, userType, folderName, new FileUploadCallback());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, Log.getStackTraceString(e));
                getView().hideLoading();
                // 失败则使用原图
                if (selectedImages.size() > 0) {
                    collectImagePaths(selectedImages);
                    // Since compression failed, getCompressPath still holds whatever value the
                    // item had before this call.
                    fileUploader.uploadAvatar(TAG, selectedImages.get(0).getCompressPath(), userCode, type, userType, folderName, new FileUploadCallback());
                }
            }
        });
    }

    @Override
    public void collectImagePaths(List<ImageItem> images) {
        for (ImageItem item : images) {
            // Both the original and the compressed path are recorded, so both are later passed to
            // the temp-file cleaner.
            imagePaths.add(item.getPath());
            if (!TextUtils.isEmpty(item.getCompressPath()))
                imagePaths.add(item.getCompressPath());
        }
    }

    @Override
    public void clearImageCache() {
        // Passes every recorded path to TempFileCleaner, then empties the set so later uploads
        // start fresh.
        TempFileCleaner.addDeleteTempJob(context, imagePaths);
        imagePaths.clear();
    }

    /**
     * Returns the field itself, so callers see any later additions and clears.
     */
    public ArrayList<String> getGenders() {
        return genders;
    }

    public ArrayList<String> getBloodTypeOptions() {
        return bloodTypeOptions;
    }

    /**
     * Maps every server error, whatever its status, to showUpdateFailure; isCanceled returns false
     * on every call.
     */
    class UpdateCallback extends RequestCallback<ApiResponse<String>> {
        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.common_modify_loading));
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onSuccess(ApiResponse<String> result) {
            getView().hideLoading();
            getView().showUpdateSuccess();
        }

        @Override
        public void onError(int statusCode, String errorMsg, String msg) {
            getView().hideLoading();
            getView().showUpdateFailure();
        }
    }


    class FileUploadCallback extends UploadCallback<ApiResponse<List<String>>> {

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            // 512 of 2048 bytes gives 0.25, shown as 提交中 25%. A totalSize of 0 makes the float
            // division yield NaN or infinity instead of throwing.
            float percent = (float) bytesWritten / totalSize;
            getView().showLoading("提交中 " + (int) (percent * 100) + "%");
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int statusCode, String errorMsg, String msg) {
            getView().hideLoading();
            getView().showUploadFailure();
            // Temp paths are queued for deletion on failure too, so a retry must go through
            // uploadImage again.
            clearImageCache();
        }

        @Override
        public void onSuccess(ApiResponse<List<String>> result) {
            getView().hideLoading();
            try {
                List<String> list = result.getValue();
                // Only the first returned address is shown; an empty list shows nothing.
                if (!StringUtils.isEmpty(list)&& list.size() > 0) {
                    getView().showImageUrl(list.get(0));
                }
            } catch (Exception e) {
                return;
            } finally {
                // The finally block runs even after the return in the catch, so cleanup happens on
                // every outcome.
                clearImageCache();
            }
        }
    }
}
