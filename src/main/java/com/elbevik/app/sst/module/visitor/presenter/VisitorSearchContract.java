/*
 * Search screen contract: the view shows results and learns when a search ends, and the listener
 * starts a search by key.
 */
package com.elbevik.app.sst.module.visitor.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public interface VisitorSearchContract {
    interface SearchView extends MvpContract.MvpView {
        void showSearchResult();
        void onSearchFinished();
    }

    interface SearchListener {
        void search(String key);
    }
}
