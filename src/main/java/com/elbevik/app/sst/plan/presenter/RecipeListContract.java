/*
 * Declares the recipe list actions, a cached load and a paged server load. It also declares the
 * view callbacks for load start, refresh state, errors, empty state and redraw.
 */
package com.elbevik.app.sst.plan.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public interface RecipeListContract {
    interface RecipeListActions {
        void loadLocalRecipes();
        void loadRecipes(boolean pullToRefresh);
    }

    interface RecipeListView extends MvpContract.MvpView {
        void onLoadStart();

        void hideRefresh();
        void setRefreshing(boolean refreshing);
        void showLoadError();

        void showEmpty();
        void showRecipes();
    }
}
