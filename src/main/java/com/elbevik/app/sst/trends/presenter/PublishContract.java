/*
 * Pairs the publish view with the actions its presenter offers. PublishPresenter below implements
 * those actions: publishImages leads to compression, upload and a final publish call, while
 * rememberFiles collects temporary image paths and getModules schedules them for deletion.
 */
package com.elbevik.app.sst.trends.presenter;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.sst.common.base.MvpContract;

import java.util.ArrayList;
import java.util.List;

public interface PublishContract {

    interface PublishActions {

        void publishImages(ArrayList<ImageItem> selectedImages, int sendType, String content, String studentUserId,String familyStudentUserId,String classId);

        void publish(int sendType, String content, String studentUserId,String familyStudentUserId,String imgurls,String classId);

        void getModules();

        void rememberFiles(List<ImageItem> files);
    }

    interface PublishView extends MvpContract.MvpView<PublishPresenter> {

        boolean clearInput();

        void onPublishSuccess();

        void setSubmitEnabled(boolean enabled);

    }
}
