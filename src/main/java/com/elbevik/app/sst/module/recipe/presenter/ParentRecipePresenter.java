/*
 * Recipes load page by page from recipeApi.getFoodList into recipeList, which the view reads
 * through getRecipeList whenever it is told to showRecipeList. loadCacheData runs a background
 * task that reads the rows saved under userId. A successful response goes through onDataResponse,
 * whose validate callback replaces the saved rows for userId with the data it receives. Both
 * paths, and the error path, end by redrawing from the same recipeList.
 */
package com.elbevik.app.sst.module.recipe.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.listener.ValidationCallback;
import com.elbevik.app.sst.plan.PlanModuleDatabase;
import com.elbevik.app.sst.plan.api.RecipeApi;
import com.elbevik.app.sst.plan.db.RecipeDao;
import com.elbevik.app.sst.plan.model.Recipe;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the school's recipe list page by page (GetFoodList) and keeps the first page in the
 * recipe table under the user's id, which loadCacheData shows before the network answers.
 */
public class ParentRecipePresenter extends BaseListPresenter<ParentRecipeContract.View2> {

    /**
     * Shared by the cache load, the network callbacks and the view, and emptied in destroyView, so
     * the view must not keep a copy across a destroy.
     */
    private final List<Recipe> recipeList = new ArrayList<>();
    private final Context context;
    private final String schoolId;
    private final String userId;
    private final RecipeApi recipeApi;
    private final RecipeDao recipeDao;

    public ParentRecipePresenter(Context context, ParentRecipeContract.View2 view, String schoolId, String userId) {
        super(view);
        this.context = context;
        this.schoolId = schoolId;
        this.userId = userId;
        recipeApi = new RecipeApi();
        recipeDao = PlanModuleDatabase.getInstance(context).recipeDao();
    }

    public List<Recipe> getRecipeList() {
        return recipeList;
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
        recipeList.clear();
    }

    public void loadCacheData() {
        // Rows are saved and looked up by userId, so with no userId there is nothing to read.
        if (TextUtils.isEmpty(userId))
            return;
        executor.execute(new LoadingHelper.Task<List<Recipe>>() {
            @Override
            protected List<Recipe> doInBackground() {
                try {
                    // A failing read returns null, which onPostExecute treats like an empty cache.
                    return recipeDao.findByUserCode(userId);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<Recipe> result) {
                super.onPostExecute(result);
                // An empty or failed cache leaves the current list as it is, so cached rows never
                // wipe data already shown; a detached view is skipped.
                if (result != null && result.size() > 0 && getView() != null) {
                    recipeList.clear();
                    recipeList.addAll(result);
                    getView().showRecipeList();
                }
            }
        });
    }

    public void requestRecipeList(final boolean pullToRefresh) {
        // A refresh restarts at page 1; a load-more request sends currentPage as it stands.
        if (pullToRefresh)
            currentPage = 1;
        recipeApi.getFoodList(TAG, schoolId, userId, currentPage, AccountCache.getUserType(context),
                new RequestCallback<ApiResponse<PageInfo<Recipe>>>() {
                    @Override
                    public void onError(int errorType, String errorCode, String message) {
                        if (getView() == null)
                            return;
                        // An error still ends the refresh or load-more indicator and redraws the
                        // list that is already held.
                        finishLoading(pullToRefresh);
                        getView().showRecipeList();
                    }

                    @Override
                    public void onSuccess(ApiResponse<PageInfo<Recipe>> response) {
                        if (getView() == null)
                            return;
                        PageInfo<Recipe> page = response.getValue();
                        // A null page skips the merge and the save but still ends loading below.
                        if (page != null) {
                            onDataResponse(recipeList, page, new ValidationCallback<List<Recipe>>() {
                                @Override
                                public boolean validate(List<Recipe> data, String msg) {
                                    // The old rows are deleted first and each item is stamped with
                                    // userId before insertion, so findByUserCode returns exactly
                                    // this data and nothing stale.
                                    recipeDao.deleteByUserCode(userId);
                                    for (Recipe recipe : data) {
                                        recipe.setUserCode(userId);
                                    }
                                    recipeDao.insertAll(data);
                                    return true;
                                }

                                @Override
                                public void onProgress(boolean loadMore) {
                                }
                            });
                        }
                        finishLoading(pullToRefresh);
                        getView().showRecipeList();
                    }
                });
    }

    /**
     * Callers check that getView() is non-null first, since this calls the view without its own
     * check.
     */
    private void finishLoading(boolean pullToRefresh) {
        if (pullToRefresh)
            getView().onRefreshComplete();
        else
            getView().onLoadMoreComplete();
    }
}
