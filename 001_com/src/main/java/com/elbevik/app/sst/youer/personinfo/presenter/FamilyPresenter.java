package com.elbevik.app.sst.youer.personinfo.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.common.model.AccountDetail;
import com.elbevik.app.sst.common.model.UserPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * 全家福: the user's family photos page by page (GetUserFamilyPhoto, the keys of HonorApi's
 * getFamilyPhoto, in the kindergarten's category 2), new ones uploaded and added one by one
 * (AddUserFamilyPhoto), removed (RemoveUserFamilyPhoto), and the cover changed
 * (UpdateUserFamilyPhoto, AppConfig's API_PERSONAL_UPDATE_USER_FAMILY_COVER_PHOTO).
 */
public class FamilyPresenter extends BaseListPresenter<FamilyContract.View> {

    private static final String CATEGORY = "2";
    private static final int PAGE_SIZE = 15;

    private final ApiRequestHelper api = new ApiRequestHelper();
    private final AccountDetail accountDetail;
    private final List<UserPhoto> photos = new ArrayList<>();
    private final ArrayList<String> photoPaths = new ArrayList<>();

    public FamilyPresenter(FamilyContract.View view, Context context, AccountDetail accountDetail) {
        super(view);
        this.accountDetail = accountDetail;
    }

    @Override
    public void createView() {
    }

    public List<UserPhoto> getPhotos() {
        return photos;
    }

    public ArrayList<String> getPhotoPaths() {
        return photoPaths;
    }

    public void loadPhotos(final boolean refresh, final List<UserPhoto> into) {
        if (refresh) {
            currentPage = 1;
        }
        JSONObject params = new JSONObject();
        params.put("usercode", accountDetail.getUserId());
        params.put("category", CATEGORY);
        params.put("p", currentPage);
        params.put("ps", PAGE_SIZE);
        api.request(TAG, AppConfig.API_PERSONAL_PHOTO, params, new TypeToken<ApiResponse<PageInfo<UserPhoto>>>() {
        }, new RequestCallback<ApiResponse<PageInfo<UserPhoto>>>() {
            @Override
            public void onError(int code, String title, String errorDesc) {
                if (getView() != null) {
                    getView().hideRefreshing();
                    getView().showToast(errorDesc);
                }
            }

            @Override
            public void onSuccess(ApiResponse<PageInfo<UserPhoto>> result) {
                if (getView() == null) {
                    return;
                }
                getView().hideRefreshing();
                PageInfo<UserPhoto> page = result.getValue();
                List<UserPhoto> list = page != null ? page.getList() : null;
                if (list == null || list.isEmpty()) {
                    if (currentPage == 1) {
                        into.clear();
                        photoPaths.clear();
                        getView().onEmptyData();
                        getView().refreshPhotos();
                    } else {
                        getView().onDataNoMore();
                    }
                    return;
                }
                if (currentPage == 1) {
                    into.clear();
                }
                into.addAll(list);
                photoPaths.clear();
                for (UserPhoto photo : into) {
                    photoPaths.add(photo.getPhotoUrl());
                }
                if (page.hasNextPage()) {
                    currentPage++;
                }
                getView().refreshPhotos();
            }
        });
    }

    /**
     * type 1: the pictures are new family photos; type 0: the one picture is the cover, a photo
     * already on the server (an address) or one of the device, uploaded first.
     */
    public void upload(final int type, ArrayList<String> paths) {
        if (type == 0 && !paths.isEmpty() && paths.get(0).startsWith("http")) {
            getView().onCoverSet(paths.get(0));
            return;
        }
        List<ImageItem> items = new ArrayList<>();
        for (String path : paths) {
            ImageItem item = new ImageItem(path, path, path.substring(path.lastIndexOf('/') + 1), System.currentTimeMillis());
            item.setCompressPath(path);
            items.add(item);
        }
        getView().showLoading("上传中..");
        api.uploadFileV2(TAG, UploadType.DEFUALT, items, null, null, accountDetail.getSchoolCode(),
                accountDetail.getUserId(), CATEGORY, null, accountDetail.getUserAccountType(),
                accountDetail.getFamilyStudentUserId(), null, new UploadCallback<ApiResponse<List<String>>>() {
                    @Override
                    public void onError(int code, String title, String errorDesc) {
                        if (getView() != null) {
                            getView().hideLoading();
                            getView().onError(type == 1 ? -98 : -97);
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse<List<String>> result) {
                        List<String> urls = result.getValue();
                        if (urls == null || urls.isEmpty()) {
                            onError(0, "", "");
                        } else if (type == 1) {
                            addPhotos(urls, 0, new ArrayList<UserPhoto>());
                        } else {
                            getView().hideLoading();
                            getView().uploadCover(urls.get(0));
                        }
                    }
                });
    }

    /** Adds the uploaded addresses one after another, as AddUserFamilyPhoto takes one. */
    private void addPhotos(final List<String> urls, final int index, final List<UserPhoto> added) {
        JSONObject params = new JSONObject();
        params.put("photourl", urls.get(index));
        params.put("category", CATEGORY);
        params.put("usercode", accountDetail.getUserId());
        api.request(TAG, AppConfig.API_PERSONAL_ADD_USERFAMILY_PHOTO, params, new TypeToken<ApiResponse<UserPhoto>>() {
        }, new RequestCallback<ApiResponse<UserPhoto>>() {
            @Override
            public void onError(int code, String title, String errorDesc) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().onError(-98);
                }
            }

            @Override
            public void onSuccess(ApiResponse<UserPhoto> result) {
                if (getView() == null) {
                    return;
                }
                if (result.getValue() != null) {
                    added.add(0, result.getValue());
                }
                if (index + 1 < urls.size()) {
                    addPhotos(urls, index + 1, added);
                } else {
                    getView().hideLoading();
                    getView().onPhotosAdded(added);
                }
            }
        });
    }

    public void deletePhotoById(String id) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        api.request(TAG, AppConfig.API_PERSONAL_REMOVE_PHOTO, params, new TypeToken<ApiResponse<String>>() {
        }, new RequestCallback<ApiResponse<String>>() {
            @Override
            public void onError(int code, String title, String errorDesc) {
                if (getView() != null) {
                    getView().onError(-100);
                }
            }

            @Override
            public void onSuccess(ApiResponse<String> result) {
                if (getView() != null) {
                    photoPaths.clear();
                    for (UserPhoto photo : photos) {
                        photoPaths.add(photo.getPhotoUrl());
                    }
                    getView().refreshPhotos();
                    getView().onPhotoDeleted();
                }
            }
        });
    }

    /** The family photo of this id is the cover. */
    public void setCover(String photoId, String coverPath) {
        changeCover(photoId, coverPath, -99);
    }

    /** An uploaded picture is the cover. */
    public void updateCover(String coverPath) {
        changeCover("", coverPath, -97);
    }

    private void changeCover(String photoId, final String coverPath, final int errorCode) {
        JSONObject params = new JSONObject();
        params.put("id", photoId);
        params.put("usercode", accountDetail.getUserId());
        params.put("photourl", coverPath);
        api.request(TAG, AppConfig.API_PERSONAL_UPDATE_USER_FAMILY_COVER_PHOTO, params, new TypeToken<ApiResponse<String>>() {
        }, new RequestCallback<ApiResponse<String>>() {
            @Override
            public void onError(int code, String title, String errorDesc) {
                if (getView() != null) {
                    getView().onError(errorCode);
                    getView().onCoverReset();
                }
            }

            @Override
            public void onSuccess(ApiResponse<String> result) {
                if (getView() != null) {
                    getView().onCoverUpdated(coverPath);
                }
            }
        });
    }
}
