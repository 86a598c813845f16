/*
 * Loads pages of push messages into growPathMessages and drives a list view. onListLoaded requests
 * a page with code 41. PageCallback passes the page to onDataResponse, completes the refresh,
 * redraws the adapter and posts true on RxBus code 33. Between createView and destroyView the
 * presenter listens on RxBus code 51, which BadgeCountPresenter posts after a type-1 clear, and
 * empties the list. Each callback does nothing unless the view's isFragmentAdd() returns true.
 */
package com.elbevik.app.sst.trends.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.trends.api.TrendsApi;
import com.elbevik.app.sst.trends.model.GrowPathMessage;

import java.util.ArrayList;
import java.util.List;

public class GrowPathPresenter extends BaseListPresenter<TrendsContract2.TrendsView> implements TrendsContract2.ListCallback {

    private TrendsApi model;
    private Context context;
    private List<GrowPathMessage> growPathMessages = new ArrayList<>();

    public GrowPathPresenter(TrendsContract2.TrendsView view, Context context) {
        super(view);
        this.context = context;
        this.model = new TrendsApi();
    }

    public List<GrowPathMessage> getGrowPathMessages() {
        return growPathMessages;
    }

    @Override
    public void createView() {
        // The adapter is redrawn before subscribing, showing whatever growPathMessages already
        // holds.
        getView().refreshAdapter();
        RxBus.getInstance().subscribeLogged(this, 51, ThreadMode.MAIN,
                Boolean.class, new ResultCallback2<Boolean>() {
                    @Override
                    public void accept(Boolean refresh) throws Exception {
                        // Only a true event acts. The list is emptied and redrawn, not fetched
                        // again.
                        if (null != refresh && refresh) {
                            getGrowPathMessages().clear();
                            getView().refreshAdapter();
                        }
                    }
                });
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Drops the code-51 subscription made in createView.
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void onListLoaded(boolean refresh, String userId, String studentId, String schoolCode, int classId, String
            businessType) {
        if (refresh) {
            // A refresh restarts at page 1. Otherwise the current value of currentPage is
            // requested.
            currentPage = 1;
        }
        model.getUserPushMessageList(TAG, userId, studentId, currentPage, schoolCode, classId, businessType, 1,
                new PageCallback(41));
    }

    class PageCallback<T> extends RequestCallback<ApiResponse<T>> {

        private int requestCode;

        public PageCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // Only code 41 shows the list start, and only while isFragmentAdd() is true.
            if (getView().isFragmentAdd() && requestCode == 41) {
                getView().showListStart();
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg, String errorType) {
            if (getView().isFragmentAdd()) {
                getView().hideLoading();
                getView().refreshComplete();
                if (requestCode == 41) {
                    // Loading is hidden and the refresh completed for any code, but only code 41
                    // shows the list failure.
                    getView().showListFail();
                }
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> tHttpResponse) {
            if (getView().isFragmentAdd()) {
                getView().hideLoading();
                if (requestCode == 41) {
                    try {
                        // A value that is not a PageInfo, or a null one, throws here or at
                        // getList. The catch then completes the refresh and shows the list
                        // failure.
                        PageInfo<GrowPathMessage> wrapper = (PageInfo<GrowPathMessage>)
                                tHttpResponse.getValue();
                        onDataResponse(growPathMessages, wrapper, null);
                        // The right button is set only when the page holds at least one message.
                        // An empty page leaves it as it was.
                        if (wrapper.getList() != null && wrapper.getList().size() > 0) {
                            getView().setRightBtn();
                        }
                        getView().refreshComplete();
                        getView().refreshAdapter();
                        // Code 33 is posted with true after every page handled without an
                        // exception.
                        RxBus.getInstance().postWithCode(33, true);
                    } catch (Exception ex) {
                        getView().refreshComplete();
                        getView().showListFail();
                    }
                }
            }
        }

    }
}
