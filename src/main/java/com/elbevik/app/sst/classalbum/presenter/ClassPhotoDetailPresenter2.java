/*
 * Shows one month of a class album's photos grouped by day and handles deleting single photos.
 * createView subscribes to bus codes 39 and 55 and then asks the view to refresh. loadPhotoList
 * fetches a page for yearAndMonth with code 41, and the callback groups the photos into
 * photosByDate and dates and moves currentPage forward. A code-55 bus event flagged "delete"
 * removes the matching photo locally, sends a code-36 delete request and posts code 39.
 * destroyView unregisters from the bus before it clears the collections and the image cache.
 */
package com.elbevik.app.sst.classalbum.presenter;

import android.content.Context;
import android.os.Bundle;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.cache.ImageCacheManager;
import com.elbevik.app.sst.classalbum.R;
import com.elbevik.app.sst.classalbum.api.ClassAlbumApi;
import com.elbevik.app.sst.classalbum.model.ClassPhotoDetail;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ClassPhotoDetailPresenter2 extends BaseListPresenter<ClassPhotoDetailContract.View2> implements ClassPhotoDetailContract.Presenter {

    private Context context;
    private ClassAlbumApi model;
    /**
     * Maps each day key to that day's photos. dates keeps the keys in first-seen order, which is
     * the order the view shows them.
     */
    private Map<String, List<ClassPhotoDetail>> photosByDate;
    private List<String> dates;
    /**
     * Both values are fixed at construction. userId is used for deletes that are started by bus
     * events.
     */
    private String classId;
    private String userId;
    // 分页
    private int totalPage;

    public Map<String, List<ClassPhotoDetail>> getPhotosByDate() {
        return photosByDate;
    }

    public List<String> getDates() {
        return dates;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * 构造函数定义
     */
    public ClassPhotoDetailPresenter2(ClassPhotoDetailContract.View2 view, Context context, String classId, String userId) {
        super(view);
        this.photosByDate = new HashMap<String, List<ClassPhotoDetail>>();
        this.dates = new ArrayList<>();
        this.context = context;
        this.classId = classId;
        this.userId = userId;
        this.model = new ClassAlbumApi();
    }

    @Override
    public void createView() {
        // Subscribes before the first refresh so that bus events arriving while the screen is
        // shown are handled.
        registerEvents();
        getView().refreshPhotos();
    }

    @Override
    public void destroyView() {
        // Unregisters first, so no bus callback can reach a view that is being torn down while the
        // collections are cleared.
        RxBus.getInstance().unregister(this);
        super.destroyView();
        photosByDate.clear();
        dates.clear();
        ImageCacheManager.clearCache(context);
    }

    /**
     * 注册事件
     */
    private void registerEvents() {
        // Code 39 is the code that handleDeleteEvent posts after a local removal. The Boolean
        // payload is ignored.
        RxBus.getInstance().subscribeLogged(this, 39, ThreadMode.MAIN, Boolean.class, new ResultCallback2<Boolean>() {
            @Override
            public void accept(Boolean isDelete) throws Exception {
                getView().refreshAfterDelete();
            }
        });

        RxBus.getInstance().subscribeLogged(this, 55, ThreadMode.MAIN, Bundle.class, new ResultCallback2<Bundle>() {
            @Override
            public void accept(Bundle bundle) throws Exception {
                handleDeleteEvent(bundle);
            }
        });
    }

    @Override
    public void loadPhotoList(final boolean refresh, final String token, final String userId, final String organizationId, final String classId, final String yearAndMonth) {
        // Unlike the list presenter, a refresh empties the groups at once, before the response
        // arrives.
        if (refresh) {
            currentPage = 1;
            photosByDate.clear();
            dates.clear();
        }
        model.getAlbumPhotos(TAG, token, userId, organizationId, classId, currentPage, yearAndMonth, new ResponseCallback<>(41));
    }

    @Override
    public void deleteClassPhoto(final String subId, final String fileId, final String token, final String userId) {
        model.removeAlbumPhoto(TAG, subId, fileId, token, userId, new ResponseCallback<>(36));
    }

    /**
     * 处理删除图片
     */
    private void handleDeleteEvent(Bundle bundle) {
        String type = bundle.getString("flag");
        // The event is acted on only when the bundle has flag "delete" and a non-empty
        // "deleteImageUrl". Anything else is ignored.
        if (StringUtils.isEmpty(type)) {
            return;
        }
        if (!"delete".equals(type)) {
            return;
        }
        String deleteId = bundle.getString("deleteImageUrl");
        if (StringUtils.isEmpty(deleteId)) {
            return;
        }

        // Walks every day list and matches photos by URL, not by ID. In each list only the first
        // match is handled, and then break moves on to the next list.
        Iterator iterator = photosByDate.values().iterator();
        while (iterator.hasNext()) {
            List<ClassPhotoDetail> p = (List<ClassPhotoDetail>) iterator.next();
            for (int i = 0; i < p.size(); i++) {
                if (deleteId.equals(p.get(i).getPhotoUrl())) {
                    final String fileId = p.get(i).getPhotoId();
                    String subId = p.get(i).getAlbumId();
                    // The photo is removed locally before the server request. A day list emptied
                    // this way stays in the map, and its key stays in dates.
                    p.remove(i);
                    getView().refreshPhotos();
                    // 访问服务器进行删除
                    deleteClassPhoto(subId, fileId, classId, userId);
                    // Posts the code that registerEvents subscribes to refreshAfterDelete.
                    RxBus.getInstance().postWithCode(39, true);
                    break;
                }
            }
        }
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
            // Every callback checks isActive, so a response that arrives after the view has gone
            // touches nothing.
            if (getView().isActive()) {
                // The view receives the action code, so it can tell a list load (41) from a delete
                // (36).
                getView().showProgress(action);
            }
        }

        @Override
        public void onError(int code, String message, String url) {
            if (getView().isActive()) {
                getView().hideLoading();
                // onDataChanged is called on error as well as on success.
                getView().onDataChanged();
                getView().showError(action);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(ApiResponse<T> data) {
            if (getView().isActive()) {
                if (action == 41) {
                    getView().hideLoading();
                    PageInfo<ClassPhotoDetail> page = (PageInfo<ClassPhotoDetail>) data.getValue();
                    List<ClassPhotoDetail> photoList = page.getList();
                    if (currentPage == 1) {
                        // totalPage is read only from the page-1 response and kept for the later
                        // pages.
                        totalPage = page.getTotalPage();
                    }
                    if (photoList != null && photoList.size() > 0) {
                        // 按日期整理成数组
                        for (ClassPhotoDetail m : page.getList()) {
                            // Keeps the text before the first space, so "D1 10:00" becomes key
                            // "D1". A value with no space is used whole.
                            String date = m.getCreateDate().split(" ")[0].trim();
                            if (photosByDate.containsKey(date)) {
                                List<ClassPhotoDetail> p = photosByDate.get(date);
                                p.add(m);
                                photosByDate.put(date, p);
                            } else {
                                List<ClassPhotoDetail> p = new ArrayList<>();
                                p.add(m);
                                photosByDate.put(date, p);
                                dates.add(date);
                            }
                        }
                        getView().refreshPhotos();
                        getView().onDataChanged();
                        // With totalPage 2, a non-empty page 2 moves currentPage to 3. After that
                        // it stays at 3.
                        if (currentPage <= totalPage) {
                            currentPage++;
                        }
                    } else {
                        if (currentPage == 1 || currentPage == 0) {
                            // A page number of 0 is also treated as the first page when the result
                            // is empty.
                            getView().showEmptyView();
                        } else {
                            getView().showNoMore();
                        }
                        getView().onDataChanged();
                    }
                } else {
                    // Any success other than 41 is treated as a finished delete. 36 is the only
                    // other code this presenter sends.
                    getView().showToast(R.drawable.bg_prompt_complete, context.getString(R.string.del_data_success));
                    getView().onDeleted();
                }
            }
        }
    }

}
