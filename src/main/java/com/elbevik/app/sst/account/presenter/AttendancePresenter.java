/*
 * Fetches attendance cards and toggles their active state through AccountApi, showing loading and
 * result messages on the view. Both actions share one inner callback class tagged 114 for fetch
 * and 115 for toggle, and the tag picks the branch that onError and onSuccess take. A fetch
 * replaces the cached list and stored state. A successful toggle flips the stored state locally
 * instead of reading it from the reply.
 */
package com.elbevik.app.sst.account.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.api.AccountApi;
import com.elbevik.app.sst.account.model.AttendanceCard;
import com.elbevik.app.sst.common.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

public class AttendancePresenter extends BaseListPresenter<AttendanceContract.AttendanceView> implements AttendanceContract.AttendanceActions {

    /**
     * Filled only by a successful fetch and emptied in destroyView. getCards hands out this live
     * list.
     */
    private List<String> cards = new ArrayList<>();
    /**
     * A value of 0 selects the activate messages and any other value the deactivate ones. A
     * successful toggle sets it to 1 when it was 0, and to 0 otherwise.
     */
    private int attendanceState;
    private AccountApi service;
    private Context context;

    public AttendancePresenter(Context context, AttendanceContract.AttendanceView view) {
        super(view);
        this.service = new AccountApi();
        this.context = context;
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
        cards.clear();
    }

    @Override
    public void bindCard(String str) {
        service.getAttendanceCards(TAG, str, new AttendanceCallback(114));
    }

    @Override
    public void setCardActive(String str, int i) {
        // The local attendanceState does not change here. It changes only when the reply arrives
        // with result code 1.
        service.updateCardActive(TAG, str, i, new AttendanceCallback(115));
    }

    public List<String> getCards() {
        return cards;
    }

    public int getAttendanceState() {
        return attendanceState;
    }

    class AttendanceCallback<T> extends RequestCallback<ApiResponse<T>> {

        private int requestType;

        private AttendanceCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.submit_data_start));
        }

        @Override
        public void onError(int code, String errorMsg, String errorDetail) {
            getView().hideLoading();
            if (requestType == 114) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.account_bindattendance_get_fail));
            } else if (requestType == 115) {
                getView().showToast(
                        R.drawable.bg_prompt_tip, attendanceState == 0 ? context.getString(R.string.account_bindattendance_activate_fail) : context.getString(R.string.account_bindattendance_deactivate_fail));
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            getView().hideLoading();
            if (requestType == 114) {
                try {
                    // A reply of another type, or a null card list, throws into the catch, which
                    // only logs. A throw from addAll comes after clear, leaving cards empty and
                    // the state unchanged.
                    AttendanceCard card = (AttendanceCard) result.getValue();
                    cards.clear();
                    cards.addAll(card.getCardList());
                    attendanceState = card.getState();
                    // When the list is empty the view is not told, although the state has still
                    // been stored.
                    if (cards.size() > 0) {
                        getView().showCardState(attendanceState);
                    }
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            } else if (requestType == 115) {
                // Any other result code does nothing further: no toast, no state change and no
                // refresh.
                if (result.getResultCode() == 1) {
                    if (attendanceState == 0) {
                        attendanceState = 1;
                        getView().showToast(context.getString(R.string.account_bindattendance_activate_success), true);
                    } else {
                        attendanceState = 0;
                        getView().showToast(context.getString(R.string.account_bindattendance_deactivate_success), true);
                    }
                    getView().refreshCardState(attendanceState);
                }
            }
        }
    }

}
