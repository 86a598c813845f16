/*
 * Keeps the camera list behind a selection screen and tracks which cameras are checked. On
 * createView it either copies a preset list or fetches cameras from the network, and the fetch
 * callback fills cameraList before telling the view to stop loading and redraw. toggleSelection
 * and getSelectedCameras both write into the caller's selectedCameras list, and destroyView
 * empties that list along with cameraList.
 */
package com.elbevik.app.sst.leave.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.model.LiveCameraInfo;
import com.elbevik.app.sst.leave.remote.OpenClassNetApi;

import java.util.ArrayList;
import java.util.List;

public class LeaveCameraPresenter extends BaseListPresenter<LeaveCameraContract.LeaveCameraView> implements LeaveCameraContract.LeaveCameraActions {

    private Context context;
    private String userId;
    private String schoolCode;
    private OpenClassNetApi cameraApi;
    /**
     * Preset cameras from the caller; when this list is non-empty, createView copies it instead of
     * fetching from the network.
     */
    private List<LiveCameraInfo> checkedSource;
    /**
     * Held by reference from the caller, so every add, remove or clear done here shows up in the
     * caller's list too.
     */
    private List<LiveCameraInfo> selectedCameras;
    /**
     * The list the view draws; getCameras returns it directly rather than a copy.
     */
    private List<LiveCameraInfo> cameraList = new ArrayList<>();

    public LeaveCameraPresenter(LeaveCameraContract.LeaveCameraView view, Context context,
                                String userId, String schoolCode,
                                List<LiveCameraInfo> checkedSource, List<LiveCameraInfo> selectedCameras) {
        super(view);

        this.context = context;
        this.userId = userId;
        this.schoolCode = schoolCode;
        this.checkedSource = checkedSource;
        this.selectedCameras = selectedCameras;
        this.cameraApi = new OpenClassNetApi();
    }

    @Override
    public void createView() {
        // A null or empty preset triggers refresh; a preset list is copied as it is, and
        // showCameras is not called on this path.
        if (checkedSource != null && checkedSource.size() > 0) {
            cameraList.clear();
            cameraList.addAll(checkedSource);
        } else {
            refresh();
        }
    }

    public List<LiveCameraInfo> getCameras() {
        return cameraList;
    }

    public List<LiveCameraInfo> getSelectedCameras() {
        // Rebuilds the selection from each camera's check flag, so the result matches the flags
        // even if earlier adds and removes in toggleSelection left the list out of step.
        selectedCameras.clear();
        for (int i = 0; i < cameraList.size(); i++) {
            if (cameraList.get(i).isCheck()) {
                selectedCameras.add(cameraList.get(i));
            }
        }
        return selectedCameras;
    }

    @Override
    public void refresh() {
        // Always sends the fixed arguments 1 and 15; 149 is the only request code that onSuccess
        // acts on.
        cameraApi.getSchoolCameraList(TAG, userId, schoolCode, 1, 15, new CameraListCallback(149));
    }

    @Override
    public void toggleSelection(int position) {
        // Throws if position is outside cameraList. After the flag flips, a camera that is now
        // checked is appended, and one that is now unchecked has its first matching entry removed.
        LiveCameraInfo cameraInfo = cameraList.get(position);
        cameraInfo.setCheck(!cameraInfo.isCheck());
        if (cameraInfo.isCheck()) {
            selectedCameras.add(cameraInfo);
        } else {
            selectedCameras.remove(cameraInfo);
        }
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // This also empties the caller's selectedCameras list, so anything read from it afterwards
        // is empty.
        if (cameraList != null) {
            cameraList.clear();
        }
        if (selectedCameras != null) {
            selectedCameras.clear();
        }
    }

    class CameraListCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestCode;

        public CameraListCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.load_data_start));
        }

        @Override
        public void onError(int code, String showMessage, String errormsg) {
            getView().hideLoading();
            getView().finishLoad();
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            getView().hideLoading();
            // A result value that is not a PageInfo is caught and printed; the list then stays
            // unchanged, but finishLoad and showCameras still run.
            if (requestCode == 149) {
                PageInfo myAbnormalList = null;
                try {
                    myAbnormalList = (PageInfo) result.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (myAbnormalList != null) {
                    onDataResponse(cameraList, myAbnormalList, null);
                }
                getView().finishLoad();
                getView().showCameras();
            }
        }

    }

}
