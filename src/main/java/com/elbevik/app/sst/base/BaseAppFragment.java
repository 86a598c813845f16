/*
 * Shared base for the app's fragments. It binds views and creates an API center when the view is
 * set up, and it routes requests and uploads so that their HTTP handlers land in the inherited
 * httpHandlers set. It also lays skins over the default look on start, reports page start and end
 * to Umeng analytics, and shows toasts through CommonToast. The two parsePageListData methods
 * parse a JSON response off the main thread and fill an adapter on it. Both share currentPage and
 * totalPage across calls, so each call loads the next page, and a currentPage of 1 marks a first
 * load that clears the adapter and reads the page totals.
 */
package com.elbevik.app.sst.base;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.fragment.BaseFragment;
import com.elbevik.android.common.listener.OnSyncFileListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.manager.api.AppApiCenter;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.common.skin.SkinHelper;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.listener.OnCacheDataListener;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public abstract class BaseAppFragment extends BaseFragment {

    protected AppApiCenter apiCenter;
    protected final int pageSize = 15;
    /**
     * One-based page expected next; the value 1 makes the parsers read the totals from the
     * response and replace the adapter contents rather than append.
     */
    protected int currentPage = 1;
    /**
     * Read from the server's TotalPage on a first load; a value of 0 or less stops currentPage
     * from advancing.
     */
    protected int totalPage = 1;
    /**
     * Written only by the second parsePageListData, and only in paged mode.
     */
    protected boolean hasNextPage = false;
    
    @Override
    protected void initView(View mContentView) {
        // Binds the annotated fields to views inside mContentView, so subclasses can use those
        // fields only after this runs.
        ViewUtils.inject(this, mContentView);
        apiCenter = new AppApiCenter(mAppContext);
    }

    
    @Override
    protected void initEvent() {
    }
    
    /**
     * Each call builds its own AppApiCenter and records the returned handler in httpHandlers,
     * inherited from BaseFragment.
     */
    protected void request(String apiMethod, JSONObject jsonParam, OnSyncListener mListener) {
        AppApiCenter mApiCenter = new AppApiCenter(mAppContext);
        HttpHandler<String> httpHandler = mApiCenter.request(apiMethod, jsonParam, mListener);
        httpHandlers.add(httpHandler);
    }
    
    /**
     * Takes a ready name-to-file map and starts the upload from the calling thread.
     */
    protected void upload(UploadType uploadType, HashMap<String, File> files, 
            String schoolCode, String userCode, OnSyncFileListener<String> mListener) {
        AppApiCenter mApiCenter = new AppApiCenter(mAppContext);
        HttpHandler<String> httpHandler = mApiCenter.upload(uploadType, files, schoolCode, userCode, mListener);
        httpHandlers.add(httpHandler);
    }
    
    /**
     * Path-based variant: BaseUploadTask compresses the images and builds the file map in the
     * background, then starts the upload and adds its handler to the same httpHandlers set.
     */
    protected void upload(UploadType uploadType, List<String> imageUrls, 
            String videoPath, String audioPath,
            String schoolCode, String userCode, OnSyncFileListener<String> mListener) {
        new BaseUploadTask(httpHandlers, mAppContext, uploadType, imageUrls, videoPath, audioPath, schoolCode, userCode, mListener).execute();
    }


    @Override
    public void onStart() {
        super.onStart();
        // The default look is applied on every start; a loaded role skin is laid over it, as the activities do.
        setDefaultSkin();
        SkinType skinType = SkinHelper.from(mAppContext).getSkinType();
        SkinResources theskin = skinType.getSkinResources();
        // A role skin is applied only when it exists and its resources are loaded; otherwise the
        // default look set above remains.
        if (theskin != null && theskin.isLoaded()) {
            setRoleSkin(skinType, theskin);
        }
    }

    /**
     * Empty hook; subclasses override it to restore their default colours and drawables.
     */
    protected void setDefaultSkin() {
    }

    protected void setRoleSkin(SkinType type, SkinResources skin) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, with TAG as the page name.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void showToast(String message) {
        CommonToast.showToast(mAppContext, message);
    }
    
    @Override
    public void showToast(String message, boolean showDefualtIcon) {
        // False passes 0 as the icon id; true passes the completion icon.
        CommonToast.showToast(mAppContext, showDefualtIcon ? R.drawable.bg_prompt_complete : 0, message);
    }

    public void showToast(int iconResId, String message) {
        CommonToast.showToast(mAppContext, iconResId, message);
    }
    
    /**
     * Parses a paged response whose items sit under "list" and whose totals sit under "TotalPage"
     * and "currentPage", then fills a BaseAppAdapter. The fields currentPage and totalPage are
     * written on the background thread and read again in onPostExecute.
     */
    protected <T> void parsePageListData(final String response, final Class<T> clazz, final BaseAppAdapter<T> mAdapter) {
        AsyncTask<String, Void, List<T>> parseDataTask = new AsyncTask<String, Void, List<T>>() {
            @Override
            protected List<T> doInBackground(String... params) {
                List<T> result = null;
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    if (jsonObject != null) {
                        if (currentPage == 1) {
                            totalPage = jsonObject.getIntValue("TotalPage");
                            currentPage = jsonObject.getIntValue("currentPage");
                            // A missing or zero page number becomes 1, so the first-page handling
                            // below still applies.
                            currentPage = currentPage != 0 ? currentPage : 1;
                        }
                        result = JSONArray.parseArray(jsonObject.getString("list"), clazz);
                    }
                } catch (Exception e) {
                    // Any parse failure is logged and leaves result null, which onPostExecute
                    // treats as an empty page.
                    Log.e(TAG, e.getMessage());
                }
                return result;
            }

            @Override
            protected void onPostExecute(List<T> result) {
                super.onPostExecute(result);
                if(!StringUtils.isEmpty(result)) {
                    if (currentPage == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addAll(result);
                } else {
                    // With an empty result, a first load clears the adapter and shows the no-data
                    // toast, while later pages show the no-more toast. The isAdded checks keep
                    // getString from running on a detached fragment.
                    if (currentPage == 1) {
                        mAdapter.clear();
                        if (isAdded()) {
                            showToast(R.drawable.bg_prompt_tip, BaseAppFragment.this.getString(R.string.load_data_none));
                        }
                    } else if (isAdded()) {
                        showToast(R.drawable.bg_prompt_tip, BaseAppFragment.this.getString(R.string.load_data_no_more));
                    }
                }
                
                // Example with totalPage 3: after page 1 currentPage becomes 2, after page 3 it
                // becomes 4, and a later call at 4 no longer advances. The flag is a local
                // variable, so the hasNextPage field is not updated here.
                boolean hasNextPage = totalPage > 0 && currentPage <= totalPage;
                if (hasNextPage) {
                    currentPage++;
                }
            }
        };
        parseDataTask.execute();
    }

    /**
     * Variant for BaseRecyclerViewAdapter: in paged mode it reads "TotalPage", "CurrentPage" and
     * "List"; otherwise it parses the whole response as a bare array. It also hands the parsed
     * list and its raw JSON to an optional cache listener.
     */
    protected <T> void parsePageListData(final boolean pageAble, final String response, final Class<T> clazz, final BaseRecyclerViewAdapter mAdapter, final OnCacheDataListener onCacheDataListener) {
        AsyncTask<String, Void, List<T>> parseDataTask = new AsyncTask<String, Void, List<T>>() {
            // Raw JSON text of "List"; it stays null when pageAble is false or the response failed
            // to parse.
            private String listData;
            @Override
            protected List<T> doInBackground(String... params) {
                List<T> result = null;
                try {
                    if (pageAble) {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        if (jsonObject != null) {
                            if (currentPage == 1) {
                                totalPage = jsonObject.getIntValue("TotalPage");
                                currentPage = jsonObject.getIntValue("CurrentPage");
                                currentPage = currentPage != 0 ? currentPage : 1;
                            }

                            listData = jsonObject.getString("List");
                            result = JSONArray.parseArray(listData, clazz);
                        }
                    } else {
                        result = JSONArray.parseArray(response, clazz);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
                return result;
            }

            @Override
            protected void onPostExecute(List<T> result) {
                super.onPostExecute(result);
                if (!StringUtils.isEmpty(result)) {
                    if (pageAble) {
                        if (currentPage == 1) {
                            mAdapter.clear();
                        }
                        mAdapter.addAll(result);
                    } else {
                        // Non-paged results always replace the whole adapter contents.
                        mAdapter.clear();
                        mAdapter.addAll(result);
                    }
                } else {
                    // An empty non-paged result leaves the adapter untouched and shows no toast.
                    if (pageAble) {
                        if (currentPage == 1) {
                            mAdapter.clear();
                            if (isAdded()) {
                                showToast(R.drawable.bg_prompt_tip, BaseAppFragment.this.getString(R.string.load_data_none));
                            }
                        } else {
                            if (isAdded()) {
                                showToast(R.drawable.bg_prompt_tip, BaseAppFragment.this.getString(R.string.load_data_no_more));
                            }
                        }
                    }
                }

                // Called even when result is null or empty, so the listener must accept a null
                // list and null raw data.
                if (onCacheDataListener != null) {
                    onCacheDataListener.onGetDataList(result,listData);
                }

                if (pageAble) {
                    // Unlike the first variant, this stores the flag in the field; paging advances
                    // as in the totalPage 3 example above.
                    hasNextPage = totalPage > 0 && currentPage <= totalPage;
                    if (hasNextPage) {
                        currentPage++;
                    }
                }
            }
        };
        parseDataTask.execute();
    }

}
