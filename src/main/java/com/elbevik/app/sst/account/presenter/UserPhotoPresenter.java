/*
 * Runs a photo page for an account. It loads the account detail, pages through photos, compresses
 * and publishes selected images, sends and deletes photos, and removes an image when a delete
 * event arrives on the bus. The requests share PhotoRequestCallback, told apart by type (81
 * detail, 41 photo page, 36 delete, 280 send), and each of its branches acts only while the view
 * reports itself active. Photo pages collect in photos and photoUrls through handlePhotoPage,
 * which also advances the inherited currentPage. Publishing records temp paths in cachedPaths, and
 * PublishCallback queues them for deletion whether the upload succeeds or fails.
 */
package com.elbevik.app.sst.account.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.api.UserApi;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.f.queue.TempFileCleaner;
import com.elbevik.app.sst.common.model.AccountDetail;
import com.elbevik.app.sst.common.model.UserPhoto;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class UserPhotoPresenter extends BaseListPresenter<PhotoContract.PhotoView2> implements PhotoContract.PhotoPresenter {

    private Activity activity;
    private AccountDetail accountDetail;
    private ServerApi requestManager;
    private UserApi accountApi;
    private List<UserPhoto> photos = new ArrayList();
    private ArrayList<String> photoUrls = new ArrayList();
    private ArrayList<ImageItem> selectedImages = new ArrayList();
    private HashSet<String> cachedPaths = new HashSet();

    public UserPhotoPresenter(PhotoContract.PhotoView2 view, Activity activity) {
        super(view);
        this.activity = activity;
        this.accountApi = new UserApi();
        requestManager = ServerApi.getInstance();
    }

    @Override
    public void createView() {
        // The bus subscription made here is undone by the unregister in destroyView; createView
        // must run before delete events can reach the view.
        subscribeDeleteEvents();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Unregistering stops delete events from calling a view that is going away.
        RxBus.getInstance().unregister(this);
        this.photos.clear();
        this.photoUrls.clear();
        this.selectedImages.clear();
    }

    @Override
    public void loadAccountDetail(String accountID) {
        requestManager.getAccountDetail(TAG, accountID, new PhotoRequestCallback(81));
    }

    @Override
    public void uploadImages(List<ImageItem> paths, String content, String token, final int random, final String groupId) {
        getView().showLoading(activity.getString(R.string.common_image_compressing));
        // paths must be an ArrayList or the cast throws; the caller's list itself becomes
        // selectedImages, so later clears and compress paths apply to it.
        selectedImages = (ArrayList<ImageItem>) paths;
        ArrayList<String> filePathList = new ArrayList();
        for (ImageItem entry : selectedImages) {
            // Only source paths are compressed here; an item's earlier compress path is
            // overwritten on success.
            filePathList.add(entry.getPath());
        }
        ImageCompressor.with(activity,
                AppConfig.getDirPath(activity, "medias/image/temp/"))
                .load(filePathList)
                .launch(new ImageCompressor.CompressListener() {
                    @Override
                    public void onSuccess(List<File> compressList) {
                        getView().hideLoading();
                        for (ImageItem img : selectedImages) {
                            try {
                                // Results are matched by position; a missing entry throws inside
                                // try and leaves that item's compress path as it was.
                                img.setCompressPath(compressList.get(selectedImages.indexOf(img)).getPath());
                            } catch (Exception e) {
                                Log.d(TAG, Log.getStackTraceString(e));
                            }
                        }
                        cacheImagePaths(selectedImages);
                        publishPhotos(token, content, random, groupId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, Log.getStackTraceString(e));
                        getView().hideLoading();
                        // A failed compression still publishes, after the paths are recorded so
                        // the temp files are deleted later.
                        cacheImagePaths(selectedImages);
                        publishPhotos(token, content, random, groupId);
                    }
                });
    }

    @Override
    public void loadPhotos(boolean isRefresh, String id,String title) {
        // currentPage is advanced only in handlePhotoPage, after each page.
        currentPage = isRefresh ? 1 : currentPage;
        int random = 15;
        // Type 41 sends the reply through the page branch of the callback to handlePhotoPage.
        accountApi.getUserFamilyPhoto(TAG,id,title, currentPage, random,
                new PhotoRequestCallback(41));
    }

    @Override
    public void sendMessage(String content, int mediaType, String movieCover) {
        // On success, type 280 shows a toast and, when the reply holds a non-empty list, passes it
        // to showPhotos.
        accountApi.addUserFamilyPhoto(TAG, content, mediaType, movieCover,
                new PhotoRequestCallback(280));
    }

    @Override
    public void deletePhoto(String id) {
        // Type 36 shows a toast on failure and calls onDeleteSuccess on success; the local photo
        // lists are not changed here.
        accountApi.removeUserFamilyPhoto(TAG, id, new PhotoRequestCallback(36));
    }

    @Override
    public void cacheImagePaths(List<ImageItem> selectedImages) {
        for (ImageItem entry : selectedImages) {
            // Source and any compressed path are both kept, and the set collapses repeats across
            // calls until deleteCachedFiles empties it.
            cachedPaths.add(entry.getPath());
            if (!TextUtils.isEmpty(entry.getCompressPath())) {
                cachedPaths.add(entry.getCompressPath());
            }
        }
    }

    @Override
    public void deleteCachedFiles() {
        // Clearing after queueing means each publish deletes only the files recorded since the
        // last call.
        TempFileCleaner.addDeleteTempJob(activity, cachedPaths);
        cachedPaths.clear();
    }

    private void publishPhotos(String feed, String filePath, int mediaType, String operateId) {
        // Uploads the whole selectedImages list with null as the second argument; the four values
        // pass through in order.
        requestManager.uploadFiles(TAG, selectedImages, null, feed, filePath, mediaType, operateId,
                new PublishCallback());
    }


    class PhotoRequestCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestType;

        public PhotoRequestCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int failure, String message, String error) {
            // Every error branch is skipped once the view is inactive, so a late reply does not
            // touch an inactive view.
            if (getView().isViewActive()) {
                getView().hideLoading();
                // Detail (81) and send (280) failures only hide loading.
                if (requestType == 81) {
                } else if (requestType == 41) {
                    getView().onLoadComplete();
                } else if (requestType == 36) {
                    getView().showToast(R.drawable.bg_prompt_tip, activity.getResources().getString(R.string.del_data_failure));
                } else if (requestType == 280) {

                }
            }
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onSuccess(ApiResponse<T> entity) {
            List list = null;
            if (getView().isViewActive()) {
                getView().hideLoading();
                if (requestType == 81) {
                    try {
                        // A cast failure is swallowed and keeps the previous detail, so
                        // onDataEmpty runs only when that detail is null.
                        accountDetail = (AccountDetail) entity.getValue();
                    } catch (Exception e) {
                    }
                    if (accountDetail == null) {
                        getView().onDataEmpty();
                    } else {
                        getView().showAccountDetail();
                    }
                } else if (requestType == 41) {
                    PageInfo<UserPhoto> pageEntity = null;
                    try {
                        pageEntity = (PageInfo<UserPhoto>) entity.getValue();
                    } catch (Exception e) {
                    }
                    // A missing or mistyped page skips handlePhotoPage, so currentPage does not
                    // advance and the next load asks for the same page.
                    if (pageEntity != null) {
                        handlePhotoPage(pageEntity);
                    }
                    getView().hideLoading();
                    getView().onLoadComplete();
                } else if (requestType == 36) {
                    getView().showToast(activity.getResources().getString(R.string.del_data_success), true);
                    getView().onDeleteSuccess();
                } else if (requestType == 280) {
                    getView().showToast(activity.getResources().getString(R.string.send_data_success), true);
                    try {
                        list = (List) entity.getValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only a non-empty list reaches showPhotos; the success toast is shown either
                    // way.
                    if (list != null && list.size() > 0) {
                        getView().showPhotos(list);
                    }
                }
            }
        }
    }


    class PublishCallback extends UploadCallback<ApiResponse<List<String>>> {
        @Override
        public void onStart() {

        }

        @Override
        public void onError(int failure, String message, String error) {
            // Cached files are queued for deletion whether or not the view is still active.
            if (getView().isViewActive()) {
                getView().hideLoading();
            }
            deleteCachedFiles();
        }

        @Override
        public void onSuccess(ApiResponse<List<String>> entity) {
            // An inactive view gets no result, but the temp files are queued for deletion in both
            // branches.
            if (getView().isViewActive()) {
                try {
                    getView().hideLoading();
                    List<String> result = entity.getValue();
                    // The returned strings are joined with "|" into one value; a failure here is
                    // swallowed, and only the cleanup in finally runs.
                    getView().showPublishResult(StringUtils.join(result, "|"));
                } catch (Exception e) {
                } finally {
                    deleteCachedFiles();
                }
            } else {
                deleteCachedFiles();
            }
        }

        @Override
        public void onProgress(long current, long total) {
            // Float division keeps the fraction: 3 of 4 gives 0.75, shown as 75.
            int progress = (int) ((((float) current) / ((float) total)) * 100);
            getView().showLoading("发布中 " + progress + "%");
        }
    }

    private void handlePhotoPage(PageInfo<UserPhoto> pageEntity) {
        List<UserPhoto> data = pageEntity.getList();
        // An empty reply on page 1 means the account has no photos, so both lists are emptied and
        // the grid is redrawn; on a later page it means the end has been reached.
        if (data == null || data.size() == 0) {
            if (currentPage == 1) {
                photos.clear();
                photoUrls.clear();
                getView().refreshPhotoGrid();
            } else {
                getView().onDataNoMore();
            }
        } else {
            // Page 1 replaces the lists and later pages append: a refresh that returns 15 items
            // leaves 15 photos and currentPage 2, so the next load asks for page 2.
            if (currentPage == 1) {
                photos.clear();
                photoUrls.clear();
            }
            photos.addAll(UserPhoto.getUserPhotos(data));
            photoUrls.addAll(UserPhoto.imageUrlItems(data));
            getView().refreshPhotoGrid();
        }
        // Advanced even after an empty reply, so a further load past the end asks for the
        // following page.
        currentPage = currentPage + 1;
    }

    private void subscribeDeleteEvents() {
        // Listens on the main thread for Bundles sent with code 55; only a flag equal to "delete"
        // acts, removing the image named by deleteImageUrl from the view.
        RxBus.getInstance()
                .subscribeLogged(this, 55, ThreadMode.MAIN, Bundle.class,
                        new ResultCallback2<Bundle>() {
                            @Override
                            public void accept(Bundle bundle) throws Exception {
                                String flag = bundle.getString("flag");
                                if (!StringUtils.isEmpty(flag)) {
                                    if ("delete".equals(flag)) {
                                        getView().removeImage(bundle.getString("deleteImageUrl"));
                                    }
                                }
                            }
                        });
    }

    public List<UserPhoto> getPhotos() {
        return photos;
    }


    public ArrayList<String> getPhotoUrls() {
        return photoUrls;
    }

    public AccountDetail getAccountDetail() {
        return accountDetail;
    }

    /**
     * Lets the screen supply a detail it already has, which the getter returns until a detail load
     * replaces it.
     */
    public void setAccountDetail(AccountDetail accountDetail) {
        this.accountDetail = accountDetail;
    }
}
