/*
 * Loads pages of related users for an account and deletes relations. Both requests go through
 * AccountApi with a WhoLinkMeCallback, whose code, 41 or 36, chooses the handling. List pages are
 * merged into whoLinkMeList by the inherited onDataResponse. The view reads that same list through
 * getWhoLinkMeList and is told to refresh after each merge, each delete and each failed load.
 */
package com.elbevik.app.sst.account.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.api.AccountApi;
import com.elbevik.app.sst.account.model.WhoLinkMe;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.listener.ValidationCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 有谁的关联页面的的控制器
 */
public class WhoLinkMePresenter extends BaseListPresenter<WhoLinkMeContract.View2>
        implements WhoLinkMeContract.Presenter {

    private Context context;
    private List<WhoLinkMe> whoLinkMeList;
    private AccountApi accountApi;

    /**
     * 构造器
     *
     * @param context 引用的context
     */
    public WhoLinkMePresenter(WhoLinkMeContract.View2 view, Context context) {
        super(view);
        whoLinkMeList = new ArrayList<>();
        this.context = context;
        accountApi = new AccountApi();
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
        whoLinkMeList.clear();
    }

    @Override
    public void loadList(boolean isRefreshing, String accountId, int accountType) {
        // A refresh resets currentPage to 1; otherwise its current value is sent as it stands.
        // Each page asks for 15 items.
        currentPage = isRefreshing ? 1 : currentPage;
        accountApi.getRelationUsersForMe(TAG, accountId, 15, currentPage,
                accountType, new WhoLinkMeCallback(41));
    }

    @Override
    public void deleteRelation(String userId, String userChild) {
        // No loading is shown for a delete. On success the view is only told to refresh, and
        // whoLinkMeList is not changed here.
        accountApi.removeRelationUserByUser(TAG, userId, userChild,
                new WhoLinkMeCallback(36));
    }

    /**
     * validate always returns false, and onProgress refreshes the view whenever it is called.
     */
    private ValidationCallback<List<WhoLinkMe>> responseHandler = new ValidationCallback<List<WhoLinkMe>>() {
        @Override
        public boolean validate(List<WhoLinkMe> data, String lastKey) {
            return false;
        }

        @Override
        public void onProgress(boolean isRefreshing) {
            getView().refreshList();
        }
    };

    public List<WhoLinkMe> getWhoLinkMeList() {
        // Returns the list field itself, so the view sees each merge and the clear in destroyView.
        return whoLinkMeList;
    }

    // request code 41 loads the list, 36 removes a relation
    private class WhoLinkMeCallback<T> extends RequestCallback<ApiResponse<T>> {

        private int requestCode;

        public WhoLinkMeCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // Loading is shown only for the first page of a list load, so later pages load without
            // the loading view.
            if (requestCode == 41 && currentPage == 1) {
                getView().showLoading(context.getResources().getString(R.string.load_data_start));
            }
        }

        @Override
        public void onError(int resultCode, String resultMessage, String errorDesc) {
            // Every error hides loading first. A failed list load still ends the load and
            // refreshes, while a failed delete shows a toast.
            getView().hideLoading();
            if (requestCode == 41) {
                getView().onLoadFinished();
                getView().refreshList();
            } else if (requestCode == 36) {
                getView().showToast(R.drawable.bg_prompt_tip,
                        context.getResources().getString(R.string.del_data_failure));
            }
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            getView().hideLoading();
            if (requestCode == 41) {
                PageInfo parser = null;
                try {
                    // A failed cast is logged and leaves parser null, which skips the merge;
                    // onLoadFinished runs in both cases.
                    parser = (PageInfo) result.getValue();
                } catch (Exception ex) {
                    Log.d(TAG, Log.getStackTraceString(ex));
                }
                if (parser != null) {
                    onDataResponse(whoLinkMeList, parser, responseHandler);
                    getView().refreshList();
                }
                getView().onLoadFinished();
            } else if (requestCode == 36) {
                getView().showToast(context.getString(R.string.account_cancel_realation_success), true);
                getView().refreshList();
            }
        }
    }
}
