package com.elbevik.app.sst.module.profile.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * The kindergarten profile (YouErPersonalInfoAct) and PersonalInfoPresenter.
 */
public interface PersonalInfoContract {

    interface PersonalInfoView extends MvpContract.MvpView {

        /** The detail, its traits and family are in the presenter. */
        void onAccountDetailLoaded();

        void onAvatarUploaded(String imageUrl);

        /** The sex, blood type or birthday sent was saved. */
        void onUpdateSuccess();

        /** -100: the profile was not saved; -99: the avatar was not uploaded. */
        void onUpdateFailed(int code);
    }
}
