/*
 * Collects a classroom post's fields and new images, compresses the images, uploads them, then
 * submits the post with the new URLs placed after the ones already on the server. uploadImages
 * stores the post fields, and the compression listener starts the upload. ImageUploadCallback
 * builds the comma-joined URL and name strings and calls submitClassroomData, and
 * ClassroomSubmitCallback reports the outcome. Original and compressed paths that passed through
 * addImages are handed to TempFileCleaner when submitClassroom runs, which destroyView triggers.
 */
package com.elbevik.app.sst.module.secondclassroom.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.f.queue.TempFileCleaner;
import com.elbevik.app.sst.module.secondclassroom.api.SecondClassApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * @desc : 第二课堂上传器
 */

public class ClassroomUploadPresenter extends BaseListPresenter<UploadContract.UploadView> implements UploadContract.UploadPresenter {

    private Context context;
    private Account account;

    /**
     * These hold the values from the last uploadImages call so the upload callback can submit them
     * later; context2 holds the post text, separate from the Android context.
     */
    private String zhuTiId;
    private String classroomId;
    private String title;
    private String context2;

    /**
     * getSelectedImages returns this same list, so whatever a caller puts in it is what
     * getLocalImages, getRemoteImages and the upload callback read.
     */
    private ArrayList<ImageItem> selectedImages;

    /**
     * Holds the paths of images sent for upload, both originals and compressed copies. As a set it
     * stores each path once until submitClassroom hands the paths off and clears it.
     */
    private HashSet<String> uploadedPaths;

    private SecondClassApi classroomApi;

    public ClassroomUploadPresenter(UploadContract.UploadView view, Context context) {
        super(view);
        selectedImages = new ArrayList<>();
        uploadedPaths = new HashSet<>();

        this.context = context;
        account = AccountCache.loadAccount(context);

        classroomApi = new SecondClassApi();
    }


    @Override
    public void createView() {

    }


    @Override
    public void destroyView() {
        super.destroyView();
        // Leaving the screen hands the collected temporary paths to the cleaner.
        submitClassroom();
    }


    /**
     * 获取本地图片列表
     */
    public ArrayList<ImageItem> getLocalImages() {
        ArrayList<ImageItem> images = new ArrayList<>();
        for (ImageItem item : selectedImages) {
            // An image whose path fails StringUtils.isHttpUrl is counted as a local file still to
            // upload.
            if (!StringUtils.isHttpUrl(item.getPath())) {
                images.add(item);
            }
        }
        return images;
    }


    public ArrayList<ImageItem> getRemoteImages() {
        ArrayList<ImageItem> images = new ArrayList<>();
        for (ImageItem item : selectedImages) {
            if (StringUtils.isHttpUrl(item.getPath())) {
                images.add(item);
            }
        }
        return images;
    }


    @Override
    public void uploadImages(List<ImageItem> images, String zhuTiId, String classroomId, String title, String context) {
        this.zhuTiId = zhuTiId;
        this.classroomId = classroomId;
        this.title = title;
        this.context2 = context;

        // With a null or empty list nothing is compressed, uploaded or submitted: the post fields
        // are stored, but no request follows.
        if (images != null && images.size() > 0) {
            ArrayList<String> paths = new ArrayList<>();
            for (ImageItem item : images) {
                paths.add(item.getPath());
            }

            getView().showLoading(this.context.getString(R.string.common_image_compressing));
            // Compressed copies are written under the app's medias/image/temp/ directory, which is
            // why addImages records them for later cleanup.
            ImageCompressor.with(this.context, AppConfig.getDirPath(this.context, "medias/image/temp/"))
                    .load(paths)
                    .launch(new ImageCompressor.CompressListener() {
                        @Override
                        public void onSuccess(List<File> result) {
                            getView().hideLoading();
                            for (ImageItem item : images) {
                                try {
                                    // Pairs each image with the compressed file at the index
                                    // returned by indexOf, so equal items share the first matching
                                    // index. If result is shorter, the exception is logged and
                                    // that image gets no compressed path here.
                                    item.setCompressPath(result.get(images.indexOf(item)).getPath());
                                } catch (Exception e) {
                                    Log.d(TAG, Log.getStackTraceString(e));
                                }
                            }
                            addImages(images);

                            classroomApi.uploadClassroomImages(TAG, images, account.getSchoolCode(), account.getUserId(),
                                    account.getUserAccountType(), account.getFamilyStudentUserId(),
                                    new ImageUploadCallback());
                        }


                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                            getView().hideLoading();
                            // A failed compression still uploads the images, without setting
                            // compressed paths here.
                            addImages(images);

                            classroomApi.uploadClassroomImages(TAG, images, account.getSchoolCode(), account.getUserId(),
                                    account.getUserAccountType(), account.getFamilyStudentUserId(), new ImageUploadCallback());
                        }
                    });
        }
    }


    @Override
    public void submitClassroomData(String zhuTiId, String classroomId, String title, String context, String imgUrls, String imgNames) {

        // Class code, school year and term come from the cached account rather than from the
        // caller.
        classroomApi.editClassroom(TAG, account.getSchoolCode(), account.getUserId(), account.getClassCode(),
                zhuTiId, account.getXueNian(), account.getXueQi(), classroomId, imgUrls, imgNames, title, context,
                new ClassroomSubmitCallback());
    }


    @Override
    public void addImages(List<ImageItem> images) {
        for (ImageItem item : images) {
            uploadedPaths.add(item.getPath());
            if (!TextUtils.isEmpty(item.getCompressPath())) {
                uploadedPaths.add(item.getCompressPath());
            }
        }
    }


    @Override
    public void submitClassroom() {
        TempFileCleaner.addDeleteTempJob(context, uploadedPaths);
        uploadedPaths.clear();
    }


    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }


    class ImageUploadCallback extends UploadCallback<ApiResponse<List<String>>> {

        @Override
        public void onStart() {

        }


        @Override
        public void onProgress(long current, long total) {
            // Shows a fixed prefix and the percentage; for example, current 512 of total 2048
            // gives 25%. A total of 0 makes the float division NaN or infinity, which the int cast
            // turns into 0 or Integer.MAX_VALUE.
            getView().showLoading("\u53d1\u5e03\u4e2d " + (int) ((float) current / total * 100.0F) + "%");
        }


        @Override
        public void onError(int errorCode, String error, String errorMessage) {
            getView().hideLoading();
            // An upload error reports showSubmitResult(true), whereas a failed submit reports
            // false.
            getView().showSubmitResult(true);
        }


        @Override
        public void onSuccess(ApiResponse<List<String>> response) {
            StringBuilder imageUrls = new StringBuilder();
            StringBuilder imgNames = new StringBuilder();

            try {
                List<String> list = response.getValue();
                // Joins the returned strings with commas, with no trailing comma, and their file
                // names in the same order, so [U1, U2] gives "U1,U2". A null list throws, is
                // caught, and leaves both builders empty.
                for (int i = 0; i < list.size(); i++) {
                    String temp = list.get(i);
                    imageUrls.append(temp);
                    imgNames.append(FileUtils.getFileName(temp));
                    if (i != list.size() - 1) {
                        imageUrls.append(",");
                        imgNames.append(",");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty result skips the submit and reports showSubmitResult(true).
            if (!TextUtils.isEmpty(imageUrls)) {
                getView().hideLoading();
                // 只保留已在服务器上的图片
                for (Iterator<ImageItem> it = selectedImages.iterator(); it.hasNext(); ) {
                    ImageItem item = it.next();
                    if (!StringUtils.isHttpUrl(item.getPath())) {
                        it.remove();
                    }
                }

                StringBuilder urls = new StringBuilder();
                StringBuilder names = new StringBuilder();
                // Each kept URL is followed by a comma, as the non-empty new uploads come after it.
                for (ImageItem item : selectedImages) {
                    urls.append(item.getPath()).append(",");
                    names.append(FileUtils.getFileName(item.getPath())).append(",");
                }

                // With one kept image K and uploads U1 and U2, the final string is "K,U1,U2"; with
                // no kept images it is just "U1,U2".
                urls.append(imageUrls.toString());
                names.append(imgNames.toString());

                // Sends the fields stored by uploadImages together with the merged strings.
                submitClassroomData(zhuTiId, classroomId, title, context2, urls.toString(), names.toString());
            } else {
                getView().showSubmitResult(true);
            }
        }
    }


    class ClassroomSubmitCallback extends RequestCallback<ApiResponse<String>> {

        @Override
        public void onStart() {
            getView().showLoading(context.getResources().getString(R.string.send_data_start));
        }


        @Override
        public void onError(int errorCode, String error, String errorMessage) {
            getView().hideLoading();
            getView().showSubmitResult(false);
        }


        @Override
        public void onSuccess(ApiResponse<String> result) {
            getView().hideLoading();
            getView().showUploadProgress();
        }
    }
}
