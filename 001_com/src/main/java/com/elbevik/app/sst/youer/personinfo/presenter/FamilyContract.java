package com.elbevik.app.sst.youer.personinfo.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.UserPhoto;

import java.util.List;

/**
 * 全家福: the family photos of a user, their upload and removal, and the cover (AllFamilyAct).
 */
public interface FamilyContract {

    interface View extends MvpContract.MvpView {

        void deletePhoto(String deletePath);

        void onPhotoDeleted();

        /** The cover could not be changed: the old one is shown again. */
        void onCoverReset();

        void onPhotosAdded(List<UserPhoto> userPhotos);

        /** A photo already on the server was chosen as the cover. */
        void onCoverSet(String coverPath);

        /** A picture of the device was uploaded for the cover, at this address. */
        void uploadCover(String paths);

        void onCoverUpdated(String coverPath);

        /** The presenter's photos changed. */
        void refreshPhotos();

        void hideRefreshing();

        void onEmptyData();

        /** -100 removal, -99 cover change, -98 photo upload, -97 cover upload failed. */
        void onError(int code);

        void updateEmptyState();
    }
}
