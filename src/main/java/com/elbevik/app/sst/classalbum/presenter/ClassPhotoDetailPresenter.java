/*
 * Shows one album's photos grouped by day and loads them a page at a time, keeping each group in
 * photosByDate while dates holds the key order. loadPage and deletePhoto send requests whose
 * results come back through ClassPhotoDetailCallback, where request code 41 goes to
 * handlePhotoPage and 36 to onPhotoDeleted. Bus events change the album cover, reset the view or
 * call handleDelete, which removes a photo locally, asks the server to delete it and posts event
 * 39. destroyView unregisters before clearing the groups and the image cache.
 */
package com.elbevik.app.sst.classalbum.presenter;

import android.content.Context;
import android.os.Bundle;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.cache.ImageCacheManager;
import com.elbevik.app.sst.classalbum.api.ClassAlbumApi;
import com.elbevik.app.sst.classalbum.model.ClassPhotoDetail;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ClassPhotoDetailPresenter extends BaseListPresenter<ClassPhotoContract.View2> implements ClassPhotoContract.ClassPhotoPresenterApi{

    private Context context;
    private String schoolId, userId, type;
    private ClassPhotoList albumInfo;
    private ClassAlbumApi api;
    /**
     * Taken from the first page's response and used to stop advancing currentPage.
     */
    private int totalPage;
    /**
     * Date keys in order of first appearance, since the HashMap keeps no order; every key here has
     * a list in photosByDate.
     */
    private List<String> dates;
    private Map<String, List<ClassPhotoDetail>> photosByDate;

    /**
     * albumInfo must not be null, because loadPage and deletePhoto read its album ID.
     */
    public ClassPhotoDetailPresenter(ClassPhotoContract.View2 view, Context context, ClassPhotoList albumInfo,
                                     String schoolId, String userId, String type) {
        super(view);
        photosByDate = new HashMap<>();
        dates = new ArrayList<>();
        this.context = context;
        this.albumInfo = albumInfo;
        this.schoolId = schoolId;
        this.userId = userId;
        this.type = type;
        api = new ClassAlbumApi();
    }

    public Map<String, List<ClassPhotoDetail>> getPhotosByDate() {
        return photosByDate;
    }

    public List<String> getDates() {
        return dates;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void createView() {
        registerEvents();
        getView().refreshView();
    }

    @Override
    public void destroyView() {
        // From here on, bus events no longer reach handleDelete or the cover handlers.
        RxBus.getInstance().unregister(this);
        super.destroyView();
        photosByDate.clear();
        dates.clear();
        ImageCacheManager.clearCache(context);
    }

    private void registerEvents() {
        RxBus.getInstance().subscribeLogged(this,
                39, ThreadMode.MAIN, Boolean.class, new ResultCallback2<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        getView().showAlbumCover(null);
                    }
                });

        // A null payload clears the cover, the same as event 39.
        RxBus.getInstance().subscribeLogged(this,
                40, ThreadMode.MAIN, ClassPhotoList.class, new ResultCallback2<ClassPhotoList>() {
                    @Override
                    public void accept(ClassPhotoList photoInfo) throws Exception {
                        String bgUrl = null;
                        if (null != photoInfo) {
                            bgUrl = photoInfo.getImgUrl();
                        }
                        getView().showAlbumCover(bgUrl);
                    }
                });

        RxBus.getInstance().subscribeLogged(this,
                38, ThreadMode.MAIN, Boolean.class, new ResultCallback2<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (null != aBoolean && aBoolean) {
                            getView().resetView();
                        }
                    }
                });

        RxBus.getInstance().subscribeLogged(this,
                55, ThreadMode.MAIN, Bundle.class, new ResultCallback2<Bundle>() {
                    @Override
                    public void accept(Bundle aBoolean) throws Exception {
                        handleDelete(aBoolean);
                    }
                });
    }

    @Override
    public void loadPage(boolean mPullToRefresh) {
        if (mPullToRefresh) {
            currentPage = 1;
        }
        // Each request carries the album type from the constructor and the fixed "2"; the page is
        // whatever currentPage holds.
        api.getAlbumPhotos(TAG, albumInfo.getAlbumId(), schoolId, userId, type, currentPage, "2",
                new ClassPhotoDetailCallback(41));
    }

    @Override
    public void deletePhoto(String photoId) {
        // Request code 36 makes a success call onPhotoDeleted, while a failure only hides loading.
        api.removeAlbumPhoto(TAG, albumInfo.getAlbumId(), photoId, schoolId, userId,
                new ClassPhotoDetailCallback(36));
    }

    private synchronized void handlePhotoPage(ApiResponse<PageInfo<ClassPhotoDetail>> dataValue) {

        try {
            PageInfo<ClassPhotoDetail> info = dataValue.getValue();
            List<ClassPhotoDetail> list = info.getList();
            // The first page records totalPage and drops earlier groups, so a refresh replaces the
            // content instead of adding to it.
            if (currentPage == 1) {
                totalPage = info.getTotalPage();
                photosByDate.clear();
                dates.clear();
            }

            if (StringUtils.isEmpty(list) || list.size() <= 0) {
                // An empty first page, or page 0, shows the empty view; an empty later page means
                // paging has run out.
                if (currentPage == 1 || currentPage == 0) {
                    getView().showEmptyView();
                } else {
                    getView().showNoMoreData();
                }
            } else {
                for (ClassPhotoDetail detail : info.getList()) {
                    // The key is the creation time up to its first space. A value with no space
                    // is used whole.
                    String createDate = detail.getCreateDate();
                    int spaceIndex = createDate.indexOf(" ");
                    String date = (spaceIndex < 0 ? createDate : createDate.substring(0, spaceIndex)).trim();
                    // A photo whose key already exists joins that group, even across pages; only a
                    // new key is appended to dates.
                    if (photosByDate.containsKey(date)) {
                        List<ClassPhotoDetail> photoDetails = getPhotosByDate().get(date);
                        photoDetails.add(detail);
                        photosByDate.put(date, photoDetails);
                    } else {
                        List<ClassPhotoDetail> photoDetails = new ArrayList<>();
                        photoDetails.add(detail);
                        photosByDate.put(date, photoDetails);
                        dates.add(date);
                    }
                }

                // The cover uses the first photo of this page, with isReset true only on page 1.
                getView().showPhotoCover(currentPage == 1, list.get(0).getPhotoUrl());

                // Example: with totalPage 3, loading page 3 moves currentPage to 4. The next
                // request asks for page 4; an empty answer shows no more data, and a non-empty one
                // leaves currentPage at 4.
                if (currentPage <= totalPage) {
                    currentPage++;
                }
            }
            getView().finishLoading();
        } catch (Exception e) {
            getView().finishLoading();
        }
    }

    private void handleDelete(Bundle bundle) {
        // Only a bundle with flag "delete" and a non-empty deleteImageUrl does anything.
        String flag = bundle.getString("flag");
        if (!StringUtils.isEmpty(flag)) {
            if ("delete".equals(flag)) {
                String deleteImageUrl = bundle.getString("deleteImageUrl");
                if (StringUtils.isEmpty(deleteImageUrl)) {
                    return;
                }
                Collection<List<ClassPhotoDetail>> collections = getPhotosByDate().values();
                Iterator<List<ClassPhotoDetail>> iterator = collections.iterator();
                // Every date group is searched, and break leaves only the inner loop, so the first
                // match in each group is removed; a group left empty stays in the map and in
                // dates.
                while (iterator.hasNext()) {
                    List<ClassPhotoDetail> list = iterator.next();
                    for (int itemPos = 0; itemPos < list.size(); itemPos++) {
                        if (deleteImageUrl.equals(list.get(itemPos).getPhotoUrl())) {
                            String photoId = list.get(itemPos).getPhotoId();
                            // The photo leaves the local group and the view refreshes before the
                            // delete request is sent; a failed delete does not put it back.
                            list.remove(itemPos);
                            getView().refreshView();
                            deletePhoto(photoId);
                            //更新相册
                            RxBus.getInstance().postWithCode(39, Boolean.valueOf(true));
                            break;
                        }
                    }
                }
            }
        }
    }

    public ClassPhotoList getAlbumInfo() {
        return albumInfo;
    }

    @SuppressWarnings("unchecked")
    class ClassPhotoDetailCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestCode;

        public ClassPhotoDetailCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // Shows loading for both request codes; unlike the album list callback, it does not
            // check isActive.
            getView().showLoading(requestCode);
        }

        @Override
        public void onError(int errorNo, String strMsg, String rawData) {
            getView().hideLoading();
            // Only a failed page load finishes loading and reports a network error; a failed
            // delete just hides loading.
            if (requestCode == 41) {
                getView().finishLoading();
                getView().showNetworkError();
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            getView().hideLoading();
            if (requestCode == 41) {
                handlePhotoPage((ApiResponse<PageInfo<ClassPhotoDetail>>) response);
            } else if (requestCode == 36) {
                getView().onPhotoDeleted();
            }
        }
    }

}
