package com.elbevik.app.sst.module.common.presenter;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.SingleClassPersonal;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads the pupils of the account's class (SchoolClassUserList) for the pupil picker. The pupils
 * whose user codes the screen was opened with ("a|b") come back selected; the last loaded list is
 * kept for the next opening, which shows it before its own load ends.
 */
public class SingleClassPresenter extends BaseListPresenter<SingleClassContract.View> {

    private static List<SingleClassPersonal> lastLoaded;

    private final List<SingleClassPersonal> dataList = new ArrayList<>();
    private final String selectId;

    public SingleClassPresenter(SingleClassContract.View view, String selectId) {
        super(view);
        this.selectId = selectId;
    }

    @Override
    public void createView() {
    }

    public List<SingleClassPersonal> getDataList() {
        return dataList;
    }

    public List<SingleClassPersonal> getInitList() {
        return lastLoaded == null ? null : markSelected(new ArrayList<>(lastLoaded));
    }

    /**
     * The first pupil selected, or null.
     */
    public SingleClassPersonal getSelectedPersonal() {
        for (SingleClassPersonal personal : dataList) {
            if (personal.isSelect()) {
                return personal;
            }
        }
        return null;
    }

    public void loadStudents(int userRole, String userId) {
        Context context = (Context) getView();
        ServerApi.getInstance().getSingleClassUsers(TAG, AccountCache.getClassCode(context),
                AccountCache.getSchoolCode(context),
                new RequestCallback<ApiResponse<ArrayList<SingleClassPersonal>>>() {
                    @Override
                    public void onSuccess(ApiResponse<ArrayList<SingleClassPersonal>> result) {
                        if (getView() == null) {
                            return;
                        }
                        dataList.clear();
                        if (result.getValue() != null) {
                            lastLoaded = new ArrayList<>(result.getValue());
                            dataList.addAll(markSelected(result.getValue()));
                        }
                        getView().onLoadFinished();
                        getView().refreshAdapter();
                        getView().updateEmptyView();
                    }

                    @Override
                    public void onError(int code, String error, String message) {
                        if (getView() == null) {
                            return;
                        }
                        getView().onLoadFinished();
                        getView().showToast(error);
                    }
                });
    }

    private List<SingleClassPersonal> markSelected(List<SingleClassPersonal> list) {
        List<String> ids = selectId == null ? new ArrayList<String>() : Arrays.asList(selectId.split("\\|"));
        for (SingleClassPersonal personal : list) {
            personal.setSelect(ids.contains(personal.getUserCode()));
        }
        return list;
    }
}
