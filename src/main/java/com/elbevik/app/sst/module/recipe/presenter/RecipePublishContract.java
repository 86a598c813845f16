package com.elbevik.app.sst.module.recipe.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * 食谱发布契约 of the kindergarten's recipe publishing screen; RecipePublishPresenter sends it.
 */
public interface RecipePublishContract {

    interface PublishView extends MvpContract.MvpView {

        void onSendStart();

        void onSendSuccess();

        void onSendFailure();

        /** The pictures' addresses joined with "|", to send with the recipe. */
        void onImagesUploaded(String imagePath);
    }
}
