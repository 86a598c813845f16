package com.elbevik.app.sst.module.videoclass.presenter;

import android.content.Context;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.leave.model.OpenClassroom;
import com.elbevik.app.sst.leave.presenter.OpenClassroomListContract;
import com.elbevik.app.sst.leave.presenter.OpenClassroomListPresenter;
import com.elbevik.app.sst.module.notice.presenter.MvpViewForwarder;

import java.util.List;

/**
 * The live OpenClassroomListPresenter (the school's open classes of one audit state, pages of 15,
 * the first kept in the table) under the names the module-era list pages call, its view
 * callbacks handed on to OpenDateContract.IView. The school is the signed-in account's.
 */
public class OpenDatePresenter extends OpenClassroomListPresenter {

    /**
     * @param type the audit state: 0 waiting, 1 passed, 2 rejected
     */
    public OpenDatePresenter(OpenDateContract.IView view, Context context, String userId, String userCode, int type) {
        super(new ListView(view), context, AccountCache.getSchoolCode(context), userId, type);
    }

    public List<OpenClassroom> getDataList() {
        return getClassrooms();
    }

    public void loadData(boolean refresh) {
        loadPage(refresh);
    }

    /** Starts the list again from the kept first page. */
    public void resetData() {
        getClassrooms().clear();
        loadClassrooms();
    }

    static class ListView extends MvpViewForwarder implements OpenClassroomListContract.OpenClassroomListView {

        private final OpenDateContract.IView screen;

        ListView(OpenDateContract.IView screen) {
            super(screen);
            this.screen = screen;
        }

        @Override
        public boolean isViewActive() {
            return screen.isActive();
        }

        @Override
        public void finishRefreshing() {
            screen.stopLoading();
        }

        @Override
        public void showError() {
            screen.updateEmptyView();
        }

        @Override
        public void showEmptyState() {
            screen.refreshAdapter();
            screen.updateEmptyView();
        }
    }
}
