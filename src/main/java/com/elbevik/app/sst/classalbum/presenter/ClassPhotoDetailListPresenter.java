/*
 * Loads the class album photos of one content type page by page and groups them by the day part of
 * each photo's creation time. loadPhotoList sends currentPage, which is set to 1 on refresh.
 * ResponseCallback passes a code-41 page to handlePhotoPage, which resets the groups on page 1,
 * appends the new photos and moves currentPage forward. The view reads photosByDate and dates
 * through the getters. destroyView clears both collections and the image cache.
 */
package com.elbevik.app.sst.classalbum.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.util.cache.ImageCacheManager;
import com.elbevik.app.sst.classalbum.api.ClassAlbumApi;
import com.elbevik.app.sst.classalbum.model.ClassPhotoDetail;
import com.elbevik.app.sst.common.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassPhotoDetailListPresenter extends BaseListPresenter<ClassPhotoDetailListContract.View2> implements ClassPhotoDetailListContract.Presenter {

    private Context context;
    private ClassAlbumApi model;
    /**
     * Maps each day key to its photos in arrival order. dates holds the same keys in the order
     * they were first seen, which is the order the view is given.
     */
    private Map<String, List<ClassPhotoDetail>> photosByDate;
    private List<String> dates;
    // 分页字段
    private int totalPages;

    public Map<String, List<ClassPhotoDetail>> getPhotosByDate() {
        return photosByDate;
    }

    public List<String> getDates() {
        return dates;
    }

    /**
     * 构造函数定义
     */
    public ClassPhotoDetailListPresenter(ClassPhotoDetailListContract.View2 view, Context context) {
        super(view);
        this.photosByDate = new HashMap<String, List<ClassPhotoDetail>>();
        this.dates = new ArrayList<>();
        this.context = context;
        this.model = new ClassAlbumApi();
    }

    @Override
    public void createView() {
        getView().showCoverList();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Both collections are cleared after the base teardown, and the image cache is cleared
        // along with them.
        photosByDate.clear();
        dates.clear();
        ImageCacheManager.clearCache(context);
    }

    @Override
    public void loadPhotoList(final boolean refresh, final String token, final String userId, final String organizationId, final String classId, final String contentType) {
        if (refresh) {
            // A refresh only resets the page number. The old groups stay until the page-1 response
            // arrives and handlePhotoPage clears them.
            currentPage = 1;
        }
        model.getAlbumPhotosByType(TAG, token, userId, organizationId, classId, contentType, currentPage, new ResponseCallback<>(41));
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
            // The view's empty-list check runs at the start of every request.
            getView().checkEmptyList();
        }

        @Override
        public void onError(int code, String message, String url) {
            // On error only the loading and refresh indicators are stopped. The groups and
            // currentPage stay as they were.
            getView().hideLoading();
            getView().stopRefresh();
            getView().stopLoadMore();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(ApiResponse<T> data) {
            getView().hideLoading();
            if (action == 41) {
                PageInfo<ClassPhotoDetail> page = null;
                try {
                    // A value that is not a PageInfo throws here and is swallowed, so
                    // handlePhotoPage receives null, just as it does for a null value.
                    page = (PageInfo<ClassPhotoDetail>) data.getValue();
                } catch (Exception ex) {
                }
                handlePhotoPage(page);
            }
        }

    }

    /**
     * 处理分页
     */
    private void handlePhotoPage(PageInfo<ClassPhotoDetail> page) {
        // A null page only stops load-more. currentPage is unchanged, so the next load asks for
        // the same page again.
        if (page == null) {
            getView().stopLoadMore();
        } else {
            List<ClassPhotoDetail> photoList = page.getList();
            // totalPages is read only from a page-1 response and kept for the later pages.
            if (currentPage == 1) {
                totalPages = page.getTotalPage();
                photosByDate.clear();
                dates.clear();
            }
            if (photoList != null && photoList.size() > 0) {
                // 按日期整理成数组
                try {
                    for (ClassPhotoDetail m : page.getList()) {
                        String createDate = m.getCreateDate();
                        int space = createDate.indexOf(" ");
                        // Keeps the text before the first space and trims it, so "D1 10:00"
                        // becomes key "D1". A value with no space is used whole.
                        String date = (space < 0 ? createDate : createDate.substring(0, space)).trim();
                        // A day that spans two pages keeps a single entry in dates, and the later
                        // photos are appended to its existing list.
                        if (photosByDate.containsKey(date)) {
                            List<ClassPhotoDetail> p = getPhotosByDate().get(date);
                            p.add(m);
                            photosByDate.put(date, p);
                        } else {
                            List<ClassPhotoDetail> p = new ArrayList<>();
                            p.add(m);
                            photosByDate.put(date, p);
                            dates.add(date);
                        }
                    }
                } catch (Exception ex) {
                    // A failure part way through, such as a null createDate, stops grouping the
                    // rest of this page. Photos grouped before it stay, and the page still counts
                    // as loaded.
                    Log.d(TAG, Log.getStackTraceString(ex));
                }
                getView().showCoverList();
                // With totalPages 3, a non-empty page 3 moves currentPage to 4. From then on 4 <=
                // 3 is false, so it stays at 4.
                if (currentPage <= totalPages) {
                    currentPage++;
                }
                getView().stopLoadMore();
            } else {
                // A page number of 0 is also treated as the first page, so an empty result shows
                // the empty state rather than no-more-data.
                if (currentPage == 1 || currentPage == 0) {
                    getView().refreshEmptyState();
                } else {
                    getView().onNoMoreData();
                }
                getView().stopLoadMore();
            }
        }
    }


}
