/*
 * Sends the child's details for a relation check and turns the reply into view actions. addAccount
 * calls AccountApi.checkRelationUser with an AddAccountCallback, and the callback's start, error
 * and success hooks drive the view's loading dialog, toasts and result handling. Loading is shown
 * in onStart and hidden in both onError and onSuccess, so the dialog is gone once the reply
 * arrives either way. Only request code 118 gets a view action on success, and it branches on the
 * server result code and the number of accounts returned.
 */
package com.elbevik.app.sst.account.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.api.AccountApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.model.Account;

import java.util.ArrayList;
import java.util.List;

public class AddAccountPresenter extends BaseListPresenter<AddAccountContract.View2>
        implements AddAccountContract.Presenter {

    /**
     * Created once in the constructor and reused by every addAccount call.
     */
    private AccountApi accountApi;
    private Context context;

    public AddAccountPresenter(AddAccountContract.View2 view, Context context) {
        super(view);
        this.context = context;
        accountApi = new  AccountApi();
    }

    /**
     * Nothing is set up when the view is created; all work starts from addAccount.
     */
    @Override
    public void createView() {

    }

    @Override
    public void addAccount(String childName, String childNumber, String parentPhone, String schoolCode, int isAdd, String type) {
        // The reply is handled as request 118.
        accountApi.checkRelationUser(TAG, childName, childNumber, parentPhone, schoolCode, isAdd,
                type, new AddAccountCallback(118));
    }

    /**
     * 添加子女账号回调
     */
    class AddAccountCallback extends RequestCallback<ApiResponse<List<Account>>> {
        /**
         * Read only in onSuccess; onStart and onError treat every code the same.
         */
        private int requestCode;

        public AddAccountCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // Loading is shown for every request, whatever its code.
            getView().showLoading(context.getString(R.string.account_add_loading));
        }

        @Override
        public void onError(int resultCode, String resultMessage, String errorDesc) {
            // No request code is checked here, so every failure takes this path.
            getView().hideLoading();
            // The server description is shown as-is, even when it is empty.
            getView().showToast(R.drawable.bg_prompt_tip, errorDesc);
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onSuccess(ApiResponse<List<Account>> result) {
            // Hidden before any code check, so loading ends even when the reply is not handled or
            // reading it throws.
            getView().hideLoading();
            // For any other request code, hiding loading is the only effect.
            if (requestCode == 118) {
                try {
                    int resultCode = result.getResultCode();
                    if (resultCode == 1) {
                        //单个成功与多个成功均为1
                        ArrayList<Account> accountInfos = (ArrayList<Account>) result.getValue();
                        // Exactly one account means success. Several lead to a choice. A null or
                        // empty list under code 1 shows an error.
                        if (accountInfos != null && accountInfos.size() > 0) {
                            int size = accountInfos.size();
                            // For example, three matched accounts skip the success toast and are
                            // all passed to showAccountChoices.
                            if (size == 1) {
                                getView().showToast(context.getString(R.string.account_relation_success), true);
                                getView().onAddSuccess();
                            } else {
                                getView().showAccountChoices(accountInfos);
                            }
                        } else {
                            getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.account_error));
                        }
                    } else {
                        // Any result code other than 1 shows the server message.
                        getView().showToast(R.drawable.bg_prompt_tip, result.getResultMessage());
                    }
                } catch (Exception e) {
                    // Exceptions are only logged; loading has already been hidden above.
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            }
        }
    }
}
