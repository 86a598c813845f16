/*
 * Pages through albums and deletes them, and an inner callback handles each request's outcome by
 * its request code. loadPhotos sets the page and calls the API, and a code 41 success merges the
 * page into photoList through the base class's onDataResponse. createView must run first, so that
 * mainService is injected and the code-39 subscription exists. destroyView undoes both and clears
 * the list. Every callback step does nothing while the view reports it is not active.
 */
package com.elbevik.app.sst.classalbum.presenter;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.sst.classalbum.api.ClassAlbumApi;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.MainService;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through albums for a user and school, and deletes albums. Any code-39 event asks the view
 * to refresh its list.
 */
public class ClassPhotoListPresenter extends BaseListPresenter<ClassPhotoListContract.ClassPhotoListView> implements ClassPhotoListContract.ClassPhotoListPresenterApi{

    private Context context;
    private ClassAlbumApi api;
    /**
     * getPhotoList returns this same instance, so callers see each merge in place.
     */
    private List<ClassPhotoList> photoList = new ArrayList<>();

    public ClassPhotoListPresenter(ClassPhotoListContract.ClassPhotoListView view, Context context) {
        super(view);
        this.context = context;
        api = new ClassAlbumApi();
    }

    public List<ClassPhotoList> getPhotoList() {
        return photoList;
    }

    /**
     * Held by the base class. loadPhotos resets it only on pull to refresh, and otherwise sends
     * whatever value the base class holds.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void createView() {
        // Fills mainService. While it is null, the success path skips startMainModules.
        RouterInjector.inject(this);
        registerEvents();
    }

    @Override
    public void destroyView() {
        // Unsubscribe before the list is cleared so that no refresh runs on a destroyed view.
        RxBus.getInstance().unregister(this);
        super.destroyView();
        photoList.clear();
    }

    /**
     * ClassPhotoDetailPresenter posts code 39 after it removes a photo, so this list also
     * refreshes after a photo delete.
     */
    private void registerEvents() {
        RxBus.getInstance().subscribeLogged(this,
                39, ThreadMode.MAIN, Boolean.class, new ResultCallback2<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        getView().refreshList();
                    }
                });
    }

    @Autowired
    MainService mainService;

    @Override
    public void loadPhotos(boolean mPullToRefresh, String userId, String schoolId, String albumType) {
        // Pull to refresh restarts at page 1. The school's unread-sync time is sent with the
        // request.
        if (mPullToRefresh) {
            currentPage = 1;
        }
        long sendLastTime = AppPrefs.getSyncUnreadCountLastTime(context, schoolId, ContentType.CLASS_PHOTO.getValue() + "");
        api.getAlbumList(TAG, userId, schoolId, albumType, currentPage, sendLastTime,
                new ClassPhotoListCallback(41));
    }

    @Override
    public void deleteAlbum(String albumId, String schoolId, String userId) {
        // The result arrives under code 36. For that code onSuccess only hides loading and does
        // not refresh the list.
        api.removeAlbum(TAG, albumId, schoolId, userId,
                new ClassPhotoListCallback(36));
    }

    @SuppressWarnings("unchecked")
    class ClassPhotoListCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestCode;

        public ClassPhotoListCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // The request code reaches the view, so it can tell a page load (41) from a delete
            // (36).
            if (getView().isActive()) {
                getView().showPhotoList(requestCode);
            }
        }

        @Override
        public void onError(int errorNo, String strMsg, String rawData) {
            if (getView().isActive()) {
                // On error the empty view is hidden and only the request code reaches showError.
                // errorNo, the message and the raw data are dropped.
                getView().hideLoading();
                getView().hideEmptyView();
                getView().showError(requestCode);
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            if (getView().isActive()) {
                getView().hideLoading();
                if (requestCode == 41) {
                    // startMainModules runs on every successful page load, before the page is
                    // read.
                    if (null != mainService)
                        mainService.startMainModules(context, ContentType.CLASS_PHOTO);
                    try {
                        PageInfo<ClassPhotoList> info = (PageInfo<ClassPhotoList>) response.getValue();
                        // onDataResponse merges the page into photoList. If the value cannot be
                        // read as a page, the list stays as it was, and the view still refreshes
                        // below.
                        onDataResponse(photoList, info, null);
                    } catch (Exception e) {
                    }
                    // refreshView and hideEmptyView run even when reading the page failed, so the
                    // loading state ends either way.
                    getView().refreshView();
                    getView().hideEmptyView();
                }
            }
        }
    }
}
