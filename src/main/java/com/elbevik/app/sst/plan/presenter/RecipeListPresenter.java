/*
 * Drives the recipe list screen from two sources. loadLocalRecipes reads recipes cached for the
 * current userCode on the inherited executor, and loadRecipes requests a page from the server
 * through RecipeApi. Both paths fill the shared recipes list, which getRecipes exposes, and then
 * call showRecipes. Each successful server page goes through the inherited onDataResponse, whose
 * validation step rewrites the local cache for this userCode. Two RxBus events toggle the refresh
 * indicator from createView onward, and destroyView unregisters them and empties the list.
 */
package com.elbevik.app.sst.plan.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.listener.ValidationCallback;
import com.elbevik.app.sst.common.router.provider.MainService;
import com.elbevik.app.sst.plan.PlanModuleDatabase;
import com.elbevik.app.sst.plan.api.RecipeApi;
import com.elbevik.app.sst.plan.db.RecipeDao;
import com.elbevik.app.sst.plan.model.Recipe;

import java.util.ArrayList;
import java.util.List;

public class RecipeListPresenter extends BaseListPresenter<RecipeListContract.RecipeListView>
        implements RecipeListContract.RecipeListActions {
    /**
     * The injector class assigns this through ARouter. The success path checks it for null before
     * use.
     */
    @Autowired
    MainService mainService;

    /**
     * Backing list returned by getRecipes. It is changed in place, so the view keeps the same
     * instance.
     */
    private List<Recipe> recipes;
    private RecipeApi recipeApi;
    private String userId;
    private String userCode;
    private Context context;
    private RecipeDao recipeDao;

    public RecipeListPresenter(Context context, RecipeListContract.RecipeListView view, String userId, String userType) {
        super(view);
        recipes = new ArrayList<>();
        this.context = context;
        this.userId = userId;
        // userCode comes from the userType argument and is the key for every cache read, delete
        // and stamp.
        this.userCode = userType;
        recipeApi = new RecipeApi();
        recipeDao = PlanModuleDatabase.getInstance(context).recipeDao();
    }

    public List<Recipe> getRecipes(){
        return recipes;
    }

    @Override
    public void createView() {
        registerEvents();
        getView().showRecipes();
    }

    @Override
    public void destroyView() {
        RxBus.getInstance().unregister(this);
        super.destroyView();
        recipes.clear();
    }

    private void registerEvents() {
        // Event 25 turns the refresh indicator on and event 24 turns it off. Both are delivered on
        // the main thread and registered under this presenter so destroyView can unregister them.
        RxBus.getInstance().subscribeLogged(this, 25, ThreadMode.MAIN,
                Boolean.class, new ResultCallback2<Boolean>() {
                    @Override
                    public void accept(Boolean t) throws Exception {
                        getView().setRefreshing(true);
                    }
                });

        RxBus.getInstance().subscribeLogged(this, 24, ThreadMode.MAIN,
                Boolean.class, new ResultCallback2<Boolean>() {
                    @Override
                    public void accept(Boolean t) throws Exception {
                        getView().setRefreshing(false);
                    }
                });
    }

    /** 加载本地数据 */
    @Override
    public void loadLocalRecipes() {
        // Does nothing without an executor or a userCode, because cached rows are looked up by
        // userCode.
        if (executor != null && !TextUtils.isEmpty(userCode))
            executor.execute(new LoadingHelper.Task<List<Recipe>>() {
                @Override
                protected List<Recipe> doInBackground() {
                    List<Recipe> result = null;
                    try {
                        // A DAO exception is printed and leaves result null, which onPostExecute
                        // treats like an empty cache.
                        result =  recipeDao.findByUserCode(userCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                /** 显示本地数据 */
                @Override
                protected void onPostExecute(List<Recipe> result) {
                    super.onPostExecute(result);
                    // A null or empty cache leaves the list and view untouched, so data already
                    // shown is kept.
                    if (result != null && result.size() > 0) {
                        recipes.clear();
                        recipes.addAll(result);
                        getView().showRecipes();
                    }
                }
            });
    }

    @Override
    public void loadRecipes(boolean pullToRefresh) {
        // Pull-to-refresh restarts at page 1. Otherwise the inherited currentPage is sent
        // unchanged.
        if (pullToRefresh)
            currentPage = 1;

        // Action 41 tags this as the list request. It is the only action for which the callback
        // does more than hide the loader.
        recipeApi.getFoodList(TAG, userId, userCode, currentPage, AccountCache.getUserType(context), new RecipeListCallback(41));
    }

    class RecipeListCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int action;

        public RecipeListCallback(int action) {
            this.action = action;
        }

        @Override
        public void onStart() {
            if (action == 41)
                getView().onLoadStart();
        }

        @Override
        public void onError(int i, String s, String s1) {
            getView().hideLoading();
            // Shows the error and stops the refresh indicator for the list request.
            if (action == 41) {
                getView().showLoadError();
                getView().hideRefresh();
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> t) {
            getView().hideLoading();
            if (action == 41) {
                try {
                    // Starts the main modules for ContentType.FOOD on each successful list
                    // response, but only when mainService was injected.
                    if (mainService != null)
                        mainService.startMainModules(context, ContentType.FOOD);

                    PageInfo result = (PageInfo) t.getValue();
                    // Any exception here, including a failed PageInfo cast, shows the load error
                    // and hides refresh.
                    onDataResponse(recipes, result, new ValidationCallback<List<Recipe>>() {
                        @Override
                        public boolean validate(List<Recipe> t, String msg) {
                            // Replaces every cached row for userCode with this page's items, each
                            // stamped with userCode so loadLocalRecipes finds them. Returning true
                            // accepts the page.
                            recipeDao.deleteByUserCode(userCode);
                            for (java.util.Iterator itr = t.iterator(); itr.hasNext();){
                                Recipe recipe = (Recipe) itr.next();
                                recipe.setUserCode(userCode);
                            }
                            recipeDao.insertAll(t);
                            return true;
                        }

                        @Override
                        public void onProgress(boolean loadMore) {
                        }
                    });
                    // Redraws and stops refreshing once onDataResponse has handled the page.
                    getView().showRecipes();
                    getView().hideRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().showLoadError();
                    getView().hideRefresh();
                }
            }
        }
    }
}
