/*
 * Turns View2 actions into PatrolApi calls and routes each reply back to the view. Every call gets
 * a ResponseCallback holding a request type code, and the callback branches on that code in
 * onError and onSuccess. Record pages land in the shared patrols list through the inherited
 * onDataResponse, using the inherited currentPage. getPatrols hands out that same list for
 * display.
 */
package com.elbevik.app.sst.module.patrol.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.listener.ValidationCallback;
import com.elbevik.app.sst.module.patrol.api.PatrolApi;
import com.elbevik.app.sst.module.patrol.model.Patrol;

import java.util.ArrayList;
import java.util.List;

public class PatrolPresenter extends BaseListPresenter<PatrolContract.View2> implements PatrolContract.Presenter {

    private PatrolApi api;
    private Context context;
    /**
     * Never reassigned in this class, so a list obtained from getPatrols keeps seeing later pages.
     */
    private List<Patrol> patrols = new ArrayList<>();

    public PatrolPresenter(PatrolContract.View2 view, Context context) {
        super(view);
        this.context = context;
        api = new PatrolApi();
    }

    @Override
    public void createView() {
        getView().showProgress();
    }

    public List<Patrol> getPatrols() {
        return patrols;
    }

    @Override
    public void submitLog(String userId, String school, String mathineCard) {
        api.addPatrolUserLog(TAG, userId, school, mathineCard, new ResponseCallback<String>(35));
    }

    @Override
    public void loadRecords(String userId, boolean showLoading) {
        if (showLoading) {
            // A loading refresh restarts at page 1; otherwise the current inherited page number is
            // requested again.
            currentPage = 1;
        }
        api.getPatrolUserLogPage(TAG, userId, currentPage, new ResponseCallback<PageInfo<Patrol>>(41));
    }

    @Override
    public void submitAddress(String userId, String school, String hexCardNo, String address) {
        api.addOrUpdatePatrolAddress(TAG, userId, school, hexCardNo, address, new ResponseCallback<String>(32));
    }

    private void loadMockData() {
        patrols.clear();
        for (int i=0; i<10; i++) {
            Patrol p = new Patrol();
            p.setDutytime(DateUtils.formatDateTime(System.currentTimeMillis()));
            p.setKQJPlace("menkou" + i);
            patrols.add(p);
        }
        getView().showProgress();
        getView().hideProgress();
    }

    // requestType: 35 = submit log, 41 = record list, 32 = submit address
    class ResponseCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestType;
        public ResponseCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorCode, String errorCause, String errorMessage) {
            // Progress is hidden before branching, so every failed request ends the loading state.
            // A failed list load still reports onListRefreshed. A failed log submit maps errorCode
            // -4 to true and any other code to false. A failed address submit shows the server
            // message.
            getView().hideProgress();
            if (requestType == 41) {
                getView().onListRefreshed();
            } else if (requestType == 35) {
                if (errorCode == -4) {
                    getView().onLogChecked(true);
                } else {
                    getView().onLogChecked(false);
                }
            } else if(requestType == 32) {
                getView().showToast(errorMessage);
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            if (requestType == 41) {
                try {
                    // Type 41 is only created with a PageInfo<Patrol> callback, so this cast
                    // matches. Exceptions are logged and not rethrown.
                    PageInfo<Patrol> result = (PageInfo)response.getValue();
                    // The new page is merged into patrols by the inherited onDataResponse, and the
                    // validation callback shows progress when asked.
                    onDataResponse(patrols, result, new ValidationCallback<List<Patrol>>() {

                        @Override
                        public boolean validate(List<Patrol> resultList, String errorMessage) {
                            return false;
                        }

                        @Override
                        public void onProgress(boolean showEmptyView) {
                            getView().showProgress();
                        }
                    });
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
                // Runs even when parsing threw, since the catch only logs, so the view leaves the
                // loading state after every successful list reply.
                getView().showProgress();
                getView().hideProgress();
            } else if (requestType == 35) {
                // The flag tells which submission succeeded rather than whether it did: true for a
                // log, false for an address below.
                getView().onSubmitFinished(true);
            } else if(requestType == 32) {
                getView().onSubmitFinished(false);
            }
        }

    }

}
