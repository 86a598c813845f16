package com.elbevik.app.sst.module.profile.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * The home address screen (YouErAddressAct) and YouErAddressPresenter.
 */
public interface YouErAddressContract {

    interface YouErAddressView extends MvpContract.MvpView {

        /** The regions are loaded (or could not be): the province, city and county picker. */
        void showAddressPicker();

        void onSaveSuccess();

        void onSaveError();
    }
}
