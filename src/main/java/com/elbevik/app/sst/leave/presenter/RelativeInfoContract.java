/*
 * Declares the student relative info screen: the model fetches, updates or deletes using a user id
 * and access token, and the view gets loading, info, error and success calls tagged with a message
 * code.
 */
package com.elbevik.app.sst.leave.presenter;

import com.elbevik.app.sst.common.base.MvpContract.MvpView;
import com.elbevik.app.sst.leave.model.KaoqingStudentRelativeInfo;

public interface RelativeInfoContract {

    interface RelativeInfoView extends MvpView {
        void showActionLoading(int msgCode);

        void showInfo(KaoqingStudentRelativeInfo info);

        void showError(int msgCode, String result);

        void onActionSuccess(int msgCode);
    }

    interface Model {

        void fetchInfo(String userId, String accessToken, String familyStudentId);

        void updateInfo(String userId, String accessToken, int op, String deviceNumber);

        void deleteInfo(String userId, String accessToken, int op);
    }
}
