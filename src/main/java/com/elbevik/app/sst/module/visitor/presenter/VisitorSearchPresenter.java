/*
 * Runs a one-shot keyword search over a school's visitors. search checks connectivity and the key,
 * then asks VisitorApi for the first page only. SearchResponseCallback hands the page to
 * onDataResponse with no save callback, so search results are never written to the local cache.
 * getVisitors returns the same visitorList instance that onDataResponse receives.
 */
package com.elbevik.app.sst.module.visitor.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.module.visitor.api.VisitorApi;
import com.elbevik.app.sst.module.visitor.model.Visitors;

import java.util.ArrayList;
import java.util.List;

public class VisitorSearchPresenter extends BaseListPresenter<VisitorSearchContract.SearchView> implements VisitorSearchContract.SearchListener {

    private List<Visitors> visitorList = new ArrayList<>();

    private Context context;
    private String userCode;
    private String school;

    private VisitorApi api;

    public VisitorSearchPresenter(VisitorSearchContract.SearchView view, Context context, String school, String userCode) {
        super(view);
        this.context = context;
        this.school = school;
        this.userCode = userCode;

        this.api = new VisitorApi();
    }

    @Override
    public void createView() {
    }

    public List<Visitors> getVisitors() {
        return visitorList;
    }

    @Override
    public void search(String key) {
        // A missing network or an empty key stops with a toast before any request is sent, and
        // onSearchFinished is not called in either case.
        if (!AppUtils.isNetworkConnected(context)) {
            getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.network_not_connected));
            return;
        }
        if (StringUtils.isEmpty(key)) {
            getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.visitor_search_requir));
            return;
        }
        // currentPage is reset to 1 to match the fixed first page sent below.
        currentPage = 1;
        // first page of 30 results; 41 is the request code of the school visitor list
        api.getSchoolVisitors(TAG, school,
                userCode,
                "",
                key,
                1,
                30,
                new SearchResponseCallback(41));
    }

    @Override
    public void destroyView() {
        super.destroyView();
        visitorList.clear();
    }

    class SearchResponseCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestType;

        public SearchResponseCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.load_data_start));
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            getView().hideLoading();

            if (requestType == 41) {
                PageInfo<Visitors> result = null;
                try {
                    // The unchecked cast only verifies PageInfo at runtime, so a payload of
                    // another type is printed and skipped.
                    result = (PageInfo<Visitors>) response.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result != null) {
                    onDataResponse(visitorList, result, null);
                }

                // showSearchResult fires only when the list holds items after this response, while
                // onSearchFinished fires on every successful list response, even an empty one.
                if (visitorList != null && visitorList.size() > 0) {
                    getView().showSearchResult();
                }
                getView().onSearchFinished();
            }
        }

        @Override
        public void onError(int errorType, String errorCode, String message) {
            getView().hideLoading();
            getView().showToast(context.getString(R.string.load_data_failure));

            // After a failed search, onDataEmpty is shown only if no earlier results remain in the
            // list, and onSearchFinished is not called.
            if (visitorList == null || visitorList.size() <= 0) {
                getView().onDataEmpty();
            }
        }

    }

}
