package com.elbevik.app.sst.module.profile.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * The trait picker (YouErMyFeatureAct) and FeaturePresenter.
 */
public interface FeatureContract {

    interface FeatureView extends MvpContract.MvpView<FeaturePresenter> {

        void onSaveSuccess();

        /** 113: the trait choices did not load; 112: the traits were not saved. */
        void onError(int type);

        /** The choice at the index is one of the user's traits. */
        void markFeatureChecked(int index);

        /** The user's traits that are none of the choices, as typed text. */
        void setFeatureText(String featureStr);

        void onFeaturesLoaded();
    }
}
