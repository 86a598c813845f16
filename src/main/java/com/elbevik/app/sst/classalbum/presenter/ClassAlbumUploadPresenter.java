/*
 * Compresses the picked images, uploads them, and sends the publish, album-list and code-80 album
 * requests for a class album screen. compressAndUpload runs twice per upload. The first pass
 * compresses the images into a temp folder and records the temp paths. The second pass uploads the
 * items, and FileUploadCallback hands the "|"-joined server paths to the view through
 * onDescriptionChanged. The compressed flag is shared between the two passes. pendingPaths
 * collects the paths of every upload until clearTempFiles passes them to TempFileCleaner. Plain
 * requests report back through ResponseCallback, and the action code each request passes decides
 * which view method receives the result.
 */
package com.elbevik.app.sst.classalbum.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.classalbum.R;
import com.elbevik.app.sst.classalbum.api.ClassAlbumApi;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.f.queue.TempFileCleaner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ClassAlbumUploadPresenter extends BaseListPresenter<ClassAlbumUploadContract.PhotoUploadView> implements ClassAlbumUploadContract.PhotoUploadPresenterApi {

    private Context context;
    private ClassAlbumApi model;
    /**
     * Fixed at construction and sent with every uploadAlbumPhotos call. loadPhotos ignores the
     * classId field and uses its own classId argument instead.
     */
    private int mediaType;
    private String classId;
    // 文件临时路径
    private HashSet<String> pendingPaths;
    // 压缩标志
    private boolean compressed;

    /**
     * 构造函数定义
     */
    public ClassAlbumUploadPresenter(ClassAlbumUploadContract.PhotoUploadView view, Context context, int mediaType, String classId) {
        super(view);
        // Because pendingPaths is a set, a path that is recorded more than once is queued for
        // deletion only once.
        pendingPaths = new HashSet<>();
        this.context = context;
        this.mediaType = mediaType;
        this.classId = classId;
        this.model = new ClassAlbumApi();
    }

    @Override
    public void createView() {

    }

    @Override
    public void deleteMedia(String token, String organizationId, String userId, final String momentsId) {
        // Sent with code 80, so a success reaches the view as onPublishResult(80) and an error as
        // onPublishFailed.
        model.addAlbumPhoto(TAG, token, organizationId, userId, momentsId, new ResponseCallback<>(80));
    }

    @Override
    public void publish(boolean isUpdate, String token, String organizationId, String userId, String userName, String content, String userPicture, String latitude, String longitude, String location, int momentsType, String momentsAttr, String filePath) {
        // filePath is passed through unchanged. A success reaches the view as
        // onPublishResult(136).
        model.publishGrowing(TAG, isUpdate, token, organizationId, userId, userName, content, userPicture, latitude, longitude, location, momentsType, momentsAttr, filePath, new ResponseCallback<>(136));
    }

    @Override
    public void loadPhotos(String token, String userId, String classId, int page) {
        // Reads the last sync time stored for this user and the class-photo content type, and
        // sends it with the page request. Code 41 routes the result to onAlbumsLoaded.
        long syncTime = AppPrefs.getSyncUnreadCountLastTime(context, userId, ContentType.CLASS_PHOTO.getValue() + "");
        model.getAlbumList(TAG, token, userId, classId, page, syncTime, new ResponseCallback<>(41));
    }

    /**
     * Runs in two passes. The first call compresses and then calls this method again, and because
     * compressed is now true, that call uploads. The upload sets compressed back to false, so a
     * later call compresses its items again.
     */
    @Override
    public void compressAndUpload(final ArrayList<ImageItem> items, final String token, final String organizationId) {
        if (!compressed) {
            // Collects the source paths in item order, because the compressor's results are
            // matched back to the items by that same index.
            ArrayList<String> paths = new ArrayList<>();
            for (ImageItem item : items) {
                paths.add(item.getPath());
            }
            getView().showLoading(context.getString(R.string.common_image_compressing));
            // Compressed files are written under the app's "medias/image/temp/" folder, and their
            // paths later join pendingPaths so they can be deleted.
            ImageCompressor.with(context, AppConfig.getDirPath(context, "medias/image/temp/"))
                    .load(paths)
                    .launch(new ImageCompressor.CompressListener() {
                        @Override
                        public void onSuccess(List<File> list) {
                            // The view may already be finishing when this callback arrives. In
                            // that case only hideLoading is skipped, and the upload still goes
                            // ahead.
                            if (!getView().isViewFinishing()) {
                                getView().hideLoading();
                            }
                            compressed = true;

                            // 将压缩后的图片路径赋值给CompressPath属性
                            for (ImageItem i : items) {
                                try {
                                    // The result list is matched to the items by position: with
                                    // items [a, b, c] and results [a', b', c'], item b has index 1
                                    // and gets b'. indexOf relies on equals, so two equal items
                                    // both take the first one's file. A result list that is too
                                    // short throws here; the exception is logged and that item
                                    // keeps its previous compress path.
                                    i.setCompressPath(list.get(items.indexOf(i)).getPath());
                                } catch (Exception e) {
                                    Log.d(TAG, Log.getStackTraceString(e));
                                }
                            }

                            // 记录临时文件路径，用于发布后删除
                            recordTempPaths(items);
                            // compressed is now true, so this call takes the upload branch.
                            compressAndUpload(items, token, organizationId);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                            if (!getView().isViewFinishing()) {
                                getView().hideLoading();
                            }
                            // 压缩失败时直接上传原图，避免反复压缩
                            compressed = true;
                            // 记录临时文件路径，用于发布后删除
                            recordTempPaths(items);
                            compressAndUpload(items, token, organizationId);
                        }

                    });
        } else {
            // Items are uploaded with whatever compressed path they hold. Progress and the result
            // arrive in FileUploadCallback.
            compressed = false;
            // Each item is sent with the compress path it holds at this point.
            model.uploadAlbumPhotos(TAG, items, token, organizationId, mediaType, classId, new FileUploadCallback());
        }
    }

    /**
     * 记录临时文件路径
     */
    @Override
    public void recordTempPaths(ArrayList<ImageItem> items) {
        // A null or empty list records nothing. Each original path is recorded, and a compressed
        // path only when it is non-empty, so the picked source files are also handed to
        // clearTempFiles.
        if (items != null && items.size() > 0) {
            for (ImageItem item : items) {
                pendingPaths.add(item.getPath());
                if (!TextUtils.isEmpty(item.getCompressPath())) {
                    pendingPaths.add(item.getCompressPath());
                }
            }
        }
    }

    /**
     * 删除临时文件
     */
    @Override
    public void clearTempFiles() {
        // The set is cleared after it is handed over, so paths from a later upload are not queued
        // a second time.
        TempFileCleaner.addDeleteTempJob(context, pendingPaths);
        pendingPaths.clear();
    }

    /**
     * 上传回调函数
     */
    class FileUploadCallback extends UploadCallback<ApiResponse<List<String>>> {

        @Override
        public void onProgress(long progress, long totals) {
            // The fraction is computed as a float before scaling: 512 of 2048 bytes gives 0.25 ×
            // 100, which shows as "发布中 25%".
            getView().showLoading("发布中 " + (int) (progress / (float) totals * 100) + "%");
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(ApiResponse<List<String>> data) {
            // If the result list is empty or an exception is thrown before onDescriptionChanged,
            // filePath stays "" and is never handed to the view.
            String filePath = "";
            try {
                List<String> resultList = data.getValue();
                if (resultList != null && resultList.size() > 0) {
                    // Joins the server paths with "|": ["a.jpg", "b.jpg"] becomes "a.jpg|b.jpg".
                    // In this branch the loading text stays on screen.
                    filePath = StringUtils.join(resultList, "|");
                    getView().onDescriptionChanged(filePath);
                } else {
                    getView().hideLoading();
                }
                // Runs for both empty and non-empty results. If an exception is thrown before this
                // line, pendingPaths keeps its entries.
                clearTempFiles();
            } catch (Exception e) {
                e.printStackTrace();
                getView().hideLoading();
            }
        }

        @Override
        public void onError(int code, String message, String url) {
            // On an upload error, pendingPaths is not cleared, so those paths stay queued until a
            // later clearTempFiles call.
            getView().hideLoading();
            getView().onPublishFailed();
        }

    }

    /**
     * 普通回调函数
     */
    class ResponseCallback<T> extends RequestCallback<ApiResponse<T>> {
        /**
         * The code passed in by each request. 41 (from loadPhotos) delivers the photo page; every
         * other code goes to onPublishResult, or to onPublishFailed when it fails.
         */
        private int action;

        public ResponseCallback(int action) {
            this.action = action;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int code, String message, String url) {
            getView().hideLoading();
            if (action != 41) {
                getView().onPublishFailed();
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> data) {
            getView().hideLoading();
            if (action != 41) {
                try {
                    // Any exception thrown by the view here is swallowed, and loading has already
                    // been hidden.
                    getView().onPublishResult(action);
                } catch (Exception ex) {
                }
            } else {
                try {
                    // The value for code 41 is read as a PageInfo. Any other shape is logged
                    // and no photos are delivered.
                    List photos = ((PageInfo) data.getValue()).getList();
                    getView().onAlbumsLoaded(photos);
                } catch (Exception ex) {
                    Log.e(TAG, Log.getStackTraceString(ex));
                }
            }
        }
    }
}
