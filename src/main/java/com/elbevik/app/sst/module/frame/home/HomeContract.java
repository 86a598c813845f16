/*
 * Declares the two sides of the home screen's MVP pair: View2 holds the UI updates the presenter
 * pushes, and Presenter holds the loads and actions the view triggers. HomePresenter is the
 * presenter type the view is bound to.
 */
package com.elbevik.app.sst.module.frame.home;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.ActorInfo;
import com.elbevik.app.sst.common.model.ClassSelectorBean;
import com.elbevik.app.sst.common.model.WinChooseClass;

import java.util.ArrayList;

public interface HomeContract {
    interface View2 extends MvpContract.MvpView<HomePresenter> {
        void updateTeacherTitleUI(WinChooseClass chosenClass);

        void updateStudentTitleUI();

        void showClassSelectDialog(ClassSelectorBean classSelectorBean);

        void updateNoticeUI();

        void updateKaoQinUI();

        void updateLeaveUI();

        void updateNetworkUI(boolean isNetworkConnected);

        void refreshComplete();

        void refreshAdapter();

        /**
         * Takes an index into the presenter's interaction item list, as found by indexOf, so only
         * that row is redrawn.
         */
        void refreshItemAdapter(int position);

        void updateMessageNoticeTipUI(int noticeTipCount);

        void updateAvatar();

        void redirectToHtml5(boolean isUseToken, String backBtnText, String url, boolean isFrameMessage);

        void showAdUI(ArrayList<ActorInfo> adActors);

        void showSignUI();

        void updateStudentVipState();
    }

    interface Presenter {
        void loadFastMessage(String userId, String chooseClassCode, String banzhurenClassCode, String school, String funcode);

        void loadActorList();

        void updateTeacherTitle();

        void loadClassSelector();

        void refreshItemBadges();

        void refreshNoticeBadges();

        void loadH5Url();

        void initInteractionItems();

        /**
         * HomePresenter treats 104 as the check request and any other code as the add request.
         */
        void handleSignAction(int requestCode);
    }
}
