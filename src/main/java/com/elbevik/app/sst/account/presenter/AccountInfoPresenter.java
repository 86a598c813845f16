/*
 * Drives an account detail screen through two server requests that share one callback class, told
 * apart by a numeric request type. loadDetail fetches one account detail (type 56) and keeps it in
 * accountDetail. saveDetail sends a list request (type 41) whose reply replaces the contents of
 * accounts. The view reads both through getters after it is told to show them, and every callback
 * reaches the view through getView().
 */
package com.elbevik.app.sst.account.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.api.UserApi;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.AccountDetail;

import java.util.ArrayList;
import java.util.List;

public class AccountInfoPresenter extends BaseListPresenter<AccountDetailContract.View2> implements AccountDetailContract.Presenter {

    private ServerApi requestManager;
    private UserApi accountApi;
    private Context context;
    private AccountDetail accountDetail;
    private List<Account> accounts = new ArrayList();

    public AccountInfoPresenter(Context context, AccountDetailContract.View2 view) {
        super(view);
        this.context = context;
        this.accountApi = new UserApi();
        requestManager = ServerApi.getInstance();
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    @Override
    public void loadDetail(String accountID) {
        // Type 56 sends the reply to the detail branch of onSuccess.
        requestManager.getAccountDetail(TAG, accountID, new AccountInfoCallback(56));
    }

    @Override
    public void saveDetail(String name, String shareUserId,String studentId) {
        // Type 41 sends the reply to the branch that ends the save and refills accounts.
        this.accountApi.getStudentTeacherList(TAG,name, shareUserId, studentId, new AccountInfoCallback(41));
    }


    public List<Account> getAccounts() {
        return accounts;
    }



    public AccountDetail getAccountDetail() {
        return accountDetail;
    }


    private class AccountInfoCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestType;

        public AccountInfoCallback(int requestTpye) {
            this.requestType = requestTpye;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int failure, String message, String error) {

            // Only the list request reacts to failure; a failed detail load leaves the view
            // unchanged.
            if(requestType==41){
                    getView().showAccounts();
                    getView().onSaveSuccess();
                    getView().hideLoading();
            }
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onSuccess(ApiResponse<T> entity) {
            if (requestType == 56) {
                try {
                    // The cast sits inside try, so a value of another type is logged instead of
                    // escaping the callback; a null reply is assigned before the check, so it also
                    // drops any earlier detail.
                    accountDetail = (AccountDetail) entity.getValue();
                    if (accountDetail == null) {
                        getView().showToast(R.drawable.bg_prompt_tip,
                                context.getString(R.string.common_get_information_error));
                    } else {
                        getView().showDetail(accountDetail);
                    }
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            } else if (requestType == 41) {
                // The view is told the save finished and loading is hidden before the list is
                // parsed, so this happens even when the value is null or not a list.
                getView().onSaveSuccess();
                getView().hideLoading();


                try {
                    List<Account> list = (List) entity.getValue();
                    if (list == null) {
                        getView().onDataEmpty();
                    } else {
                        // Clearing before adding makes each reply replace the shown accounts
                        // rather than append to them; the list instance itself is kept, so
                        // references the view holds stay current.
                        accounts.clear();
                        accounts.addAll(list);
                        getView().showAccounts();
                    }
                }catch (Exception e) {
                e.printStackTrace();
                }

            }

        }

    }


}
