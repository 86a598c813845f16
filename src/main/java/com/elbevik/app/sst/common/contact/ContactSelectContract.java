/*
 * Declares the contracts for picking contacts: the view shows and hides progress, reports whether
 * anything is selected and displays a ContactSelectResult, while the loader takes a selection and
 * delivers results to a listener.
 */
package com.elbevik.app.sst.common.contact;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.listener.ItemSelectListener;
import com.elbevik.app.sst.common.model.ContactSelectResult;

public interface ContactSelectContract {

    interface ContactSelectView extends MvpContract.MvpView<ContactSelectPresenter> {

        void showProgress();

        boolean hasSelection();

        void showSelectResult(ContactSelectResult result);

        void hideProgress();

    }

    interface ContactLoader {

        void selectContact(String identity, String sourceId, String selectId);

        void loadContacts(ItemSelectListener<ContactSelectResult> listener);
    }
}
