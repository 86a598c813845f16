/*
 * Changes the state of one open classroom on the server and passes the requested state map back to
 * the view once the update succeeds. changeState sends only the map's "state" entry along with the
 * classroom id, while the callback keeps the whole map and hands it back unchanged.
 */
package com.elbevik.app.sst.leave.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.leave.model.OpenClassroom;
import com.elbevik.app.sst.leave.remote.OpenClassNetApi;

import java.util.HashMap;

public class StatePresenter extends BaseListPresenter<StateContract.StateView> implements StateContract.StateActions {

    private Context context;
    private String userId;
    private String schoolCode;
    /**
     * Must be non-null before changeState is called, because its id is read there.
     */
    private OpenClassroom openClassroom;
    private OpenClassNetApi stateApi;

    public StatePresenter(StateContract.StateView view, Context context,
                          String userId, String schoolCode, OpenClassroom openClassroom) {
        super(view);

        this.context = context;
        this.userId = userId;
        this.schoolCode = schoolCode;
        this.openClassroom = openClassroom;
        this.stateApi = new OpenClassNetApi();
    }

    @Override
    public void createView() {

    }

    @Override
    public void changeState(HashMap<String, String> stateMap) {
        // A map without a "state" key sends null for that value.
        stateApi.updateOpenClass(TAG, userId, schoolCode, openClassroom.getId(), stateMap.get("state"), new StateCallback(100, stateMap));
    }

    class StateCallback extends RequestCallback<ApiResponse<String>> {
        private int requestCode;
        private HashMap<String, String> stateMap;

        public StateCallback(int requestCode, HashMap<String, String> stateMap) {
            this.requestCode = requestCode;
            this.stateMap = stateMap;
        }

        @Override
        public void onStart() {

        }

        /**
         * Errors only show their message, so showStateResult only ever follows a successful update.
         */
        @Override
        public void onError(int code, String showMessage, String errormsg) {
            getView().showToast(showMessage, false);
        }

        @Override
        public void onSuccess(ApiResponse<String> result) {
            // This class only ever creates the callback with request code 100, so every success
            // reaches showStateResult with the same map that was sent.
            if (requestCode == 100) {
                getView().showStateResult(stateMap);
            }
        }

    }

}
