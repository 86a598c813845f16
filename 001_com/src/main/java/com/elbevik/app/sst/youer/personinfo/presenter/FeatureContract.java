package com.elbevik.app.sst.youer.personinfo.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * 我的特点: the trait choices and the save of the chosen ones (MyFeatureAct).
 */
public interface FeatureContract {

    interface FeatureView extends MvpContract.MvpView<FeaturePresenter> {

        void onSaveSuccess();

        /** 112 the save failed, 113 the choices failed to load. */
        void onFailure(int flag);

        /** The trait at this index of the choices is one of the user's. */
        void markChecked(int index);

        /** The user's own trait that is none of the choices. */
        void showCustomFeature(String str);

        void onFeaturesLoaded();
    }
}
