package com.elbevik.app.sst.module.account.contract;

import com.elbevik.app.sst.common.base.MvpContract;

import java.util.List;

/**
 * Contract of the family member editor (YouErInviteFamilyEditAct) and InviteFamilyPresenter: a
 * member invited or edited, with an avatar uploaded first when one was picked.
 */
public interface InviteFamilyContract2 {

    interface InviteFamilyView extends MvpContract.MvpView<InviteFamilyPresenter> {

        /**
         * A member was invited: tells the phone and password the member signs in with.
         */
        void showInviteLoginTipDialog();

        /**
         * A member was saved.
         */
        void onInviteSubmitted();

        /**
         * The avatar was uploaded: the server's addresses.
         */
        void onImagesUploaded(List<String> result);

        /**
         * The avatar upload failed: the member is saved without it.
         */
        void saveWithoutImage();

        /**
         * A save failed: the save button follows the fields again.
         */
        void updateSaveButtonState();
    }
}
