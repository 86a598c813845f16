package com.elbevik.app.sst.module.childclassroom.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.module.childclassroom.model.Courseware;

import java.util.List;

/**
 * The courseware tab of the picker: the coursewares matching a search key, page by page, with the
 * ones already chosen marked.
 */
public interface CourseContentContract {

    interface CourseContentView extends MvpContract.MvpView {

        boolean isFragmentAdded();

        void refreshItem(int position);

        void initAdapter();

        void showContentOrEmpty();

        void markSelected(List<Courseware> list);

        void finishRefresh();

        void updateAddCount();
    }
}
