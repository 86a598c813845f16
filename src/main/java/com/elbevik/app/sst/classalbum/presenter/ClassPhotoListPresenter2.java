/*
 * Loads the paged list of class albums for a user and organization and keeps the results in
 * photoLists for the view. loadPhotoLists sends currentPage, which is set to 1 on refresh,
 * together with the stored class-photo sync time. ResponseCallback gives each page to
 * BaseListPresenter.onDataResponse along with photoLists, then shows the content and refreshes the
 * list. destroyView clears the list and the image cache.
 */
package com.elbevik.app.sst.classalbum.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.util.cache.ImageCacheManager;
import com.elbevik.app.sst.classalbum.api.ClassAlbumApi;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.helper.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级相册列表
 */
public class ClassPhotoListPresenter2 extends BaseListPresenter<ClassPhotoListContract2.View2> implements ClassPhotoListContract2.Presenter {

    private Context context;
    private ClassAlbumApi model;
    /**
     * The view reads this list through getPhotoLists. It is filled only by onDataResponse.
     */
    private List<ClassPhotoList> photoLists;

    public List<ClassPhotoList> getPhotoLists() {
        return photoLists;
    }

    /**
     * 构造函数定义
     */
    public ClassPhotoListPresenter2(ClassPhotoListContract2.View2 view, Context context) {
        super(view);
        this.photoLists = new ArrayList<>();
        this.context = context;
        this.model = new ClassAlbumApi();
    }

    @Override
    public void createView() {
        getView().showContent();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        photoLists.clear();
        ImageCacheManager.clearCache(context);
    }

    @Override
    public void loadPhotoLists(final boolean refresh, final String token, final String userId, final String organizationId) {
        if (refresh) {
            // Only the page number is reset here. What happens to the existing entries is left to
            // onDataResponse.
            currentPage = 1;
        }
        // Uses the same sync-time key as ClassAlbumUploadPresenter.loadPhotos: this user plus the
        // class-photo content type.
        long syncTime = AppPrefs.getSyncUnreadCountLastTime(context, userId, ContentType.CLASS_PHOTO.getValue() + "");
        model.getAlbumList(TAG, token, userId, organizationId, currentPage, syncTime, new ResponseCallback<>(41));
    }

    /**
     * 请求回调
     */
    class ResponseCallback<T> extends RequestCallback<ApiResponse<T>> {

        private int action;

        public ResponseCallback(int action) {
            this.action = action;
        }

        @Override
        public void onStart() {
            // The loading layout is shown only for code 41, which is the only code this presenter
            // sends.
            if (action == 41) {
                getView().showLoading2();
            }
        }

        @Override
        public void onError(int code, String message, String url) {
            getView().hideLoading();
            // photoLists is not cleared on error, so refreshLists redraws whatever the list still
            // holds beneath the empty view.
            if (action == 41) {
                getView().showEmptyView();
                getView().refreshLists();
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(ApiResponse<T> data) {
            getView().hideLoading();
            if (action == 41) {
                try {
                    PageInfo<ClassPhotoList> page = (PageInfo<ClassPhotoList>) data.getValue();
                    // Merging the page into photoLists and advancing the page are left to the
                    // inherited onDataResponse, with null as its third argument.
                    onDataResponse(photoLists, page, null);
                    getView().showContent();
                    getView().refreshLists();
                } catch (Exception ex) {
                    // If the value is not a PageInfo or onDataResponse throws, the list is still
                    // refreshed but showContent is skipped.
                    getView().refreshLists();
                }
            }
        }
    }

}
