/*
 * Declares the camera-list screen's view callbacks and the presenter actions for reloading cameras
 * and flipping one camera's selection.
 */
package com.elbevik.app.sst.leave.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public interface LeaveCameraContract {

    interface LeaveCameraView extends MvpContract.MvpView {

        void showCameras();

        void finishLoad();

    }

    interface LeaveCameraActions {

        void refresh();

        void toggleSelection(int position);

    }

}
