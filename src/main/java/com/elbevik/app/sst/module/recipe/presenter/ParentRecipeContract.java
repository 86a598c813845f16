package com.elbevik.app.sst.module.recipe.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * Contract between ParentRecipePresenter and the recipe list screens.
 */
public interface ParentRecipeContract {

    interface View2 extends MvpContract.MvpView {
        void onRefreshComplete();

        void onLoadMoreComplete();

        /**
         * Shows the presenter's list from getRecipeList().
         */
        void showRecipeList();

        void checkEmptyList();

        void updateEmptyState();
    }
}
