package com.elbevik.app.sst.module.account.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.module.account.model.InviteFamily;

/**
 * Contract of the family list (YouErInviteFamilyAct) and InviteFamilyPresenter2: a pupil's family
 * members, listed and removed.
 */
public interface InviteFamilyContract {

    interface View extends MvpContract.MvpView<InviteFamilyPresenter2> {

        /**
         * Sets up the list on the screen's family list, or redraws it.
         */
        void setupList();

        void updateEmptyState();

        void stopRefreshing();

        /**
         * Adds one member to the screen's lists; null clears them before a new list.
         */
        void addFamily(InviteFamily inviteFamily);

        /**
         * The add button works only while no list is loading.
         */
        void setAddEnabled(boolean enable);
    }
}
