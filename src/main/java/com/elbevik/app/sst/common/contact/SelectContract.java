/*
 * Declares the view and action interfaces tied to ContactSelectPresenter2. SelectView lets the
 * presenter push selection results, a single user, code lists and loading or empty state to the
 * screen.
 */
package com.elbevik.app.sst.common.contact;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.ContactSelectResult;
import com.elbevik.app.sst.common.model.ContactUser;

import java.util.List;

/**
 * @see ContactSelectPresenter2
 */
public interface SelectContract {

    interface SelectView extends MvpContract.MvpView<ContactSelectPresenter2> {
        void showSelectResult(ContactSelectResult selectResult);

        void showUser(ContactUser contactUser);

        void showCodes(List<String> userList);

        boolean isLoading();

        void notifyDataChanged();

        void hideDialog();

        boolean isEmpty();

        void showContent();

        void onSelectionUpdated();

    }


    /**
     * Lists the contact operations the select screen can ask for: adding, enabling or disabling
     * users, changing a user's role, sending a selection and deleting a contact.
     */
    interface SelectActions {
        void addContact(String token, String userRole, String userName, int classCode);

        void setUserEnabled(boolean isChecked, String token, String userRole, String className);

        void setUserDisabled(boolean isChecked, String token, String userRole, String className);

        void updateUserRole(ContactUser contactUser, String token, int classCode, String className);
        void sendSelection(String token, List<String> userList, List<String> classCodeList,
                            String userName, String superName);

        void deleteContact(String superName);
    }
}
