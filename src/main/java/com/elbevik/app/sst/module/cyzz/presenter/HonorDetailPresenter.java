/*
 * Loads paged details of one honor for the school and classes given at construction, keeping them
 * in a list the presenter owns. loadDetails requests currentPage, which is shared with the base
 * presenter. The reply goes with that list to the base class's onDataResponse before the view
 * redraws, and destroyView empties the list.
 */
package com.elbevik.app.sst.module.cyzz.presenter;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.module.cyzz.api.CyzzApi;
import com.elbevik.app.sst.module.cyzz.model.CyzzDetail;

import java.util.ArrayList;
import java.util.List;

public class HonorDetailPresenter extends BaseListPresenter<HonorContract.HonorDetailView> implements HonorContract.LoadCallback {
    private CyzzApi api;
    /**
     * Exposed through getDetails so the view can display the same list the replies update; it is
     * cleared on destroyView.
     */
    private List<CyzzDetail> details = new ArrayList<>();
    private String school;
    private String classCode;
    private String oldClassCode;

    public List<CyzzDetail> getDetails() {
        return details;
    }

    public HonorDetailPresenter(HonorContract.HonorDetailView view,String school,String classCode,String oldClassCode) {
        super(view);
        this.school=school;
        this.classCode=classCode;
        this.oldClassCode=oldClassCode;
        this.api = new CyzzApi();
    }

    @Override
    public void createView() {
        getView().showDetailList();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        details.clear();
    }

    @Override
    public void loadDetails(boolean isRefresh,String honorId) {
        // A refresh restarts at page 1; otherwise the page number left in currentPage is
        // requested.
        if (isRefresh) {
            currentPage = 1;
        }
       api.getHonorTeacherDetail(TAG,school,classCode,oldClassCode,honorId,currentPage,new DetailCallback(41));
    }

    class DetailCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestCode;

        public DetailCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (requestCode == 41) {
                // The empty view is shown at the start of every detail request, before any data
                // arrives.
                getView().showEmptyView();
            }
        }

        @Override
        public void onError(int statusCode, String strErrorMsg, String strResponse) {
            getView().hideLoading();
            if (requestCode == 41) {
                getView().showError();
                getView().finishRefresh();
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            getView().hideLoading();
            if (requestCode == 41) {
                try {
                    PageInfo<CyzzDetail> pageList = (PageInfo<CyzzDetail>) result.getValue();
                    // A null page skips the list update, but the refresh indicator is still
                    // stopped below.
                    if (pageList != null) {
                        onDataResponse(details, pageList, null);
                        getView().showDetailList();
                    }
                    getView().finishRefresh();
                } catch (Exception e) {
                    // Parse failures only end the refresh, with no error view, unlike the onError
                    // path.
                    getView().finishRefresh();
                }
            }
        }
    }
}
