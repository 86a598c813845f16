/*
 * Pairs RecipeRepository, which RecipePresenter implements to fetch a recipe's detail or delete
 * it, with RecipeView, which receives progress, failure, deletion and loaded-recipe callbacks.
 */
package com.elbevik.app.sst.plan.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.plan.model.Recipe;

public class RecipeContract {
    interface RecipeRepository {
        void saveRecipe(String userId, String userType, String id);
        void deleteRecipe();
    }

    public interface RecipeView extends MvpContract.MvpView {
        void showDeleting();
        void showSaving();
        void onSaveFailed();

        void onDeleted();
        void onDeleteFailed();

        void onRecipeLoaded(Recipe recipe);
    }
}
