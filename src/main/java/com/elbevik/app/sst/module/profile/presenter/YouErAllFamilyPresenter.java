/*
 * Keeps a kindergarten child's family album in step with the server and with the photo viewer.
 * loadPhotos pages through the photos into the caller's list and rebuilds the url list from it.
 * uploadImages sends picked pictures to the upload service, then either adds them to the album
 * through addPhotos or hands the first url back as a cover picture, which updateCover later saves
 * for a photo. createView starts listening for photos the viewer deleted and destroyView stops it,
 * so the two must pair.
 */
package com.elbevik.app.sst.module.profile.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.account.api.UserApi;
import com.elbevik.app.sst.account.constants.AccountConstants;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.AccountDetail;
import com.elbevik.app.sst.common.model.UserPhoto;
import com.elbevik.app.sst.module.profile.manager.ProfileApi;

import java.util.ArrayList;
import java.util.List;

/**
 * A kindergarten child's family album (category 2): the photos page by page
 * (GetUserFamilyPhoto), pictures uploaded and added (AddUserFamilyPhoto), removed
 * (RemoveUserFamilyPhoto), and a photo made the cover with a cropped picture
 * (UpdateUserFamilyPhoto). Code 131 uploads album photos, 130 the cover picture.
 */
public class YouErAllFamilyPresenter extends BaseListPresenter<YouErAllFamilyContract.View2> {

    /**
     * One past AccountConstants.TYPE_ONE; sent as the album category when listing (as a string)
     * and when adding photos.
     */
    private static final int CATEGORY_KINDERGARTEN = AccountConstants.TYPE_ONE + 1;

    private final Context context;
    private final AccountDetail accountDetail;
    private final UserApi userApi = new UserApi();
    private final ProfileApi profileApi = new ProfileApi();
    private final List<UserPhoto> photoList = new ArrayList<>();
    /**
     * The urls of the list last passed to loadPhotos, in its order.
     */
    private final ArrayList<String> photoUrls = new ArrayList<>();
    /**
     * Makes showCoverImage run only after the first successful load in this presenter's life.
     */
    private boolean coverShown;

    public YouErAllFamilyPresenter(YouErAllFamilyContract.View2 view, Context context, AccountDetail accountDetail) {
        super(view);
        this.context = context;
        this.accountDetail = accountDetail;
    }

    @Override
    public void createView() {
        // The photo viewer tells of a photo it deleted under bus code 55.
        RxBus.getInstance().subscribeLogged(this, 55, ThreadMode.MAIN, Bundle.class,
                new ResultCallback2<Bundle>() {
                    @Override
                    public void accept(Bundle bundle) throws Exception {
                        // Only deletions are acted on. The deleted url is matched against
                        // photoList, and the first photo with that url is removed from the view by
                        // its id; an unknown url does nothing.
                        if ("delete".equals(bundle.getString("flag"))) {
                            String url = bundle.getString("deleteImageUrl");
                            for (UserPhoto photo : photoList) {
                                if (TextUtils.equals(url, photo.getPhotoUrl())) {
                                    getView().removePhoto(photo.getId());
                                    break;
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void destroyView() {
        // Unregisters the bus listener so it no longer calls into this presenter's view after the
        // screen is gone.
        RxBus.getInstance().unregister(this);
        super.destroyView();
    }

    public List<UserPhoto> getPhotoList() {
        return photoList;
    }

    public ArrayList<String> getPhotoUrls() {
        return photoUrls;
    }

    /** The first page when loadMore is false, else the next one. */
    public void loadPhotos(boolean loadMore, final List<UserPhoto> list) {
        // A refresh restarts at page 1; a load-more keeps currentPage as it stands. Each request
        // asks for 15 photos.
        if (!loadMore) {
            currentPage = 1;
        }
        userApi.getUserFamilyPhoto(TAG, accountDetail.getUserId(), String.valueOf(CATEGORY_KINDERGARTEN), currentPage, 15,
                new RequestCallback<ApiResponse<PageInfo<UserPhoto>>>() {
                    @Override
                    public void onSuccess(ApiResponse<PageInfo<UserPhoto>> response) {
                        // A screen that is finishing gets no updates at all.
                        if (getView().isActivityFinishing()) {
                            return;
                        }
                        getView().stopRefresh();
                        if (response.getValue() != null) {
                            onDataResponse(list, response.getValue(), null);
                        }
                        // Rebuilt from the caller's list after onDataResponse has handled the
                        // page, so the urls match that list index for index even when the answer
                        // had no value.
                        photoUrls.clear();
                        for (UserPhoto photo : list) {
                            photoUrls.add(photo.getPhotoUrl());
                        }
                        getView().refreshPhotos();
                        if (!coverShown) {
                            coverShown = true;
                            getView().showCoverImage();
                        }
                    }

                    @Override
                    public void onError(int code, String error, String message) {
                        // On failure the refresh indicator still stops and the view updates its
                        // empty state.
                        if (!getView().isActivityFinishing()) {
                            getView().stopRefresh();
                            getView().updateEmptyState();
                        }
                    }
                });
    }

    /** Uploads the pictures: 131 adds them to the album, 130 makes the first the cover picture. */
    public void uploadImages(final int code, List<ImageItem> images) {
        // Pictures without a compressed path get their original path as one, which changes the
        // caller's items, so every item has a compressed path when sent.
        for (ImageItem item : images) {
            if (TextUtils.isEmpty(item.getCompressPath())) {
                item.setCompressPath(item.getPath());
            }
        }
        ServerApi.getInstance().upload(TAG, UploadType.DEFUALT, images, null, null,
                AccountCache.getSchoolCode(context), accountDetail.getUserId(),
                new LoadingCallback<List<String>>(getView(), context) {
                    @Override
                    void onAnswer(List<String> urls) {
                        // No urls counts as a failure. Code 130 uses only the first url; any other
                        // code adds all of them, e.g. [a.jpg, b.jpg] is sent as "a.jpg|b.jpg".
                        if (urls == null || urls.isEmpty()) {
                            onFailure();
                        } else if (code == 130) {
                            getView().onCoverSelected(urls.get(0));
                        } else {
                            addPhotos(StringUtils.join(urls, "|"));
                        }
                    }

                    @Override
                    void onFailure() {
                        // -99 for a cover upload, -98 for any other.
                        getView().onOperationError(code == 130 ? -99 : -98);
                    }
                });
    }

    private void addPhotos(String urls) {
        userApi.addUserFamilyPhoto(TAG, urls, CATEGORY_KINDERGARTEN, accountDetail.getUserId(),
                new RequestCallback<ApiResponse<List<UserPhoto>>>() {
                    @Override
                    public void onSuccess(ApiResponse<List<UserPhoto>> response) {
                        // The view gets the photos the server returns for the added urls.
                        getView().onPhotoListLoaded(response.getValue());
                    }

                    @Override
                    public void onError(int code, String error, String message) {
                        getView().onOperationError(-98);
                    }
                });
    }

    public void updateCover(String photoId, final String coverUrl) {
        profileApi.updateFamilyCover(TAG, photoId, accountDetail.getUserId(), coverUrl,
                new RequestCallback<ApiResponse<String>>() {
                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                        // On success the view is given the url that was sent, not one read from
                        // the answer.
                        getView().onCoverUrlChanged(coverUrl);
                    }

                    @Override
                    public void onError(int code, String error, String message) {
                        getView().onOperationError(-99);
                    }
                });
    }

    public void deletePhoto(String photoId) {
        // The presenter's own lists are not changed here; only the view is told.
        userApi.removeUserFamilyPhoto(TAG, photoId, new RequestCallback<ApiResponse<String>>() {
            @Override
            public void onSuccess(ApiResponse<String> response) {
                getView().onPhotoDeleted();
            }

            @Override
            public void onError(int code, String error, String message) {
                getView().onOperationError(-100);
            }
        });
    }
}
