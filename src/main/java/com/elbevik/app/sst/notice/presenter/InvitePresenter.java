/*
 * Loads a paged employee list for a class, sends a reminder to one employee and sends invitations,
 * reporting each through the InviteContract view. All three requests share the InviteCallback
 * inner class, which tells them apart by the request type number given at construction (41 for the
 * list, 136 for the reminder, 128 for invitations) and touches the view only while isActive
 * returns true. Each fetched page is handed, with the employees list, to the base class's
 * onDataResponse, and the view reads that list through getEmployees. inviteEmployees keeps the
 * receiver codes so that a successful invitation can record each one in AccountCache.
 */
package com.elbevik.app.sst.notice.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.listener.ValidationCallback;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.Employee;
import com.elbevik.app.sst.notice.R;
import com.elbevik.app.sst.notice.api.NoticeApi;
import com.elbevik.app.sst.notice.constant.NoteViewState;

import java.util.ArrayList;
import java.util.List;

public class InvitePresenter extends BaseListPresenter<InviteContract.View> implements InviteContract.Presenter {

    private Context context;
    private Account account;
    private NoticeApi noticeApi;
    private ServerApi commonApi;

    /**
     * Holds the employee rows that the view reads through getEmployees. Its size decides whether a
     * list load shows the loading prompt, and destroyView empties it.
     */
    private List<Employee> employees = new ArrayList<>();
    /**
     * Set by inviteEmployees and read when the invitation succeeds, so it always reflects the most
     * recent call.
     */
    private List<String> receiverCodes;

    public InvitePresenter(InviteContract.View view, Context context, Account account) {
        super(view);
        this.context = context;
        this.account = account;
        this.noticeApi = new NoticeApi();
        this.commonApi = ServerApi.getInstance();
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Emptying the list means a later first load shows the loading prompt again, because
        // InviteCallback.onStart checks for an empty list.
        employees.clear();
    }

    @Override
    public void loadEmployees(NoteViewState viewState, int reqPageNo, String classCode, String filter) {
        // Only page 1 resets currentPage. For any other number the argument is ignored, and the
        // request uses the currentPage held by the base presenter.
        if (reqPageNo == 1) {
            currentPage = reqPageNo;
        }
        noticeApi.getNoteGroupUserList(TAG, viewState, account.getUserId(), account.getSchoolCode(), classCode, filter, currentPage, new InviteCallback<PageInfo<Employee>>(41));
    }

    @Override
    public void remindEmployee(String mailNum, boolean mustSign) {
        // Sends the account's user id, school code and mail number along with the target's mail
        // number. The result is handled as request type 136.
        noticeApi.addNoteUserMustSignTx(TAG, account.getUserId(), account.getSchoolCode(), account.getMailNum(), mailNum, new InviteCallback<String>(136));
    }

    @Override
    public void inviteEmployees(List<String> notInvitedReceiverCodes, List<String> notInvitedMbiles) {
        this.receiverCodes = notInvitedReceiverCodes;
        // Sends receiver codes and mobile numbers in one request and passes the account's true
        // name with them.
        commonApi.sendInvitation(TAG, account.getUserId(), account.getSchoolCode(), account.getTrueName(), notInvitedReceiverCodes, notInvitedMbiles, new InviteCallback<String>(128));
    }

    public List<Employee> getEmployees() {
        return employees;
    }

    /**
     * Shared callback for all three requests. requestType picks which loading text, error handling
     * and success handling apply, so each call site must pass the number its branch expects.
     */
    class InviteCallback<T> extends RequestCallback<ApiResponse<T>> {

        private int requestType;

        public InviteCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            // Every view call in this callback is guarded by isActive, so a response that arrives
            // after the view is gone does nothing.
            if (getView().isActive()) {
                if (requestType == 41) {
                    // The loading prompt appears only when the list is empty. Pages loaded onto a
                    // non-empty list load silently.
                    if (employees.size() <= 0) {
                        getView().showLoading(context.getString(R.string.load_data_start));
                    }
                } else if (requestType == 136) {
                    getView().showLoading(context.getString(R.string.notice_remind_sending));
                } else if (requestType == 128) {
                    getView().showLoading(context.getString(R.string.notice_invite_sending));
                }
            }
        }

        @Override
        public void onError(int errorCode, String strErrorMsg, String strResultCode) {
            if (getView().isActive()) {
                getView().hideLoading();
                if (requestType == 41) {
                    // A failed list load is shown as an empty list. Remind and invite failures
                    // only hide the loading prompt.
                    getView().onLoadEmpty();
                }
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            if (getView().isActive()) {
                getView().hideLoading();
                if (requestType == 41) {
                    // The unchecked cast holds because loadEmployees builds the type-41 callback
                    // with T as PageInfo of Employee. A null value leaves both the list and the
                    // count untouched.
                    PageInfo<Employee> response = (PageInfo<Employee>) result.getValue();
                    if (response != null) {
                        handleEmployeesResponse(response);
                    }
                } else if (requestType == 136) {
                    String message = result.getResultMessage();
                    // A blank message or the literal text "null" gets the default success toast.
                    // Any other message from the server is shown as is, on the tip background.
                    if (StringUtils.isEmpty(message) || "null".equals(message)) {
                        getView().showToast(context.getString(R.string.notice_remind_sended), true);
                    } else {
                        getView().showToast(R.drawable.bg_prompt_tip, message);
                    }
                } else if (requestType == 128) {
                    String message = result.getResultMessage();
                    if (StringUtils.isEmpty(message) || "null".equals(message)) {
                        getView().showToast(context.getString(R.string.notice_invite_sended), true);
                    } else {
                        getView().showToast(R.drawable.bg_prompt_tip, message);
                    }

                    try {
                        // Records each invited receiver code in AccountCache. Any exception here,
                        // including one from a null receiverCodes, is ignored, and the toast has
                        // already been shown by then.
                        for (String key : receiverCodes) {
                            AccountCache.recordInvitedUser(context, key);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Passes the page and the employees list to the base class's onDataResponse. The
     * ValidationCallback given to it always returns false from validate and does nothing in
     * onProgress. The page's total item count is then shown.
     */
    private void handleEmployeesResponse(PageInfo<Employee> response) {
        onDataResponse(employees, response, new ValidationCallback<List<Employee>>() {
            @Override
            public boolean validate(List<Employee> value, String checkCode) {
                return false;
            }

            @Override
            public void onProgress(boolean success) {

            }
        });
        getView().showTotalCount(response.getTotalItemCount());
    }

}
