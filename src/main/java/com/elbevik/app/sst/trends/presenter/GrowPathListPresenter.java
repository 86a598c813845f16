/*
 * Drives a paged message list. loadList and updateContent call TrendsApi with a ListCallback whose
 * request code tells which reply it is: list loads use 41 and content updates use 136. List
 * replies are merged into the messages list by onDataResponse, and the view then refreshes,
 * reading that same list through getMessages. While the view exists, an RxBus subscription on
 * event 52 clears the list when it receives true, and destroyView removes that subscription.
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
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.trends.api.TrendsApi;
import com.elbevik.app.sst.trends.model.GrowPathMessage;

import java.util.ArrayList;
import java.util.List;

public class GrowPathListPresenter extends BaseListPresenter<GrowPathListContract.View2> implements GrowPathListContract.Presenter {


    private Context context;
    private TrendsApi service;
    /**
     * Shared by the adapter through getMessages, by the paging merge in onDataResponse and by the
     * RxBus clear.
     */
    private List<GrowPathMessage> messages = new ArrayList<>();

    public GrowPathListPresenter(GrowPathListContract.View2 view2, Context context) {
        super(view2);
        this.context = context;
        this.service = new TrendsApi();
    }

    public List<GrowPathMessage> getMessages() {
        return messages;
    }

    @Override
    public void createView() {
        RouterInjector.inject(this);
        getView().refreshAdapter();

        // Boolean events with code 52 are delivered on the main thread. Only true empties the list
        // and refreshes the adapter; false or null are ignored.
        RxBus.getInstance().subscribeLogged(this,
                52,
                ThreadMode.MAIN, Boolean.class,
                new ResultCallback2<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if(null != aBoolean && aBoolean){
                            getMessages().clear();
                            getView().refreshAdapter();
                        }
                    }
                });
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Unregistering here pairs with the subscription made in createView, so bus events stop
        // reaching this presenter once the view is gone.
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void loadList(boolean isPullToRefresh,
                         String schoolCode,
                         String userId,
                         String classCode,
                         int page,
                         String nowTime) {
        // A pull-to-refresh resets currentPage to 1 before the request. Otherwise the currentPage
        // kept by the base class is sent as it is, alongside the caller's page argument.
        if(isPullToRefresh){
            currentPage = 1;
        }
        service.getUserPushMessageList(TAG, schoolCode, userId, currentPage, classCode, page, nowTime, 2, new ListCallback(41));
    }

    @Override
    public void updateContent(String messageId, String schoolCode, String userId, String content) {
        this.service.updatePushMessageState(TAG, messageId, schoolCode, userId, content, new ListCallback(136));
    }

    class ListCallback<T> extends RequestCallback<ApiResponse<T>> {

        private int requestCode;

        public ListCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // Every callback checks isFragmentAdd first, so replies that arrive after the view is
            // detached change nothing. Only list loads show the start state.
            if (getView().isFragmentAdd() && requestCode == 41) {
                getView().showListStart();
            }
        }

        @Override
        public void onError(int errType, String errorCode, String errorMessage) {
            if (getView().isFragmentAdd()) {
                getView().hideLoading();
                getView().refreshComplete();
                // Both request kinds hide loading and end the refresh on error, but only a list
                // load shows the failure layout.
                if (requestCode == 41) {
                    getView().showListFail();
                }
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            if (getView().isFragmentAdd()) {
                getView().hideLoading();
                if (requestCode == 41) {
                    try {
                        getView().showUpdateSuccess();
                        // The reply value is cast to PageInfo. If the cast or the merge throws,
                        // the catch only ends the refresh, and the adapter is not refreshed.
                        PageInfo list = (PageInfo) result.getValue();
                        onDataResponse(messages, list, null);
                        getView().refreshComplete();
                        getView().refreshAdapter();
                    } catch (Exception e) {
                        getView().refreshComplete();
                    }
                } else if (requestCode == 136) {
                    // A content update reply only reports success; the list is not reloaded.
                    getView().showUpdateSuccess();
                }
            }
        }
    }

}
