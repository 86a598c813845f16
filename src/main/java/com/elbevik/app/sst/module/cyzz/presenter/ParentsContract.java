package com.elbevik.app.sst.module.cyzz.presenter;

import android.widget.ImageView;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.cyzz.model.CyzzParents;
import com.elbevik.app.sst.module.cyzz.view.adapter.CyzzParentsGridAdapter;

import java.util.List;

public interface ParentsContract {
    /**
     * 家长荣誉
     */
    interface ParentsPresenterContract {
        void loadHonorStudents(String userId,String account,int gradeCode);
        void loadUserInfo(String userCode);
    }

    /**
     * The presenter loads the header image into getGradeIcon() and fills getAdapter()
     * directly, so both must exist before a load completes.
     */
    interface ParentsView extends MvpContract.MvpView<ParentsPresenter> {
        List<CyzzParents> getDataList();
        CyzzParentsGridAdapter getAdapter();
        void onAccountLoaded(Account account);
        void showLoadingTip();
        void showNoData();
        void refreshAdapter();
        ImageView getGradeIcon();
    }
}
