/*
 * Backs a profile edit screen. It fills option lists for gender and blood type, derives an age and
 * a zodiac sign from dates, loads the account detail, saves edited fields and uploads a new
 * avatar. The detail load (type 81) and the save (type 22) share ProfileRequestCallback, which
 * picks its loading text and its error and success handling by type. An avatar upload first
 * compresses the image, records the original and compressed paths in cachedPaths, then sends the
 * compressed file. AvatarUploadCallback reports progress and queues the cached files for deletion
 * once the upload ends, whichever way it ends.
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
import com.elbevik.app.sst.common.model.AccountDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class ProfileEditPresenter extends BaseListPresenter<ProfileContract.ProfileView> implements ProfileContract.ProfilePresenter {
    private Context context;
    private ServerApi requestManager;
    private UserApi accountApi;
    private AccountDetail accountDetail;
    /**
     * Public, so screens can show the same blood type choices that loadBloodTypes copies into
     * bloodTypeList.
     */
    public static final String[] BLOOD_TYPES = {"A型", "B型", "AB型", "O型", "其他"};
    private ArrayList<ImageItem> selectedImages = new ArrayList();
    private ArrayList<String> genders = new ArrayList();
    private ArrayList<String> bloodTypeList = new ArrayList();
    /**
     * A set, so a path recorded more than once is queued for deletion only once.
     */
    private HashSet<String> cachedPaths = new HashSet();


    public ProfileEditPresenter(ProfileContract.ProfileView view, Context context) {
        super(view);
        this.context = context;
        this.accountApi = new UserApi();
        requestManager = ServerApi.getInstance();
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        // Clearing the lists lets a reused presenter load the options again without duplicates.
        super.destroyView();
        this.selectedImages.clear();
        this.genders.clear();
        this.bloodTypeList.clear();
    }

    @Override
    public void loadGenders() {
        // Each call appends, so calling it twice without destroyView lists each gender twice; the
        // view reads the result through getGenders.
        genders.add("女");
        genders.add("男");
    }

    @Override
    public void loadBloodTypes() {
        Collections.addAll(bloodTypeList, BLOOD_TYPES);
    }


    @Override
    public int calculateAge(Date birthday) {
        String datePattern = "yyyy-MM-dd HH:mm:ss";
        Date nowDate = DateUtils.parse(DateUtils.formatNow(datePattern));
        // When parsing the formatted current time yields null, 0 is used in place of now.
        long diff = (nowDate != null ? nowDate.getTime() : 0) - birthday.getTime();
        // 86,400,000 ms per day; integer division drops the partial day.
        long days = diff / (1000 * 60 * 60 * 24);
        // Subtracting the remainder before dividing gives whole 365-day years, with leap days not
        // counted: 7,305 days gives 7,305 % 365 = 5, then 7,300 / 365 = 20.
        return (int) (((days - days % 365) / 365));
    }

    @Override
    public String getZodiacSign(int month, int day) {
        // Thirteen names, with the first repeated at the end, so a late-December date wraps to the
        // same sign as early January.
        String[] zodiacSigns = new String[] { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
        // Cutoff day for each month, starting with January; a day before the cutoff belongs to the
        // previous sign.
        int[] zodiacPoints = new int[] { 21, 20, 21, 21, 22, 22, 23, 24, 24, 24, 23, 22};
        // month must be 1 to 12 or the array index throws. For March 10, the cutoff 21 is not
        // reached, so index 2 is chosen; for December 25, 25 is not below 22, so index 12, the
        // repeated first name, is chosen.
        return zodiacSigns[day < zodiacPoints[month - 1] ? month - 1 : month];
    }

    @Override
    public void saveProfile(int gender, String bloodType, boolean btn3, String birthday, boolean isAge, String desc, boolean isPhoto, String groupId) {
        // String concatenation turns a null birthday into the text "null"; type 22 selects the
        // save handling in ProfileRequestCallback.
        accountApi.updateUserExtension(TAG, gender, bloodType, btn3, birthday + "", isAge,
                desc, isPhoto, groupId, new ProfileRequestCallback(22));
    }

    @Override
    public void loadAccountDetail(String accountID) {
        // The callback never tests for 81; any type other than 22 takes the detail-load branches.
        requestManager.getAccountDetail(TAG, accountID, new ProfileRequestCallback(81));
    }

    @Override
    public void uploadAvatar(ImageItem imageItems, String content, String token, final int random, final String groupId) {
        // Only one image is uploaded per call, so the list is reset to hold just this item before
        // compressing.
        selectedImages.clear();
        selectedImages.add(imageItems);
        ArrayList<String> filePathList = new ArrayList();
        for (ImageItem entry : selectedImages) {
            // The compressor reads the item's compress path (the edited copy) when it has one,
            // else its source path.
            filePathList.add(TextUtils.isEmpty(entry.getCompressPath()) ? entry.getPath() : entry.getCompressPath());
        }
        getView().showLoading(context.getString(R.string.common_image_compressing));
        ImageCompressor.with(context,
                AppConfig.getDirPath(context, "medias/image/temp/"))
                .load(filePathList)
                .quality(95)
                .launch(new ImageCompressor.CompressListener() {
                    @Override
                    public void onSuccess(List<File> compressList) {
                        getView().hideLoading();
                        for (ImageItem img : selectedImages) {
                            try {
                                // compressList is matched to selectedImages by position; a missing
                                // entry throws inside try, and that item keeps its earlier
                                // compress path.
                                img.setCompressPath(compressList.get(selectedImages.indexOf(img)).getPath());
                            } catch (Exception e) {
                                Log.d(TAG, Log.getStackTraceString(e));
                            }
                        }
                        // The size check guards get(0), since destroyView may have cleared the
                        // list while compression ran.
                        if (selectedImages.size() > 0) {
                            cacheImagePaths(selectedImages);
                            requestManager.uploadAvatar(TAG,
                                    selectedImages.get(0).getCompressPath(), token, content, random,
                                    groupId, new AvatarUploadCallback());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, Log.getStackTraceString(e));
                        getView().hideLoading();
                        // A failed compression still uploads, using whatever compress path the
                        // item already had, which may be empty.
                        if (selectedImages.size() > 0) {
                            cacheImagePaths(selectedImages);
                            requestManager.uploadAvatar(TAG,
                                    selectedImages.get(0).getCompressPath(), token, content, random,
                                    groupId, new AvatarUploadCallback());
                        }
                    }
                });
    }

    @Override
    public void cacheImagePaths(List<ImageItem> selectedImages) {
        // Both the source path and any compressed path are recorded, so deleteCachedFiles queues
        // both.
        for (ImageItem entry : selectedImages) {
            cachedPaths.add(entry.getPath());
            if (!TextUtils.isEmpty(entry.getCompressPath())) {
                cachedPaths.add(entry.getCompressPath());
            }
        }
    }

    @Override
    public void deleteCachedFiles() {
        // The set is cleared right after it is handed to the cleaner, so the next upload records
        // only its own files.
        TempFileCleaner.addDeleteTempJob(context, cachedPaths);
        cachedPaths.clear();
    }

    public ArrayList<String> getGenders() {
        return genders;
    }

    public ArrayList<String> getBloodTypes() {
        return bloodTypeList;
    }

    public AccountDetail getAccountDetail() {
        return accountDetail;
    }

    class ProfileRequestCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestType;

        public ProfileRequestCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            // Type 22 is the save request and shows its own fixed message; every other type shows
            // the shared loading text.
            if (requestType == 22) {
                getView().showLoading("修改中，请稍后...");
            } else {
                getView().showLoading(context.getResources().getString(R.string.load_data_start));
            }
        }

        @Override
        public void onError(int failure, String message, String error) {
            // Both branches hide loading; only non-save requests also end the view's load state.
            if (requestType == 22) {
                getView().hideLoading();
            } else {
                getView().hideLoading();
                getView().onLoadComplete();
            }
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onSuccess(ApiResponse<T> entity) {
            if (requestType == 22) {
                getView().hideLoading();
                getView().onSaveSuccess();
                getView().showToast(R.drawable.bg_prompt_complete, context.getString(R.string.common_modify_success));
            } else {
                getView().hideLoading();
                try {
                    // A value of another type is logged and leaves accountDetail as it was, so an
                    // earlier detail would still be shown.
                    accountDetail = (AccountDetail) entity.getValue();
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
                if (accountDetail == null) {
                    getView().showToast(R.drawable.bg_prompt_tip,
                            context.getString(R.string.common_get_information_error));
                } else {
                    getView().showAccountDetail();
                }
            }
        }
    }

    class AvatarUploadCallback extends UploadCallback<ApiResponse<List<String>>> {
        @Override
        public void onProgress(long current, long total) {
            // The percentage is computed in float so the division does not truncate: 512 of 2,048
            // gives 0.25, shown as 25.
            int progress = (int) ((((float) current) / ((float) total)) * 100);
            getView().showLoading("提交中 " + progress + "%");
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int failure, String message, String error) {
            getView().hideLoading();
            getView().showToast(R.drawable.bg_prompt_tip,
                    context.getString(R.string.account_upload_head_error));
            // A failed upload still queues the temp files for deletion.
            deleteCachedFiles();
        }

        @Override
        public void onSuccess(ApiResponse<List<String>> entity) {
            getView().hideLoading();
            try {
                List<String> result = entity.getValue();
                // Only the first returned URL is passed to showAvatar.
                if (!StringUtils.isEmpty(result)) {
                    if (result.size() > 0) {
                        getView().showAvatar(result.get(0));
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, Log.getStackTraceString(e));
            } finally {
                // In finally, so the temp files are queued for deletion even if reading the result
                // throws.
                deleteCachedFiles();
            }
        }
    }
}
