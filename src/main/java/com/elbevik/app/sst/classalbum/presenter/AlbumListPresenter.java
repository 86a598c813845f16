/*
 * Loads a class's album list page by page and hands each page to the inherited list logic, while
 * bus events keep the shown list current. setClassInfo supplies the school and user IDs that
 * loadPage sends, together with the token read at construction. The answer returns through
 * AlbumListCallback with request code 41 into handlePhotoResponse, which tags the items and merges
 * them into photoList through onDataResponse. destroyView unregisters from the bus and empties
 * photoList.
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
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.MainService;

import java.util.ArrayList;
import java.util.List;

public class AlbumListPresenter extends BaseListPresenter<AlbumListContract.AlbumListView> implements AlbumListContract.AlbumListPresenterApi {

    private Context context;
    private ClassAlbumApi api;
    /**
     * token is the school code from AccountCache, read once in the constructor; classCode is only
     * forwarded to reloadPhotos and is never sent by loadPage.
     */
    private String classCode, userId, schoolId, token;
    /**
     * Shared with the view through getPhotoList; onDataResponse fills it and destroyView empties
     * it.
     */
    private List<ClassPhotoList> photoList = new ArrayList<>();

    public AlbumListPresenter(AlbumListContract.AlbumListView view, Context context) {
        super(view);
        this.context = context;
        api = new ClassAlbumApi();
        token = AccountCache.getSchoolCode(context);
    }

    @Override
    public void createView() {
        // Injection runs before the handlers are registered; mainService stays null if nothing is
        // injected, and handlePhotoResponse allows for that.
        RouterInjector.inject(this);
        registerEvents();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        photoList.clear();
        // After this the bus handlers, each of which calls getView(), no longer fire.
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void setClassInfo(String classCode, String mUserId, String mSchoolId) {
        this.classCode = classCode;
        this.userId = mUserId;
        this.schoolId = mSchoolId;
    }

    @Override
    public void loadPage(boolean mPullToRefresh) {
        // A pull-to-refresh restarts at page 1; otherwise the inherited currentPage is requested
        // as it stands.
        if (mPullToRefresh) {
            currentPage = 1;
        }
        // The last sync time is stored per school and per content type, here keyed by the
        // class-photo type's value as a string, and is sent with the request.
        long sendLastTime = AppPrefs.getSyncUnreadCountLastTime(context, schoolId, ContentType.CLASS_PHOTO.getValue() + "");
        api.getAlbumList(TAG, token, schoolId, userId, currentPage, sendLastTime,
                new AlbumListCallback(41));
    }

    @Override
    public boolean isDataAvailable() {
        // True when either identity check in AccountCache holds; handlePhotoResponse also uses it
        // to decide whether page 1 gets the marker item.
        return AccountCache.isIdentityFive(context) || AccountCache.getIdentity(context) == 2;
    }

    private void registerEvents() {
        // Event 39 reloads with the current class info every time, event 38 only when its payload
        // is true; neither reloads as a pull-to-refresh.
        RxBus.getInstance().subscribeLogged(this,
                39, ThreadMode.MAIN, Boolean.class, new ResultCallback2<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        getView().reloadPhotos(false, classCode, userId, schoolId);
                    }
                });
        RxBus.getInstance().subscribeLogged(this,
                38, ThreadMode.MAIN, Boolean.class, new ResultCallback2<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (null != aBoolean && aBoolean) {
                            getView().reloadPhotos(false, classCode, userId, schoolId);
                        }
                    }
                });
        //重新加载
        RxBus.getInstance().subscribeLogged(this,
                48, ThreadMode.MAIN, WinChooseClass.class, new ResultCallback2<WinChooseClass>() {
                    @Override
                    public void accept(WinChooseClass classInfo) throws Exception {
                        // A null payload, or one with isSelectSchool set, is ignored; otherwise
                        // the view reloads from page 1 with the event's code, its old code in the
                        // user ID slot and the current school ID, while this presenter's own
                        // fields are left as they were.
                        if (null != classInfo && !classInfo.isSelectSchool()) {
                            getView().reloadPhotos(true, classInfo.getCode(), classInfo.getOldCode(), schoolId);
                        }
                    }
                });
    }

    public List<ClassPhotoList> getPhotoList() {
        return photoList;
    }

    @Autowired
    MainService mainService;

    public String getClassCode() {
        return classCode;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Runs under the presenter's lock, so responses handled on different threads merge into
     * photoList one at a time.
     */
    private synchronized <T> void handlePhotoResponse(ApiResponse<T> dataValue) {
        if (null != mainService)
            mainService.startMainModules(context, ContentType.CLASS_PHOTO);
        try {
            // A null value or a value of another type throws here, which skips onDataResponse, but
            // the finally block still hides the empty view.
            PageInfo info = (PageInfo) dataValue.getValue();
            List<ClassPhotoList> list = info.getList();
            // A missing list becomes empty so that page 1 can still get the marker.
            if (null == list) {
                list = new ArrayList<ClassPhotoList>();
            }

            for (ClassPhotoList item : list) {
                item.setItemType(2);
            }

            // 加个默认标识
            if (isDataAvailable() && currentPage == 1) {
                ClassPhotoList sign = new ClassPhotoList();
                sign.setItemType(1);
                list.add(0, sign);
            }

            info.setList(list);
            onDataResponse(photoList, info, null);
        } catch (Exception e) {
        } finally {
            getView().hideEmptyView();
        }
    }

    @SuppressWarnings("unchecked")
    class AlbumListCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestCode;

        public AlbumListCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // Each callback checks isActive first, so a response that arrives after the view is
            // inactive changes nothing.
            if (getView().isActive()) {
                getView().showPhotoList(requestCode);
            }
        }

        @Override
        public void onError(int errorNo, String strMsg, String rawData) {
            if (getView().isActive()) {
                getView().hideLoading();
                getView().hideEmptyView();
                getView().showError(requestCode);
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            if (getView().isActive()) {
                getView().hideLoading();
                // Only request code 41, the code loadPage sends, is processed; any other code just
                // hides loading.
                if (requestCode == 41) {
                    handlePhotoResponse(response);
                }
            }
        }
    }
}
