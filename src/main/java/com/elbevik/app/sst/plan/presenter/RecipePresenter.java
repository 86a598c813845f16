/*
 * Handles one recipe, identified by the id given at construction. deleteRecipe asks the server to
 * remove that recipe, and saveRecipe fetches a recipe's detail by the id passed in and hands it to
 * the view. One callback class serves both requests and switches on its action code: 36 for
 * removal, 40 for the detail fetch. After a confirmed removal the view is told first, and then the
 * cached row with the same id is deleted on the inherited executor.
 */
package com.elbevik.app.sst.plan.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.plan.PlanModuleDatabase;
import com.elbevik.app.sst.plan.api.RecipeApi;
import com.elbevik.app.sst.plan.db.RecipeDao;
import com.elbevik.app.sst.plan.model.Recipe;

public class RecipePresenter extends BaseListPresenter<RecipeContract.RecipeView> implements RecipeContract.RecipeRepository{
    private String recipeId;
    private RecipeApi recipeApi;
    private RecipeDao recipeDao;

    public RecipePresenter(RecipeContract.RecipeView view, Context context, String recipeId){
        super(view);
        this.recipeId = recipeId;
        recipeApi = new RecipeApi();
        recipeDao = PlanModuleDatabase.getInstance(context).recipeDao();
    }

    @Override
    public void createView() {
    }

    @Override
    public void deleteRecipe() {
        recipeApi.removeFood(TAG, recipeId, new RecipeCallback(36));
    }

    @Override
    public void saveRecipe(String userId, String userType, String id) {
        // An empty or null id sends no request and gives the view no callback.
        if (!TextUtils.isEmpty(id))
            recipeApi.getFoodDetail(TAG, userId, userType, id, new RecipeCallback(40));
    }

    class RecipeCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int action;
        public RecipeCallback(int action){
            this.action = action;
        }

        @Override
        public void onStart() {
            if (action == 40)
                getView().showSaving();
            else if (action == 36)
                getView().showDeleting();
        }

        @Override
        public void onError(int i, String s, String s1) {
            getView().hideLoading();
            if (action == 40)
                getView().onSaveFailed();
            else if (action == 36)
                getView().onDeleteFailed();
        }

        @Override
        public void onSuccess(ApiResponse<T> t) {
            getView().hideLoading();
            if (action == 40){
                // A null value hides the loader but gives the view no loaded callback.
                Recipe recipe = (Recipe)t.getValue();
                if (recipe != null)
                    getView().onRecipeLoaded(recipe);
            }
            else if (action == 36) {
                getView().onDeleted();
                // The local row is removed only after the server confirms, so a failed delete
                // keeps the cache.
                deleteLocalRecipe();
            }
        }
    }

    private void deleteLocalRecipe(){
        // Skips the delete without an executor or an id. DAO errors on the background thread are
        // printed, not reported to the view.
        if (executor != null && !TextUtils.isEmpty(recipeId))
            executor.execute(new LoadingHelper.Task<Void>() {
                @Override
                protected Void doInBackground() {
                    try {
                        recipeDao.deleteById(recipeId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            });
    }
}
