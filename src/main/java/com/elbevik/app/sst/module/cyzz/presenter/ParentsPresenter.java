/*
 * Loads the parent-facing honor screen: the student honor list with its header image, and the
 * account of a given user. Both requests share one callback class whose request code picks the
 * branch, 41 for honors and 56 for the account. Each successful honor reply replaces the adapter
 * contents and reloads the header image.
 */
package com.elbevik.app.sst.module.cyzz.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.cyzz.api.CyzzApi;
import com.elbevik.app.sst.module.cyzz.model.CyzzParentsList;

public class ParentsPresenter extends BaseListPresenter<ParentsContract.ParentsView> implements ParentsContract.ParentsPresenterContract {
    private CyzzApi api;
    private Context context;

    public ParentsPresenter(ParentsContract.ParentsView view,Context context) {
        super(view);
        this.api = new CyzzApi();
        this.context=context;
    }

    @Override
    public void createView() {
        getView().refreshAdapter();
    }

    @Override
    public void loadHonorStudents(String userId,String bureau,int userType) {
        api.getHonorStudentList(TAG, userId,bureau,userType,new ParentsCallback(41));
    }

    @Override
    public void loadUserInfo(String userCode) {
        api.getUserInfo(TAG, userCode, new ParentsCallback(56));
    }

    /**
     * Exceptions thrown by the view while showing the account are swallowed, so a failed display
     * leaves the screen as it was.
     */
    private void showAccount(Account account) {
        try {
            getView().onAccountLoaded(account);
        } catch (Exception e) {

        }
    }
    class ParentsCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestCode;

        public ParentsCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // Only the honor request shows the loading tip; the account request loads silently.
            if (requestCode == 41) {
                getView().showLoadingTip();
            }
        }

        @Override
        public void onError(int statusCode, String strErrorMsg, String strResponse) {
            // Both request types fall back to the no-data state on failure, including the account
            // request.
            getView().hideLoading();
            getView().showNoData();
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            getView().hideLoading();
            if (requestCode == 41) {
                try {
                    CyzzParentsList list = ( CyzzParentsList) result.getValue();
                    // The reply wraps one object holding the header image URL and the honor list.
                    // A null value or list throws and is caught as no data.
                    ImageLoader.displayImage(context, list.getList().getHonorHeadImg(),getView().getGradeIcon(), GlideOptions.getAdOptions());
                    // Clearing before adding makes each successful reply replace, not extend, the
                    // shown honors.
                    getView().getAdapter().clear();
                    getView().getAdapter().addAll(list.getList().getHonorList());
                    getView().refreshAdapter();
                } catch (Exception e) {
                    getView().showNoData();
                }
            } else if (requestCode == 56) {
                // This cast sits outside any try, but showAccount guards the view call.
                Account account = (Account) result.getValue();
                showAccount(account);
            }
        }
    }
}
