/*
 * Base presenter for list screens. It keeps its view through a weak reference, merges each page of
 * results into a list the caller owns, and hands first-page data to a ValidationCallback run as a
 * LoadingHelper task. currentPage counts pages from 1 and advances after every paged response.
 * destroyView drops the view and cancels requests tagged with the subclass's simple name.
 */
package com.elbevik.app.sst.common.base;

import com.elbevik.app.library.network.manager.ApiManager;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.listener.ValidationCallback;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseListPresenter<V extends MvpContract.MvpView> implements MvpContract.PresenterLifecycle {

    protected final String TAG = getClass().getSimpleName();
    /**
     * One LoadingHelper per presenter runs the cache tasks queued by doCacheData.
     */
    protected LoadingHelper executor; //CacheDataTask

    protected V mView;
    protected WeakReference<V> mViewRef;
    /**
     * Next page to load; subclasses reset it to 1 to reload from the start, so the next non-empty
     * response replaces the list.
     */
    protected int currentPage = 1;

    public BaseListPresenter() {
        executor = new LoadingHelper();
    }

    /**
     * The view is kept both strongly in mView and weakly in mViewRef, and getView reads the weak
     * one whenever it exists.
     */
    public BaseListPresenter(V view) {
        mView = view;
        mViewRef = new WeakReference<V>(view);
        if (getView() == null) {
            throw new IllegalArgumentException("View cannot be null");
        }

        executor = new LoadingHelper();
    }

    @Override public void destroyView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
        mView = null;

        if (TAG == null) {
            ApiManager.getInstance().cancelAll();
        } else {
            ApiManager.getInstance().cancelRequest(TAG);
        }
    }

    public V getView() {
        return mViewRef != null ? mViewRef.get() : mView;
    }

    protected <T> void doCacheData(T data, String key, ValidationCallback<T> callback) {
        CacheDataTask<T> task = new CacheDataTask<T>(callback, data, key);
        executor.execute(task);
    }

    /**
     * Example: at page 1, a response of 10 items clears dataList, queues the cache task, appends
     * the items and moves to page 2. An empty page 2 then calls onDataNoMore and still moves to
     * page 3. An empty response at page 0 or 1 clears the list and calls onDataEmpty instead.
     */
    protected synchronized <T> void onDataResponse(List<T> dataList, PageInfo<T> response,
                                                   ValidationCallback<List<T>> callback) {
        List<T> data = response.getList();

        if (!StringUtils.isEmpty(data)) {//返回结果
            if (currentPage == 1) { //第一页
                dataList.clear();

                if (callback != null) {
                    doCacheData(data, null, callback);
                }
            }

            dataList.addAll(data);
        } else { //返回为空
            if (currentPage == 1 || currentPage == 0) { //第一页
                dataList.clear();
                if (getView() != null) getView().onDataEmpty();
            } else {
                if (getView() != null) getView().onDataNoMore();
            }
        }

        currentPage++;
    }

    /**
     * Non-paged variant: the whole list is replaced by data, and currentPage is left untouched.
     */
    protected synchronized <T> void onDataResponse(List<T> dataList, List<T> data,
                                                   ValidationCallback<List<T>> callback) {
        if (!StringUtils.isEmpty(data)) {//返回结果
            if (callback != null) {
                doCacheData(data, null, callback);
            }

            dataList.clear();
            dataList.addAll(data);
        } else { //返回为空
            dataList.clear();
            if (getView() != null) getView().onDataEmpty();
        }
    }

    /**
     * Runs callback.validate(data, cacheKey) in doInBackground and passes its Boolean to
     * callback.onProgress in onPostExecute.
     */
    protected static class CacheDataTask<T> extends LoadingHelper.Task {

        private ValidationCallback<T> callback;
        private T                     data;
        private String                cacheKey;

        @Override protected Object doInBackground() {
            return queryCache();
        }

        @Override protected void onPostExecute(Object result) {
            notifyResult((Boolean) result);
        }

        public CacheDataTask(ValidationCallback<T> callback1, T data, String cacheKey) {
            callback = callback1;
            this.data = data;
            this.cacheKey = cacheKey;
        }

        protected Boolean queryCache() {
            Boolean b = false;

            // Any exception from validate is dropped and reported as false.
            try {
                b = callback.validate(data, cacheKey);
            } catch (Exception e) {
            }

            return b;
        }

        protected void notifyResult(Boolean finished) {
            callback.onProgress(finished);
        }
    }
}
