package com.elbevik.app.sst.module.profile.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.UserPhoto;

import java.util.List;

/**
 * The family album (YouErAllFamilyAct) and YouErAllFamilyPresenter.
 */
public interface YouErAllFamilyContract {

    interface View2 extends MvpContract.MvpView<YouErAllFamilyPresenter> {

        void onPhotoDeleted();

        /** Shows the album's cover as the detail holds it. */
        void showCoverImage();

        /** The photos just added to the album. */
        void onPhotoListLoaded(List<UserPhoto> photoList);

        /** The new cover picture was uploaded (its url). */
        void onCoverSelected(String coverPath);

        /** The photo viewer deleted this photo. */
        void removePhoto(String photoId);

        void onCoverUrlChanged(String coverUrl);

        void refreshPhotos();

        void stopRefresh();

        /** -100: not deleted; -98: the photos were not added; -99: the cover was not set. */
        void onOperationError(int errCode);

        void updateEmptyState();

        boolean isActivityFinishing();
    }
}
