/*
 * Loads the relatives of a user through LeaveNetApi under code 343 and keeps them behind a header
 * row in relativeInfos for the list view. createView subscribes to three bus codes, and each of
 * them only asks the view to reloadData. The reply to loadRelatives goes through setRelatives,
 * which rebuilds the list and then calls refreshList. The account is read once from AccountCache
 * in the constructor and is only exposed through getAccount.
 */
package com.elbevik.app.sst.leave.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.leave.remote.LeaveNetApi;
import com.elbevik.app.sst.leave.model.KaoqingStudentRelativeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the relative list for display: a header row of item type 1 at index 0, followed by entries
 * of type 2.
 */
public class RelativeListPresenter extends BaseListPresenter<RelativeListContract.RelativeListView> implements RelativeListContract.ListModel {

    private Context context;
    private LeaveNetApi leaveApi;

    private Account account;
    /**
     * setRelatives may swap this field for the server's list object. A reference taken earlier
     * from getRelativeInfos then keeps pointing at the previous list.
     */
    private List<KaoqingStudentRelativeInfo> relativeInfos = new ArrayList<>();

    public RelativeListPresenter(RelativeListContract.RelativeListView view, Context context) {
        super(view);
        this.context = context;
        this.leaveApi = new LeaveNetApi();

        account = AccountCache.loadAccount(context);
    }

    /**
     * Reloads on code 70 (face URL), 71 (refresh) and 72 (face deleted, posted by
     * RelativeFacePresenter). These are unregistered in destroyView.
     */
    @Override
    public void createView() {
        // None of the three handlers reads its payload. Each one only asks the view to reload.
        RxBus.getInstance().subscribeLogged(this, 70, ThreadMode.MAIN, String.class,
                new ResultCallback2<String>() {
                    @Override
                    public void accept(String url) throws Exception {
                        getView().reloadData();
                    }
                });
        RxBus.getInstance().subscribeLogged(this, 71, ThreadMode.MAIN, Boolean.class,
                new ResultCallback2<Boolean>() {
                    @Override
                    public void accept(Boolean refreshNotice) throws Exception {
                        getView().reloadData();
                    }
                });
        RxBus.getInstance().subscribeLogged(this, 72, ThreadMode.MAIN, Boolean.class,
                new ResultCallback2<Boolean>() {
                    @Override
                    public void accept(Boolean refreshNotice) throws Exception {
                        getView().reloadData();
                    }
                });
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Releases all three subscriptions made in createView, which are keyed to this presenter.
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void loadRelatives(String userId, String accessToken) {
        // userId and accessToken are used as passed in and are not taken from account.
        leaveApi.getStudentRelativeList(TAG, userId, accessToken, new ListCallback(343));
    }

    class ListCallback<T> extends RequestCallback<ApiResponse<T>> {
        int requestType;

        public ListCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int code, String title, String errorDesc) {
            // When isActive() is true the reply is dropped: no hideLoading and no change to the
            // list. onSuccess applies the same check.
            if (getView().isActive()) {
                return;
            }

            getView().hideLoading();
            if (requestType == 343) {
                // A failed load still leaves a list that holds only the header.
                setRelatives(null);
            }
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            if (getView().isActive()) {
                return;
            }

            if (requestType == 343) {
                List<KaoqingStudentRelativeInfo> list = null;
                try {
                    // If the value is not a List, the exception is caught and list stays null, so
                    // setRelatives leaves only the header.
                    list = (List) result.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // hideLoading here runs only for code 343, while onError calls it for any code.
                getView().hideLoading();

                setRelatives(list);
            }
        }
    }

    /**
     * Null or empty input yields just the header. Otherwise the incoming list object itself
     * becomes relativeInfos, and it must accept add at index 0. For example, 3 relatives give 4
     * rows.
     */
    private void setRelatives(List<KaoqingStudentRelativeInfo> list) {
        if (list == null || list.size() <= 0) {
            // On this path the existing list object is kept and emptied, and the header is then
            // added into it.
            relativeInfos.clear();
        } else {
            // 普通列表项
            for (KaoqingStudentRelativeInfo item : list) {
                item.setItemType(2);
            }
            // Empties the previous list object before the field moves to the new one, so anyone
            // still holding the old list sees it empty.
            relativeInfos.clear();
            relativeInfos = list;
        }

        // 列表头部
        KaoqingStudentRelativeInfo header = new KaoqingStudentRelativeInfo();
        header.setItemType(1);
        // Inserting at index 0 shifts every entry down one place, so the header always comes first
        // and the type-2 entries follow.
        relativeInfos.add(0, header);

        // Runs on both paths, so a failed or empty load still redraws the header-only list.
        getView().refreshList();
    }

    public Account getAccount() {
        return account;
    }

    /**
     * Returns the live list, header row included.
     */
    public List<KaoqingStudentRelativeInfo> getRelativeInfos() {
        return relativeInfos;
    }

}
