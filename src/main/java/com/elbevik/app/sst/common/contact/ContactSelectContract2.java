/*
 * Declares the view contract for picking contacts by class: an MVP view tied to
 * ClassContactPresenter that shows a selection result, sets select-all and refreshes its list and
 * view.
 */
package com.elbevik.app.sst.common.contact;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.ContactSelectResult;

public interface ContactSelectContract2 {
    public interface ContactSelectContractEmpty {

    }

    public interface ClassContactView extends MvpContract.MvpView<ClassContactPresenter> {
        void showSelectResult(ContactSelectResult result);

        void setSelectAll(boolean state);

        void refreshList();

        void showSelectionChanged();

        void refreshView();
    }
}
